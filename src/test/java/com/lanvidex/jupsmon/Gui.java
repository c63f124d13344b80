package com.lanvidex.jupsmon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helpers: find windows and components the way a user sees them, press buttons on the event
 * thread, and run a main class in a child JVM.
 */
public class Gui {

    /** runs r later on the event thread, so a modal dialog it opens does not block the test. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** waits up to 10 s for a showing window that matches. */
    public static <T extends Window> T waitWindow(Class<T> type, Predicate<T> match) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w)))
                    return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName() + " showing");
    }

    /** waits for a showing dialog with this title. */
    public static Dialog waitDialog(String title) throws Exception {
        return waitWindow(Dialog.class, d -> title.equals(d.getTitle()));
    }

    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** clicks the button with this text in a showing dialog of this title. */
    public static void press(String dialogTitle, String buttonText) throws Exception {
        Dialog d = waitDialog(dialogTitle);
        AbstractButton b = button(d, buttonText);
        later(b::doClick);
    }

    /** the text of all labels in c, joined by newlines. */
    public static String labels(Container c) {
        StringBuilder sb = new StringBuilder();
        for (JLabel l : all(c, JLabel.class))
            sb.append(l.getText()).append('\n');
        return sb.toString();
    }

    public static class Result {
        public int exit;
        public String out;
    }

    /** runs a main class in a child JVM with this test's class path, in the given folder. */
    public static Result java(File dir, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        if (!p.waitFor(60, TimeUnit.SECONDS))
            p.destroyForcibly();
        Result r = new Result();
        r.exit = p.exitValue();
        r.out = out.toString();
        return r;
    }
}
