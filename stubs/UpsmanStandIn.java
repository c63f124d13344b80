/*
 * Stand-in for the UPS manager's web server and its CGI "upscgi", with a stand-in for the UPS
 * device. It is not the UPS manager: it answers the requests the monitor and configuration applets
 * send (see shared/protocol.md) from the files of its data folder:
 *
 *   ups.cfg            the configuration (getcfg, save)
 *   upstyp.ups         models, functions and events (getmodellist, getfunctionlist, geteventlist,
 *                      gethiddenfields)
 *   device.properties  the UPS device stand-in: the readings poll returns, re-read at every poll;
 *                      edit it to put the UPS on battery, in bypass, at low battery and so on
 *   addressbook.txt    the default address book, other books beside it
 *   upslog.txt         the text log this program writes (each request and each command)
 *   upsdata.dat        the data log this program writes (each poll's readings)
 *   www/               static files (images/...); a missing file is a 404
 *
 * The folder's files are also what getdir, getfile and putfile see, with "/" as the folder itself.
 *
 * Server:  java stubs/UpsmanStandIn.java PORT DATADIR    (loopback only; PORT 0 picks a free one)
 * CGI:     QUERY_STRING=proc=... java stubs/UpsmanStandIn.java DATADIR   (answer on stdout)
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers UPS-manager CGI queries from the files of one data folder, either once from QUERY_STRING
 * printed to stdout, or as an HTTP/1.0 server on a loopback port. The server's accept loop runs on
 * the cached thread pool and hands each connection to handle, which reads only the request line,
 * sends "proc=" queries to answer, serves other paths from www, and turns any IOException or
 * RuntimeException into a 404 with the error text. answer is synchronized, so concurrent requests
 * read and rewrite ups.cfg, the address books and the logs one at a time. It keeps the first value
 * of a repeated key and logs every request except poll. Paths from clients pass through inside
 * before use, so they resolve under the data folder.
 */
public class UpsmanStandIn {

    static final java.nio.charset.Charset FILES = StandardCharsets.ISO_8859_1;
    final Path dir;

    public UpsmanStandIn(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && System.getenv("QUERY_STRING") != null) {
            System.out.print("Content-type: text/plain\n\n");
            System.out.print(new UpsmanStandIn(Path.of(args[0])).answer(System.getenv("QUERY_STRING")));
            return;
        }
        if (args.length != 2) {
            System.err.println("usage: java UpsmanStandIn.java PORT DATADIR");
            System.exit(2);
        }
        Server server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("UPS-manager stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * A plain HTTP/1.0 server: the applets send quotes and '@' raw in their queries, as the UPS
     * manager's web server takes them, which a URI-checking server would refuse.
     */
    public static class Server {
        final ServerSocket socket;
        final ExecutorService threads = Executors.newCachedThreadPool();

        Server(ServerSocket socket) {
            this.socket = socket;
        }

        public int port() {
            return socket.getLocalPort();
        }

        public void stop() {
            try {
                socket.close();
            } catch (IOException e) {
            }
            threads.shutdownNow();
        }
    }

    /** starts the server on the loopback address; the caller stops it. */
    public static Server start(int port, Path dir) throws IOException {
        UpsmanStandIn upsman = new UpsmanStandIn(dir);
        Server server = new Server(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.threads.execute(() -> {
            while (!server.socket.isClosed()) {
                try {
                    Socket client = server.socket.accept();
                    server.threads.execute(() -> upsman.handle(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server;
    }

    /** answers one request "GET target HTTP/1.x" and closes the connection. */
    void handle(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), FILES));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine())
                ;
            String target = request.length > 1 ? request[1] : "/";
            String query = target.indexOf('?') < 0 ? null : target.substring(target.indexOf('?') + 1);
            String path = target.indexOf('?') < 0 ? target : target.substring(0, target.indexOf('?'));
            byte[] body;
            String status = "200 OK";
            try {
                if (query != null && query.startsWith("proc=")) {
                    body = answer(query).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(inside(dir.resolve("www"), URLDecoder.decode(path, StandardCharsets.UTF_8)));
                }
            } catch (IOException | RuntimeException e) {
                status = "404 Not Found";
                body = ("error=" + e).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** the reply to one CGI query "proc=NAME&k=v...". */
    synchronized String answer(String query) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        String proc = q.remove("proc");
        if (!proc.equals("poll"))
            log("request " + query);
        switch (proc) {
            case "poll": return poll();
            case "getcfg": return text(readCfg());
            case "save": return save(q);
            case "gethiddenfields": return lines(section("[CONFIG_FRONTEND]"));
            case "getmodellist": return lines(section("[UPS]"));
            case "getfunctionlist": return functions();
            case "geteventlist": return events(q.get("eventtopic"));
            case "getcomportlist": return comports();
            case "searchups": return searchups();
            case "getdir": return dir(q.get("path"));
            case "getfile": return new String(Files.readAllBytes(inside(dir, q.get("path"))), FILES);
            case "putfile": return putfile(q);
            case "getlogfiletxt": return tail("upslog.txt", q.get("max"));
            case "getlogfiledat": return tail("upsdata.dat", q.get("max"));
            case "getaddressbook": return lines(book(q.get("file")));
            case "saveaddress": return saveaddress(q);
            case "deleteaddress": return deleteaddress(q);
            case "upsman_restart":
                log("command upsman_restart " + q);
                return "return=ok\n";
            case "upsman_status": return "ok\n";
            case "ups_exe_command":
                log("command ups_exe_command " + q);
                return "return=ok\n";
            default: return "error=unknown proc " + proc + "\n";
        }
    }

    // ---- files of the data folder

    /** a path of the data folder; "/" and "\" name the folder itself, nothing leads out of it. */
    static Path inside(Path root, String path) throws IOException {
        Path p = root.resolve(path.replace('\\', '/').replaceAll("^/+", "")).normalize();
        if (!p.startsWith(root.normalize()))
            throw new IOException("outside the data folder: " + path);
        return p;
    }

    List<String> read(String name) throws IOException {
        Path f = dir.resolve(name);
        return Files.exists(f) ? Files.readAllLines(f, FILES) : new ArrayList<>();
    }

    void write(String name, List<String> lines) throws IOException {
        Files.write(dir.resolve(name), lines, FILES);
    }

    void log(String line) throws IOException {
        Files.writeString(dir.resolve("upslog.txt"), stamp() + " " + line + "\n", FILES,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static String stamp() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
    }

    static String lines(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.toString();
    }

    static String text(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        map.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
        return sb.toString();
    }

    // ---- configuration

    Map<String, String> readCfg() throws IOException {
        Map<String, String> cfg = new LinkedHashMap<>();
        for (String line : read("ups.cfg")) {
            line = line.trim();
            if (line.indexOf('=') > 0 && !line.startsWith("#"))
                cfg.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
        }
        return cfg;
    }

    String save(Map<String, String> q) throws IOException {
        if (q.size() != 1)
            return "error=one key per save\n";
        String key = q.keySet().iterator().next().trim();
        String value = q.get(key).trim();
        List<String> lines = read("ups.cfg");
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.startsWith("#") && line.indexOf('=') > 0 && line.substring(0, line.indexOf('=')).trim().equals(key)) {
                lines.set(i, key + "=" + value);
                found = true;
            }
        }
        if (!found)
            lines.add(key + "=" + value);
        write("ups.cfg", lines);
        return "return=ok\n";
    }

    // ---- upstyp.ups: "[SECTION]" headers, CRLF lines

    List<String> section(String header) throws IOException {
        List<String> lines = new ArrayList<>();
        boolean in = false;
        for (String line : read("upstyp.ups")) {
            if (line.startsWith("["))
                in = line.trim().equalsIgnoreCase(header);
            else if (in && line.trim().length() > 0)
                lines.add(line.trim());
        }
        return lines;
    }

    /** the fields of a '|' line; with keepEmpty false empty fields are skipped as the client does */
    static List<String> fields(String line, boolean keepEmpty) {
        List<String> f = new ArrayList<>();
        for (String s : line.split("\\|", -1))
            if (keepEmpty || s.trim().length() > 0)
                f.add(s.trim());
        return f;
    }

    String functions() throws IOException {
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (String line : section("[FUNCTIONS]")) {
            String paraSect = line.substring(0, line.indexOf('|'));
            List<String> f = fields(line.substring(line.indexOf('|') + 1), false);
            String name = paraSect;
            String head = "";
            if (paraSect.indexOf('(') > 0) {
                name = paraSect.substring(0, paraSect.indexOf('('));
                head = paraSect.substring(paraSect.indexOf('(') + 1, paraSect.lastIndexOf(')')) + ",";
            }
            List<String> params = section("[" + paraSect + "]");
            sb.append("FuncName").append(j).append('=').append(name).append('\n')
              .append("Display").append(j).append('=').append(f.get(0)).append('\n')
              .append("Description").append(j).append('=').append(f.get(1)).append('\n')
              .append("Function").append(j).append('=').append(f.get(2)).append('\n')
              .append("FuncHead").append(j).append('=').append(head).append('\n')
              .append("ParaSect").append(j).append('=').append(paraSect).append('\n')
              .append("ParamCount").append(j).append('=').append(params.size()).append('\n');
            for (int k = 0; k < params.size(); k++) {
                List<String> p = fields(params.get(k), false);
                String[] names = { "varName", "datatype", "descript", "example" };
                for (int n = 0; n < names.length && n < p.size(); n++)
                    sb.append('P').append(j).append('.').append(names[n]).append(k).append('=').append(p.get(n)).append('\n');
            }
            j++;
        }
        return sb.toString();
    }

    String events(String model) throws IOException {
        List<String> m = null;
        for (String line : section("[UPS]"))
            if (fields(line, true).get(0).replace('"', ' ').trim().equals(model))
                m = fields(line, true);
        if (m == null || m.size() < 19)
            return "error=unknown model " + model + "\n";
        List<String> slot = section("[" + (m.size() > 21 ? m.get(21) : "DEFAULTSLOT") + "]");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String line : section("[" + m.get(18) + "]")) {
            List<String> e = fields(line.startsWith("EVENT=") ? line.substring(6) : line, false);
            sb.append("id").append(i).append('=').append(e.get(0)).append('\n');
            if (e.size() > 1)
                sb.append("Name").append(i).append('=').append(e.get(1)).append('\n');
            if (e.size() > 2)
                sb.append("Descript").append(i).append('=').append(e.get(2)).append('\n');
            for (int s = 0; e.size() > 2 && s + 1 < slot.size(); s += 2)
                if (slot.get(s).equalsIgnoreCase(e.get(2)))
                    sb.append("Action").append(i).append('=').append(slot.get(s + 1)).append('\n');
            i++;
        }
        return sb.toString();
    }

    // ---- the UPS device stand-in

    Properties device() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("device.properties"))) {
            p.load(in);
        }
        return p;
    }

    String poll() throws IOException {
        Properties d;
        try {
            d = device();
        } catch (IOException e) {
            return "error=no UPS device: " + e.getMessage() + "\n";
        }
        Map<String, String> reply = new LinkedHashMap<>();
        String now = stamp();
        reply.put("DATE", now.substring(0, 10));
        reply.put("TIME", now.substring(11));
        for (String key : d.stringPropertyNames()) {
            if (key.startsWith("SEARCH_"))
                continue;
            String value = d.getProperty(key).trim();
            reply.put(key, value);
        }
        String readings = text(reply);
        Files.writeString(dir.resolve("upsdata.dat"), readings.replace('\n', ' ').trim() + "\n", FILES,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return readings;
    }

    String searchups() throws IOException {
        Properties d = device();
        String ups = d.getProperty("SEARCH_UPS", "").trim();
        if (ups.isEmpty())
            return "return=error\nerror=no UPS found\n";
        return "return=ok\nport=" + d.getProperty("SEARCH_PORT", "/dev/ttyS0").trim() + "\nups=" + ups + "\n";
    }

    static String comports() {
        List<String> ports = new ArrayList<>();
        File[] devices = new File("/dev").listFiles((d, name) -> name.matches("tty(S|USB)\\d+"));
        for (File f : devices == null ? new File[0] : devices)
            ports.add(f.getPath());
        ports.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        return lines(ports);
    }

    // ---- folder browsing and files

    String dir(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        File[] files = inside(dir, path).toFile().listFiles();
        if (files != null) {
            Arrays.sort(files);
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd;HH:mm");
            for (File f : files)
                lines.add(f.getName() + ";" + date.format(new Date(f.lastModified())) + ";"
                        + (f.isDirectory() ? "<DIR>;0" : "<FILE>;" + f.length()));
        }
        return lines(lines);
    }

    String putfile(Map<String, String> q) throws IOException {
        Path file = inside(dir, q.get("path"));
        Files.writeString(file, q.get("line") + "\n", FILES, StandardOpenOption.CREATE,
                "yes".equals(q.get("append")) ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        return "return=ok\n";
    }

    /** the end of a log, at most max bytes of it (0 or none: all). */
    String tail(String name, String max) throws IOException {
        Path f = dir.resolve(name);
        byte[] all = Files.exists(f) ? Files.readAllBytes(f) : new byte[0];
        int n = max == null || max.isEmpty() ? 0 : Integer.parseInt(max.trim());
        int from = n > 0 && n < all.length ? all.length - n : 0;
        return new String(all, from, all.length - from, FILES);
    }

    // ---- address books: lines "topic;"group"" and "topic;"group";usertopic;"name";email"

    String bookName(String file) throws IOException {
        return file == null ? "addressbook.txt" : dir.relativize(inside(dir, file)).toString();
    }

    List<String> book(String file) throws IOException {
        return read(bookName(file));
    }

    /** the fields of a book line: grouptopic, group, usertopic, name, email */
    static List<String> entry(String line) {
        List<String> f = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(line, ";");
        while (st.hasMoreTokens())
            f.add(st.nextToken().trim());
        return f;
    }

    static String unquote(String s) {
        return s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    static String newTopic(List<String> book, String prefix, int field) {
        int highest = 0;
        for (String line : book) {
            List<String> f = entry(line);
            if (f.size() > field && f.get(field).startsWith(prefix)) {
                try {
                    highest = Math.max(highest, Integer.parseInt(f.get(field).substring(prefix.length())));
                } catch (NumberFormatException e) {
                }
            }
        }
        return prefix + (highest + 1);
    }

    String saveaddress(Map<String, String> q) throws IOException {
        String name = bookName(q.get("file"));
        if ("yes".equals(q.get("init"))) {
            write(name, new ArrayList<>());
            return "return=ok\n";
        }
        List<String> book = read(name);
        String group = unquote(q.get("group"));
        String grouptopic = q.get("grouptopic");
        int at = -1;
        for (int i = 0; i < book.size(); i++) {
            List<String> f = entry(book.get(i));
            if (f.size() == 2 && (grouptopic != null ? f.get(0).equals(grouptopic) : unquote(f.get(1)).equals(group)))
                at = i;
        }
        int end = at + 1;
        while (end < book.size() && entry(book.get(end)).size() > 2)
            end++;
        if (q.get("name") == null) {
            if (at < 0) {
                book.add(newTopic(book, "GROUP", 0) + ";\"" + group + "\"");
            } else {
                // a renamed group: its line and its addresses
                String topic = entry(book.get(at)).get(0);
                for (int i = at; i < end; i++) {
                    List<String> f = entry(book.get(i));
                    f.set(1, "\"" + group + "\"");
                    book.set(i, String.join(";", f));
                }
                book.set(at, topic + ";\"" + group + "\"");
            }
        } else {
            if (at < 0)
                return "error=no group " + group + "\n";
            List<String> g = entry(book.get(at));
            String usertopic = q.get("usertopic");
            int user = -1;
            for (int i = at + 1; usertopic != null && i < end; i++)
                if (entry(book.get(i)).get(2).equals(usertopic))
                    user = i;
            String line = g.get(0) + ";" + g.get(1) + ";" + (user < 0 ? newTopic(book, "USER", 2) : usertopic)
                    + ";\"" + unquote(q.get("name")) + "\";" + q.getOrDefault("email", "");
            if (user < 0)
                book.add(end, line);
            else
                book.set(user, line);
        }
        write(name, book);
        return "return=ok\n";
    }

    String deleteaddress(Map<String, String> q) throws IOException {
        List<String> book = read("addressbook.txt");
        String usertopic = q.get("usertopic");
        book.removeIf(line -> {
            List<String> f = entry(line);
            return f.get(0).equals(q.get("grouptopic")) && (usertopic == null || (f.size() > 2 && f.get(2).equals(usertopic)));
        });
        write("addressbook.txt", book);
        return "return=ok\n";
    }
}
