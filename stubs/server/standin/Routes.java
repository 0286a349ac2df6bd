// Stand-in server part: the data file's fixed answers ("routes"), matched by method, host and path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Route keys: {@code "[METHOD ]host[:port]/path[?name=value&...]"}.
 * <ul>
 * <li>METHOD is optional (any method when left out).</li>
 * <li>host may use {@code *} as a wildcard ({@code *}, {@code api.*.example}); without a port it matches any port.</li>
 * <li>path segments: {@code *} or {@code {name}} match one segment, {@code **} matches the rest.</li>
 * <li>query: each given name must have that value in the request's query or form fields.</li>
 * </ul>
 * The most specific matching key wins (query conditions first, then literal characters). The value is the body:
 * a JSON object/array/number is sent as JSON, a JSON string as plain text, and a string
 * {@code "data:image/png;base64,..."} as those bytes with that content type. {@code {"$status":404,"$body":...}}
 * sets the HTTP status too.
 */
final class Routes {
    private static final class Route {
        String method;
        Pattern host;
        boolean hostHasPort;
        Pattern path;
        Map<String, String> query = new LinkedHashMap<>();
        int score;
        JsonElement body;
        int status = 200;
    }

    private final List<Route> routes = new ArrayList<>();

    Routes(JsonElement data) {
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("routes")) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().getAsJsonObject("routes").entrySet()) {
            routes.add(parse(e.getKey(), e.getValue()));
        }
    }

    private static Route parse(String key, JsonElement value) {
        Route r = new Route();
        String rest = key.trim();
        int sp = rest.indexOf(' ');
        if (sp > 0 && rest.substring(0, sp).matches("[A-Z]+")) {
            r.method = rest.substring(0, sp);
            rest = rest.substring(sp + 1).trim();
            r.score += 1;
        }
        int q = rest.indexOf('?');
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                r.query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            rest = rest.substring(0, q);
            r.score += 1000 * r.query.size();
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        r.hostHasPort = host.contains(":");
        r.host = Pattern.compile(glob(host, true), Pattern.CASE_INSENSITIVE);
        r.path = Pattern.compile(glob(trimSlash(path), false));
        r.score += host.replace("*", "").length() + path.replaceAll("\\{[^}]*\\}|\\*", "").length();
        if (value.isJsonObject() && value.getAsJsonObject().has("$status")) {
            JsonObject o = value.getAsJsonObject();
            r.status = o.get("$status").getAsInt();
            r.body = o.get("$body");
        } else {
            r.body = value;
        }
        return r;
    }

    private static String glob(String s, boolean host) {
        StringBuilder re = new StringBuilder();
        StringBuilder lit = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            int close = ch == '{' ? s.indexOf('}', i) : -1;
            if (ch == '*' || close > 0) {
                if (lit.length() > 0) {
                    re.append(Pattern.quote(lit.toString()));
                    lit.setLength(0);
                }
                if (ch == '*' && i + 1 < s.length() && s.charAt(i + 1) == '*') {
                    re.append(".*");
                    i += 2;
                } else {
                    re.append(host ? ".*" : "[^/]*");
                    i = ch == '*' ? i + 1 : close + 1;
                }
            } else {
                lit.append(ch);
                i++;
            }
        }
        if (lit.length() > 0) {
            re.append(Pattern.quote(lit.toString()));
        }
        return re.toString();
    }

    static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    StandInServer.Reply match(StandInServer.Call c) {
        Route best = null;
        String path = trimSlash(c.path);
        for (Route r : routes) {
            if (r.method != null && !r.method.equals(c.method)) {
                continue;
            }
            if (!r.host.matcher(r.hostHasPort ? c.authority() : c.host).matches()) {
                continue;
            }
            if (!r.path.matcher(path).matches()) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (!q.getValue().equals(c.param(q.getKey()))) {
                    ok = false;
                    break;
                }
            }
            if (ok && (best == null || r.score > best.score)) {
                best = r;
            }
        }
        return best == null ? null : new StandInServer.Reply(best.status, best.body);
    }
}
