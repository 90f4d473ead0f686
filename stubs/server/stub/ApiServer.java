package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which cannot be had; no part of the app. It listens on this
 * machine where the app's api_url points, and serves home/index, user/get_info (the user of the
 * token) and user/login (mobile and password to that user's token) from a JSON data file
 * (stubs/server/data.json, or another one that a run names), as {"code", "msg", "data"}.
 */
public class ApiServer {
    public static final int PORT = 8787;

    private final JSONObject data;
    private final HttpServer server;

    public ApiServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject reply = new JSONObject();
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/home/index":
                    reply.put("code", 0).put("data", data.getJSONObject("home"));
                    break;
                case "/user/get_info":
                    JSONObject user = find("token", query.get("token"));
                    if (user == null) {
                        reply.put("code", 1).put("msg", "登录已失效，请重新登录");
                    } else {
                        reply.put("code", 0).put("data", new JSONObject(user, new String[]{"mobile", "name",
                                "credit_limit", "can_borrow_amount", "v_status", "is_apply_borrow"}));
                    }
                    break;
                case "/user/login":
                    JSONObject known = find("mobile", query.get("mobile"));
                    if (known == null || !known.getString("password").equals(query.get("password"))) {
                        reply.put("code", 1).put("msg", "手机号或密码错误");
                    } else {
                        reply.put("code", 0).put("data", new JSONObject().put("token", known.getString("token")));
                    }
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject find(String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
