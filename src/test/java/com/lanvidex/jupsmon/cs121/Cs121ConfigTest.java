/*
 * Tests the configuration dialog of JUpsmon in CS121 mode, working on the ups.cfg that
 * Gui.useUpsmanFolder prepares. Each test builds a fresh frame, opens File > Configure through
 * open, and edits a tab. ok() then presses OK, confirms the save and declines the restart
 * question, after which cfg() reads ups.cfg as Properties to check the stored keys. Entries in the
 * SNMP tabs are edited through their own dialogs and compared as table rows joined by "|". Several
 * tests reopen the dialog to check that values were kept, or that the changed monitor password now
 * opens it.
 */
package com.lanvidex.jupsmon.cs121;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lanvidex.jupsmon.Gui;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.JUSMConfig;

/** The configuration dialog in CS121 mode (-cs121), on the stand-in's files. */
public class Cs121ConfigTest {

    /**
     * A relative path, so it resolves against the process's working directory, the same file the
     * assertions read.
     */
    static final Path CFG = Paths.get("ups.cfg");

    JUpsmon frame;
    JUSMConfig config;

    @BeforeEach
    public void folder() throws Exception {
        Gui.useUpsmanFolder();
        Gui.onEdt(() -> frame = new JUpsmon(false, null, 0, null, null, false, false, false, true, true, false));
    }

    @AfterEach
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    /** File > Configure with this password; returns the prompt's text. */
    String open(String password) throws Exception {
        Gui.later(frame::configureItem_action);
        Dialog d = Gui.waitDialog("Password");
        // The prompt text is captured before the password is typed so the caller can check its
        // message.
        String text = Gui.labels(d);
        Gui.set(Gui.all(d, JPasswordField.class).get(0), password);
        Gui.later(Gui.button(d, "OK")::doClick);
        config = Gui.waitWindow(JUSMConfig.class, c -> true);
        return text;
    }

    void openWithPassword() throws Exception {
        // Without this PASSWORD line the prompt reports that no password is set, as on the first
        // run; with it, "ups" is the password that opens the dialog.
        Files.writeString(CFG, "PASSWORD=+0-\n", StandardOpenOption.APPEND);
        open("ups");
    }

    <T extends java.awt.Component> T panel(Class<T> type) {
        return Gui.all(config.getContentPane(), type).get(0);
    }

    void tab(String title) throws Exception {
        JTabbedPane tabs = Gui.all(config.getContentPane(), JTabbedPane.class).get(0);
        Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    /**
     * Answering NO to the restart question leaves the manager running; the save has already
     * happened at the Information step.
     */
    void ok() throws Exception {
        Gui.later(Gui.button(config, "OK")::doClick);
        Gui.answer("Information", "OK");
        Gui.answer("Question", "NO");
    }

    /**
     * Properties.load reads ups.cfg as key=value lines in ISO-8859-1.
     */
    static Properties cfg() throws Exception {
        Properties p = new Properties();
        try (var in = Files.newInputStream(CFG)) {
            p.load(in);
        }
        return p;
    }

    static List<String> rows(javax.swing.table.TableModel m) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < m.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < m.getColumnCount(); c++)
                sb.append(c > 0 ? "|" : "").append(m.getValueAt(r, c));
            rows.add(sb.toString());
        }
        return rows;
    }

    /** selects the row, presses Delete and says Yes; returns the question. */
    static String deleteRow(JTable table, int row, AbstractButton delete) throws Exception {
        Gui.onEdt(() -> table.setRowSelectionInterval(row, row));
        Gui.later(delete::doClick);
        return Gui.answer("Question", "Yes");
    }

    @Test
    public void opensWithAllSevenTabsOnTheFirstRun() throws Exception {
        // On the first run no PASSWORD entry exists, so the prompt says so and the typed password
        // is accepted.
        assertTrue(open("ups1").contains("No password set."));
        JTabbedPane tabs = Gui.all(config.getContentPane(), JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTitleAt(i));
        assertEquals(List.of("Network", "SNMP access", "SNMP trap", "UPS", "Events", "CS121", "COM2"), titles);
        assertTrue(Gui.button(config, "Reboot").isShowing());
    }

    @Test
    public void networkTabIsPrefilledAndSaved() throws Exception {
        openWithPassword();
        JPanelCS121Network n = panel(JPanelCS121Network.class);
        // The Network tab starts with the frame's host address.
        assertEquals(frame.hostAddress, n.localAddress.getText());
        Gui.set(n.localAddress, "192.168.10.5");
        Gui.set(n.gatewayAddress, "192.168.10.1");
        Gui.set(n.subnetMask, "255.255.255.0");
        Gui.set(n.sysContact, "Admin");
        Gui.set(n.sysName, "ups-a");
        Gui.set(n.sysLocation, "Rack 4");
        Gui.set(n.attachedDevices, "Servers");
        Gui.set(n.timeserver, "192.168.10.2");
        Gui.set(n.timediff, "1");
        ok();
        Properties p = cfg();
        assertEquals("192.168.10.5", p.getProperty("SND_IpAddress"));
        assertEquals("192.168.10.1", p.getProperty("SND_IpGateway"));
        assertEquals("255.255.255.0", p.getProperty("SND_IpMask"));
        assertEquals("Admin", p.getProperty("SND_SysContect"));
        assertEquals("ups-a", p.getProperty("SND_SysName"));
        // The location field is stored under Location, not under an SND_ key.
        assertEquals("Rack 4", p.getProperty("Location"));
        assertEquals("Servers", p.getProperty("SND_AttachedDevices"));
        assertEquals("192.168.10.2", p.getProperty("SND_TimedIp"));
        assertEquals("1", p.getProperty("SND_TimedDiff"));
    }

    @Test
    public void snmpAccessEntriesAreAddedChangedDeletedAndSaved() throws Exception {
        openWithPassword();
        tab("SNMP access");
        JPanelCS121SNMPAccess a = panel(JPanelCS121SNMPAccess.class);

        Gui.later(a.butNew::doClick);
        JCS121SNMPAccessConfig entry = Gui.waitWindow(JCS121SNMPAccessConfig.class, x -> true);
        Gui.later(entry.butSpeichern::doClick);
        // Saving an entry with empty fields is refused; once an address is filled in, the default
        // community "public" is enough.
        assertEquals("Please enter the address and the community.", Gui.answer("Error", "OK"));
        Gui.set(entry.addressTF, "10.0.0.5");
        // Write permission shows as Read/Write, and the second entry, left unchanged, stays Read
        // only.
        Gui.onEdt(entry.writepermission::doClick);
        Gui.close(entry.butSpeichern);
        Gui.later(a.butNew::doClick);
        JCS121SNMPAccessConfig second = Gui.waitWindow(JCS121SNMPAccessConfig.class, x -> x != entry);
        Gui.set(second.addressTF, "10.0.0.6");
        Gui.close(second.butSpeichern);
        assertEquals(List.of("10.0.0.5|public|Read/Write", "10.0.0.6|public|Read only"), rows(a.sTM));

        Gui.onEdt(() -> a.accessTable.setRowSelectionInterval(0, 0));
        Gui.later(a.butChange::doClick);
        JCS121SNMPAccessConfig change = Gui.waitWindow(JCS121SNMPAccessConfig.class, x -> x.getTitle().equals("Change SNMP access"));
        Gui.set(change.communityTF, "private");
        Gui.close(change.butSpeichern);
        assertEquals("Delete the selected SNMP access entry?", deleteRow(a.accessTable, 1, a.butDelete));
        assertEquals(List.of("10.0.0.5|private|Read/Write"), rows(a.sTM));

        ok();
        Properties p = cfg();
        assertEquals("10.0.0.5", p.getProperty("SND_SnmpAddress01"));
        assertEquals("private", p.getProperty("SND_SnmpCommunity01"));
        assertEquals("yes", p.getProperty("SND_SnmpCanWrite01"));
        // Slots after the stored entries, checked here as far as 10, get an all-zero address.
        assertEquals("000.000.000.000", p.getProperty("SND_SnmpAddress02"));
        assertEquals("000.000.000.000", p.getProperty("SND_SnmpAddress10"));

        // the last stored entry can be deleted too
        open("ups");
        tab("SNMP access");
        JPanelCS121SNMPAccess again = panel(JPanelCS121SNMPAccess.class);
        deleteRow(again.accessTable, 0, again.butDelete);
        assertEquals(List.of(), rows(again.sTM));
        ok();
        assertEquals("000.000.000.000", cfg().getProperty("SND_SnmpAddress01"));
    }

    @Test
    public void snmpTrapsKeepTheirCommunityAndLevel() throws Exception {
        openWithPassword();
        tab("SNMP trap");
        JPanelCS121SNMPTrap t = panel(JPanelCS121SNMPTrap.class);
        Gui.later(t.butNew::doClick);
        JCS121SNMPTrapConfig entry = Gui.waitWindow(JCS121SNMPTrapConfig.class, x -> true);
        Gui.set(entry.addressTF, "10.0.0.9");
        Gui.set(entry.communityTF, "traps");
        Gui.onEdt(() -> entry.cholevel.setSelectedIndex(2));
        Gui.close(entry.butSpeichern);
        assertEquals(List.of("10.0.0.9|traps|Alarm"), rows(t.sTM));
        ok();
        Properties p = cfg();
        assertEquals("10.0.0.9", p.getProperty("SND_TrapAddress01"));
        assertEquals("traps", p.getProperty("SND_TrapCommunity01"));
        // Level index 2 appears as Alarm in the table and is saved as level 3.
        assertEquals("3", p.getProperty("SND_TrapLevel01"));

        open("ups");
        JPanelCS121SNMPTrap again = panel(JPanelCS121SNMPTrap.class);
        assertEquals(List.of("10.0.0.9|traps|Alarm"), rows(again.sTM));

        // a double click with no row selected opens nothing; the only trap can be deleted
        tab("SNMP trap");
        // A double click at a point with no row selected must open no entry dialog; the delete
        // question that follows would otherwise not be the next dialog.
        Gui.onEdt(() -> again.trapTable.dispatchEvent(new java.awt.event.MouseEvent(again.trapTable,
                java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 200, 2, false)));
        assertEquals("Delete the selected SNMP trap receiver?", deleteRow(again.trapTable, 0, again.butDelete));
        assertEquals(List.of(), rows(again.sTM));
        ok();
        assertEquals("000.000.000.000", cfg().getProperty("SND_TrapAddress01"));
    }

    @Test
    public void theCursorOfAnEntryListStaysInsideAfterDeletes() {
        CS121SNMPAccessV access = new CS121SNMPAccessV();
        CS121SNMPTrapV traps = new CS121SNMPTrapV();
        for (int i = 0; i < 3; i++) {
            access.addElement(new CS121SNMPAccess());
            traps.addElement(new CS121SNMPTrap());
        }
        // The cursor is moved to the last of three entries, then elements 2 and 1 are removed; the
        // single entry left has no previous one, so getPrevious returns null.
        access.getLast();
        traps.getLast();
        access.delete(2);
        access.delete(1);
        traps.delete(2);
        traps.delete(1);
        assertEquals(null, access.getPrevious());
        assertEquals(null, traps.getPrevious());
    }

    @Test
    public void enterOnCancelOfAnEntryDialogAddsNothing() throws Exception {
        openWithPassword();
        tab("SNMP access");
        JPanelCS121SNMPAccess a = panel(JPanelCS121SNMPAccess.class);
        Gui.later(a.butNew::doClick);
        JCS121SNMPAccessConfig entry = Gui.waitWindow(JCS121SNMPAccessConfig.class, x -> true);
        Gui.set(entry.addressTF, "10.0.0.7");
        // Enter is sent straight to the Cancel button, which must close the dialog without adding
        // the typed address.
        Gui.onEdt(() -> entry.butCancel.dispatchEvent(new KeyEvent(entry.butCancel, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        // An empty EDT task lets the queued key handling finish before the checks.
        Gui.onEdt(() -> { });
        assertFalse(entry.isShowing());
        assertEquals(0, a.sTM.getRowCount());
    }

    @Test
    public void cs121TabSetsBothPasswordsServicesAndMail() throws Exception {
        openWithPassword();
        tab("CS121");
        JPanelCS121CS121 c = panel(JPanelCS121CS121.class);
        Gui.later(c.butCS121Password::doClick);
        Dialog d = Gui.waitDialog("CS121 password");
        // Both fields of each password dialog get the same text, so the new password and its
        // repetition match.
        for (JPasswordField f : Gui.all(d, JPasswordField.class))
            Gui.set(f, "card");
        Gui.later(Gui.button(d, "OK")::doClick);
        Gui.later(c.butUpsmonPassword::doClick);
        d = Gui.waitDialog("Monitor password");
        for (JPasswordField f : Gui.all(d, JPasswordField.class))
            Gui.set(f, "abc");
        Gui.later(Gui.button(d, "OK")::doClick);
        Gui.onEdt(() -> { });
        Gui.onEdt(c.telnetServer::doClick);
        Gui.set(c.emailServer, "mail.example.com");
        Gui.set(c.emailAddress, "ups@example.com");
        ok();
        Properties p = cfg();
        assertEquals("card", p.getProperty("SND_Password"));
        // Clicking the telnet box turns telnet off, and HTTP stays on.
        assertEquals("0", p.getProperty("SND_UseTelnet"));
        assertEquals("1", p.getProperty("SND_UseHttp"));
        assertEquals("mail.example.com", p.getProperty("SND_EmailServer"));
        assertEquals("ups@example.com", p.getProperty("SND_EmailAddress"));

        // Opening with "abc" works only because the monitor password set above was saved.
        open("abc");
        assertTrue(config.isShowing());
    }

    @Test
    public void com2ModeIsSaved() throws Exception {
        openWithPassword();
        tab("COM2");
        Gui.onEdt(panel(JPanelCS121COM2.class).com2Modbus::doClick);
        ok();
        // The Modbus choice is stored as mode 4.
        assertEquals("4", cfg().getProperty("SND_Com2Mode"));
    }

    @Test
    public void rebootAsksAboutChangesThenRestarts() throws Exception {
        openWithPassword();
        Gui.set(panel(JPanelCS121Network.class).sysName, "changed");
        Gui.later(Gui.button(config, "Reboot")::doClick);
        // An unsaved change makes Reboot first ask whether to discard it; after Yes, the reboot
        // notice closes the dialog and a restart is logged in startupsman.log.
        assertEquals("Discard the changes?", Gui.answer("Question", "YES"));
        assertEquals("The CS121 reboots now. Please reload the page in a minute.", Gui.answer("Information", "OK"));
        Gui.onEdt(() -> { });
        assertFalse(config.isShowing());
        assertTrue(Files.readString(Paths.get("startupsman.log")).contains("restart"));
    }
}
