/*
 * Replacement for the user server behind MainApp.USER_URL_PREFIX (not to be had): POST /login
 * (username, password) and POST /register (username, password, permission), form-encoded, each
 * answering LoginBean's JSON {"result","error","permission"} from the users registered with it,
 * kept in memory. Error 1: wrong user or password; error 2: the user exists.
 * Start: java stubs/userserver/UserServer.java [port]; then set MainApp.USER_URL_PREFIX to the
 * prefix it prints.
 */
package userserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserServer {

    private static HttpServer server;
    /** username -> {password, permission} */
    private static final Map<String, String[]> users = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /** Starts a server with no users on 127.0.0.1:port (0 picks a free one); returns its URL prefix. */
    public static synchronized String start(int port) throws IOException {
        stop();
        users.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", UserServer::login);
        server.createContext("/register", UserServer::register);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void login(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        if (form == null) return;
        String[] user = users.get(form.get("username"));
        if (user != null && user[0].equals(form.get("password"))) {
            answer(ex, true, 0, Integer.parseInt(user[1]));
        } else {
            answer(ex, false, 1, 0);
        }
    }

    private static void register(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        if (form == null) return;
        String permission = form.get("permission");
        if (permission == null || !permission.matches("-?\\d+")) {
            reply(ex, 400, "bad permission");
            return;
        }
        String[] user = {form.get("password"), permission};
        if (users.putIfAbsent(form.get("username"), user) == null) {
            answer(ex, true, 0, Integer.parseInt(permission));
        } else {
            answer(ex, false, 2, 0);
        }
    }

    /** The POSTed form with username and password; null once a 405 or 400 has been sent. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "POST only");
            return null;
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (form.get("username") == null || form.get("password") == null) {
            reply(ex, 400, "username and password needed");
            return null;
        }
        return form;
    }

    private static void answer(HttpExchange ex, boolean result, int error, int permission) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(ex, 200, "{\"result\":" + result + ",\"error\":" + error + ",\"permission\":" + permission + "}");
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
