/*
 * Drives the configuration dialog of the desktop program end to end: each test starts from a fresh
 * copy of the UPS-manager files in the working folder, opens the frame, passes the password
 * prompt, works the tabs, job editors and address book through button clicks and focus events, and
 * then checks what was written to ups.cfg and other files. Clicks that open modal dialogs go
 * through Gui.later and are answered with Gui.answer or Gui.close, so the test thread never blocks
 * on the event thread; the static helpers hold these recurring steps.
 */
package com.lanvidex.jupsmon.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lanvidex.jupsmon.Gui;
import com.lanvidex.jupsmon.JUpsmon;

/**
 * The desktop program's configuration dialog on the UPS-manager stand-in's ups.cfg and
 * upstyp.ups in the working folder.
 */
public class DesktopConfigTest {

    /**
     * Relative, so it names the ups.cfg that Gui.useUpsmanFolder places in the working folder.
     */
    static final Path CFG = Paths.get("ups.cfg");

    /**
     * Runs before each test so every test starts from the same files and a known stored password.
     */
    @BeforeEach
    public void folder() throws Exception {
        Gui.useUpsmanFolder();
        // the stored password "ups", encoded
        Files.writeString(CFG, "PASSWORD=+0-\n", StandardOpenOption.APPEND);
    }

    /**
     * Closing every window keeps a dialog left by a failed test from being matched by the next
     * test's waits.
     */
    @AfterEach
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    static JUpsmon frame(int type) throws Exception {
        JUpsmon[] f = new JUpsmon[1];
        // Built on the event thread and never made visible; the tests open its dialogs through its
        // methods.
        Gui.onEdt(() -> f[0] = new JUpsmon(false, null, type, null, null, false, false, false, true, false, false));
        return f[0];
    }

    /** answers the password prompt that File > Configure opens; returns the prompt's text. */
    static String password(JUpsmon f, String password) throws Exception {
        // Invoked later because the prompt is modal; its labels are read before typing so the
        // returned text is the prompt's own.
        Gui.later(f::configureItem_action);
        Dialog d = Gui.waitDialog("Password");
        String text = Gui.labels(d);
        Gui.set(Gui.all(d, JPasswordField.class).get(0), password);
        // After this click either the configuration window or an Error dialog appears; the callers
        // wait for the one they expect.
        Gui.later(Gui.button(d, "OK")::doClick);
        return text;
    }

    static JUSMConfig configure(JUpsmon f) throws Exception {
        password(f, "ups");
        return Gui.waitWindow(JUSMConfig.class, c -> true);
    }

    static void advanced(JUSMConfig c) throws Exception {
        // Each click toggles between showing only the UPS tab and all six tabs.
        Gui.onEdt(c.butAdvanced::doClick);
    }

    /** Advanced, then the Events tab. */
    static JPanelEvents events(JUSMConfig c) throws Exception {
        advanced(c);
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(c.jpEvents));
        return c.jpEvents;
    }

    /** OK, then answers the restart question; returns the messages shown. */
    static List<String> ok(JUSMConfig c, boolean restart) throws Exception {
        List<String> shown = new ArrayList<>();
        // OK opens a chain of modal dialogs: a saved notice, a restart question answered OK or NO,
        // and after OK a restart notice.
        Gui.later(c.butOK::doClick);
        shown.add(Gui.answer("Information", "OK"));
        shown.add(Gui.answer("Question", restart ? "OK" : "NO"));
        if (restart)
            shown.add(Gui.answer("Information", "OK"));
        return shown;
    }

    /** gives the field this text the way a user types it and leaves; returns the error shown. */
    static String leaveWith(JTextComponent field, String text) throws Exception {
        // Focus is given first, the text set, and focus taken away later because the check on
        // leaving may open a modal Error, which answer then closes.
        Gui.enter(field);
        Gui.set(field, text);
        Gui.leave(field);
        return Gui.answer("Error", "OK");
    }

    static Properties cfg() throws Exception {
        Properties p = new Properties();
        try (var in = Files.newInputStream(CFG)) {
            p.load(in);
        }
        return p;
    }

    static List<String> tabs(JUSMConfig c) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < c.JTabbedPaneConfig.getTabCount(); i++)
            titles.add(c.JTabbedPaneConfig.getTitleAt(i));
        return titles;
    }

    static List<String> jobs(JPanelEvents e) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < e.joblist.listModel.size(); i++)
            rows.add((String) e.joblist.listModel.get(i));
        return rows;
    }

    /** answers the open AWT file dialog with a file of the working folder, or cancels it. */
    static void chooseFile(String name) throws Exception {
        // The AWT file dialog is found by its title; setting directory and file and hiding it
        // returns that choice, while a null file acts as cancel.
        FileDialog d = (FileDialog) Gui.waitDialog("Select file");
        Gui.later(() -> {
            // For a working folder /w, the absolute form of "." is /w/., whose parent /w gets a
            // trailing separator.
            d.setDirectory(new File(".").getAbsoluteFile().getParent() + "/");
            d.setFile(name);
            d.setVisible(false);
        });
    }

    @Test
    public void firstRunSetsThePasswordEncodedAndLaterRunsCheckIt() throws Exception {
        // Copied again without the appended password line, so the prompt reports that none is set
        // and the typed one becomes the password.
        Gui.useUpsmanFolder();
        JUpsmon f = frame(0);
        assertTrue(password(f, "ups1").contains("No password set."));
        JUSMConfig c = Gui.waitWindow(JUSMConfig.class, x -> true);
        ok(c, false);
        // The new password is stored encoded, not as typed.
        assertEquals("+0-o", cfg().getProperty("PASSWORD"));

        // The prompt now asks for the stored password; a wrong one gives an error and leaves the
        // prompt up.
        assertFalse(password(f, "wrong").contains("No password set."));
        assertEquals("Wrong password.", Gui.answer("Error", "OK"));
        Dialog prompt = Gui.waitDialog("Password");
        // Two more wrong tries make three, after which the prompt closes without opening the
        // configuration window.
        for (int i = 0; i < 2; i++) {
            Gui.later(Gui.button(prompt, "OK")::doClick);
            assertEquals("Wrong password.", Gui.answer("Error", "OK"));
        }
        assertFalse(prompt.isShowing());
        Thread.sleep(500);
        for (Window w : Window.getWindows())
            assertFalse(w instanceof JUSMConfig && w.isShowing());

        password(f, "ups1");
        assertTrue(Gui.waitWindow(JUSMConfig.class, x -> true).isShowing());
    }

    @Test
    public void upsTabFillsTheModelsDataLoadsItsEventsAndRestores() throws Exception {
        JUSMConfig c = configure(frame(0));
        JPanelUPS ups = c.jpUPS;
        // The default files list eight models, with UPS-1000 selected and its power filled in.
        assertEquals(8, ups.model.getItemCount());
        assertEquals("UPS-1000", ups.model.getSelectedItem());
        assertEquals("1000", ups.UpsPower.getText());
        assertTrue(((javax.swing.DefaultComboBoxModel<?>) ups.comport.getModel()).getIndexOf("/dev/ttyS0") >= 0);

        // Choosing another model fills its baud rate and figures and loads its event list, 21
        // events for UPS-2000 and 3 for ZEPHYR-20K.
        Gui.onEdt(() -> ups.model.setSelectedItem("UPS-2000"));
        assertEquals("9600", ups.baudrate.getSelectedItem());
        assertEquals("2000", ups.UpsPower.getText());
        assertEquals("15", ups.UpsHoldMins.getText());
        assertEquals("4", ups.UpsRechargeHours.getText());
        assertEquals(21, c.configData.eventV.size());

        Gui.onEdt(() -> ups.model.setSelectedItem("ZEPHYR-20K"));
        assertEquals(3, c.configData.eventV.size());
        assertEquals("Mains failure", ((UPSEvent) c.configData.eventV.get(0)).description);

        advanced(c);
        Gui.set(ups.UpsId, "7");
        Gui.set(ups.UpsHoldMins, "99");
        // Restore puts the advanced fields back to their defaults: id 0, hold minutes 30 and an
        // empty location.
        Gui.onEdt(ups.butRestore::doClick);
        assertEquals("0", ups.UpsId.getText());
        assertEquals("30", ups.UpsHoldMins.getText());
        assertEquals("", ups.location.getText());
    }

    @Test
    public void searchUpsOfType23ReportsNoUpsWhenTheSearchProgramIsMissing() throws Exception {
        JUSMConfig c = configure(frame(23));
        assertEquals("Search UPS", c.jpUPS.searchUPS.getText());
        // With type 23 the search button opens its own dialog; without the search program the
        // search reports no UPS and Cancel leaves the port as it was.
        Gui.later(c.jpUPS.searchUPS::doClick);
        Dialog search = Gui.waitDialog("Search UPS");
        Gui.later(Gui.button(search, "Search")::doClick);
        assertEquals("no UPS found", Gui.answer("Error", "OK"));
        Gui.answer("Search UPS", "Cancel");
        assertEquals("/dev/ttyS0", c.jpUPS.comport.getSelectedItem());
    }

    @Test
    public void advancedShowsAndHidesTheTabsAndValidatesTheShownOne() throws Exception {
        JUSMConfig c = configure(frame(0));
        assertEquals(List.of("UPS"), tabs(c));
        advanced(c);
        assertEquals(List.of("UPS", "System", "Files", "Special", "Mail", "Events"), tabs(c));
        advanced(c);
        assertEquals(List.of("UPS"), tabs(c));
        advanced(c);
        assertEquals(List.of("UPS", "System", "Files", "Special", "Mail", "Events"), tabs(c));

        // Index 4 is Mail; enabling mail without a sender makes leaving the tab fail, so the
        // Events tab is refused and Mail stays selected.
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedIndex(4));
        Gui.onEdt(c.jpMail.MailEnableFlag::doClick);
        // Later, since the refused change opens a modal Error.
        Gui.later(() -> c.JTabbedPaneConfig.setSelectedIndex(5));
        assertEquals("Please enter the sender address.", Gui.answer("Error", "OK"));
        assertEquals(4, c.JTabbedPaneConfig.getSelectedIndex());
    }

    @Test
    public void badAndEmptyValuesAreRefused() throws Exception {
        JUSMConfig c = configure(frame(0));
        advanced(c);
        // 99999 is outside 0 to 999, so OK shows an error and the window stays.
        Gui.set(c.jpUPS.UpsId, "99999");
        Gui.later(c.butOK::doClick);
        assertEquals("The value must be between 0.0 and 999.0.", Gui.answer("Error", "OK"));
        assertTrue(c.isShowing());

        Gui.set(c.jpUPS.UpsId, "0");
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedIndex(1));
        JPanelSystem system = c.jpSystem;
        assertEquals("Please enter a value.", leaveWith(system.CheckRate, ""));
        // An empty event-queue run lets the field's restore of its last value finish before it is
        // read.
        Gui.onEdt(() -> {});
        assertEquals("10", system.CheckRate.getText());
    }

    @Test
    public void okSavesWithABackupAndRestartsTheUpsManager() throws Exception {
        // The content before saving must reappear as the ups.cfg~ backup.
        String before = Files.readString(CFG);
        JUSMConfig c = configure(frame(0));
        Gui.set(c.jpUPS.location, "Basement");
        List<String> shown = ok(c, true);
        assertEquals(List.of("The changes are saved.",
                "Restart the UPS manager now so that the changes take effect?\n",
                "The UPS manager is restarted."), shown);
        assertEquals("Basement", cfg().getProperty("Location"));
        assertEquals(before, Files.readString(Paths.get("ups.cfg~")));
        // The restart answer leads to a startupsman restart call, seen in its log.
        assertTrue(Files.readString(Paths.get("startupsman.log")).contains("startupsman restart"));
    }

    @Test
    public void cancelWithChangesAsksFirst() throws Exception {
        String before = Files.readString(CFG);
        JUSMConfig c = configure(frame(0));
        Gui.set(c.jpUPS.location, "Basement");
        Gui.later(c.butCancel::doClick);
        // NO keeps the dialog open with the change; YES closes it and ups.cfg stays as it was.
        assertEquals("Discard the changes?", Gui.answer("Question", "NO"));
        assertTrue(c.isShowing());
        Gui.later(c.butCancel::doClick);
        Gui.answer("Question", "YES");
        assertFalse(c.isShowing());
        assertEquals(before, Files.readString(CFG));
    }

    @Test
    public void theStoredCableOfAModelIsKept() throws Exception {
        // The file is replaced whole, so the model and cable are the only settings besides the
        // password.
        Files.writeString(CFG, "UpsModel=UPS-2000\nUpsCable=3\nPASSWORD=+0-\n");
        JUSMConfig c = configure(frame(0));
        // The stored cable number 3 appears as Cable3 and is written back as 3.
        assertEquals("Cable3", c.jpUPS.cable.getSelectedItem());
        ok(c, false);
        assertEquals("3", cfg().getProperty("UpsCable"));
    }

    @Test
    public void aChangedPortOrRestoreDelayIsAChange() throws Exception {
        // Appended so the stored restore delay is 30 and an unchanged tab reports no change.
        Files.writeString(CFG, "UpsRestoreDelay=30\n", StandardOpenOption.APPEND);
        JUSMConfig c = configure(frame(0));
        advanced(c);
        JPanelSystem s = c.jpSystem;
        assertFalse(s.checkChanged());
        Gui.set(s.httpport, "8082");
        assertTrue(s.checkChanged());
        // The port is set back to 8081 and the delay changed, which must still count as a change.
        Gui.set(s.httpport, "8081");
        Gui.set(s.UpsRestoreDelay, "60");
        assertTrue(s.checkChanged());

        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(s));
        // A non-number gets the range message, and the field goes back to its last value, 60.
        assertEquals("The value must be between 0.0 and 9999.0.", leaveWith(s.UpsRestoreDelay, "x1"));
        Gui.onEdt(() -> {});
        assertEquals("60", s.UpsRestoreDelay.getText());
    }

    @Test
    public void filesTabChecksTheLogFileName() throws Exception {
        JUSMConfig c = configure(frame(0));
        advanced(c);
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(c.jpFiles));
        // A question mark makes the log file name invalid.
        assertEquals("The file name is not valid.", leaveWith(c.jpFiles.LogFileText, "log?.txt"));
        Gui.set(c.jpFiles.LogFileText, "ups.log");
    }

    @Test
    public void aHiddenMailFieldKeepsItsStoredValue() throws Exception {
        // The stored admin address must survive a save that never touched the Mail tab.
        Files.writeString(CFG, "UPSAdmin=boss@example.com\n", StandardOpenOption.APPEND);
        JUSMConfig c = configure(frame(0));
        advanced(c);
        ok(c, false);
        assertEquals("boss@example.com", cfg().getProperty("UPSAdmin"));
    }

    @Test
    public void configurationValueRules() throws Exception {
        // ConfigDataFile is used without a dialog; with no properties the log size default is 200.
        ConfigDataFile d = new ConfigDataFile();
        d.configProperties = new Properties();
        assertEquals("200", d.getLogMaxMbyte());
        d.configProperties.put("UpsDevice", "<dev>:2400,n,8,1");
        // Only the rate after the colon is replaced: "<dev>:2400,n,8,1" becomes
        // "<dev>:9600,n,8,1".
        d.setbaudrate("9600");
        assertEquals("<dev>:9600,n,8,1", d.configProperties.getProperty("UpsDevice"));
        // With this id the NEWAVE topic is patched to its MULTI form.
        d.configProperties.put("UpsID", "1_2");
        UPSModel ups = new UPSModel();
        ups.eventtopic = "EV_NEWAVE";
        d.patchEventSection(ups);
        assertEquals("EV_NEWAVE_MULTI", ups.eventtopic);
    }

    @Test
    public void systemTabSavesItsSettings() throws Exception {
        JUSMConfig c = configure(frame(0));
        advanced(c);
        JPanelSystem s = c.jpSystem;
        Gui.set(s.password, "new");
        Gui.set(s.CheckRate, "20");
        Gui.set(s.SysDownMins, "7");
        Gui.onEdt(s.UpsDownEnabled::doClick);
        Gui.onEdt(s.FixedShutdownEnabled::doClick);
        Gui.set(s.FixedDownTime, "45");
        ok(c, false);
        Properties p = cfg();
        // The password is stored in its encoded form, and the two clicked boxes flip to no and
        // yes.
        assertEquals("2;)", p.getProperty("PASSWORD"));
        assertEquals("20", p.getProperty("CheckRate"));
        assertEquals("7", p.getProperty("SysDownMins"));
        assertEquals("no", p.getProperty("UpsDownEnabled"));
        assertEquals("yes", p.getProperty("FixedShutdownEnabled"));
        assertEquals("45", p.getProperty("FixedDownTime"));
        assertEquals("no", p.getProperty("SNMPSupport"));
    }

    @Test
    public void eventJobsAreInsertedEditedAndDeleted() throws Exception {
        JUSMConfig c = configure(frame(0));
        JPanelEvents e = events(c);
        // The copied files give Battery low a log job and a mail job.
        Gui.onEdt(() -> e.Eventlist.setSelectedItem("Battery low"));
        assertEquals(List.of("Log: Battery low", "Mail to admin@example.com: Battery low"), jobs(e));

        // the e-mail job has an SSL parameter; a cancelled toggle leaves the job as it was
        Gui.onEdt(() -> e.joblist.setSelectedIndex(1));
        Gui.later(e.butEdit::doClick);
        JEventConfig cancelled = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("Edit job"));
        // Row 2 of the parameter table is the SSL one; the checkbox writes -ssl into it, and
        // Cancel must drop that.
        Gui.onEdt(() -> cancelled.funcParamTable.setRowSelectionInterval(2, 2));
        Gui.onEdt(cancelled.jSSLCheckBox::doClick);
        assertEquals("-ssl", cancelled.stringTableModel1.getValueAt(2, 1));
        // close clicks and waits until the code after the modal dialog has run, so the next Edit
        // sees the result.
        Gui.close(cancelled.butCancel);
        Gui.later(e.butEdit::doClick);
        JEventConfig edit = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("Edit job") && x != cancelled);
        Gui.onEdt(() -> edit.doAfter.setSelected(true));
        // A delay after the event, which shows up as T30 after the saved mail job.
        Gui.set(edit.afterSeconds, "30");
        Gui.close(edit.butOK);
        assertFalse(edit.isShowing());

        Gui.onEdt(() -> e.joblist.clearSelection());
        Gui.later(e.butInsert::doClick);
        JEventConfig closed = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("New job"));
        // Closing the New job window by its title bar must add no job.
        Gui.onEdt(() -> closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Gui.onEdt(() -> {});
        assertEquals(2, jobs(e).size());
        Gui.later(e.butInsert::doClick);
        JEventConfig insert = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("New job") && x != closed);
        Gui.onEdt(() -> insert.functionlist.setSelectedItem("Log message"));
        Gui.onEdt(() -> insert.stringTableModel1.setValueAt("Hello", 0, 1));
        Gui.close(insert.butOK);
        assertEquals(List.of("Log: Battery low", "Mail to admin@example.com: Battery low", "Log: Hello"), jobs(e));

        Gui.onEdt(() -> e.joblist.setSelectedIndex(0));
        Gui.onEdt(e.butDelete::doClick);
        assertEquals(2, jobs(e).size());

        Gui.onEdt(() -> e.Eventlist.setSelectedItem("Scheduled shutdown"));
        Gui.later(e.butInsert::doClick);
        JEventConfig scheduled = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("New job") && x != insert);
        // For this event the job editor shows a before-seconds field, which is saved as X120 after
        // the job.
        assertTrue(scheduled.beforeSeconds.isVisible());
        Gui.onEdt(() -> scheduled.functionlist.setSelectedItem("Shutdown"));
        Gui.onEdt(() -> scheduled.stringTableModel1.setValueAt("30", 0, 1));
        Gui.set(scheduled.beforeSeconds, "120");
        Gui.close(scheduled.butOK);

        ok(c, false);
        Properties p = cfg();
        // Event1 keeps the edited mail job with T30 and the added log job; the deleted first job
        // is gone.
        assertEquals("EXECUTEH(\"qblat.exe\",\"-s\",\"UPSMAN service\",\"-t\",\"admin@example.com\",\"Battery low\",\"\")T30;"
                + "LOG(\"Hello\")O;", p.getProperty("Event1"));
        // The scheduled-shutdown event keeps its shipped job and gains the new one with X120.
        assertEquals("SHUTDOWN(60)OX300;SHUTDOWN(30)OX120;", p.getProperty("Event20"));
    }

    @Test
    public void jobsOfFixedProgramsAreReadWithTheirParameters() throws Exception {
        Path upstyp = Paths.get("upstyp.ups");
        // The added lines end with \r\n to match the file's own line ends, so replace finds the
        // section headers.
        Files.writeString(upstyp, Files.readString(upstyp)
                .replace("[FUNCTIONS]\r\n", "[FUNCTIONS]\r\nEXECUTE(\"alarm.bat\")|Alarm|Sound the alarm|Alarm #1|1\r\n")
                .replace("[LOG]\r\n", "[EXECUTE(\"alarm.bat\")]\r\nSound|STRING|How to sound|loud\r\n[LOG]\r\n"));
        // The quoted parameter holds a comma, which must stay part of one parameter.
        Files.writeString(CFG, "UpsModel=UPS-1000\nPASSWORD=+0-\nEvent1=EXECUTE(\"alarm.bat\",\"loud, long\")O;LOG(\"after\")O;\n");
        JUSMConfig c = configure(frame(0));
        JPanelEvents e = events(c);
        Gui.onEdt(() -> e.Eventlist.setSelectedItem("Battery low"));
        assertEquals(List.of("Alarm loud, long", "Log: after"), jobs(e));

        // a wake-on-LAN job, which the desktop's own list leaves out, in an event without a name
        Hashtable<Object, Object> functions = new Hashtable<>(c.configData.functionTable);
        // A copy of the function table gains a wake job, so setaction parses both jobs of an
        // action string outside any dialog.
        functions.put("EXECUTE(\"gxWOL.exe\",\"-h\")", new UPSFunction("EXECUTE(\"gxWOL.exe\",\"-h\")|Wake|Wake the servers|Wake|0"));
        UPSEvent bare = new UPSEvent();
        bare.setaction("EXECUTE(\"gxWOL.exe\",\"-h\")O;LOG(\"x\")O;", functions);
        assertEquals(2, bare.joblist.size());
    }

    @Test
    public void aJobOfAnEventThatShowsItsDefaultsCanBeEdited() throws Exception {
        // An empty Event2 makes the tab show the event's default job.
        Files.writeString(CFG, "UpsModel=UPS-1000\nPASSWORD=+0-\nEvent2=\n");
        JUSMConfig c = configure(frame(0));
        JPanelEvents e = events(c);
        Gui.onEdt(() -> e.Eventlist.setSelectedItem("Power restored"));
        assertEquals(List.of("Log: Power restored"), jobs(e));
        Gui.onEdt(() -> e.joblist.setSelectedIndex(0));
        Gui.later(e.butEdit::doClick);
        JEventConfig edit = Gui.waitWindow(JEventConfig.class, x -> x.getTitle().equals("Edit job"));
        Gui.onEdt(() -> edit.stringTableModel1.setValueAt("Mains back", 0, 1));
        Gui.close(edit.butOK);
        assertEquals(List.of("Log: Mains back"), jobs(e));
        ok(c, false);
        assertEquals("LOG(\"Mains back\")O;", cfg().getProperty("Event2"));
    }

    @Test
    public void eventFilesAreSavedAndLoadedAndCountersReset() throws Exception {
        Files.writeString(CFG, "CNT_PF=5\n", StandardOpenOption.APPEND);
        // A one-event file: the event name on one line and its action on the next.
        Files.writeString(Paths.get("load.txt"), "Powerfail\nLOG(\"From file\")O\n");
        JUSMConfig c = configure(frame(0));
        JPanelEvents e = events(c);

        Gui.later(e.butSave::doClick);
        chooseFile("events.txt");
        // The save runs after the file dialog returns; the pause lets it finish before reading.
        Thread.sleep(300);
        List<String> saved = Files.readAllLines(Paths.get("events.txt"));
        // The file starts with the Powerfail name line followed by its action line.
        assertEquals(42, saved.size());
        assertEquals("Powerfail", saved.get(0));
        assertEquals("LOG(\"Powerfail\")O;EXECUTE(\"sendmsg.exe\",\"*\",\"UPS on battery\")O;SHUTDOWN(300)T300;", saved.get(1));

        Gui.later(e.butLoad::doClick);
        // A cancelled load leaves the shown event's three jobs as they were.
        chooseFile(null);
        Thread.sleep(300);
        assertEquals(3, jobs(e).size());
        Gui.later(e.butLoad::doClick);
        chooseFile("load.txt");
        Thread.sleep(300);
        assertEquals(List.of("Log: From file"), jobs(e));

        // The counter read from CNT_PF is shown, and its reset is written as 0 on save.
        assertEquals("5", e.cnt_pf.getText());
        Gui.onEdt(e.reset_cnt_pf::doClick);
        ok(c, false);
        assertEquals("0", cfg().getProperty("CNT_PF"));
        assertEquals("LOG(\"From file\")O;", cfg().getProperty("Event0"));
    }

    static DefaultMutableTreeNode node(AddressBookDialog book, int... path) {
        // Walks from the root by child index: path 0, 0 is the first user of the first group.
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) book.dirTree.getModel().getRoot();
        for (int i : path)
            n = (DefaultMutableTreeNode) n.getChildAt(i);
        return n;
    }

    static void select(AddressBookDialog book, int... path) throws Exception {
        Gui.onEdt(() -> book.dirTree.setSelectionPath(new TreePath(node(book, path).getPath())));
    }

    static AddressBookDialog openBook(JEventConfig job) throws Exception {
        Gui.later(job.butAddressbook::doClick);
        return Gui.waitWindow(AddressBookDialog.class, x -> true);
    }

    @Test
    public void addressBookKeepsGroupsAndUsersAndGivesAnAddressToTheJob() throws Exception {
        JUSMConfig c = configure(frame(0));
        Gui.later(events(c).butInsert::doClick);
        JEventConfig job = Gui.waitWindow(JEventConfig.class, x -> true);
        Gui.onEdt(() -> job.functionlist.setSelectedItem("E-mail"));
        assertTrue(job.butAddressbook.isVisible());

        AddressBookDialog book = openBook(job);
        Gui.later(book.butAddGroup::doClick);
        AddressbookGroupDialog group = Gui.waitWindow(AddressbookGroupDialog.class, x -> true);
        Gui.set(group.groupTF, "Admins");
        Gui.close(group.okButton);
        // The new group must be selected before Add user, which adds the user under it.
        select(book, 0);
        Gui.later(book.butAddUser::doClick);
        AddressbookUserDialog user = Gui.waitWindow(AddressbookUserDialog.class, x -> true);
        Gui.set(user.nameTF, "John Doe");
        Gui.set(user.emailTF, "john@example.com");
        Gui.close(user.okButton);
        select(book, 0, 0);
        Gui.close(book.butOK);
        // OK on a selected user writes its group and name into parameter row 0 and saves the book
        // to addressbook.txt.
        assertEquals("@Admins@John Doe", job.stringTableModel1.getValueAt(0, 1));
        assertEquals(List.of("GROUP1;\"Admins\"", "GROUP1;\"Admins\";USER1;\"John Doe\";john@example.com"),
                Files.readAllLines(Paths.get("addressbook.txt")));

        book = openBook(job);
        select(book, 0, 0);
        AddressBookDialog open = book;
        Gui.later(open.butEdit::doClick);
        // The title and isShowing keep the earlier, closed user dialog from matching.
        user = Gui.waitWindow(AddressbookUserDialog.class, x -> x.isShowing() && x.getTitle().equals("Edit user"));
        Gui.set(user.emailTF, "jd@example.com");
        Gui.close(user.okButton);
        assertFalse(user.isShowing());
        // an export to another file leaves the edit for the main book
        Gui.later(open.butSave::doClick);
        chooseFile("export.txt");
        Thread.sleep(300);
        // Save writes the current book, with the new address, to the chosen file.
        assertTrue(Files.readString(Paths.get("export.txt")).contains("jd@example.com"));
        Gui.close(open.butCancel);
        // Even after Cancel the main file holds the edited address.
        assertEquals("GROUP1;\"Admins\";USER1;\"John Doe\";jd@example.com",
                Files.readAllLines(Paths.get("addressbook.txt")).get(1));

        book = openBook(job);
        select(book, 0);
        // Deleting the group takes its user with it, and the file ends up empty.
        Gui.onEdt(book.butDelete::doClick);
        Gui.close(book.butCancel);
        assertEquals(List.of(), Files.readAllLines(Paths.get("addressbook.txt")));
    }
}
