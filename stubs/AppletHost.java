/*
 * Stand-in for a web browser's Java plug-in, which loads an applet from a page. It does that part
 * and no more: it creates the applet class named on its command line, hands it an AppletStub and
 * an AppletContext (code base, NAME=VALUE parameters), calls init() and start(), shows it in a
 * window, and answers showDocument by printing the URL and the target window name.
 *
 *   java -cp target/jupsmon.jar stubs/AppletHost.java CLASS CODEBASE [NAME=VALUE ...]
 *   e.g. ... com.lanvidex.jupsmon.applet.JAppUpsmon http://127.0.0.1:8081/ UPSTYP=0 CONNECT=YES
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub, AppletContext {

    final URL codeBase;
    final Map<String, String> parameters = new HashMap<>();
    Applet applet;
    JFrame frame;
    /** every document shown, as "URL target" */
    public final List<String> documents = Collections.synchronizedList(new ArrayList<>());

    public AppletHost(URL codeBase) {
        this.codeBase = codeBase;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java AppletHost.java CLASS CODEBASE [NAME=VALUE ...]");
            System.exit(2);
        }
        AppletHost host = new AppletHost(new URL(args[1]));
        for (int i = 2; i < args.length; i++)
            host.parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        host.load(args[0]);
    }

    /**
     * creates and shows the applet, as a page with the applet tag does, then calls init() and
     * start() on an applet thread of their own. Returns once init() has returned, or after 3 s
     * when init() still waits for the user (a dialog of the configuration applet).
     */
    public Applet load(String className) throws Exception {
        applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame(className);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    applet.stop();
                    applet.destroy();
                }
            });
            frame.add(applet);
            frame.setSize(420, 260);
            frame.setVisible(true);
        });
        Thread thread = new Thread(() -> {
            applet.init();
            applet.start();
            SwingUtilities.invokeLater(this::repaint);
        }, "applet " + className);
        thread.start();
        thread.join(3000);
        SwingUtilities.invokeAndWait(this::repaint);
        return applet;
    }

    /** lays out and paints what the applet added to its area. */
    void repaint() {
        frame.validate();
        applet.validate();
        applet.repaint();
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    // ---- AppletStub

    public boolean isActive() {
        return applet != null;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // ---- AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        documents.add(url + " " + target);
        System.out.println("showDocument: " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
