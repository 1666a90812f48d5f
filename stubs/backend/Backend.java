/*
 * Working replacement for the app's backend at https://backend.example/api/ (the real server can't
 * be had here). Serves HTTPS on 127.0.0.1 (port 443, or the second argument) with a certificate
 * naming backend.example, made on first start with keytool, and writes the PKCS12 trust store
 * (password "changeit") that the app's JVM is pointed at:
 *   GET /api/servers            the server list in servers.json beside this file
 *   GET /api/clients/{userId}?build_version=&os_version=&platform=
 *                               registers the client on first sight (next id, key pair, certificate)
 *                               and answers its record; 400 without those parameters
 *   GET /static/...             files from static/ beside this file (the flags)
 * Run: java stubs/backend/Backend.java DIR [PORT]   (DIR receives server.p12, trust.p12, clients.p12)
 *      java stubs/backend/Backend.java DIR --init   (only makes the certificate and trust store)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs/backend"));
    static final Map<String, String> clients = new LinkedHashMap<>();
    static Path dir;

    public static void main(String[] args) throws Exception {
        dir = Files.createDirectories(Paths.get(args[0]));
        Path serverStore = dir.resolve("server.p12");
        if (!Files.exists(serverStore)) {
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example", "-keystore", serverStore.toString());
            KeyStore server = load(serverStore);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", server.getCertificate("backend"));
            try (OutputStream out = new FileOutputStream(dir.resolve("trust.p12").toFile())) {
                trust.store(out, PASSWORD);
            }
        }
        if (args.length > 1 && args[1].equals("--init")) return;
        Files.deleteIfExists(dir.resolve("clients.p12")); // the registry lives as long as this process

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(load(serverStore), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend ready on https://127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, "{\"detail\":\"method not allowed\"}", "application/json");
            } else if (path.equals("/api/servers") || path.equals("/api/servers/")) {
                send(exchange, 200, Files.readString(HOME.resolve("servers.json")), "application/json");
            } else if (path.matches("/api/clients/[^/]+/?")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (!query.keySet().containsAll(java.util.List.of("build_version", "os_version", "platform"))) {
                    send(exchange, 400, "{\"detail\":\"build_version, os_version and platform are required\"}", "application/json");
                } else {
                    send(exchange, 200, client(path.split("/")[3]), "application/json");
                }
            } else if (path.startsWith("/static/") && !path.contains("..") && Files.isRegularFile(HOME.resolve(path.substring(1)))) {
                byte[] body = Files.readAllBytes(HOME.resolve(path.substring(1)));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            } else {
                send(exchange, 404, "{\"detail\":\"not found\"}", "application/json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"detail\":\"server error\"}", "application/json");
        }
    }

    /** The client's record, registered with the next id, a new key pair and certificate on first sight. */
    static synchronized String client(String userId) throws Exception {
        String record = clients.get(userId);
        if (record != null) return record;
        int id = clients.size() + 1;
        String alias = "client-" + id;
        Path store = dir.resolve("clients.p12");
        keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + alias, "-keystore", store.toString());
        KeyStore keyStore = load(store);
        record = "{\"id\":" + id
                + ",\"certificate\":\"" + pem("CERTIFICATE", keyStore.getCertificate(alias).getEncoded())
                + "\",\"private_key\":\"" + pem("PRIVATE KEY", keyStore.getKey(alias, PASSWORD).getEncoded())
                + "\",\"created\":\"" + Instant.now() + "\"}";
        clients.put(userId, record);
        return record;
    }

    /** PEM text, its line breaks escaped for a JSON string. */
    static String pem(String type, byte[] der) {
        String body = Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der).replace("\n", "\\n");
        return "-----BEGIN " + type + "-----\\n" + body + "\\n-----END " + type + "-----";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static KeyStore load(Path path) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(path.toFile())) {
            keyStore.load(in, PASSWORD);
        }
        return keyStore;
    }

    static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 5];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        System.arraycopy(new String[]{"-storetype", "PKCS12", "-storepass", "changeit"}, 0, command, args.length + 1, 4);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }
}
