/*
 * Checks the program's starts: the version option, the console entry points and File > Exit run in
 * child JVMs in a temporary folder and are judged by exit status and output, while the main
 * window, the applet frame and the About dialog are built on the event thread in this JVM and
 * disposed afterwards.
 */
package com.lanvidex.jupsmon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.lanvidex.jupsmon.applet.JAppUpsmon;
import com.lanvidex.jupsmon.utils.MissingIcon;

import stubs.AppletHost;

/** The starts of the desktop program and the console entry points. */
public class StartTest {

    @TempDir
    Path dir;

    @Test
    public void versionOptionPrintsNameVersionAndRuntime() throws Exception {
        Gui.Result r = Gui.java(dir.toFile(), "com.lanvidex.jupsmon.JUpsmon", "-v");
        // The version option makes the child exit with status 1, and its output must start with
        // the version line.
        assertEquals(1, r.exit);
        assertTrue(r.out.startsWith("JUpsmon Version 1.3  Copyright"), r.out);
        // The child runs with this JVM's java.home, so it must report this JVM's java.version.
        assertTrue(r.out.contains("JAVA:\nVERSION=" + System.getProperty("java.version")), r.out);
        assertTrue(r.out.contains("OS:\nNAME=") && r.out.contains("USER:\nNAME="), r.out);
    }

    @Test
    public void consoleEntryPointsPrintTheirLines() throws Exception {
        File d = dir.toFile();
        assertEquals("ok\n", Gui.java(d, "com.lanvidex.jupsmon.utils.CheckJavaRuntime").out);
        assertEquals("JUpscfg: Version 1.3 (130)  Build 130\n",
                Gui.java(d, "com.lanvidex.jupsmon.applet.JAppUpscfg").out);
    }

    /**
     * The last case expects type 23 to get the type-0 bar.
     */
    @ParameterizedTest
    @CsvSource({ "0,JUSMMenuBar0", "30,JUSMMenuBar30", "40,JUSMMenuBar40", "46,JUSMMenuBar46", "1,JUSMMenuBar1",
            "23,JUSMMenuBar0" })
    public void mainWindowHasLogoAndTheMenuBarOfItsType(int type, String menuBar) throws Exception {
        // The array lets the invokeAndWait lambda hand the frame back, as captured locals must be
        // effectively final.
        JUpsmon[] frame = new JUpsmon[1];
        Gui.onEdt(() -> {
            frame[0] = new JUpsmon(false, null, type, null, null, false, false, false, true, false, false);
            frame[0].setVisible(true);
        });
        try {
            assertEquals(menuBar, frame[0].getJMenuBar().getClass().getSimpleName());
            JMenu file = frame[0].getJMenuBar().getMenu(0);
            assertEquals("File", file.getText());
            assertTrue(Gui.all(file.getPopupMenu(), JMenuItem.class).stream().anyMatch(i -> "Exit".equals(i.getText())));
            // The first label in the content pane is taken as the logo; it must be showing and
            // carry a MissingIcon.
            JLabel logo = Gui.all(frame[0].getContentPane(), JLabel.class).get(0);
            assertTrue(logo.isShowing());
            assertTrue(logo.getIcon() instanceof MissingIcon);
        } finally {
            // In finally so a failed assertion leaves no frame open.
            Gui.onEdt(frame[0]::dispose);
        }
    }

    @Test
    public void theAppletsFrameTakesTheAppletsCodeBase() throws Exception {
        java.net.URL codeBase = new java.net.URL("http://127.0.0.1:1/");
        JUpsmon[] frame = new JUpsmon[1];
        Gui.onEdt(() -> {
            JAppUpsmon applet = new JAppUpsmon();
            // The applet gets its code base from the host stub, and the frame made from the applet
            // must report the same URL.
            applet.setStub(new AppletHost(codeBase));
            frame[0] = new JUpsmon(applet);
        });
        assertEquals(codeBase, frame[0].getCodeBase());
        Gui.onEdt(frame[0]::dispose);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        JUpsmon[] frame = new JUpsmon[1];
        Gui.onEdt(() -> frame[0] = new JUpsmon(false, null, 0, null, null, false, false, false, true, false, false));
        JMenuItem about = frame[0].getJMenuBar().getMenu(1).getItem(0);
        assertEquals("About...", about.getText());
        // Clicked with invokeLater because the About dialog may be modal and would block an
        // invokeAndWait until closed.
        Gui.later(about::doClick);
        JAboutDialog dialog = Gui.waitWindow(JAboutDialog.class, d -> true);
        assertSame(frame[0], dialog.getOwner());
        assertTrue(Gui.labels(dialog.getContentPane()).contains("Version 1.3 (130)"));
        Gui.onEdt(() -> { dialog.dispose(); frame[0].dispose(); });
    }

    @Test
    public void exitAsksThenEndsTheProgram() throws Exception {
        // File > Exit ends its JVM, hence the child; status 0 shows the program's exit ran, not
        // the driver's fallback.
        Gui.Result r = Gui.java(dir.toFile(), ExitDriver.class.getName());
        assertTrue(r.out.contains("asked: Do you really want to exit?"), r.out);
        assertEquals(0, r.exit, r.out);
    }

    /** Starts the program in its own JVM, chooses File > Exit and answers Yes. */
    public static class ExitDriver {
        public static void main(String[] args) throws Exception {
            JUpsmon.main(new String[0]);
            JUpsmon frame = Gui.waitWindow(JUpsmon.class, f -> true);
            JMenu file = frame.getJMenuBar().getMenu(0);
            JMenuItem exit = Gui.all(file.getPopupMenu(), JMenuItem.class).stream()
                    .filter(i -> "Exit".equals(i.getText())).findFirst().get();
            Gui.later(exit::doClick);
            java.awt.Dialog ask = Gui.waitDialog("Question");
            // The parent reads this line from the child's output to check the question text.
            System.out.println("asked: " + Gui.all(ask, javax.swing.JOptionPane.class).get(0).getMessage());
            Gui.press("Question", "Yes");
            // Fallback: if the program has not ended within 10 s, status 3 makes the parent's
            // check fail instead of hanging.
            Thread.sleep(10000);
            System.exit(3);
        }
    }
}
