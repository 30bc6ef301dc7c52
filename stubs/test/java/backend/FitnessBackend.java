/*
 * Loads the users from seed.json first, creating each user's empty friend set, then the
 * friendships and activities, so a friendship must name seeded users. All paths go through one
 * synchronized handler, so requests run one at a time against the shared maps. The handler decodes
 * the query string, parses a non-empty body as JSON and lets answer fill the result and pick its
 * state; a JSON error becomes an IOException, and replies go out with status 200. /signUp and
 * /signIn need no token; signIn maps a random UUID token to the user id, and every other path
 * first turns its token into a user id. Lists pass through page, which clamps the start at 0 and
 * the end at the list's size; /activetyList starts at index times num, while /friends and
 * /rankingList start at index itself.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Small working replacement for the app's JSON-over-HTTP backend, which cannot be had here. Keeps
 * users, friendships, activities, joins, invitations and uploads in memory, seeded from seed.json
 * beside it, and answers every request from that state: {"result": {"state": "true"|"false", ...}},
 * "false" for an unknown token, unknown id, wrong password or a taken account. Listens on
 * 127.0.0.1 only. Run alone: see the README.
 */
public class FitnessBackend {
    private final HttpServer server;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, JSONObject> activities = new LinkedHashMap<>();
    private final Map<String, Set<String>> joins = new HashMap<>();
    private final List<JSONObject> invitations = new ArrayList<>();
    private final Map<String, Integer> uploads = new HashMap<>();

    /** Starts on 127.0.0.1:port (0: a free port). */
    public FitnessBackend(int port) throws IOException, JSONException {
        JSONObject seed;
        try (InputStream in = FitnessBackend.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(read(in));
        }
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            addUser(seedUsers.getJSONObject(i));
        }
        JSONArray friendships = seed.getJSONArray("friendships");
        for (int i = 0; i < friendships.length(); i++) {
            String a = friendships.getJSONArray(i).getString(0), b = friendships.getJSONArray(i).getString(1);
            friends.get(a).add(b);
            friends.get(b).add(a);
        }
        JSONArray seedActivities = seed.getJSONArray("activities");
        for (int i = 0; i < seedActivities.length(); i++) {
            JSONObject activity = seedActivities.getJSONObject(i);
            activities.put(activity.getString("actId"), activity);
            joins.put(activity.getString("actId"), new LinkedHashSet<String>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        FitnessBackend backend = new FitnessBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + backend.getPort());
    }

    private void addUser(JSONObject user) {
        users.put(user.optString("id"), user);
        friends.put(user.optString("id"), new LinkedHashSet<String>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject result = new JSONObject();
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            result.put("state", String.valueOf(answer(exchange.getRequestURI().getPath(), query,
                    body.isEmpty() ? null : new JSONObject(body), result)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = ("{\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fills result for one request; false for what the backend refuses. */
    private boolean answer(String path, Map<String, String> q, JSONObject body, JSONObject result) throws JSONException {
        if (path.equals("/signUp")) {
            String account = q.get("account"), password = q.get("password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty() || byAccount(account) != null) {
                return false;
            }
            addUser(new JSONObject().put("id", String.valueOf(users.size() + 1)).put("account", account)
                    .put("password", password).put("nickName", account).put("height", "170").put("weight", "60")
                    .put("starLevel", 0).put("gender", 0).put("points", 0));
            return true;
        }
        if (path.equals("/signIn")) {
            JSONObject user = byAccount(q.get("account"));
            if (user == null || !user.getString("password").equals(q.get("password"))) {
                return false;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.getString("id"));
            result.put("userInfo", new JSONObject().put("nickName", user.getString("nickName"))
                    .put("starLevel", user.getInt("starLevel")).put("height", user.getString("height"))
                    .put("weight", user.getString("weight")).put("token", token).put("iconUrl", "")
                    .put("gender", user.getInt("gender")).put("points", user.getInt("points")));
            return true;
        }
        String me = tokens.get(q.get("token"));
        if (me == null) {
            return false;
        }
        switch (path) {
            case "/activetyList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject activity : activities.values()) {
                    boolean joined = joins.get(activity.getString("actId")).contains(me);
                    if ("1".equals(q.get("type")) || joined) {
                        list.add(new JSONObject(activity.toString()).put("partFlag", joined ? 1 : 0).put("ranking", 0)
                                .put("participatorNum", joins.get(activity.getString("actId")).size()));
                    }
                }
                int num = Integer.parseInt(q.get("num"));
                result.put("activetyList", page(list, Integer.parseInt(q.get("index")) * num, num));
                return true;
            }
            case "/joinActivity":
                if (!activities.containsKey(q.get("actId"))) {
                    return false;
                }
                joins.get(q.get("actId")).add(me);
                return true;
            case "/friends": {
                List<JSONObject> list = new ArrayList<>();
                for (String id : friends.get(me)) {
                    JSONObject friend = users.get(id);
                    list.add(new JSONObject().put("icon", "").put("nikcName", friend.getString("nickName"))
                            .put("id", id).put("starLevel", friend.getInt("starLevel")));
                }
                result.put("friends", page(list, Integer.parseInt(q.get("index")), Integer.parseInt(q.get("num"))));
                return true;
            }
            case "/invitation": {
                JSONArray ids = body == null ? null : body.optJSONArray("friendId");
                if (ids == null || ids.length() == 0) {
                    return false;
                }
                for (int i = 0; i < ids.length(); i++) {
                    if (!users.containsKey(ids.getString(i))) {
                        return false;
                    }
                }
                for (int i = 0; i < ids.length(); i++) {
                    invitations.add(new JSONObject().put("from", me).put("to", ids.getString(i)).put("type", 0)
                            .put("cycle", q.get("cycle")).put("time", q.get("time")));
                }
                return true;
            }
            case "/invitationList": {
                // 1: received by me (shows who invited), 2: sent by me (shows whom)
                boolean received = "1".equals(q.get("type"));
                JSONArray list = new JSONArray();
                for (JSONObject invitation : invitations) {
                    if (invitation.getString(received ? "to" : "from").equals(me)) {
                        JSONObject other = users.get(invitation.getString(received ? "from" : "to"));
                        list.put(new JSONObject().put("startLevel", other.getInt("starLevel")).put("id", other.getString("id"))
                                .put("icon", "").put("nickName", other.getString("nickName")).put("type", invitation.getInt("type")));
                    }
                }
                result.put("List", list);
                return true;
            }
            case "/rankingList": {
                List<JSONObject> people = new ArrayList<>();
                for (JSONObject user : users.values()) {
                    String id = user.getString("id");
                    if ("2".equals(q.get("type")) || id.equals(me) || friends.get(me).contains(id)) {
                        people.add(user);
                    }
                }
                Collections.sort(people, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optInt("points") - a.optInt("points");
                    }
                });
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < people.size(); i++) {
                    JSONObject user = people.get(i);
                    list.add(new JSONObject().put("startLevel", user.getInt("starLevel")).put("id", user.getString("id"))
                            .put("icon", "").put("nickName", user.getString("nickName"))
                            .put("points", user.getInt("points")).put("ranking", i + 1));
                }
                result.put("List", page(list, Integer.parseInt(q.get("index")), Integer.parseInt(q.get("num"))));
                return true;
            }
            case "/changeProfile":
                users.get(me).put("nickName", q.get("nickName")).put("weight", q.get("weight")).put("height", q.get("height"));
                return true;
            case "/uploadData": {
                int races = uploads.containsKey(me) ? uploads.get(me) + 1 : 1;
                uploads.put(me, races);
                result.put("text", "PK成绩已上传，共" + races + "场");
                return true;
            }
            default:
                return false;
        }
    }

    private JSONObject byAccount(String account) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString("account").equals(account)) {
                return user;
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> list, int from, int num) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + num, list.size()); i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
