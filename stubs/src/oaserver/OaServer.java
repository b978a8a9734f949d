/*
 * Stand-in for the office (OA) server the app calls, which can't be had here: a small working
 * replacement on the JDK's HTTP server. Every answer is computed from data.json (beside this file,
 * copied per server instance so each run starts fresh) and the request. Routes are registered by
 * the *Api classes of this package.
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OaServer {

    public static final String DATA_FILE = "stubs/src/oaserver/data.json";
    static final String SESSION_COOKIE = "JSESSIONID";

    /** Answers one request; the result is sent as JSON. */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by {@link Request#user()} when the request carries no session. */
    static class NotLoggedIn extends RuntimeException {
    }

    public class Request {
        public final String route;
        public final Map<String, String> params;
        final String session;
        String newSession;

        Request(String route, Map<String, String> params, String session) {
            this.route = route;
            this.params = params;
            this.session = session;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The signed-in user's record from data.json "users". */
        public JsonObject user() {
            String uid = session == null ? null : sessions.get(session);
            if (uid == null) throw new NotLoggedIn();
            return findUser(uid);
        }

        /** Starts a session for uid; its cookie goes out with the reply. */
        public void signIn(String uid) {
            newSession = UUID.randomUUID().toString();
            sessions.put(newSession, uid);
        }

        public void signOut() {
            if (session != null) sessions.remove(session);
        }
    }

    public final JsonObject data;
    public final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    public OaServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        LoginApi.register(this);
        PersonalApi.register(this);
        ContactsApi.register(this);
        DocumentsApi.register(this);
        DocumentDetailApi.register(this);
        FileDpApi.register(this);
        NoticeApi.register(this);
        ScheduleApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers an answer. A route is a path with repeated slashes folded ("/mobile/checkLogin"),
     * or, for requests to "/mobile" itself, "action:" and the action parameter.
     */
    public void route(String route, Api api) {
        routes.put(route, api);
    }

    /** Every request answered so far, oldest first. */
    public List<Request> received() {
        return new ArrayList<>(received);
    }

    /** The requests received on one route. */
    public List<Request> received(String route) {
        List<Request> list = new ArrayList<>();
        for (Request r : received()) if (r.route.equals(route)) list.add(r);
        return list;
    }

    public JsonObject findUser(String uid) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("desc", desc);
        return reply;
    }

    /** {status:1, data:{pageIndex, pageCount, data:[the page's items]}}, pageIndex zero-based. */
    public static JsonObject page(List<? extends JsonElement> items, Request request) {
        int size = Math.max(1, request.intParam("pageSize", 10));
        int index = Math.max(0, request.intParam("pageIndex", 0));
        JsonArray slice = new JsonArray();
        for (int i = index * size; i < Math.min(items.size(), (index + 1) * size); i++) slice.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", index);
        page.addProperty("pageCount", (items.size() + size - 1) / size);
        page.add("data", slice);
        return ok(page);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The raw request target: a path such as "//mobile/x" must not be read as a host.
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);

        JsonObject files = data.getAsJsonObject("files");
        String file = path.length() > 1 && files != null && files.has(path.substring(1)) ? files.get(path.substring(1)).getAsString() : null;
        String route = path.equals("/mobile") && params.containsKey("action") ? "action:" + params.get("action") : path;
        Request request = new Request(route, params, cookie(exchange));
        received.add(request);
        Api api = routes.get(route);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (file != null) {
            body = file.getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else if (api == null) {
            status = 404;
            body = gson.toJson(fail("no such request: " + route)).getBytes(StandardCharsets.UTF_8);
        } else {
            Object reply;
            try {
                synchronized (this) {
                    reply = api.handle(request);
                }
            } catch (NotLoggedIn e) {
                JsonObject out = fail("请先登录");
                out.addProperty("checkLogin", false);
                reply = out;
            } catch (Exception e) {
                e.printStackTrace();
                reply = fail(String.valueOf(e));
                status = 500;
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        if (request.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + request.newSession + "; Path=/");
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        String found = null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) found = pair[1];
            }
        }
        return found;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
