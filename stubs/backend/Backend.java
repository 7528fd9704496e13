// Stand-in for the app's backend server: one in-process HTTP (port 80) and HTTPS (port 443) server
// on 127.0.0.1 that answers every *.example host (see the hosts file beside it, used through
// -Djdk.net.hosts.file), with an in-memory Store seeded from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public final class Backend {
    /** One entry per controller class; each adds its paths with {@link #route}. */
    private static final List<Consumer<Backend>> ROUTES = List.of(
            backend.routes.NoticeRoutes::register,
            backend.routes.OtherRoutes::register,
            backend.routes.UploadRoutes::register,
            backend.routes.AccountRoutes::register,
            backend.routes.SocialRoutes::register,
            backend.routes.StoryRoutes::register,
            backend.routes.FamilyRoutes::register,
            backend.routes.HallRoutes::register,
            backend.routes.MuseumRoutes::register,
            backend.routes.VisitRoutes::register,
            backend.routes.OrderRoutes::register,
            backend.routes.MediaRoutes::register,
            backend.routes.EventRoutes::register,
            backend.routes.WalletRoutes::register,
            backend.routes.HomeRoutes::register,
            backend.routes.CampaignRoutes::register,
            backend.routes.RegionRoutes::register);

    public static final String HOST = "127.0.0.1";
    private static final String KEYSTORE = System.getProperty("backend.keystore", "target/backend-keystore.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static Backend running;

    /** A route: returns the envelope's {@code data}, or throws {@link Refusal}. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler to answer {"result":false,"message":msg,"data":""}. */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Refusal(String message) {
            super(message);
        }
    }

    /** A handler's answer sent as it is, outside the envelope (for the upload host's own protocol). */
    public static class Raw {
        final String json;

        public Raw(String json) {
            this.json = json;
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private Backend() {
        ROUTES.forEach(r -> r.accept(this));
        loadSeed();
    }

    /** Starts the stand-in once per JVM; later calls return the running instance. */
    public static synchronized Backend start() {
        if (running != null) return running;
        Backend b = new Backend();
        // Started from a daemon thread so that the servers' dispatcher threads are daemons too
        // and never keep the JVM alive.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                b.listen();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("backend stand-in did not start", failure[0]);
        running = b;
        return b;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.https.stop(0);
        running.pool.shutdownNow();
        running = null;
    }

    private void listen() throws Exception {
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(HOST, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::exchange);
            s.setExecutor(pool);
            s.start();
        }
    }

    public void route(String path, Handler h) {
        if (routes.putIfAbsent(path, h) != null) throw new IllegalStateException("route registered twice: " + path);
    }

    public Store store() {
        return store;
    }

    /** Clears the store and the uploaded files, then reloads the seed. */
    public void reset() {
        store.clear();
        files.clear();
        loadSeed();
    }

    /** Keeps the store and the files in dir, for a later run to {@link #load} (the phone's -Dphone.keep). */
    public void save(Path dir) throws IOException {
        Files.createDirectories(dir);
        store.save(dir.resolve("store.json"));
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            Path p = dir.resolve("files").resolve(f.getKey());
            Files.createDirectories(p.getParent());
            Files.write(p, f.getValue());
        }
    }

    /** Carries on from what {@link #save} kept in dir, if it kept anything. */
    public void load(Path dir) throws IOException {
        if (!Files.exists(dir.resolve("store.json"))) return;
        store.load(dir.resolve("store.json"));
        files.clear();
        putFiles(dir.resolve("files"));
    }

    public void putFile(String key, byte[] bytes) {
        files.put(key.startsWith("/") ? key.substring(1) : key, bytes);
    }

    public void removeFile(String key) {
        files.remove(key.startsWith("/") ? key.substring(1) : key);
    }

    public byte[] file(String key) {
        return files.get(key.startsWith("/") ? key.substring(1) : key);
    }

    /** A value from the seed's one-row "settings" table. */
    public String setting(String name) {
        JSONObject row = store.findOne("settings", x -> x.containsKey(name));
        return row == null ? null : row.getString(name);
    }

    // ---- requests ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            Request r = new Request(ex);
            r.uploads().forEach((field, up) -> putFile(r.param("key", up.filename), up.bytes));
            Handler h = routes.get(r.path());
            if (h == null) {
                byte[] bytes = "GET".equals(r.method()) || "HEAD".equals(r.method()) ? file(r.path()) : null;
                if (bytes != null) {
                    log(r, "");
                    send(ex, 200, contentType(r.path()), bytes);
                } else {
                    log(r, "no route: ");
                    send(ex, 404, envelope(false, "no route: " + r.path(), ""));
                }
                return;
            }
            log(r, "");
            try {
                Object data = h.handle(r);
                if (data instanceof Raw) {
                    ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                    send(ex, 200, ((Raw) data).json);
                } else {
                    send(ex, 200, envelope(true, "成功", data == null ? "" : data));
                }
            } catch (Refusal e) {
                send(ex, 200, envelope(false, e.getMessage(), ""));
            } catch (Exception e) {
                System.err.println("[backend] error on " + r.path() + ": " + e);
                e.printStackTrace();
                send(ex, 500, envelope(false, String.valueOf(e), ""));
            }
        }
    }

    private static void log(Request r, String what) {
        System.err.println("[backend] " + what + r.method() + " " + r.path() + " " + r.params());
    }

    private static String envelope(boolean result, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("message", message);
        o.put("data", data);
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String guess = java.net.URLConnection.guessContentTypeFromName(path);
        return guess != null ? guess : "application/octet-stream";
    }

    // ---- seed ----

    private void loadSeed() {
        JSONObject seed = JSON.parseObject(new String(readSeed(), StandardCharsets.UTF_8));
        for (String table : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(table);
            for (int i = 0; i < rows.size(); i++) store.insert(table, rows.getJSONObject(i));
        }
        // The seed's pictures (what the backend's admins uploaded), served under their paths.
        try {
            putFiles(Paths.get("stubs/backend/files"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves each file under dir at its path below dir. */
    private void putFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (java.util.stream.Stream<Path> all = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                putFile(dir.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
            }
        }
    }

    private static byte[] readSeed() {
        try {
            Path p = Paths.get("stubs/backend/seed.json");
            if (Files.exists(p)) return Files.readAllBytes(p);
            try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IllegalStateException("stubs/backend/seed.json not found");
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- TLS: a self-signed certificate naming every host of the hosts file ----

    private static SSLContext sslContext() throws Exception {
        File ks = keystore();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The phone trusts this certificate, as if the server's CA were installed on it.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return ctx;
    }

    private static File keystore() throws Exception {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/backend/hosts"));
        File ks = new File(KEYSTORE);
        if (ks.exists() && ks.lastModified() >= hosts.lastModified()) return ks;
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add("dns:" + parts[i]);
        }
        ks.getAbsoluteFile().getParentFile().mkdirs();
        File tmp = File.createTempFile("backend-keystore", ".p12", ks.getAbsoluteFile().getParentFile());
        tmp.delete();
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=service.example",
                "-ext", "SAN=" + names.stream().collect(Collectors.joining(",")) + ",ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
        Files.move(tmp.toPath(), ks.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return ks;
    }
}
