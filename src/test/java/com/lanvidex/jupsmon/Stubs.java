package com.lanvidex.jupsmon;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.AppletHost;
import stubs.UpsmanStandIn;

/** Starts the stand-ins of stubs/ for a test: the UPS-manager server and the applet host. */
public class Stubs {

    public final Path data;
    public final UpsmanStandIn.Server server;

    /** copies stubs/upsman into folder and serves it on a free loopback port. */
    public Stubs(Path folder) throws Exception {
        Path upsman = Paths.get(System.getProperty("basedir", "."), "stubs", "upsman");
        data = folder.resolve("upsman");
        try (Stream<Path> files = Files.walk(upsman)) {
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, data.resolve(upsman.relativize(f).toString()));
        }
        server = UpsmanStandIn.start(0, data);
    }

    /** the code base of the applets: the server's URL with its port. */
    public URL codeBase() throws Exception {
        return new URL("http://127.0.0.1:" + server.port() + "/");
    }

    /** loads an applet class in the host stand-in with NAME=VALUE parameters. */
    public AppletHost applet(String className, String... parameters) throws Exception {
        AppletHost host = new AppletHost(codeBase());
        for (String p : parameters)
            host.setParameter(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        host.load(className);
        return host;
    }

    /** sets device readings, as a tester edits device.properties. */
    public void device(String... keyValues) throws Exception {
        Path file = data.resolve("device.properties");
        String text = Files.readString(file);
        for (String kv : keyValues) {
            String key = kv.substring(0, kv.indexOf('='));
            text = text.replaceAll("(?m)^" + key + "=.*$", kv.replace("\\", "\\\\").replace("$", "\\$"));
            if (!text.contains(kv))
                text += kv + "\n";
        }
        Files.writeString(file, text);
    }

    public void stop() {
        server.stop();
    }
}
