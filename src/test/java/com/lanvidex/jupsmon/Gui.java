package com.lanvidex.jupsmon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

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

    /** closes every window, between tests. */
    public static void disposeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * clicks the button of a modal dialog and waits until the code that opened the dialog has
     * gone on after it closed.
     */
    public static void close(AbstractButton b) throws Exception {
        onEdt(b::doClick);
        onEdt(() -> { });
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

    /**
     * waits for a showing dialog with this title, clicks the button, waits until the dialog is
     * gone and returns the message it showed.
     */
    public static String answer(String title, String buttonText) throws Exception {
        Dialog d = waitDialog(title);
        List<JOptionPane> panes = all(d, JOptionPane.class);
        String message = panes.isEmpty() ? labels(d) : String.valueOf(panes.get(0).getMessage());
        AbstractButton b = button(d, buttonText);
        later(b::doClick);
        // a confirmation may stay up with its buttons disabled while the work runs
        for (int i = 0; i < 200 && d.isShowing() && b.isEnabled(); i++)
            Thread.sleep(50);
        return message;
    }

    public static void set(JTextComponent field, String text) throws Exception {
        onEdt(() -> field.setText(text));
    }

    /** gives c the focus events a user causes by clicking into it. */
    public static void enter(Component c) throws Exception {
        onEdt(() -> c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_GAINED)));
    }

    /** gives c the focus events a user causes by leaving it; a check may open a dialog. */
    public static void leave(Component c) {
        later(() -> c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_LOST)));
    }

    /**
     * empties the working folder and copies the UPS-manager stand-in's files into it, as a user
     * copies stubs/upsman to run the desktop program there.
     */
    public static void useUpsmanFolder() throws Exception {
        File here = new File(".").getCanonicalFile();
        for (File f : here.listFiles())
            if (f.isFile())
                f.delete();
        Path upsman = Paths.get(System.getProperty("basedir", "."), "stubs", "upsman");
        for (String name : new String[] { "ups.cfg", "upstyp.ups", "startupsman" })
            Files.copy(upsman.resolve(name), here.toPath().resolve(name), StandardCopyOption.COPY_ATTRIBUTES);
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
