/*
 * Tests the configuration dialog over HTTP against a local server that Stubs builds in a temporary
 * folder. The dialog is reached either through the monitor applet's Configure menu item or by
 * starting JAppUpscfg in a child JVM. Each test seeds files in stubs.data and clicks through the
 * Swing windows with the Gui helpers. It then checks what the dialog shows and what reached the
 * server, through the request lines logged in upslog.txt and the files rewritten in the data
 * folder. configure fills the host and frame fields that later assertions read, and requests and
 * saves parse the server log.
 */
package com.lanvidex.jupsmon.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanvidex.jupsmon.Gui;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.Stubs;
import com.lanvidex.jupsmon.applet.JAppUpscfg;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import stubs.AppletHost;

/**
 * The configuration dialog over HTTP (ConfigDataHTTP) against the UPS-manager stand-in: from the
 * monitor applet's File > Configure, and JAppUpscfg in its own JVM, where it ends the program.
 */
public class HttpConfigTest {

    /**
     * JUnit supplies a fresh directory for each test, and the Stubs server keeps its data folder
     * inside it.
     */
    @TempDir
    Path tmp;
    Stubs stubs;
    /**
     * Set only by configure, so tests that skip configure leave it null; the CS121 test reads the
     * documents the applet asked its host to show.
     */
    AppletHost host;
    JUpsmon frame;

    @BeforeEach
    public void server() throws Exception {
        stubs = new Stubs(tmp);
        // Appending keeps what Stubs wrote to ups.cfg and adds a PASSWORD entry, which the
        // password "ups" typed in configure must satisfy.
        Files.writeString(stubs.data.resolve("ups.cfg"), "PASSWORD=+0-\n", StandardOpenOption.APPEND);
    }

    @AfterEach
    public void stop() throws Exception {
        // Windows are disposed before the server stops, so the always-true waitWindow predicates
        // in the next test cannot match a leftover dialog.
        Gui.disposeAll();
        stubs.stop();
    }

    /** the monitor applet of this type, File > Configure, password "ups". */
    JUSMConfig configure(int type, String... parameters) throws Exception {
        // UPSTYP comes first and any extra applet parameters follow; the list is copied because
        // List.of returns an immutable list.
        List<String> p = new ArrayList<>(List.of("UPSTYP=" + type));
        p.addAll(List.of(parameters));
        host = stubs.applet("com.lanvidex.jupsmon.applet.JAppUpsmon", p.toArray(new String[0]));
        frame = Gui.waitWindow(JUpsmon.class, f -> true);
        // Gui.later rather than onEdt, because the action opens a modal Password dialog that this
        // thread must still answer.
        Gui.later(frame::configureItem_action);
        Dialog d = Gui.waitDialog("Password");
        Gui.set(Gui.all(d, JPasswordField.class).get(0), "ups");
        Gui.later(Gui.button(d, "OK")::doClick);
        return Gui.waitWindow(JUSMConfig.class, c -> true);
    }

    /**
     * Keeps the text after " request " in each log line: the marker is 9 characters, so "...
     * request proc=upsman_status" yields "proc=upsman_status".
     */
    List<String> requests() throws Exception {
        List<String> r = new ArrayList<>();
        for (String line : Files.readAllLines(stubs.data.resolve("upslog.txt")))
            if (line.contains(" request "))
                r.add(line.substring(line.indexOf(" request ") + 9));
        return r;
    }

    List<String> saves() throws Exception {
        // Drops the 10-character "proc=save&" prefix, turning "proc=save&Location=Basement" into
        // "Location=Basement".
        return requests().stream().filter(r -> r.startsWith("proc=save&")).map(r -> r.substring(10)).toList();
    }

    static JUSMFileDialog fileDialog() throws Exception {
        return Gui.waitWindow(JUSMFileDialog.class, d -> true);
    }

    /** selects the entry of the remote folder's root with this name. */
    static void pick(JUSMFileDialog d, String name) throws Exception {
        // Only direct children of the root are searched; a name that matches nothing leaves the
        // selection as it was, and a repeated name ends on its last match.
        Gui.onEdt(() -> {
            DefaultMutableTreeNode root = d.root;
            for (int i = 0; i < root.getChildCount(); i++) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
                if (((UPSFile) n.getUserObject()).name.equals(name))
                    d.dirTree.setSelectionPath(new TreePath(n.getPath()));
            }
        });
    }

    @Test
    public void configAppletShowsTheServersDataSavesRestartsAndEnds() throws Exception {
        // Written without APPEND, so the PASSWORD line from setUp is replaced and the applet meets
        // a config with no password; the non-ASCII location is stored in ISO-8859-1.
        Files.writeString(stubs.data.resolve("ups.cfg"), "UpsModel=UPS-2000\nLocation=Räume\n", StandardCharsets.ISO_8859_1);
        // The applet ends its JVM, so it runs in a child process whose printed marker lines are
        // searched below; exit code 0 means the applet's own exit came first, before the driver's
        // fallback exit with 3.
        Gui.Result r = Gui.java(tmp.toFile(), ConfigAppletDriver.class.getName(), stubs.codeBase().toString());
        assertTrue(r.out.contains("banner: JUpscfg|Version 1.3 (130)|Copyright (c) Lanvidex|"), r.exit + r.out);
        assertTrue(r.out.contains("prompt: No password set."), r.out);
        // ports() runs here on the same machine, so it must list the same serial devices the child
        // saw in its combo box.
        assertTrue(r.out.contains("model: UPS-2000 location read: true ports: " + ConfigAppletDriver.ports()), r.out);
        assertTrue(r.out.contains("asked: The changes are saved."), r.out);
        assertTrue(r.out.contains("told: The UPS manager is restarted."), r.out);
        assertEquals(0, r.exit, r.out);
        // Saving rewrote the PASSWORD entry from the first-run prompt, read back in the charset it
        // was written with.
        assertTrue(Files.readAllLines(stubs.data.resolve("ups.cfg"), StandardCharsets.ISO_8859_1).contains("PASSWORD=0)"));
        List<String> requests = requests();
        assertTrue(requests.contains("proc=upsman_restart&snmp_restart=yes"), requests.toString());
        assertTrue(requests.contains("proc=upsman_status"), requests.toString());
    }

    /** JAppUpscfg in the host stand-in, in its own JVM, answered as a user would. */
    public static class ConfigAppletDriver {
        /**
         * Lists /dev entries named ttyS or ttyUSB plus digits, each followed by a comma, in the
         * same format the driver prints the combo items; a missing /dev gives an empty string.
         */
        static String ports() {
            StringBuilder sb = new StringBuilder();
            java.io.File[] devs = new java.io.File("/dev").listFiles((d, n) -> n.matches("tty(S|USB)\\d+"));
            List<String> names = new ArrayList<>();
            for (java.io.File f : devs == null ? new java.io.File[0] : devs)
                names.add(f.getPath());
            // Shorter paths sort first, then alphabetically: "/dev/ttyS2" (10 characters) comes
            // before "/dev/ttyS10" (11) and "/dev/ttyUSB0" (12).
            names.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
            for (String n : names)
                sb.append(n).append(',');
            return sb.toString();
        }

        public static void main(String[] args) throws Exception {
            AppletHost host = new AppletHost(new URL(args[0]));
            host.setParameter("UPSTYP", "0");
            host.setParameter("LOCALE", "de_DE");
            host.setParameter("ENCODING", "UTF-8");
            // Loading runs on its own thread so main can go on to answer the dialogs the applet
            // opens; a failure is only printed.
            new Thread(() -> {
                try {
                    host.load("com.lanvidex.jupsmon.applet.JAppUpscfg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            Dialog prompt = Gui.waitDialog("Password");
            javax.swing.JFrame hostFrame = Gui.waitWindow(javax.swing.JFrame.class, f -> f.getTitle().endsWith("JAppUpscfg"));
            Thread.sleep(500);
            // Label lines are joined with '|' so the whole banner fits on one output line, as the
            // parent's check expects.
            System.out.println("banner: " + Gui.labels(hostFrame.getContentPane()).replace('\n', '|'));
            System.out.println("prompt: " + Gui.labels(prompt).replace('\n', ' '));
            Gui.set(Gui.all(prompt, JPasswordField.class).get(0), "pw");
            Gui.later(Gui.button(prompt, "OK")::doClick);
            // Waits for a dialog whose tab pane is already visible, not merely any JUSMConfig that
            // exists.
            JUSMConfig c = Gui.waitWindow(JUSMConfig.class, x -> x.JTabbedPaneConfig.isVisible());
            StringBuilder ports = new StringBuilder();
            for (int i = 0; i < c.jpUPS.comport.getItemCount(); i++)
                ports.append(c.jpUPS.comport.getItemAt(i)).append(',');
            System.out.println("model: " + c.jpUPS.model.getSelectedItem() + " location read: " + c.jpUPS.location.getText().equals("R\u00e4ume")
                    + " ports: " + ports);
            Gui.later(c.butOK::doClick);
            // The first Information dialog confirms the save, and answering the Question with OK
            // asks for the restart.
            System.out.println("asked: " + Gui.answer("Information", "OK"));
            Gui.answer("Question", "OK");
            // the program ends as soon as this message is answered
            Dialog told = Gui.waitWindow(Dialog.class, d -> "Information".equals(d.getTitle())
                    && String.valueOf(Gui.all(d, javax.swing.JOptionPane.class).get(0).getMessage()).contains("restarted"));
            System.out.println("told: " + Gui.all(told, javax.swing.JOptionPane.class).get(0).getMessage());
            Gui.later(Gui.button(told, "OK")::doClick);
            // If the program has not ended 20 seconds after the last answer, exit code 3 makes the
            // parent's exit check fail rather than hang.
            Thread.sleep(20000);
            System.exit(3);
        }
    }

    @Test
    public void okSendsOneSavePerChangedKeyAndRestarts() throws Exception {
        JUSMConfig c = configure(0);
        assertEquals("UPS-1000", c.jpUPS.model.getSelectedItem());
        // Loading the config from the server fills both the hidden fields and an event list of 21
        // entries, which the defaults confirm before anything is edited.
        assertTrue(c.configData.hiddenFields.containsKey("4108"));
        assertEquals(21, c.configData.eventV.size());
        Gui.set(c.jpUPS.location, "Basement");
        Gui.later(c.butOK::doClick);
        assertEquals("The changes are saved.", Gui.answer("Information", "OK"));
        Gui.answer("Question", "OK");
        assertEquals("The UPS manager is restarted.", Gui.answer("Information", "OK"));
        List<String> saves = saves();
        assertTrue(saves.contains("Location=Basement"), saves.toString());
        // Only changed keys are sent, so the untouched model produces no save.
        assertFalse(saves.stream().anyMatch(s -> s.startsWith("UpsModel=")), saves.toString());
        // No '&' in any payload means each save request carried exactly one key=value pair.
        assertTrue(saves.stream().allMatch(s -> s.indexOf('&') < 0), saves.toString());
        assertTrue(Files.readAllLines(stubs.data.resolve("ups.cfg")).contains("Location=Basement"));
        assertTrue(requests().contains("proc=upsman_restart&snmp_restart=yes"));
    }

    @Test
    public void aChangedHttpPortRestartsTheWebServerToo() throws Exception {
        JUSMConfig c = configure(0);
        // The Advanced button reveals the system tab; onEdt suffices because the click opens no
        // modal dialog.
        Gui.onEdt(c.butAdvanced::doClick);
        Gui.set(c.jpSystem.httpport, "8082");
        Gui.later(c.butOK::doClick);
        Gui.answer("Information", "OK");
        Gui.answer("Question", "OK");
        Gui.answer("Information", "OK");
        // Changing the HTTP port adds http_restart=yes to the same restart request.
        assertTrue(requests().contains("proc=upsman_restart&snmp_restart=yes&http_restart=yes"), requests().toString());
    }

    @Test
    public void searchUpsOfType23FillsPortAndModelOrReportsNone() throws Exception {
        JUSMConfig c = configure(23);
        Gui.later(c.jpUPS.searchUPS::doClick);
        JUpsAutosense search = Gui.waitWindow(JUpsAutosense.class, x -> true);
        // The first search on type 23 succeeds, filling the port and offering models to choose
        // from.
        Gui.close(search.senseButton);
        assertEquals("/dev/ttyS0", search.getComport());
        Gui.onEdt(() -> search.model.setSelectedItem("SENSE-1500"));
        Gui.close(search.okButton);
        assertEquals("SENSE-1500", c.jpUPS.model.getSelectedItem());
        assertEquals("/dev/ttyS0", c.jpUPS.comport.getSelectedItem());

        // An empty SEARCH_UPS answer from the device makes the second search report that nothing
        // was found.
        stubs.device("SEARCH_UPS=");
        Gui.later(c.jpUPS.searchUPS::doClick);
        // The predicate skips the closed first window so the new search dialog is returned.
        JUpsAutosense again = Gui.waitWindow(JUpsAutosense.class, x -> x != search);
        Gui.later(again.senseButton::doClick);
        assertEquals("no UPS found", Gui.answer("Error", "OK"));
    }

    @Test
    public void eventFilesAreSavedAndLoadedThroughTheRemoteBrowser() throws Exception {
        // The name holds a space and an '&', which the load request must carry as one file name.
        Files.writeString(stubs.data.resolve("load & more.txt"), "Battery low\nLOG(\"From server\")O\n");
        JUSMConfig c = configure(0);
        Gui.onEdt(c.butAdvanced::doClick);
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(c.jpEvents));
        JPanelEvents e = c.jpEvents;

        Gui.later(e.butSave::doClick);
        JUSMFileDialog save = fileDialog();
        Gui.set(save.savefile, "my events.txt");
        Gui.close(save.butOK);
        List<String> saved = Files.readAllLines(stubs.data.resolve("my events.txt"));
        // The file alternates an event name with its job line: 21 events times 2 gives 42 lines.
        assertEquals(42, saved.size());
        assertEquals("Powerfail", saved.get(0));
        assertEquals("LOG(\"Powerfail\")O;EXECUTE(\"sendmsg.exe\",\"*\",\"UPS on battery\")O;SHUTDOWN(300)T300;", saved.get(1));
        assertEquals("Battery low", saved.get(2));

        Gui.later(e.butLoad::doClick);
        JUSMFileDialog cancel = fileDialog();
        // Cancelling the load must leave the jobs alone: "Battery low" keeps its 2 default jobs.
        Gui.close(cancel.butCancel);
        Gui.onEdt(() -> e.Eventlist.setSelectedItem("Battery low"));
        assertEquals(2, e.joblist.listModel.size());

        Gui.later(e.butLoad::doClick);
        JUSMFileDialog load = Gui.waitWindow(JUSMFileDialog.class, d -> d != cancel);
        pick(load, "load & more.txt");
        Gui.close(load.butOK);
        // Loading the server file replaces those jobs with its single LOG job, shown as "Log: From
        // server".
        assertEquals("Log: From server", e.joblist.listModel.get(0));
        assertEquals(1, e.joblist.listModel.size());
    }

    @Test
    public void failedRequestsAreReportedAsFailures() throws Exception {
        JUSMConfig c = configure(0);
        // Each failing request returns false: a file that does not exist, a folder that does not
        // exist, and a path leading out with "..".
        assertFalse(c.configData.getFile("missing.txt", new Vector<>()));
        assertFalse(c.configData.saveFileEvents("no folder/events.txt"));
        assertFalse(c.configData.getAddressbook("../outside.txt", new Vector<>()));
    }

    @Test
    public void aCodeBaseWithoutAPortMeansTheServingHostsDefaultPort() throws Exception {
        AppletHost h = new AppletHost(new URL("http://127.0.0.1/"));
        // The bundle is set here because this test builds the applet directly instead of going
        // through configure.
        Bundle.setInstance(0, Locale.ENGLISH);
        Gui.onEdt(() -> {
            JAppUpscfg applet = new JAppUpscfg();
            applet.setStub(h);
            new ConfigDataHTTP(applet, "UTF-8").getLogFile(1, h);
        });
        // With no port in the code base, the request URL names port 80 explicitly; the log-file
        // call only hands this URL to the host, so no server needs to answer.
        assertTrue(h.documents.get(0).startsWith("http://127.0.0.1:80/cgi-bin/upscgi?proc=getlogfiletxt"), h.documents.toString());
    }

    @Test
    public void specialTabFilesComeFromTheRemoteBrowser() throws Exception {
        JUSMConfig c = configure(0);
        Gui.onEdt(c.butAdvanced::doClick);
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(c.jpSpecial));
        Gui.onEdt(c.jpSpecial.EnableExtra1::doClick);
        // a Windows server has drives to choose
        Utils.setserveros("WINDOWS");
        Gui.later(c.jpSpecial.butExtraJob1::doClick);
        JUSMFileDialog d = fileDialog();
        assertTrue(d.drive.isShowing());
        pick(d, "startupsman");
        Gui.close(d.butOK);
        // The chosen server file is written into the job field, ending with its name and a closing
        // quote.
        assertTrue(c.jpSpecial.ExtraJob1.getText().endsWith("startupsman\""), c.jpSpecial.ExtraJob1.getText());
    }

    @Test
    public void addressBooksLiveOnTheServer() throws Exception {
        Files.writeString(stubs.data.resolve("addressbook.txt"), "GROUP1;\"Admins\"\nGROUP1;\"Admins\";USER1;\"John Doe\";john@example.com\n");
        JUSMConfig c = configure(0);
        Gui.onEdt(c.butAdvanced::doClick);
        Gui.onEdt(() -> c.JTabbedPaneConfig.setSelectedComponent(c.jpEvents));
        Gui.later(c.jpEvents.butInsert::doClick);
        JEventConfig job = Gui.waitWindow(JEventConfig.class, x -> true);
        Gui.onEdt(() -> job.functionlist.setSelectedItem("E-mail"));
        Gui.later(job.butAddressbook::doClick);
        AddressBookDialog book = Gui.waitWindow(AddressBookDialog.class, x -> true);
        // The two seeded lines are one group line and one user in that group, so the root shows a
        // single group.
        assertEquals(1, ((DefaultMutableTreeNode) book.dirTree.getModel().getRoot()).getChildCount());

        DesktopConfigTest.select(book, 0);
        Gui.later(book.butAddUser::doClick);
        AddressbookUserDialog user = Gui.waitWindow(AddressbookUserDialog.class, x -> true);
        Gui.set(user.nameTF, "Jane Roe");
        Gui.set(user.emailTF, "jane@example.com");
        Gui.close(user.okButton);
        Gui.later(book.butAddGroup::doClick);
        AddressbookGroupDialog group = Gui.waitWindow(AddressbookGroupDialog.class, x -> true);
        Gui.set(group.groupTF, "Ops & Co");
        Gui.close(group.okButton);
        DesktopConfigTest.select(book, 0, 0);
        Gui.close(book.butOK);
        // Choosing an entry fills the job's address cell with the group and user names, each
        // prefixed by '@'.
        assertEquals("@Admins@Jane Roe", job.stringTableModel1.getValueAt(0, 1));
        List<String> all = List.of("GROUP1;\"Admins\"", "GROUP1;\"Admins\";USER1;\"John Doe\";john@example.com",
                "GROUP1;\"Admins\";USER2;\"Jane Roe\";jane@example.com", "GROUP2;\"Ops & Co\"");
        // OK writes the whole book back to the server; the new user gets the next number in its
        // group, and the new group becomes GROUP2.
        assertEquals(all, Files.readAllLines(stubs.data.resolve("addressbook.txt")));

        Gui.later(job.butAddressbook::doClick);
        AddressBookDialog again = Gui.waitWindow(AddressBookDialog.class, x -> x != book);
        Gui.later(again.butSave::doClick);
        JUSMFileDialog saveAs = fileDialog();
        Gui.set(saveAs.savefile, "book2.txt");
        Gui.close(saveAs.butOK);
        // Save-as writes the same four lines to another server file.
        assertEquals(all, Files.readAllLines(stubs.data.resolve("book2.txt")));
        DesktopConfigTest.select(again, 0, 0);
        Gui.close(again.butDelete);
        Gui.close(again.butCancel);
        // The server copy loses the deleted user's line even though the dialog then closes with
        // Cancel.
        assertEquals(List.of(all.get(0), all.get(2), all.get(3)), Files.readAllLines(stubs.data.resolve("addressbook.txt")));

        Gui.later(job.butAddressbook::doClick);
        AddressBookDialog other = Gui.waitWindow(AddressBookDialog.class, x -> x != book && x != again);
        // The file is written after the dialog opened, so Open must fetch it from the server at
        // that moment.
        Files.writeString(stubs.data.resolve("book3.txt"), "G9;\"Guests\"\n");
        Gui.later(other.butOpen::doClick);
        JUSMFileDialog open = fileDialog();
        pick(open, "book3.txt");
        Gui.close(open.butOK);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) other.dirTree.getModel().getRoot();
        assertEquals(1, root.getChildCount());
        assertEquals("Guests", root.getChildAt(0).toString());
    }

    @Test
    public void monitorWithCs121ConfiguresTheCs121TabsAndShowsItsLogs() throws Exception {
        JUSMConfig c = configure(30, "CS121=YES", "CONNECT=YES");
        JTabbedPane tabs = c.JTabbedPaneConfig;
        // CS121=YES gives the seven CS121 tabs, with Network first.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Network", tabs.getTitleAt(0));
        Gui.later(c.butCancel::doClick);
        // An empty EDT task waits until the queued Cancel click has run.
        Gui.onEdt(() -> { });
        Files.writeString(stubs.data.resolve("ups.cfg"), "UpsModel=ZEPHYR-20K\n", StandardOpenOption.APPEND);

        JMenuItem connect = null, data = null;
        for (JMenuItem i : Gui.all(frame.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class)) {
            if ("Connect".equals(i.getText()))
                connect = i;
            if ("Data log".equals(i.getText()))
                data = i;
        }
        Gui.later(connect::doClick);
        JMenuItem dataLog = data;
        // Connecting enables Data log only once the connection is up, so this polls up to 100
        // times 100 ms, about ten seconds.
        for (int i = 0; i < 100 && !dataLog.isEnabled(); i++)
            Thread.sleep(100);
        Gui.later(dataLog::doClick);
        Dialog size = Gui.waitWindow(com.lanvidex.jupsmon.JMaxTransferSizeDialog.class, d -> true);
        Gui.close(Gui.button(size, "OK"));
        // OK in the transfer-size dialog produces max=0, and the log is the only document shown to
        // the host, opened in the UPSLOG target.
        assertEquals(List.of("http://127.0.0.1/showlog.cgi?log=data&max=0 UPSLOG"), host.documents);
        // Ends the monitor thread's loop before teardown disposes the windows.
        frame.usmThread.setFinishLoop(true);
    }
}
