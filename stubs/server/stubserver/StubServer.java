/*
 * Stand-in for the app's own server (the company-services platform's backend), which can't be
 * had here. It is not the real server: a small replacement written from what the app sends and
 * reads, doing the work on state kept in memory and seeded from seed.json beside this file.
 *
 * HTTP (JDK com.sun.net.httpserver) on 127.0.0.1 under "/frq-app/": every path http/Model and
 * domain.Constant's RemoteAccess calls post to (handlers in Api), each answering
 * {"errCode":0,"errMsg":"...","data":...}; a refusal is a nonzero errCode with the message the
 * user should see. RemoteAccess's requests (they carry its clientVer field, or the re-login's
 * phone/pw) get "data" as a JSON string, since RemoteAccess reads it as one. It also serves
 * img/<rrggbb>.png (a small solid-colour PNG), upload/<name> (files received) and the newest
 * version's file. The SMS gateway is a stand-in too: codes are printed on the console and
 * smsCode(phone) returns them.
 *
 * UDP question matching (server/UDPService): heartbeats on 127.0.0.1:10066, acks on 21166.
 *
 * Run on its own, from the project root (seed.json is read from there):
 *   mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   java -cp target/test-classes:$(cat target/cp.txt) stubserver.StubServer 8080
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
    static final String ROOT = "/frq-app/";
    static final File SEED = new File("stubs/server/stubserver/seed.json");
    /** Values starting so are paths on this server; replies give them as absolute URLs. */
    private static final Pattern LINK = Pattern.compile("(img|upload|download|ydCompany)/");

    interface Route {
        Object handle(Req r);
    }

    /** A refusal: the reply's nonzero errCode and the message for the user. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Paths (as routed, e.g. "companyMyCenter/getBootPage") that answer HTTP 500 until reset, as a server in trouble does. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Api api;
    private DatagramSocket heart, ack;
    private Map<String, Object> state;
    private int seq;

    private StubServer(int port) throws IOException {
        reset();
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT, this::handle);
        // One request at a time would hold an image behind a slow answer past Glide's 2.5 s timeout.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        heart = udp(10066, api::heartbeat);
        ack = udp(21166, api::ack);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub server] " + s.baseUrl());
    }

    /** "http://127.0.0.1:<port>/frq-app/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
        if (heart != null) heart.close();
        if (ack != null) ack.close();
    }

    /** State back to the seed file; SMS codes, uploads and failing paths forgotten. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Files.newInputStream(SEED.toPath()), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED.getAbsolutePath(), e);
        }
        smsCodes.clear();
        uploads.clear();
        failing.clear();
        seq = 1000;
    }

    /** The last SMS code generated for the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * A live part of the state by its name in seed.json: a table (List of Map rows: users,
     * companies, experts, questionTypes, questions, articles, favourites, goodsTypes, goods,
     * mallCollections, addresses, orders, points, partners, mallPictures ...) or a single record
     * (Map: bootPage, version, serviceInfo, collectAccount). Values are Strings, Lists or Maps.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String name) {
        return (T) state.get(name);
    }

    /** Sets a part of the state by its name, as get names them (null: the server has none). */
    public synchronized void put(String name, Object value) {
        state.put(name, value);
    }

    /** The first row of the table whose key equals value, or null. */
    public synchronized Map<String, Object> find(String table, String key, String value) {
        List<Map<String, Object>> rows = get(table);
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(key))) return row;
        }
        return null;
    }

    /** The bytes of a file received as upload ("upload/..."), or null. */
    public byte[] upload(String path) {
        return uploads.get(path);
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    /** Keeps a received file and gives its path relative to the base URL. */
    String save(String name, byte[] bytes) {
        String path = nextId("upload/") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, bytes);
        return path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rel = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] file = file(rel);
            Route route = routes.get(rel);
            if (file != null) {
                send(ex, rel.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            } else if (route == null) {
                ex.sendResponseHeaders(404, -1);
            } else if (failing.contains(rel)) {
                ex.sendResponseHeaders(500, -1);
            } else {
                Req r = new Req(ex);
                send(ex, "application/json;charset=UTF-8", call(route, r).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String call(Route route, Req r) {
        boolean raw = r.has("clientVer") || r.has("pw");
        Object data;
        try {
            String uid = r.p("fuserid"), token = r.p.get("token");
            if (!uid.isEmpty() && token != null) api.user(r);
            data = out(route.handle(r), "");
        } catch (Refusal f) {
            r.code = f.code;
            r.msg = f.getMessage();
            data = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.code = -1;
            r.msg = "服务器异常";
            data = null;
        }
        if (raw && data != null && !(data instanceof String)) data = gson.toJson(data);
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("errCode", r.code);
        env.put("errMsg", r.msg);
        env.put("data", data);
        return gson.toJson(env);
    }

    /** A copy of a reply value with this server's paths made absolute (except under "url"). */
    private Object out(Object v, String key) {
        if (v instanceof Map) {
            Map<String, Object> c = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) c.put((String) e.getKey(), out(e.getValue(), (String) e.getKey()));
            return c;
        }
        if (v instanceof List) {
            List<Object> c = new ArrayList<>();
            for (Object x : (List<?>) v) c.add(out(x, key));
            return c;
        }
        return v instanceof String && !key.equals("url") && LINK.matcher((String) v).lookingAt() ? abs((String) v) : v;
    }

    String abs(String path) {
        return path.isEmpty() ? path : baseUrl() + path;
    }

    private byte[] file(String rel) throws IOException {
        if (rel.matches("img/[0-9a-fA-F]{6}\\.png")) {
            byte[] png = pngs.get(rel);
            if (png == null) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Integer.parseInt(rel.substring(4, 10), 16);
                for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                pngs.put(rel, png = out.toByteArray());
            }
            return png;
        }
        Map<String, Object> version = get("version");
        if (rel.equals(version.get("furl"))) {
            return ("stand-in package of " + version.get("appName") + " " + version.get("fversion") + "\n").getBytes(StandardCharsets.UTF_8);
        }
        return uploads.get(rel);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * Binds a UDP port on 127.0.0.1 and hands each datagram's text (GBK, as UDPService sends) to
     * the handler; a non-null result goes back to the sender, as UTF-8.
     */
    private DatagramSocket udp(int port, Function<String, String> handler) {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            System.err.println("[stub server] UDP port " + port + " not bound: " + e);
            return null;
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(dp);
                    String answer = handler.apply(new String(buf, 0, dp.getLength(), Charset.forName("GBK")));
                    if (answer != null) {
                        byte[] b = answer.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(b, b.length, dp.getSocketAddress()));
                    }
                } catch (IOException | RuntimeException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "stub-udp-" + port);
        t.setDaemon(true);
        t.start();
        return socket;
    }
}
