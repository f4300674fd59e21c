// Stands in for the app's own recharge server (AdIds.baseUrl / AppConfig.baseUrl): the ad-id call
// Splash_Screen makes and the calls of api.ApiService (notes, history, remuneration, recharge, team).
// One HTTP server on 127.0.0.1, its data from a JSON file (users with their recharge requests and
// team, the notes, the ad unit ids per package name), kept in memory while it runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RechargeServer {

    private final HttpServer http;
    private final JsonObject data;

    private RechargeServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on 127.0.0.1 at port (0 = a free one) with dataJson, or with /server/data.json when it is null. */
    public static RechargeServer start(int port, String dataJson) {
        try {
            if (dataJson == null) {
                try (InputStream in = RechargeServer.class.getResourceAsStream("/server/data.json")) {
                    dataJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            RechargeServer server = new RechargeServer(http, JsonParser.parseString(dataJson).getAsJsonObject());
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        JsonElement reply;
        if (path.equals("pzuawkvsgvgreurqyp")) {
            reply = data.getAsJsonObject("ads").get(formParam(body, "pkg_name"));
            if (reply == null) {
                status = 404;
                reply = message("error", "unknown package");
            }
        } else if (path.equals("notes")) {
            JsonObject notes = new JsonObject();
            notes.add("noteList", data.get("notes"));
            reply = notes;
        } else {
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject user = user(request.has("uid") ? request.get("uid").getAsString() : null);
            if (path.equals("history") || path.equals("remuneration") || path.equals("recharge")
                    || path.equals("team")) {
                reply = user == null ? message("ex", "01") : answer(path, user, request);
            } else {
                status = 404;
                reply = message("error", "no such call");
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject user, JsonObject request) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "history":
                reply.add("wlist", user.get("requests"));
                return reply;
            case "remuneration":
                reply.addProperty("success", "true");
                reply.addProperty("msg", user.get("instruction").getAsString());
                reply.addProperty("totalEarn", user.get("balance").getAsString());
                return reply;
            case "recharge":
                return recharge(user, request.has("enamt") ? request.get("enamt").getAsString() : "");
            default:
                JsonArray team = new JsonArray();
                for (JsonElement uid : user.getAsJsonArray("team")) {
                    JsonObject member = user(uid.getAsString());
                    JsonObject child = new JsonObject();
                    child.addProperty("username", member.get("mobile").getAsString());
                    child.addProperty("firstName", member.get("name").getAsString());
                    child.addProperty("childCount", String.valueOf(member.getAsJsonArray("team").size()));
                    team.add(child);
                }
                reply.add("child", team);
                return reply;
        }
    }

    /** A whole positive amount up to the balance comes off it and is recorded as a pending request. */
    private JsonObject recharge(JsonObject user, String enamt) {
        JsonObject reply = message("success", "false");
        int amount;
        try {
            amount = Integer.parseInt(enamt);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        int balance = user.get("balance").getAsInt();
        if (amount <= 0) {
            reply.addProperty("msg", "Enter a whole amount above 0");
        } else if (amount > balance) {
            reply.addProperty("msg", "Amount is more than your balance of " + balance + " Rs");
        } else {
            user.addProperty("balance", balance - amount);
            JsonObject request = new JsonObject();
            request.addProperty("requestDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            request.addProperty("isWithdraw", "false");
            request.addProperty("mobileNumber", user.get("mobile").getAsString());
            request.addProperty("withDrawAmt", String.valueOf(amount));
            user.getAsJsonArray("requests").add(request);
            reply.addProperty("success", "true");
            reply.addProperty("msg", "Recharge of " + amount + " Rs requested");
        }
        return reply;
    }

    private JsonObject user(String uid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject message(String key, String value) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, value);
        return reply;
    }

    private static String formParam(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
