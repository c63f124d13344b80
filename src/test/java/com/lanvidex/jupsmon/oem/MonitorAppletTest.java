/*
 * Runs the monitor applet end to end. Each test writes ups.cfg with a model into stubs.data and
 * loads the applet through stubs.applet with UPSTYP and connect parameters. It then takes the
 * JUpsmon window, changes readings through stubs.device and waits until the window's text shows
 * the new value. The helpers share the stubs, host and frame fields, which are set anew for each
 * test: texts flattens the component tree into one string for waitFor, item finds menu entries by
 * text, and serverLog reads upslog.txt so tests can check which requests and commands arrived.
 * Teardown sets the finish flag of usmThread, then disposes windows, then calls stubs.stop().
 */
package com.lanvidex.jupsmon.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.lanvidex.jupsmon.Gui;
import com.lanvidex.jupsmon.JMaxTransferSizeDialog;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.Stubs;
import com.lanvidex.jupsmon.applet.JShowLog;
import com.lanvidex.jupsmon.config.UPSFunctionDialog;

import stubs.AppletHost;

/** The monitor applet in the host stand-in against the UPS-manager stand-in. */
public class MonitorAppletTest {

    /**
     * JUnit gives each test a new empty folder here, and server() hands it to Stubs, so each test
     * starts without files from the others.
     */
    @TempDir
    Path tmp;
    Stubs stubs;
    AppletHost host;
    /**
     * Stays null if monitor() throws before waitWindow returns, which stop() checks.
     */
    JUpsmon frame;

    @BeforeEach
    public void server() throws Exception {
        stubs = new Stubs(tmp);
    }

    @AfterEach
    public void stop() throws Exception {
        // usmThread can be null, as waitFor also allows, so both are checked to keep teardown from
        // throwing before the windows are disposed and the server is stopped.
        if (frame != null && frame.usmThread != null)
            frame.usmThread.setFinishLoop(true);
        Gui.disposeAll();
        stubs.stop();
    }

    /** starts the monitor applet for this UPS type and model; connects at once when asked. */
    void monitor(int type, String model, boolean connect) throws Exception {
        // Written before the applet starts, so the configuration already names the model when the
        // applet first asks for it.
        Files.writeString(stubs.data.resolve("ups.cfg"), "UpsModel=" + model + "\nPASSWORD=+0-\n");
        // Both variants pass CONNECT=YES, and only the connecting one adds RUNCONNECT=YES. A test
        // passing false either connects later through the Connect menu item or never connects.
        host = connect
                ? stubs.applet("com.lanvidex.jupsmon.applet.JAppUpsmon", "UPSTYP=" + type, "CONNECT=YES", "RUNCONNECT=YES")
                : stubs.applet("com.lanvidex.jupsmon.applet.JAppUpsmon", "UPSTYP=" + type, "CONNECT=YES");
        frame = Gui.waitWindow(JUpsmon.class, f -> true);
    }

    /** everything the window shows as text: labels, fields, buttons, table cells. */
    static String texts(Component c) {
        // Works depth first: each component adds its own text if it is a label, text component or
        // table, then a newline, then its children's texts. A panel holding one label "50.2 Hz"
        // gives "\n50.2 Hz\n".
        StringBuilder sb = new StringBuilder();
        if (c instanceof JLabel)
            sb.append(((JLabel) c).getText());
        else if (c instanceof JTextComponent)
            sb.append(((JTextComponent) c).getText());
        else if (c instanceof JTable) {
            JTable t = (JTable) c;
            // Cells are read row by row, each followed by '|'. A table with rows a, b and c, d
            // gives "a|b|c|d|", and a null cell value appends "null".
            for (int r = 0; r < t.getRowCount(); r++)
                for (int col = 0; col < t.getColumnCount(); col++)
                    sb.append(t.getValueAt(r, col)).append('|');
        }
        sb.append('\n');
        // Every Swing component extends Container, so the recursion reaches all descendants,
        // including those inside tables and text components.
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                sb.append(texts(k));
        return sb.toString();
    }

    /** waits until the window shows this text; after the first poll, polls every 300 ms. */
    void waitFor(String text) throws Exception {
        // Up to 200 rounds with a 100 ms sleep between them, so a missing text fails after at
        // least 20 seconds, while a match returns at once.
        for (int i = 0; i < 200; i++) {
            // Text is matched only while the monitor panel is visible. The interval is set on each
            // such round, so whatever usmThread the frame holds at that moment gets it.
            if (frame.usmThread != null && frame.getJusmPanel() != null && frame.getJusmPanel().isVisible()) {
                frame.usmThread.setintervall(300);
                // A one-element array carries the result out of the lambda, which can only capture
                // effectively final locals.
                String[] shown = new String[1];
                Gui.onEdt(() -> shown[0] = texts(frame.getContentPane()));
                // Every shown '~' counts as ',', so a shown "1~2" matches the expected "1,2".
                if (shown[0].replace('~', ',').contains(text))
                    return;
            }
            Thread.sleep(100);
        }
        String[] shown = new String[1];
        Gui.onEdt(() -> shown[0] = texts(frame.getContentPane()));
        throw new AssertionError("not shown: " + text + "\n" + shown[0]);
    }

    /**
     * Sends a raw MOUSE_CLICKED at (5, 5) with click count 1 and no modifiers, so it reaches
     * MouseListeners. doClick fires a button's action without any mouse event.
     */
    static void click(Component c) throws Exception {
        Gui.later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /**
     * Returns the first item, in menu order, whose text equals the argument exactly; any
     * difference in case or spacing ends in an AssertionError.
     */
    JMenuItem item(String text) {
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
            for (JMenuItem i : Gui.all(frame.getJMenuBar().getMenu(m).getPopupMenu(), JMenuItem.class))
                if (text.equals(i.getText()))
                    return i;
        throw new AssertionError("no menu item " + text);
    }

    List<String> serverLog() throws Exception {
        return Files.readAllLines(stubs.data.resolve("upslog.txt"));
    }

    /**
     * Columns: UPS type, model, expected panel class, first text, one device change, text after
     * it. The panel follows type and model together: type 3 gives JUSMPanel0 for UPS-1000 but
     * JUSMPanel3 for its two other models, and types 19 and 50 expect JUSMPanel3 and JUSMPanel30.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "0;UPS-1000;JUSMPanel0;100.0  %;BATTCAP=55.5;55.5  %",
            "23;UPS-1000;JUSMPanel0;100.0  %;BATTCAP=55.5;55.5  %",
            "7;UPS-1000;JUSMPanel0;230.4  V;INVOLT=215.5;215.5  V",
            "3;AS4-3000;JUSMPanel3;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "3;UB3-10K;JUSMPanel3;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "3;UPS-1000;JUSMPanel0;100.0  %;BATTCAP=55.5;55.5  %",
            "19;AS4-3000;JUSMPanel3;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "5;UPS-1000;JUSMPanel5;25.3  C;TEMPDEG=31.5;31.5  C",
            "6;UPS-1000;JUSMPanel6;100.0  %;BATTCAP=55.5;55.5  %",
            "30;ZEPHYR-20K;JUSMPanel30;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "30;QUASAR 3-1 10K;JUSMPanel30;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "30;PTX70-60K;JUSMPanel30;Backup Time: 42 min;AUTONOMTIME=30;Backup Time: 30 min",
            "50;ZEPHYR-20K;JUSMPanel30;49.9 Hz;INFREQ=50.2;50.2 Hz",
            "40;UPS-1000;JUSMPanel40;230.4  V;INVOLT=215.5;215.5  V",
            "46;UPS-1000;JUSMPanel46;54.6  V;BATTVOLT=50.1;50.1  V" })
    public void connectsAndShowsTheLiveValuesOfTheDevice(int type, String model, String panel, String before,
            String change, String after) throws Exception {
        monitor(type, model, true);
        // The first value shows the applet is connected before the panel class is checked. The
        // change is sent only after that, so the second wait proves that a later poll carried it.
        waitFor(before);
        assertEquals(panel, frame.getJusmPanel().getClass().getSimpleName());
        stubs.device(change);
        waitFor(after);
    }

    /** readings without a decimal point are shown whole, not cut to their first digits */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "0;UPS-1000;100.0  %;BATTCAP=100|OUTPOWER=23;100  %|23  %",
            "3;UB3-10K;49.9 Hz;INFREQ=50|TEMPDEG=31;50 Hz|31" })
    public void wholeNumberReadingsAreShownWhole(int type, String model, String before, String changes,
            String after) throws Exception {
        monitor(type, model, true);
        waitFor(before);
        // Several NAME=VALUE pairs are split on '|' (escaped, since split takes a regex) and sent
        // in one call. Each expected text is then waited for on its own, e.g. BATTCAP=100 and
        // OUTPOWER=23 must show "100  %" and "23  %".
        stubs.device(changes.split("\\|"));
        for (String text : after.split("\\|"))
            waitFor(text);
    }

    @Test
    public void panel6StatusGraphFollowsTheStatus() throws Exception {
        monitor(6, "UPS-1000", true);
        waitFor("100.0  %");
        com.lanvidex.jupsmon.applet.JUSMStatusGraphStd graph = ((JUSMPanel6) frame.getJusmPanel()).jusmStatusGraphStd;
        // getDeclaredField with setAccessible reads usvstatusidx whatever its access. The index
        // must read 6 at the start and 1 after STATUS=8.
        java.lang.reflect.Field shown = graph.getClass().getDeclaredField("usvstatusidx");
        shown.setAccessible(true);
        assertEquals(6, shown.getInt(graph));
        stubs.device("STATUS=8");
        // Polls up to 50 times at 100 ms, about 5 s, and stops early at 1. The assert after the
        // loop turns a timeout into a failure.
        for (int i = 0; i < 50 && shown.getInt(graph) != 1; i++)
            Thread.sleep(100);
        assertEquals(1, shown.getInt(graph));
    }

    @ParameterizedTest
    @CsvSource({ "0", "46" })
    public void theEventListGainsARowWhenTheStatusChanges(int type) throws Exception {
        monitor(type, "UPS-1000", true);
        // Each status change is waited for before the next one is sent, so STATUS=8, 24 and 5 must
        // show Mains failure, Battery low and Bypass operation in turn.
        waitFor("UPS status: Normal operation");
        stubs.device("STATUS=8");
        waitFor("UPS status: Mains failure");
        stubs.device("STATUS=24");
        waitFor("UPS status: Battery low");
        stubs.device("STATUS=5");
        waitFor("UPS status: Bypass operation");
    }

    @Test
    public void threePhasesShowThreeValues() throws Exception {
        // Set before the applet starts, so its first poll already carries three values per
        // reading, separated by ':'. Waiting for the second and third input voltages proves that
        // more than the first phase is shown.
        stubs.device("PHASES=3", "INVOLT=230.1:231.2:229.3", "OUTPUT_VOLT=229.5:229.6:229.7", "OUTPOWER=20.1:21.2:22.3");
        monitor(40, "UPS-1000", true);
        waitFor("231.2");
        waitFor("229.3");
    }

    @Test
    public void panel46ChartButtonsSwitchTheShownSet() throws Exception {
        monitor(46, "UPS-1000", true);
        waitFor("54.6  V");
        com.lanvidex.jupsmon.applet.JUSMUPSChartPanel chart = frame.getJusmPanel().jusmUPSChartPanel;
        AbstractButton battery = Gui.button(chart, "Battery");
        Gui.onEdt(battery::doClick);
        // isShowing needs the label and all its ancestors visible on screen. After Battery,
        // "capacity" must show and "frequency" must not, and Output brings "frequency" back.
        assertTrue(Gui.all(chart, JLabel.class).stream().anyMatch(l -> l.isShowing() && "capacity".equals(l.getText())));
        assertFalse(Gui.all(chart, JLabel.class).stream().anyMatch(l -> l.isShowing() && "frequency".equals(l.getText())));
        Gui.onEdt(Gui.button(chart, "Output")::doClick);
        assertTrue(Gui.all(chart, JLabel.class).stream().anyMatch(l -> l.isShowing() && "frequency".equals(l.getText())));

        // the status card built alone holds its last row inside its border
        Gui.onEdt(() -> {
            // Built alone, with null as its second argument, outside any window. The last child
            // must end at least 2 pixels above the card's bottom, e.g. a child at y 80 with height
            // 16 needs a card height of at least 98.
            com.lanvidex.jupsmon.applet.JUSMUPSStatusPanel card = new com.lanvidex.jupsmon.applet.JUSMUPSStatusPanel(frame, null);
            Component last = card.getComponent(card.getComponentCount() - 1);
            assertTrue(last.getY() + last.getHeight() <= card.getHeight() - 2, last.getBounds() + " in " + card.getSize());
        });
    }

    @Test
    public void chart30MeasureBoxChoosesWhatIsShown() throws Exception {
        monitor(30, "ZEPHYR-20K", true);
        waitFor("49.9 Hz");
        JUSMUPSChartPanel30 chart = Gui.all(frame.getContentPane(), JUSMUPSChartPanel30.class).get(0);
        Gui.onEdt(() -> chart.jcbUPSmeasures.setSelectedItem("Battery"));
        waitFor("Backup Time: 42 min");
    }

    @Test
    public void as4ArrowsAndCommands() throws Exception {
        monitor(3, "AS4-3000", true);
        waitFor("IN1:    3 kVA 49.9 Hz");
        JUSMUPSChartPanel3_AS4 as4 = Gui.all(frame.getContentPane(), JUSMUPSChartPanel3_AS4.class).get(0);
        // The down arrow must move the view off the first measure, and the up arrow must bring it
        // back.
        click(as4.measureDownButton);
        Gui.onEdt(() -> { });
        assertFalse(texts(as4).contains("IN1:    3 kVA 49.9 Hz"));
        click(as4.measureUpButton);
        waitFor("IN1:    3 kVA 49.9 Hz");

        click(as4.resetButton);
        click(as4.bypassButton);
        Dialog prompt = Gui.waitDialog("Password");
        // The same prompt is filled with a wrong password three times, each rejection answered in
        // an Error dialog, so the prompt stays open after a rejection.
        for (int i = 0; i < 3; i++) {
            Gui.set(Gui.all(prompt, JPasswordField.class).get(0), "wrong");
            Gui.later(Gui.button(prompt, "OK")::doClick);
            Gui.answer("Error", "OK");
        }
        click(as4.offButton);
        prompt = Gui.waitDialog("Password");
        Gui.set(Gui.all(prompt, JPasswordField.class).get(0), "ups");
        Gui.later(Gui.button(prompt, "OK")::doClick);
        // Gives the last command time to reach the server before the log is read.
        Thread.sleep(500);
        // Exactly two ups_exe_command lines must arrive across the reset, the rejected bypass and
        // the off click. Each ends with the query map minus proc, as answer logs it.
        List<String> commands = serverLog().stream().filter(l -> l.contains("command ups_exe_command")).toList();
        assertEquals(2, commands.size(), commands.toString());
        assertTrue(commands.get(0).endsWith("{cmdid=2000, p1=5, p2=2}"), commands.get(0));
        assertTrue(commands.get(1).endsWith("{cmdid=2000, p1=2}"), commands.get(1));
    }

    @Test
    public void oem30ShowsTheBatteryTestOfTheRawState() throws Exception {
        // Set before the applet starts, so the first poll carries this raw value, and the status
        // text is expected from it alone.
        stubs.device("P23040x=260");
        monitor(30, "PTX70-60K", true);
        waitFor("UPS status: Battery low");
    }

    @Test
    public void textLogOfMenuBar0AsksTheSizeAndShowsTheLog() throws Exception {
        monitor(0, "UPS-1000", true);
        waitFor("100.0  %");
        Gui.later(item("Text log")::doClick);
        JMaxTransferSizeDialog size = Gui.waitWindow(JMaxTransferSizeDialog.class, d -> true);
        Gui.later(Gui.button(size, "Cancel")::doClick);
        // Gives a request that should not happen time to reach the log before the check.
        Thread.sleep(300);
        assertFalse(serverLog().stream().anyMatch(l -> l.contains("getlogfiletxt")));

        Gui.later(item("Text log")::doClick);
        // Accepts only a size dialog other than the cancelled one, so the earlier instance is not
        // picked up again.
        JMaxTransferSizeDialog size2 = Gui.waitWindow(JMaxTransferSizeDialog.class, d -> d != size);
        Gui.set(Gui.all(size2, JTextComponent.class).get(0), "100000");
        Gui.later(Gui.button(size2, "OK")::doClick);
        JShowLog log = Gui.waitWindow(JShowLog.class, d -> true);
        // The applet's earlier getcfg request appears in the shown log. The server logs the raw
        // query, so the entered 100000 appears as max=100000.
        assertTrue(texts(log).contains("request proc=getcfg"), texts(log));
        assertTrue(serverLog().stream().anyMatch(l -> l.contains("proc=getlogfiletxt&max=100000")));
    }

    @Test
    public void logsOfMenuBar30GoToTheHostsBrowser() throws Exception {
        monitor(30, "ZEPHYR-20K", true);
        waitFor("49.9 Hz");
        String[] items = { "Text log", "Data log", "External device log" };
        for (String name : items) {
            Gui.later(item(name)::doClick);
            Dialog size = Gui.waitWindow(JMaxTransferSizeDialog.class, d -> true);
            Gui.set(Gui.all(size, JTextComponent.class).get(0), "500");
            Gui.close(Gui.button(size, "OK"));
        }
        // The code base's trailing '/' is dropped so that exactly one '/' precedes cgi-bin. Data
        // log and External device log are both expected to request getlogfiledat, all with target
        // UPSLOG, in menu order.
        String base = stubs.codeBase().toString().replaceAll("/$", "") + "/cgi-bin/upscgi?proc=";
        assertEquals(List.of(base + "getlogfiletxt&max=500 UPSLOG", base + "getlogfiledat&max=500 UPSLOG",
                base + "getlogfiledat&max=500 UPSLOG"), host.documents);
    }

    @Test
    public void upsFunctionsOf46AskThePasswordFirst() throws Exception {
        monitor(46, "UPS-1000", true);
        waitFor("54.6  V");
        JMenuItem functions = item("UPS functions");
        Gui.later(functions::doClick);
        Dialog prompt = Gui.waitDialog("Password");
        Gui.set(Gui.all(prompt, JPasswordField.class).get(0), "ups");
        Gui.later(Gui.button(prompt, "OK")::doClick);
        UPSFunctionDialog dialog = Gui.waitWindow(UPSFunctionDialog.class, d -> true);
        // While the function dialog is open the menu item stays disabled; running Battery test
        // closes the dialog and enables the item again.
        assertFalse(functions.isEnabled());
        Gui.onEdt(Gui.button(dialog, "Battery test")::doClick);
        assertFalse(dialog.isShowing());
        assertTrue(functions.isEnabled());
    }

    @Test
    public void disconnectAndLosingTheServer() throws Exception {
        monitor(0, "UPS-1000", false);
        JMenuItem connect = item("Connect");
        Gui.later(connect::doClick);
        waitFor("100.0  %");
        Gui.onEdt(item("Disconnect")::doClick);
        // The item held in connect must read Connect again, and the content pane's first label
        // must be showing.
        assertTrue(connect.getText().equals("Connect"));
        assertTrue(Gui.all(frame.getContentPane(), JLabel.class).get(0).isShowing());

        Gui.later(connect::doClick);
        waitFor("100.0  %");
        // Losing the server mid-session must raise an Error dialog with the lost-connection text.
        // Once it is answered, the item reads Connect again.
        stubs.stop();
        assertTrue(Gui.answer("Error", "OK").startsWith("The connection to the UPS manager is lost."));
        Gui.onEdt(() -> { });
        assertEquals("Connect", connect.getText());
    }

    @Test
    public void exitFromTheAppletsWindowAsksThenClosesIt() throws Exception {
        monitor(0, "UPS-1000", false);
        Gui.later(item("Exit")::doClick);
        assertEquals("Do you really want to exit?", Gui.answer("Question", "Yes"));
        Gui.onEdt(() -> { });
        // A frame that is no longer displayable has been disposed.
        assertFalse(frame.isDisplayable());
    }
}
