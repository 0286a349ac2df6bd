// Stand-in server part: the handlers for the app's backend calls, serving the data file's content
// and keeping what clients post (users, SMS codes, tokens, comments, likes, favourites, subscriptions, questions).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handlers by path (any host: the v3 API is the same backend under many host names). Content sections of the data
 * file they read (all optional):
 * <pre>
 * "pageSize": 10                              page size of paged lists
 * "areas":   [{area_name, adcode, area_province, latitude, longitude}]      /v3/api/location_area (nearest)
 * "ads":     [{... ADSDataEntity fields, region_code, type}]                /v3/api/ads (type "start"), /v3/api/ad_page
 * "columns": [{... ColumnXjsNetEntity fields, region_code, parent_id}]      /v3/api/column_list, get_children_column,
 *                                                                             /v3/api/jhh/columns/jhh_info/{id}
 * "articles":    {"columnId": [NewsXjsBaseEntity ...]}                       /v3/api/articles, /v3/api/articles/{id}
 *                                                                             (a topic, type 3: also its sub-columns),
 *                                                                             /v3/api/search (title contains keyword),
 *                                                                             /v3/api/recommend_articles/{id} (its columns' others)
 * "article_top": {"columnId": [NewsXjsBaseEntity ...]}
 * "users":   [{mobile, password, nickName, ...}]                             pre-registered v3 users
 * "stories": [NewsEntity ...]                                                legacy CMS stories (favourite list)
 * "categories": [{uuid, columnId, channelId, name ...}]                      legacy subscription categories
 * "questions": [{uuid, title, detail, userId, ...}]                          /wenzheng/question/list
 * "crmUsers": [{uuid, account, password, mobile, sex, avatar, platform ...}]  legacy CRM users (:9182 customer/*)
 * "topics":  [{id, title, name, describe, category_id, category_name, share_url}]  /v3/api/topic, topic_question/{id}
 * "activities": [{id, title, clicknum, activityType, activityEnd, imagePath, status_name}]  campaigns: /v3/api/getCertificateList
 *                                             (those the user uploaded to that have a "certificates" image)
 * "categoryStories": {"categoryUuid": [NewsEntity ...]}                    legacy category/story/{ch}/{col}/{uuid}/list
 * "messages": {"hot_message": [MyMessageHotItemEntity ...], "system": [{title, summary, created_at}]}  /v3/api/messages
 * </pre>
 * Request parameters are read from the query and the form alike.
 */
public final class Handlers {

    private interface H {
        StandInServer.Reply handle(StandInServer.Call c, String[] g);
    }

    private static final class Entry {
        final String method;
        final Pattern path;
        final H h;

        Entry(String method, String path, H h) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.h = h;
        }
    }

    /** A v3 user. */
    private static final class User {
        final JsonObject info = new JsonObject();
        String password;
    }

    private final JsonObject data;
    private final int pageSize;
    private final List<Entry> entries = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();          // v3 article comments
    private final List<JsonObject> legacyComments = new ArrayList<>();    // /comment/rest (msg__)
    private final List<JsonObject> wzComments = new ArrayList<>();        // :8402 comment api
    private final Set<String> praises = new LinkedHashSet<>();            // "kind:id:who"
    private final Map<String, Integer> hearts = new HashMap<>();          // a live story's hearts, by article
    private final Map<String, LinkedHashSet<String>> collects = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> columnOrders = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> favorites = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> categorySubs = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> upVotes = new HashMap<>();
    private final List<JsonObject> topicQuestions = new ArrayList<>();
    private int nextId = 1;

    Handlers(JsonElement data) {
        this.data = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        this.pageSize = this.data.has("pageSize") ? this.data.get("pageSize").getAsInt() : 10;
        for (JsonElement u : arr("users")) {
            User user = newUser(str(u, "mobile"));
            user.password = str(u, "password");
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("password")) {
                    user.info.add(e.getKey(), e.getValue());
                }
            }
        }
        startUp();
        newsSearch();
        v3Users();
        v3Interaction();
        legacy();
        wenzheng();
        widgetComment();
        wenzhengAsk();
        actionJoin();
        userCentre();
        sdks();
        accountExtras();
        seeingAndPaike();
    }

    synchronized StandInServer.Reply handle(StandInServer.Call c) {
        String path = Routes.trimSlash(c.path);
        for (Entry e : entries) {
            if (e.method != null && !e.method.equals(c.method)) {
                continue;
            }
            Matcher m = e.path.matcher(path);
            if (m.matches()) {
                String[] g = new String[m.groupCount()];
                for (int i = 0; i < g.length; i++) {
                    g[i] = m.group(i + 1);
                }
                StandInServer.Reply r = e.h.handle(c, g);
                if (r != null) { // null: not this handler's call after all (e.g. another a= of index.php)
                    return r;
                }
            }
        }
        return null;
    }

    private void on(String method, String path, H h) {
        entries.add(new Entry(method, path, h));
    }

    // ================================================================ start-up path

    private void startUp() {
        on("GET", "/v3/api/location_area", (c, g) -> {
            JsonArray areas = arr("areas");
            if (areas.size() == 0) {
                return v3err(404, "no area");
            }
            JsonObject best = areas.get(0).getAsJsonObject();
            Double lat = dbl(c.param("latitude")), lng = dbl(c.param("longitude"));
            if (lat != null && lng != null) {
                double bestD = Double.MAX_VALUE;
                for (JsonElement a : areas) {
                    Double alat = dbl(str(a, "latitude")), alng = dbl(str(a, "longitude"));
                    if (alat != null && alng != null) {
                        double d = (alat - lat) * (alat - lat) + (alng - lng) * (alng - lng);
                        if (d < bestD) {
                            bestD = d;
                            best = a.getAsJsonObject();
                        }
                    }
                }
            }
            return v3ok(best);
        });
        on("GET", "/v3/api/ads", (c, g) -> {
            for (JsonElement ad : filter(arr("ads"), c)) {
                String type = str(ad, "type");
                if (type == null || type.equals("start")) {
                    return v3ok(ad);
                }
            }
            return v3err(404, "no ad");
        });
        on("GET", "/v3/api/ad_page", (c, g) -> {
            JsonObject page = new JsonObject();
            page.add("ads", filter(arr("ads"), c));
            JsonArray list = new JsonArray();
            list.add(page);
            return v3ok(list);
        });
        on("GET", "/v3/api/column_list", (c, g) -> v3ok(columns(c.param("region_code"))));
        on("GET", "/v3/api/columns", (c, g) -> {
            JsonObject d = new JsonObject();
            d.add("column", columns(c.param("region_code")));
            d.add("columnNews", columns(c.param("region_code")));
            return v3ok(d);
        });
        on("GET", "/v3/api/get_children_column", (c, g) -> {
            JsonArray out = new JsonArray();
            for (JsonElement col : arr("columns")) {
                if (eq(str(col, "parent_id"), c.param("parent_id"))) {
                    out.add(col);
                }
            }
            return v3ok(out);
        });
        // 悦听 (ListeningFragment type 1, isyuetingnew=1): the column's programmes (articles with episodes) as
        // ListeningNewModel rows {id, name, articleCount, iconBig}; other article lists fall through to the next handler
        on("GET", "/v3/api/articles", (c, g) -> {
            if (!"1".equals(c.param("isyuetingnew"))) {
                return null;
            }
            JsonArray programmes = new JsonArray();
            for (JsonElement a : articlesOf(c.param("column_id"))) {
                if (a.getAsJsonObject().has("article_children")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", str(a, "id"));
                    p.addProperty("name", str(a, "title"));
                    p.addProperty("articleCount", a.getAsJsonObject().getAsJsonArray("article_children").size());
                    p.addProperty("iconBig", str(a, "pic0"));
                    programmes.add(p);
                }
            }
            int n = intParam(c, "page", 1);
            JsonObject list = page(programmes, n);
            if (n < list.get("last_page").getAsInt()) {
                list.addProperty("next_page_url", "https://" + c.host + "/v3/api/articles?page=" + (n + 1));
            }
            JsonObject d = new JsonObject();
            d.add("article", list);
            return v3ok(d);
        });
        on("GET", "/v3/api/articles", (c, g) -> {
            String col = c.param("column_id");
            JsonObject d = new JsonObject();
            d.add("article", page(withAttention(articlesOf(col), c), intParam(c, "page", 1)));
            d.add("article_top", "1".equals(c.param("hide_top")) ? new JsonArray() : listIn("article_top", col));
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("article").entrySet()) {
                d.add(e.getKey(), e.getValue()); // the Paike list (PaikeModel) reads the page at data itself
            }
            return v3ok(d);
        });
        on("GET", "/v3/api/(?:articles|articlesByRedis)/([^/]+)", (c, g) -> {
            JsonObject a = article(g[0]);
            if (a == null) {
                return v3err(404, "文章不存在");
            }
            User u = user(c);
            JsonObject art = a.deepCopy();
            art.addProperty("is_praise", praised("article", g[0], who(c)) ? 1 : 0);
            art.addProperty("is_collect", u != null && set(collects, id(u)).contains(g[0]) ? 1 : 0);
            art.addProperty("aCountDiscuss", commentsOf(g[0]).size());
            JsonObject d = new JsonObject();
            d.add("article", art);
            JsonObject payers = new JsonObject();
            payers.addProperty("num", 0);
            payers.add("info", new JsonArray());
            d.add("payers", payers);
            d.add("article_children", a.has("article_children") ? a.get("article_children") : new JsonArray());
            if ("3".equals(str(a, "type"))) { // 专题: SubjectMoreNewsXjsActivity reads the same call as a topic
                addTopic(d, art, c, g[0]);
            }
            return v3ok(d);
        });
        // related articles: the other articles of the columns that hold it (a copy of it with its id), up to the page size
        on("GET", "/v3/api/recommend_articles/([^/]+)", (c, g) -> {
            JsonArray out = new JsonArray();
            Set<String> listed = new LinkedHashSet<>();
            listed.add(g[0]);
            for (Map.Entry<String, JsonElement> e : (data.has("articles") ? data.getAsJsonObject("articles") : new JsonObject()).entrySet()) {
                JsonArray column = e.getValue().getAsJsonArray();
                if (byId(column, g[0]) == null) {
                    continue;
                }
                for (JsonElement other : column) {
                    if (out.size() < pageSize && listed.add(orEmpty(str(other, "id")))) {
                        out.add(other);
                    }
                }
            }
            return v3ok(out);
        });
    }

    // ================================================================ news search and group topics

    private void newsSearch() {
        on("GET", "/v3/api/search", (c, g) -> {
            String kw = orEmpty(c.param("keyword")).trim();
            JsonArray out = new JsonArray();
            if (!kw.isEmpty() && data.has("articles")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("articles").entrySet()) {
                    for (JsonElement a : e.getValue().getAsJsonArray()) {
                        if (orEmpty(str(a, "title")).contains(kw)) {
                            out.add(a);
                        }
                    }
                }
            }
            return v3ok(page(out, intParam(c, "page", 1)));
        });
        on("GET", "/v3/api/topic", (c, g) -> v3ok(page(arr("topics"), intParam(c, "page", 1))));
    }

    private JsonArray columns(String region) {
        JsonArray out = new JsonArray();
        for (JsonElement col : arr("columns")) {
            String rc = str(col, "region_code");
            if (str(col, "parent_id") == null && (rc == null || rc.isEmpty() || region == null || rc.equals(region))) {
                out.add(col);
            }
        }
        return out;
    }

    private JsonArray articlesOf(String column) {
        return listIn("articles", column);
    }

    /** The item of the list with the id, or null. */
    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (eq(str(e, "id"), id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A topic as SubjectMoreListMainDataEntity: its fields at data level; its sub-columns, the columns under the column it
     * links to (aLinkID, else its own id), as columns and, paged, as column_child with each one's first page of articles;
     * the linked column's own articles as column_article (shown over the sub-columns) and, paged, column_articles.
     */
    private void addTopic(JsonObject d, JsonObject topic, StandInServer.Call c, String id) {
        for (Map.Entry<String, JsonElement> e : topic.entrySet()) {
            if (!d.has(e.getKey())) {
                d.add(e.getKey(), e.getValue());
            }
        }
        String link = orEmpty(str(topic, "aLinkID")).isEmpty() ? id : str(topic, "aLinkID");
        JsonArray columns = new JsonArray(), children = new JsonArray();
        for (JsonElement col : arr("columns")) {
            if (eq(str(col, "parent_id"), link)) {
                JsonObject sub = new JsonObject();
                sub.addProperty("id", str(col, "id"));
                sub.addProperty("title", str(col, "title"));
                columns.add(sub);
                JsonObject child = sub.deepCopy();
                child.add("article", page(articlesOf(str(col, "id")), 1).get("data"));
                children.add(child);
            }
        }
        int n = intParam(c, "page", 1);
        String next = "https://" + c.host + "/v3/api/articles/" + id + "?page=" + (n + 1);
        d.add("columns", columns);
        d.add("column_child", withNext(page(children, n), next));
        d.add("column_article", page(articlesOf(link), 1).get("data"));
        d.add("column_articles", withNext(page(articlesOf(link), n), next));
    }

    private JsonObject article(String id) {
        for (String section : new String[] {"articles", "article_top"}) {
            if (data.has(section)) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(section).entrySet()) {
                    JsonObject a = byId(e.getValue().getAsJsonArray(), id);
                    if (a != null) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    // ================================================================ v3 users

    private void v3Users() {
        on(null, "/v3/api/sendSms", (c, g) -> {
            String phone = c.param("phoneNumbers");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return v3err(400, "手机号格式不正确");
            }
            // The code is only kept for the verify calls and for smsCode(); no text message is
            // sent, whereas a real SMS service delivers the code to the phone.
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return v3ok(new JsonArray());
        });
        on(null, "/v3/api/querySendDetailsRegister", (c, g) -> {
            String phone = c.param("phoneNumbers");
            StandInServer.Reply bad = checkSms(c, phone);
            if (bad != null) {
                return bad;
            }
            if (userByMobile(phone) != null) {
                return v3err(400, "该手机号已注册");
            }
            if (c.param("password") == null || !c.param("password").equals(c.param("confirm_password"))) {
                return v3err(400, "两次密码不一致");
            }
            User u = newUser(phone);
            u.password = c.param("password");
            if (c.param("citycode") != null) {
                u.info.addProperty("district", c.param("citycode"));
            }
            return login(u);
        });
        on(null, "/v3/api/login", (c, g) -> {
            User u = userByMobile(c.param("mobile"));
            if (u == null || u.password == null || !u.password.equals(c.param("password"))) {
                return v3err(401, "账号或密码错误");
            }
            return login(u);
        });
        on(null, "/v3/api/querySendDetailsLogin", (c, g) -> {
            String phone = c.param("phoneNumbers");
            StandInServer.Reply bad = checkSms(c, phone);
            if (bad != null) {
                return bad;
            }
            User u = userByMobile(phone);
            return login(u != null ? u : newUser(phone));
        });
        on(null, "/v3/api/querySendDetailsFinpwd", (c, g) -> {
            String phone = c.param("phoneNumbers");
            StandInServer.Reply bad = checkSms(c, phone);
            if (bad != null) {
                return bad;
            }
            User u = userByMobile(phone);
            if (u == null) {
                return v3err(404, "该手机号未注册");
            }
            if (c.param("password") == null || !c.param("password").equals(c.param("confirm_password"))) {
                return v3err(400, "两次密码不一致");
            }
            u.password = c.param("password");
            return v3msg("密码修改成功");
        });
        on(null, "/v3/api/querySendDetailsBandmobile", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            String phone = c.param("phoneNumbers");
            StandInServer.Reply bad = checkSms(c, phone);
            if (bad != null) {
                return bad;
            }
            u.info.addProperty("mobile", phone);
            return v3msg("绑定成功");
        });
        on(null, "/v3/api/login_three", (c, g) -> {
            String type = c.param("type"), openId = c.param("id");
            if (type == null || openId == null) {
                return v3err(400, "参数错误");
            }
            String key = type + "_openid";
            for (User u : users) {
                if (eq(str(u.info, key), openId)) {
                    return login(u);
                }
            }
            User u = newUser("");
            u.info.addProperty(key, openId);
            u.info.addProperty(type + "Name", c.param("username"));
            u.info.addProperty("nickName", c.param("username"));
            if (c.param("head") != null) {
                u.info.addProperty("head", c.param("head"));
            }
            return login(u);
        });
        on(null, "/v3/api/(profile|profileNew|bind_account)", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            if (g[0].equals("profileNew")) {
                for (Map.Entry<String, String> e : c.form.entrySet()) {
                    if (!e.getKey().equals("token")) {
                        u.info.addProperty(e.getKey(), e.getValue());
                    }
                }
            } else if (g[0].equals("bind_account")) {
                u.info.addProperty(c.param("type") + "Name", c.param("account_name"));
                u.info.addProperty(c.param("type") + "_openid", c.param("account"));
            }
            return v3ok(u.info.deepCopy());
        });
    }

    private StandInServer.Reply checkSms(StandInServer.Call c, String phone) {
        String code = phone == null ? null : smsCodes.get(phone);
        if (code == null || !code.equals(c.param("code"))) {
            return v3err(400, "验证码错误");
        }
        smsCodes.remove(phone);
        return null;
    }

    private User newUser(String mobile) {
        User u = new User();
        int id = nextId++;
        u.info.addProperty("id", id);
        u.info.addProperty("mobile", mobile == null ? "" : mobile);
        u.info.addProperty("nickName", mobile == null || mobile.length() < 4 ? "用户" + id
                : "用户" + mobile.substring(mobile.length() - 4));
        u.info.addProperty("myCode", Integer.toString(100000 + id, 36).toUpperCase());
        u.info.addProperty("scoreNow", 0);
        u.info.addProperty("status", 1);
        users.add(u);
        return u;
    }

    private StandInServer.Reply login(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        JsonObject d = new JsonObject();
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        d.add("token", t);
        d.add("user_info", u.info.deepCopy());
        return v3ok(d);
    }

    private User userByMobile(String mobile) {
        for (User u : users) {
            if (mobile != null && !mobile.isEmpty() && mobile.equals(str(u.info, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    private User user(StandInServer.Call c) {
        String t = c.param("token");
        return t == null ? null : tokens.get(t);
    }

    private static String id(User u) {
        return u.info.get("id").getAsString();
    }

    /** Who acts: the logged-in user id, else the device/uid parameter, else "guest". */
    private String who(StandInServer.Call c) {
        User u = user(c);
        if (u != null) {
            return id(u);
        }
        for (String k : new String[] {"uid", "userId", "userid", "deviceid"}) {
            if (c.param(k) != null && !c.param(k).isEmpty()) {
                return c.param(k);
            }
        }
        return "guest";
    }

    // ================================================================ v3 comments, likes, favourites, subscriptions

    private void v3Interaction() {
        on("POST", "/v3/api/article/([^/]+)/comments", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                return v3err(400, "评论内容不能为空");
            }
            JsonObject cm = new JsonObject();
            cm.addProperty("id", nextId++);
            cm.addProperty("article_id", g[0]);
            cm.addProperty("content", content);
            cm.addProperty("parent_id", orEmpty(c.param("parent_id")));
            cm.addProperty("root_id", orEmpty(c.param("root_id")));
            cm.addProperty("user_id", id(u));
            cm.addProperty("nickName", str(u.info, "nickName"));
            cm.addProperty("head", orEmpty(str(u.info, "head")));
            cm.addProperty("created_at", now());
            cm.addProperty("praise_num", 0);
            comments.add(cm);
            return v3ok(cm);
        });
        on("GET", "/v3/api/article/([^/]+)/discuss", (c, g) -> {
            JsonArray roots = new JsonArray();
            for (JsonElement e : commentsOf(g[0])) {
                if (orEmpty(str(e, "root_id")).isEmpty()) {
                    roots.add(e);
                }
            }
            return v3ok(page(withPraise(roots, c), intParam(c, "page", 1)));
        });
        on("GET", "/v3/api/article/([^/]+)/hot_comments", (c, g) -> {
            JsonArray hot = new JsonArray();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : commentsOf(g[0])) {
                if (e.getAsJsonObject().get("praise_num").getAsInt() > 0) {
                    list.add(e.getAsJsonObject());
                }
            }
            list.sort((a, b) -> b.get("praise_num").getAsInt() - a.get("praise_num").getAsInt());
            for (JsonObject o : list) {
                hot.add(o);
            }
            JsonObject discuss = new JsonObject();
            discuss.add("data", withPraise(hot, c));
            JsonObject d = new JsonObject();
            d.add("discuss", discuss);
            return v3ok(d);
        });
        on("GET", "/v3/api/messages", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonArray mine = new JsonArray();
            if ("comment".equals(c.param("msg_type"))) {
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JsonObject cm = comments.get(i);
                    if (eq(str(cm, "user_id"), id(u))) {
                        // MyCommentXjsItemEntity: the comment with its article, praise count and author
                        JsonObject o = cm.deepCopy();
                        JsonObject art = article(str(cm, "article_id"));
                        if (art == null) {
                            art = new JsonObject();
                            art.addProperty("id", str(cm, "article_id"));
                        }
                        o.add("article", art);
                        o.addProperty("countPraise", str(cm, "praise_num"));
                        o.addProperty("is_praise", praised("comment", str(cm, "id"), id(u)) ? "1" : "0");
                        o.addProperty("user_name", str(cm, "nickName"));
                        o.addProperty("user_avatar", str(cm, "head"));
                        mine.add(o);
                    }
                }
            } else { // hot_message, or no msg_type: the system notices
                mine = listIn("messages", c.param("msg_type") == null ? "system" : c.param("msg_type"));
            }
            return v3ok(page(mine, intParam(c, "page", 1)));
        });
        on("GET", "/v3/api/(?:discuss_delete/([^/]+)|batch_discuss_delete)", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            Set<String> ids = new LinkedHashSet<>();
            for (String s : (g[0] != null ? g[0] : orEmpty(c.param("ids"))).split(",")) {
                ids.add(s.trim());
            }
            comments.removeIf(cm -> ids.contains(str(cm, "id")) && eq(str(cm, "user_id"), id(u)));
            return v3msg("删除成功");
        });
        on("POST", "/v3/api/praise/([^/]+)", (c, g) -> {
            String kind = "0".equals(c.param("type")) ? "comment" : "article";
            String key = kind + ":" + g[0] + ":" + who(c);
            boolean add = !"0".equals(c.param("praise"));
            boolean changed = add ? praises.add(key) : praises.remove(key);
            if (changed && kind.equals("comment")) {
                for (JsonObject cm : comments) {
                    if (eq(str(cm, "id"), g[0])) {
                        cm.addProperty("praise_num", cm.get("praise_num").getAsInt() + (add ? 1 : -1));
                    }
                }
            }
            return add && !changed ? v3err(400, "已经点过赞了") : v3msg(add ? "点赞成功" : "取消点赞成功");
        });
        on("GET", "/v3/api/article_parise/([^/]+)", (c, g) -> {
            User u = user(c);
            JsonObject d = new JsonObject();
            d.addProperty("is_praise", praised("article", g[0], who(c)) ? 1 : 0);
            d.addProperty("is_collect", u != null && set(collects, id(u)).contains(g[0]) ? 1 : 0);
            return v3ok(d);
        });
        on("GET", "/v3/api/article_extnum/([^/]+)", (c, g) -> {
            JsonObject d = new JsonObject();
            d.addProperty("parise_num", countPraises("article", g[0]));
            d.addProperty("discuss_num", commentsOf(g[0]).size());
            return v3ok(d);
        });
        on("POST", "/v3/api/collect/([^/]+)", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            Set<String> mine = set(collects, id(u));
            if (mine.remove(g[0])) {
                return v3msg("取消收藏成功");
            }
            mine.add(g[0]);
            return v3msg("收藏成功");
        });
        on("GET", "/v3/api/collect", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonArray out = new JsonArray();
            List<String> ids = new ArrayList<>(set(collects, id(u)));
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject a = article(ids.get(i));
                if (a != null) {
                    out.add(a);
                }
            }
            return v3ok(page(out, intParam(c, "page", 1)));
        });
        on("POST", "/v3/api/collect_cancle", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            for (String s : orEmpty(c.param("ids")).split(",")) {
                set(collects, id(u)).remove(s.trim());
            }
            return v3msg("取消收藏成功");
        });
        on("GET", "/v3/api/column_order", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonArray out = new JsonArray();
            for (String colId : set(columnOrders, id(u))) {
                for (JsonElement col : arr("columns")) {
                    if (eq(str(col, "id"), colId)) {
                        JsonObject o = col.getAsJsonObject().deepCopy();
                        o.addProperty("subscribed", true);
                        out.add(o);
                    }
                }
            }
            return v3ok(page(out, intParam(c, "page", 1)));
        });
        on("POST", "/v3/api/column_order/([^/]+)", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            Set<String> mine = set(columnOrders, id(u));
            String msg = mine.remove(g[0]) ? "取消订阅成功" : (mine.add(g[0]) ? "订阅成功" : "");
            JsonArray d = new JsonArray();
            d.add(msg);
            JsonObject o = v3obj(200, msg);
            o.add("data", d);
            return new StandInServer.Reply(200, o);
        });
        // JHH account page (XjsChannelActivity): the column, with whether the member subscribed to it (column_order)
        on("GET", "/v3/api/jhh/columns/jhh_info/([^/]+)", (c, g) -> {
            JsonObject col = byId(arr("columns"), g[0]);
            if (col == null) {
                return v3err(404, "栏目不存在");
            }
            User u = user(c);
            JsonObject o = col.deepCopy();
            o.addProperty("subscribed", u != null && set(columnOrders, id(u)).contains(g[0]) ? 1 : 0);
            return v3ok(o);
        });
        on("GET", "/v3/api/topic_question/([^/]+)", (c, g) -> {
            JsonArray out = new JsonArray();
            for (int i = topicQuestions.size() - 1; i >= 0; i--) {
                if (eq(str(topicQuestions.get(i), "topic_id"), g[0])) {
                    out.add(topicQuestions.get(i));
                }
            }
            // GroupsDetailEntity: data.topic (header: counts, praise, share_url) + data.topicQuestion (page of questions)
            JsonObject topic = new JsonObject();
            for (JsonElement t : arr("topics")) {
                if (eq(str(t, "id"), g[0])) {
                    topic = t.getAsJsonObject().deepCopy();
                }
            }
            topic.addProperty("count", String.valueOf(out.size()));
            topic.addProperty("praiseNum", String.valueOf(countPraises("article", g[0])));
            topic.addProperty("is_praise", praised("article", g[0], who(c)) ? 1 : 0);
            JsonObject questions = page(out, intParam(c, "page", 1));
            questions.addProperty("answer_num", "0");
            JsonObject d = new JsonObject();
            d.add("topic", topic);
            d.add("topicQuestion", questions);
            return v3ok(d);
        });
        on("POST", "/v3/api/topic_question", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            if (c.param("title") == null || c.param("title").trim().isEmpty()) {
                return v3err(400, "标题不能为空");
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId++);
            for (Map.Entry<String, String> e : c.form.entrySet()) {
                if (!e.getKey().equals("token")) {
                    q.addProperty(e.getKey(), e.getValue());
                }
            }
            q.addProperty("user_id", id(u));
            q.addProperty("nickName", str(u.info, "nickName"));
            q.addProperty("created_at", now());
            topicQuestions.add(q);
            return v3ok(q);
        });
    }

    private JsonArray commentsOf(String articleId) {
        JsonArray out = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (eq(str(comments.get(i), "article_id"), articleId)) {
                out.add(comments.get(i));
            }
        }
        return out;
    }

    private JsonArray withPraise(JsonArray list, StandInServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_praise", praised("comment", str(o, "id"), who(c)) ? 1 : 0);
            // CommentXjsDataItemEntity / HotXjsEntity: author, date, praise count, replies under their root
            o.addProperty("user_name", str(o, "nickName"));
            o.addProperty("user_avatar", str(o, "head"));
            o.addProperty("commentDate", str(o, "created_at"));
            o.addProperty("countPraise", str(o, "praise_num"));
            JsonObject author = new JsonObject(); // MelodiousDetails2Model (悦听 hot comments): the author as user
            author.addProperty("nickName", str(o, "nickName"));
            author.addProperty("head", str(o, "head"));
            o.add("user", author);
            JsonArray child = new JsonArray();
            for (JsonObject r : comments) {
                if (eq(str(r, "root_id"), str(o, "id"))) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("user_name", str(r, "nickName"));
                    ch.addProperty("content", str(r, "content"));
                    child.add(ch);
                }
            }
            o.add("discuss_child", child);
            o.addProperty("discuss_count", child.size());
            out.add(o);
        }
        return out;
    }

    private boolean praised(String kind, String id, String who) {
        return praises.contains(kind + ":" + id + ":" + who);
    }

    private int articleLikes(String article) {
        return countPraises("larticle", article) + hearts.getOrDefault(orEmpty(article), 0);
    }

    private int countPraises(String kind, String id) {
        int n = 0;
        for (String p : praises) {
            if (p.startsWith(kind + ":" + id + ":")) {
                n++;
            }
        }
        return n;
    }

    // ================================================================ legacy CMS (code 0) and comment service (msg__)

    private void legacy() {
        on("GET", "/rest/site/statistic/udid", (c, g) -> new StandInServer.Reply(200,
                new JsonPrimitive(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()))));
        String fav = "/rest/site/api/([^/]+)/([^/]+)/favorite/";
        on(null, fav + "regist(/digital)?", (c, g) -> {
            String story = c.param("storyId");
            if (story == null) {
                return legacyResult(1, "缺少storyId", null);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("storyId", story);
            meta.addProperty("channelId", g[1]);
            for (String k : new String[] {"title", "description", "storyUrl", "shareUrl", "thumbnailUrl"}) {
                if (c.param(k) != null) {
                    meta.addProperty(k, c.param(k));
                }
            }
            favs(g[0]).put(story, meta);
            return legacyResult(0, "收藏成功", null);
        });
        on(null, fav + "check", (c, g) -> legacyResult(0, "成功",
                new JsonPrimitive(favs(g[0]).containsKey(orEmpty(c.param("storyId"))))));
        on(null, fav + "delete", (c, g) -> legacyResult(0,
                favs(g[0]).remove(orEmpty(c.param("storyId"))) != null ? "取消收藏成功" : "未收藏", null));
        on(null, fav + "list/outComment", (c, g) -> {
            JsonArray out = new JsonArray();
            List<JsonObject> list = new ArrayList<>(favs(g[0]).values());
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject meta = list.get(i);
                JsonObject story = null;
                for (JsonElement s : arr("stories")) {
                    if (eq(str(s, "storyId"), str(meta, "storyId"))) {
                        story = s.getAsJsonObject();
                    }
                }
                if (story == null) {
                    story = meta.deepCopy();
                    if (meta.has("thumbnailUrl")) {
                        JsonObject t = new JsonObject();
                        t.add("thumbnailUrl", meta.get("thumbnailUrl"));
                        JsonArray ts = new JsonArray();
                        ts.add(t);
                        story.add("thumbnails", ts);
                    }
                }
                out.add(story);
            }
            int pn = intParam(c, "pageNumber", 1), ps = intParam(c, "pageSize", pageSize);
            JsonArray pageItems = new JsonArray();
            for (int i = (pn - 1) * ps; i < Math.min(out.size(), pn * ps); i++) {
                pageItems.add(out.get(i));
            }
            return legacyResult(0, "成功", pageItems);
        });
        on(null, "/rest/site/api/category/([^/]+)/list/([^/]+?)(?:\\.json)?", (c, g) -> {
            JsonArray out = new JsonArray();
            for (JsonElement cat : arr("categories")) {
                if (eq(str(cat, "columnId"), g[0])) {
                    JsonObject o = cat.getAsJsonObject().deepCopy();
                    o.addProperty("isSubscribed", set(categorySubs, g[1]).contains(str(cat, "uuid")) ? 1 : 0);
                    out.add(o);
                }
            }
            return legacyResult(0, "成功", out);
        });
        on(null, "/rest/site/api/category/story/(?!Subscribed/)[^/]+/[^/]+/([^/]+)/list/([^/]*?)(?:\\.json)?", (c, g) -> {
            JsonArray all = listIn("categoryStories", g[0]), out = new JsonArray();
            boolean after = g[1].isEmpty();
            for (JsonElement s : all) {
                if (after && out.size() < pageSize) {
                    out.add(s);
                }
                after |= eq(str(s, "storyId"), g[1]);
            }
            return legacyResult(0, "成功", out);
        });
        on("POST", "/rest/site/api/category/(subscribe|unsubscribe)/([^/]+)/([^/]+)", (c, g) -> {
            boolean sub = g[0].equals("subscribe");
            boolean changed = sub ? set(categorySubs, g[1]).add(g[2]) : set(categorySubs, g[1]).remove(g[2]);
            return legacyResult(0, changed ? (sub ? "订阅成功" : "取消订阅成功") : "无变化", null);
        });

        // comment service on port 80: status in msg__
        on(null, "/comment/rest/articlecomment/add", (c, g) -> {
            String text = unescape(orEmpty(c.param("comment")));
            if (text.trim().isEmpty()) {
                return msgResult(1, "评论内容不能为空", new JsonObject());
            }
            JsonObject cm = new JsonObject();
            cm.addProperty("commentid", String.valueOf(nextId++));
            cm.addProperty("articleid", orEmpty(c.param("articleid")));
            cm.addProperty("comment", text);
            cm.addProperty("createtime", String.valueOf(System.currentTimeMillis()));  // CommentEntity: epoch ms
            cm.addProperty("parentids", orEmpty(c.param("parentIds")));
            cm.addProperty("likesCnt", 0);
            cm.addProperty("auditFlag", 1);
            cm.addProperty("type", 0);
            JsonObject user = new JsonObject();
            user.addProperty("uid", orEmpty(c.param("uid")));
            JsonObject crm = crmUser("uuid", c.param("uid"));   // the legacy CRM user the uid names: its name and avatar
            user.addProperty("nickname", str(crm, "account"));
            user.addProperty("headPortraitUrl", str(crm, "avatar"));
            cm.add("user", user);
            legacyComments.add(cm);
            JsonObject r = new JsonObject();
            r.addProperty("articleid", str(cm, "articleid"));
            r.addProperty("commentid", str(cm, "commentid"));
            return msgResult(0, "评论成功", r);
        });
        on(null, "/comment/rest/articlecomment/query/(page|user/page|detail)", (c, g) -> {
            List<JsonObject> sel = new ArrayList<>();
            for (int i = legacyComments.size() - 1; i >= 0; i--) {
                JsonObject cm = legacyComments.get(i);
                boolean ok = g[0].equals("page") ? eq(str(cm, "articleid"), c.param("articleid"))
                        : g[0].equals("detail") ? eq(str(cm, "commentid"), c.param("commentid"))
                        : eq(str(cm.getAsJsonObject("user"), "uid"), c.param("uid"));
                if (ok) {
                    sel.add(cm);
                }
            }
            if (g[0].equals("detail")) {   // CommentNewDto.comment: the comment, with its parents
                JsonObject one = sel.isEmpty() ? null : withParents(sel.get(0), c);
                JsonObject r = new JsonObject();
                r.add("comment", one);
                return msgResult(one != null ? 0 : 1, one != null ? "成功" : "评论不存在", r);
            }
            int pn = intParam(c, "pageNo", 1), ps = intParam(c, "pageSize", pageSize);
            JsonArray list = new JsonArray(), hots = new JsonArray();
            for (int i = (pn - 1) * ps; i < Math.min(sel.size(), pn * ps); i++) {
                list.add(withParents(sel.get(i), c));
            }
            for (JsonObject cm : sel) {
                if (cm.get("likesCnt").getAsInt() > 0 && hots.size() < 3) {
                    hots.add(withParents(cm, c));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("articleid", orEmpty(c.param("articleid")));
            r.add("hots", hots);
            r.add("comments", list);
            r.addProperty("commentFlag", 1);
            return msgResult(0, "成功", r);
        });
        on(null, "/comment/rest/commentLike/add", (c, g) -> {
            String key = "lcomment:" + c.param("commentid") + ":" + who(c);
            if (!praises.add(key)) {
                return msgResult(1, "已经点过赞了", new JsonObject());
            }
            for (JsonObject cm : legacyComments) {
                if (eq(str(cm, "commentid"), c.param("commentid"))) {
                    cm.addProperty("likesCnt", cm.get("likesCnt").getAsInt() + 1);
                }
            }
            JsonObject r = new JsonObject();   // SupportDto: the liked comment and its like count
            r.addProperty("commentid", c.param("commentid"));
            r.addProperty("likecntsum", countPraises("lcomment", c.param("commentid")));
            return msgResult(0, "点赞成功", r);
        });
        on(null, "/comment/rest/articlelike/add", (c, g) -> {
            boolean added = praises.add("larticle:" + c.param("articleid") + ":" + who(c));
            JsonObject r = new JsonObject();
            r.addProperty("likeFlag", 1);
            r.addProperty("likesCnt", articleLikes(c.param("articleid")));
            return msgResult(added ? 0 : 1, added ? "点赞成功" : "已经点过赞了", r);
        });
        // a live story's heartbeat: the hearts tapped since the last call (likecnt) go to the total, next call after refreshTime ms
        on(null, "/comment/rest/articlelike/update/likecnt", (c, g) -> {
            int tapped;
            try {
                tapped = Math.max(0, Integer.parseInt(c.param("likecnt")));
            } catch (Exception e) {
                tapped = 0;
            }
            hearts.merge(orEmpty(c.param("articleid")), tapped, Integer::sum);
            JsonObject r = new JsonObject();
            r.addProperty("likecntsum", articleLikes(c.param("articleid")));
            r.addProperty("refreshTime", 5000);
            return msgResult(0, "成功", r);
        });
        on(null, "/comment/rest/articlelike/likes/count", (c, g) -> {
            String art = c.param("articleid");
            int n = 0;
            for (JsonObject cm : legacyComments) {
                if (eq(str(cm, "articleid"), art)) {
                    n++;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("likeFlag", praised("larticle", art, who(c)) ? 1 : 0);
            r.addProperty("likesCnt", articleLikes(art));
            r.addProperty("commentsCnt", n);
            return msgResult(0, "成功", r);
        });
    }

    /** Comments committed through the CMS widget (CommentLogic.commitCommentInfo): kept with the /comment/rest ones. */
    private void widgetComment() {
        on(null, "/widget/comment/commit", (c, g) -> {
            String text = orEmpty(c.param("detail"));
            if (text.trim().isEmpty() || orEmpty(c.param("newsID")).isEmpty()) {
                return legacyResult(1, "评论内容不能为空", null);
            }
            JsonObject cm = new JsonObject();
            cm.addProperty("commentid", String.valueOf(nextId++));
            cm.addProperty("articleid", c.param("newsID"));
            cm.addProperty("comment", text);
            cm.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
            cm.addProperty("parentids", orEmpty(c.param("parentID")));
            cm.addProperty("likesCnt", 0);
            cm.addProperty("auditFlag", 1);
            cm.addProperty("type", 0);
            JsonObject user = new JsonObject();
            user.addProperty("uid", orEmpty(c.param("udid")));
            user.addProperty("nickname", orEmpty(c.param("authorName")));
            cm.add("user", user);
            legacyComments.add(cm);
            return legacyResult(0, "评论成功", null);
        });
        // tip-offs (ReportUserFragment, UploadLogic.uploadInfo): kept with their fields and attached file names
        on("POST", "/widget/shot/commit", (c, g) -> {
            if (orEmpty(c.param("title")).trim().isEmpty() || orEmpty(c.param("detail")).trim().isEmpty()) {
                return legacyResult(1, "请填写爆料标题和内容", null);
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(nextId++));
            // Attached files stay only as their form values (a name and byte count); their bytes
            // are dropped, so a posted picture cannot be fetched back.
            for (Map.Entry<String, String> e : c.form.entrySet()) {
                t.addProperty(e.getKey(), e.getValue());
            }
            t.addProperty("createtime", now());
            tipOffs.add(t);
            return legacyResult(0, "爆料提交成功", null);
        });
    }

    private final List<JsonObject> tipOffs = new ArrayList<>();

    /** Tip-offs posted to /widget/shot/commit, oldest first. */
    public synchronized List<JsonObject> tipOffs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : tipOffs) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private JsonObject legacyView(JsonObject cm, StandInServer.Call c) {
        JsonObject o = cm.deepCopy();
        o.addProperty("likesFlag", praises.contains("lcomment:" + str(cm, "commentid") + ":" + who(c)) ? 1 : 0);
        o.add("parents", new JsonArray());
        return o;
    }

    /** A comment as the lists and query/detail answer it: with the comments its parentids name as parents. */
    private JsonObject withParents(JsonObject cm, StandInServer.Call c) {
        JsonObject o = legacyView(cm, c);
        for (String pid : str(o, "parentids").split(",")) {
            for (JsonObject p : legacyComments) {
                if (eq(str(p, "commentid"), pid)) {
                    o.getAsJsonArray("parents").add(legacyView(p, c));
                }
            }
        }
        return o;
    }

    private LinkedHashMap<String, JsonObject> favs(String user) {
        return favorites.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    // ================================================================ wenzheng questions (:8400) and comment api (:8402)

    private void wenzheng() {
        on(null, "/wenzheng/question/list", (c, g) -> {
            JsonArray sel = new JsonArray();
            String mine = c.param("myUserId");
            String voter = c.param("userId") != null ? c.param("userId") : mine;
            for (JsonElement q : arr("questions")) {
                if (mine != null && !eq(str(q, "userId"), mine)) {
                    continue;
                }
                JsonObject o = q.getAsJsonObject().deepCopy();
                Set<String> votes = set(upVotes, str(q, "uuid"));
                int base = q.getAsJsonObject().has("upVoteNumber") ? q.getAsJsonObject().get("upVoteNumber").getAsInt() : 0;
                o.addProperty("upVoteNumber", base + votes.size());
                o.addProperty("hasDevoted", voter != null && votes.contains(voter) ? 1 : 0);
                int n = 0;
                for (JsonObject cm : wzComments) {
                    if (eq(str(cm, "newsid"), str(q, "uuid"))) {
                        n++;
                    }
                }
                o.addProperty("commentNumber", n);
                if ("0".equals(str(q, "anonymous"))) {  // anonymous: the list leaves the asker's name out
                    o.remove("name");
                }
                sel.add(o);
            }
            int cp = intParam(c, "curPage", 1), ps = intParam(c, "pageSize", pageSize);
            JsonArray list = new JsonArray();
            for (int i = (cp - 1) * ps; i < Math.min(sel.size(), cp * ps); i++) {
                list.add(sel.get(i));
            }
            JsonObject r = new JsonObject();
            r.add("list", list);
            return new StandInServer.Reply(200, r);
        });
        on(null, "/wenzheng/question/upVote", (c, g) -> {
            boolean known = false;
            for (JsonElement q : arr("questions")) {
                known |= eq(str(q, "uuid"), c.param("questionId"));
            }
            boolean ok = known && c.param("userId") != null && set(upVotes, c.param("questionId")).add(c.param("userId"));
            JsonObject r = new JsonObject();
            r.addProperty("success", ok);
            return new StandInServer.Reply(200, r);
        });
        on(null, "/comment/commentapi/addcomment", (c, g) -> {
            String news = orEmpty(c.param("newsid")), content = orEmpty(c.param("content"));
            for (JsonObject cm : wzComments) {
                if (eq(str(cm, "newsid"), news) && eq(str(cm, "uuid"), c.param("userid"))
                        && eq(str(cm, "content"), content)) {
                    return wz("已经添加过评论", "0");
                }
            }
            if (content.trim().isEmpty()) {
                return wz("评论内容不能为空", "0");
            }
            JsonObject cm = new JsonObject();
            int id = nextId++;
            cm.addProperty("cmtid", String.valueOf(id));
            cm.addProperty("id", String.valueOf(id));
            cm.addProperty("newsid", news);
            cm.addProperty("title", orEmpty(c.param("title")));
            cm.addProperty("uuid", orEmpty(c.param("userid")));
            cm.addProperty("account", orEmpty(c.param("username")));
            cm.addProperty("username", orEmpty(c.param("username")));
            cm.addProperty("avatar", orEmpty(c.param("imgurl")));
            cm.addProperty("imgurl", orEmpty(c.param("imgurl")));
            cm.addProperty("content", content);
            cm.addProperty("created", System.currentTimeMillis());
            cm.addProperty("address", "");
            cm.addProperty("supports", 0);
            cm.add("commentReplies", new JsonArray());
            cm.addProperty("tag", "");
            wzComments.add(cm);
            return wz("添加评论成功", "1");
        });
        on(null, "/comment/commentapi/great", (c, g) -> {
            if (!praises.add("wz:" + c.param("cmtid") + ":" + who(c))) {
                return wz("已经点赞", "0");
            }
            for (JsonObject cm : wzComments) {
                if (eq(str(cm, "cmtid"), c.param("cmtid"))) {
                    cm.addProperty("supports", cm.get("supports").getAsInt() + 1);
                }
            }
            return wz("点赞成功", "1");
        });
        on(null, "/comment/commentapi/commentnum", (c, g) -> {
            int n = 0;
            for (JsonObject cm : wzComments) {
                if (eq(str(cm, "newsid"), c.param("newsid"))) {
                    n++;
                }
            }
            return new StandInServer.Reply(200, new JsonPrimitive(String.valueOf(n)));
        });
        on(null, "/comment/commentapi/commentlist", (c, g) -> {
            List<JsonObject> sel = new ArrayList<>();
            for (int i = wzComments.size() - 1; i >= 0; i--) {
                if (eq(str(wzComments.get(i), "newsid"), c.param("newsid"))) {
                    sel.add(wzComments.get(i));
                }
            }
            int cp = intParam(c, "curPage", 1), ps = intParam(c, "pageSize", pageSize);
            JsonArray fresh = new JsonArray(), hot = new JsonArray();
            for (int i = (cp - 1) * ps; i < Math.min(sel.size(), cp * ps); i++) {
                fresh.add(sel.get(i));
            }
            List<JsonObject> byLikes = new ArrayList<>(sel);
            byLikes.sort((a, b) -> b.get("supports").getAsInt() - a.get("supports").getAsInt());
            for (JsonObject cm : byLikes) {
                if (cm.get("supports").getAsInt() > 0 && hot.size() < 3) {
                    hot.add(cm);
                }
            }
            JsonObject r = new JsonObject();
            r.add("hotComment", hot);
            r.add("newComment", fresh);
            return new StandInServer.Reply(200, r);
        });
    }

    /** Questions asked through /wenzheng/question/add: pending (status 1, replyStatus 0), listed with the others. */
    private void wenzhengAsk() {
        on(null, "/wenzheng/question/add", (c, g) -> {
            JsonObject r = new JsonObject();
            if (c.param("userId") == null || orEmpty(c.param("title")).trim().isEmpty()
                    || orEmpty(c.param("detail")).trim().isEmpty()) {
                r.addProperty("success", false);
                return new StandInServer.Reply(200, r);
            }
            JsonObject q = new JsonObject();
            q.addProperty("uuid", "q" + nextId++);
            for (String k : new String[] {"userId", "name", "title", "detail", "anonymous", "streetId", "address"}) {
                q.addProperty(k, orEmpty(c.param(k)));
            }
            q.addProperty("status", 1);
            q.addProperty("replyStatus", "0");
            q.addProperty("created", System.currentTimeMillis());
            if (!data.has("questions")) {
                data.add("questions", new JsonArray());
            }
            data.getAsJsonArray("questions").add(q);
            r.addProperty("success", true);
            return new StandInServer.Reply(200, r);
        });
    }

    /** Sign-ups for legacy events (index.php a=public_app_ios_join): once per event and telephone. */
    private void actionJoin() {
        on("POST", "/index.php", (c, g) -> {
            if (!"public_app_ios_join".equals(c.param("a"))) {
                return null;
            }
            JsonObject r = new JsonObject();
            String event = orEmpty(c.param("activityId")), phone = orEmpty(c.param("telephone"));
            if (event.isEmpty() || orEmpty(c.param("name")).isEmpty() || phone.isEmpty()) {
                r.addProperty("code", 2);
                r.addProperty("msg", "报名信息不完整");
            } else if (!set(enrollments, event).add(phone)) {
                r.addProperty("code", 3);
                r.addProperty("msg", "您已报名该活动");
            } else {
                r.addProperty("code", 0);
                r.addProperty("msg", "报名成功");
            }
            return new StandInServer.Reply(200, r);
        });
    }

    private final Map<String, LinkedHashSet<String>> enrollments = new HashMap<>();

    private static StandInServer.Reply wz(String msg, String success) {
        JsonObject r = new JsonObject();
        r.addProperty("msg", msg);
        r.addProperty("success", success);
        return new StandInServer.Reply(200, r);
    }

    // ================================================================ user centre: sign-in, invitation codes, feedback

    private final Map<String, LinkedHashSet<String>> signDays = new HashMap<>();   // user id -> yyyy-MM-dd
    private final List<JsonObject> feedbacks = new ArrayList<>();

    /**
     * "signin": {login_score, reward_score, reward_days} in the data file gives the sign-in rules (points per day,
     * bonus points, length of the bonus cycle; defaults 5, 20, 7).
     */
    private void userCentre() {
        on("GET", "/v3/api/have_signin", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonObject rules = data.has("signin") ? data.getAsJsonObject("signin") : new JsonObject();
            int login = rules.has("login_score") ? rules.get("login_score").getAsInt() : 5;
            int reward = rules.has("reward_score") ? rules.get("reward_score").getAsInt() : 20;
            int cycle = rules.has("reward_days") ? rules.get("reward_days").getAsInt() : 7;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long now = System.currentTimeMillis(), dayMs = 24L * 60 * 60 * 1000;
            Set<String> signed = set(signDays, id(u));
            boolean first = signed.add(day.format(new Date(now)));
            int days = 0;
            while (signed.contains(day.format(new Date(now - days * dayMs)))) {
                days++;
            }
            int inCycle = (days - 1) % cycle + 1;
            int today = inCycle == cycle ? login + reward : login;
            int score = u.info.has("scoreNow") ? u.info.get("scoreNow").getAsInt() : 0;
            if (first) {
                score += today;
                u.info.addProperty("scoreNow", score);
            }
            JsonObject d = new JsonObject();
            d.addProperty("sign", first ? "1" : "0");
            d.addProperty("days", inCycle);
            d.addProperty("login_score", String.valueOf(login));
            d.addProperty("reward_score", reward);
            d.addProperty("reward_day", day.format(new Date(now + (cycle - inCycle) * dayMs)));
            d.addProperty("user_score", String.valueOf(score));
            d.addProperty("sum_score", today);
            // 任务：分值取自数据文件的 signin，次数取自该用户提交过的点赞、评论、收藏、订阅
            for (String k : new String[] {"comment", "praise", "collect", "read", "answer", "share", "subscribe"}) {
                d.addProperty(k + "_score", rules.has(k + "_score") ? rules.get(k + "_score").getAsString() : "0");
            }
            int praised = 0, discussed = 0;
            for (String p : praises) {
                praised += p.endsWith(":" + id(u)) ? 1 : 0;
            }
            for (JsonObject cm : comments) {
                discussed += eq(str(cm, "user_id"), id(u)) ? 1 : 0;
            }
            d.addProperty("praise_count", praised);
            d.addProperty("discuss_count", discussed);
            d.addProperty("collect_count", set(collects, id(u)).size());
            d.addProperty("order_count", set(columnOrders, id(u)).size());
            return v3ok(d);
        });
        on("POST", "/v3/api/setcode", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            if (str(u.info, "inviterCode") != null) {
                return v3err(400, "已绑定过邀请人");
            }
            String code = orEmpty(c.param("code")).trim();
            if (code.equalsIgnoreCase(orEmpty(str(u.info, "myCode")))) {
                return v3err(400, "不能填写自己的邀请码");
            }
            for (User inviter : users) {
                if (code.equalsIgnoreCase(orEmpty(str(inviter.info, "myCode")))) {
                    u.info.addProperty("inviterCode", str(inviter.info, "myCode"));
                    return v3msg("绑定成功");
                }
            }
            return v3err(404, "邀请码不存在");
        });
        on("GET", "/v3/api/haveBeenInvited", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonObject d = new JsonObject();
            d.addProperty("be_invited", str(u.info, "inviterCode") != null ? 1 : 0);
            d.addProperty("inviterCode", orEmpty(str(u.info, "inviterCode")));
            return v3ok(d);
        });
        on("GET", "/v3/api/followList", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            boolean fans = "1".equals(c.param("type"));
            JsonArray out = new JsonArray();
            for (User x : users) {
                boolean hit = fans ? set(follows, id(x)).contains(id(u)) : set(follows, id(u)).contains(id(x));
                if (hit) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", id(x));
                    m.addProperty("nickName", str(x.info, "nickName"));
                    m.addProperty("head", orEmpty(str(x.info, "head")));
                    out.add(m);
                }
            }
            return v3ok(page(out, intParam(c, "page", 1)));
        });
        on("POST", "/crm/rest/crm/api/customer/set/invitecodeby", (c, g) -> {
            JsonObject me = crmUser("uuid", c.param("uuid"));
            if (me == null) {
                return legacyResult(1, "用户不存在", null);
            }
            if (str(me, "inviteCodeBy") != null && !str(me, "inviteCodeBy").isEmpty()) {
                return legacyResult(1, "已填写过邀请码", null);
            }
            String code = orEmpty(c.param("inviteCodeBy")).trim();
            JsonObject inviter = crmUser("inviteCode", code);
            if (inviter == null || inviter == me) {
                return legacyResult(1, "邀请码无效", null);
            }
            me.addProperty("inviteCodeBy", code);
            return legacyResult(0, "成功", null);
        });
        on("POST", "/v3/api/feedback/upload_pic", (c, g) -> {
            if (user(c) == null) {
                return v3err(401, "请先登录");
            }
            if (c.form.get("attach_url") == null) {
                return v3err(400, "请选择图片");
            }
            JsonArray d = new JsonArray();
            // The address is made up and no file is kept for it, so a later GET of it finds
            // nothing here and falls through.
            d.add("https://" + c.host + "/uploads/feedback/" + (nextId++) + ".jpg");
            return v3ok(d);
        });
        on("POST", "/v3/api/feedback", (c, g) -> {
            JsonObject f;
            try {
                f = new com.google.gson.JsonParser().parse(c.body).getAsJsonObject();
            } catch (RuntimeException e) {
                f = new JsonObject();
                for (Map.Entry<String, String> e2 : c.form.entrySet()) {
                    f.addProperty(e2.getKey(), e2.getValue());
                }
            }
            User u = tokens.get(orEmpty(str(f, "token")));
            if (u == null) {
                return v3err(401, "请先登录");
            }
            if (orEmpty(str(f, "question")).trim().isEmpty()) {
                return v3err(400, "请输入描述的问题");
            }
            f.remove("token");
            f.addProperty("user_id", id(u));
            f.addProperty("created_at", now());
            feedbacks.add(f);
            return v3msg("提交成功");
        });
    }

    // ================================================================ in-house SDKs: ad server and collectors

    private final List<JsonObject> adReports = new ArrayList<>();         // :3100 /dc/{deviceInfo,adShow,adClick}
    private final Map<String, String> adUsers = new HashMap<>();          // device info -> ad user id
    private final List<JsonObject> taEvents = new ArrayList<>();          // TA /ta uploads, one per event
    private final List<JsonObject> taReports = new ArrayList<>();         // TA /openapi/{appDeviceId,appLoginUserInfo}, /tadebug/appShakeData

    /**
     * Ad server (adserver.example:3000) and its collector (:3100); the TA collector. Data sections:
     * "adslots": {"slotId": {ad_info fields: ad_id, ad_type, url, position, purpose, content{title, img_url, html ...}}}
     *            (/adres/ms/preloadAd answers the slot's content.video_url as ad_info.url)
     * "taApps":  ["appKey" ...]   app keys the TA collector accepts (any when left out)
     */
    private void sdks() {
        on("POST", "/adres/ms/(ad|HtmlAd)", (c, g) -> new StandInServer.Reply(200,
                adFor(str(parse(c.param("impression")), "adslot_id"))));
        on("POST", "/adres/ms/(batchAds|batchHtmlAds)", (c, g) -> {
            JsonArray out = new JsonArray();
            JsonElement slots = parse(c.param("impression"));
            for (JsonElement slot : slots != null && slots.isJsonArray() ? slots.getAsJsonArray() : new JsonArray()) {
                out.add(adFor(str(slot, "adslot_id")));
            }
            return new StandInServer.Reply(200, out);
        });
        // PreloadService: the slot's video ad, its ad_info.url the video to download; status "1" when it has none
        on("POST", "/adres/ms/preloadAd", (c, g) -> {
            JsonObject res = adFor(str(parse(c.param("impression")), "adslot_id"));
            JsonObject info = res.getAsJsonObject("ad_info");
            String video = info == null ? null : str(info.get("content"), "video_url");
            if (video == null) {
                res.remove("ad_info");
                res.addProperty("status", "1");
            } else {
                info.addProperty("url", video);
            }
            return new StandInServer.Reply(200, res);
        });
        on("POST", "/dc/(deviceInfo|adShow|adClick)", (c, g) -> {
            JsonObject r = new JsonObject();
            r.addProperty("kind", g[0]);
            for (String k : new String[]{"impression", "app", "user", "device"}) {
                JsonElement v = parse(c.param(k));
                r.add(k, v == null ? JsonNull.INSTANCE : v);
            }
            adReports.add(r);
            String device = orEmpty(c.param("device"));
            String uid = adUsers.computeIfAbsent(device, d -> "adu" + (nextId++));
            JsonObject user = new JsonObject();
            user.addProperty("user_id", uid);
            JsonObject res = new JsonObject();
            res.add("user_info", user);
            return new StandInServer.Reply(200, res);
        });
        on("POST", "/ta", (c, g) -> {
            JsonObject res = new JsonObject();
            JsonArray known = arr("taApps");
            JsonElement events = parse(c.body);
            if (known.size() > 0 && !known.contains(new JsonPrimitive(orEmpty(c.headers.get("TAAPPKEY"))))) {
                res.addProperty("status", "error");
                res.addProperty("msg", "unknown app key");
            } else if (events == null || !events.isJsonArray()) {
                res.addProperty("status", "error");
                res.addProperty("msg", "events must be a JSON array");
            } else {
                for (JsonElement e : events.getAsJsonArray()) {
                    taEvents.add(e.getAsJsonObject());
                }
                res.addProperty("status", "ok");
            }
            return new StandInServer.Reply(200, res);
        });
        on("POST", "/(?:openapi|tadebug)/(appDeviceId|appLoginUserInfo|appShakeData)", (c, g) -> {
            JsonObject r = new JsonObject();
            r.addProperty("kind", g[0]);
            for (Map.Entry<String, String> e : c.form.entrySet()) {
                r.addProperty(e.getKey(), e.getValue());
            }
            taReports.add(r);
            JsonObject res = new JsonObject();
            res.addProperty("status", "ok");
            if (g[0].equals("appShakeData")) {
                res.addProperty("code", 0);   // ShakeDebugger: the self-debug request is granted
            }
            return new StandInServer.Reply(200, res);
        });
    }

    /** The slot's ad from "adslots" as the ad server answers it (status "0"), or status "1" when it has none. */
    private JsonObject adFor(String slot) {
        JsonObject res = new JsonObject();
        res.addProperty("adslot_id", slot);
        JsonElement ads = data.get("adslots");
        JsonElement ad = slot != null && ads != null && ads.isJsonObject() ? ads.getAsJsonObject().get(slot) : null;
        if (ad == null || !ad.isJsonObject()) {
            res.addProperty("status", "1");
            return res;
        }
        JsonObject info = ad.getAsJsonObject().deepCopy();
        info.addProperty("adslot_id", slot);
        res.addProperty("status", "0");
        res.add("ad_info", info);
        return res;
    }

    private static JsonElement parse(String json) {
        try {
            return json == null ? null : new com.google.gson.JsonParser().parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reports the ad SDK sent to its collector: {kind: deviceInfo|adShow|adClick, impression, app, user, device}. */
    public synchronized List<JsonObject> adReports() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : adReports) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** Events the TA collector accepted, and its device/account/shake-debug reports ({kind, form fields...}). */
    public synchronized List<JsonObject> taEvents() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : taEvents) {
            out.add(o.deepCopy());
        }
        return out;
    }

    public synchronized List<JsonObject> taReports() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : taReports) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ================================================================ avatar upload and legacy CRM users (:9182)

    private final List<JsonObject> crmUsers = new ArrayList<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();    // by path

    /** Keeps the file of form part {part} (its value "name (N bytes)") on the stand-in at /uploads/{kind}/{member}/{name}; its address. */
    private String uploadUrl(StandInServer.Call c, String kind, String member, String part) {
        String path = "/uploads/" + kind + "/" + member + "/" + c.form.get(part).replaceAll(" \\(\\d+ bytes\\)$", "");
        uploadedFiles.put(path, c.files.get(part));
        return "https://" + c.host + path;
    }

    private void accountExtras() {
        // The file comes back as a JSON string holding a base64 data: URL, not as the raw bytes
        // under their own content type as a file server sends them.
        on("GET", "/uploads/.+", (c, g) -> !uploadedFiles.containsKey(c.path) ? null : new StandInServer.Reply(200, new JsonPrimitive("data:"
                + java.net.URLConnection.guessContentTypeFromName(c.path) + ";base64," + java.util.Base64.getEncoder().encodeToString(uploadedFiles.get(c.path)))));
        on("POST", "/v3/api/avatar", (c, g) -> {
            User u = user(c);
            String file = c.param("head");
            if (u == null) {
                return v3err(401, "请先登录");
            }
            if (file == null || !file.contains(" (")) {
                return v3err(400, "请选择头像");
            }
            u.info.addProperty("head", uploadUrl(c, "avatar", id(u), "head"));
            return v3msg("头像上传成功");
        });
        for (JsonElement u : arr("crmUsers")) {
            crmUsers.add(u.getAsJsonObject().deepCopy());
        }
        on("POST", "/crm/rest/crm/api/customer/signin", (c, g) -> {
            JsonObject u = crmUser("account", c.param("account"));
            if (u == null) {
                u = crmUser("mobile", c.param("account"));
            }
            if (u == null || !eq(str(u, "password"), c.param("password"))) {
                return legacyResult(1, "账号或密码错误", null);
            }
            return legacyResult(0, "登录成功", u.deepCopy());
        });
        on("POST", "/crm/rest/crm/api/customer/update", (c, g) -> {
            JsonObject u = crmUser("uuid", c.param("uuid"));
            if (u == null) {
                return legacyResult(1, "用户不存在", null);
            }
            for (String k : new String[] {"sex", "avatar", "account", "platformUserId"}) {
                if (c.param(k) != null) {
                    u.addProperty(k, unescape(c.param(k)));   // names come \\uXXXX-escaped (SettingNickNameActivity); kept plain
                }
            }
            return legacyResult(0, "修改成功", null);
        });
        on("POST", "/crm/rest/crm/api/customer/update/password", (c, g) -> {
            JsonObject u = crmUser("uuid", c.param("uuid"));
            if (u == null || !eq(str(u, "password"), c.param("oldPassword"))) {
                return legacyResult(1, "原密码错误", null);
            }
            u.addProperty("password", c.param("password"));
            return legacyResult(0, "修改成功", null);
        });
    }

    private JsonObject crmUser(String key, String value) {
        for (JsonObject u : crmUsers) {
            if (value != null && eq(str(u, key), value)) {
                return u;
            }
        }
        return null;
    }

    /** A legacy CRM user as the server now keeps it (null when unknown). */
    public synchronized JsonObject crmUser(String uuid) {
        JsonObject u = crmUser("uuid", uuid);
        return u == null ? null : u.deepCopy();
    }

    // ================================================================ state for tests

    /** Feedback posted to /v3/api/feedback (without the token, with user_id). */
    public synchronized List<JsonObject> feedbacks() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : feedbacks) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** The code issued by the last sendSms for this phone (null when none is pending). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** user_info of every v3 user (registered, pre-loaded or created by SMS/third-party login). */
    public synchronized List<JsonObject> users() {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users) {
            out.add(u.info.deepCopy());
        }
        return out;
    }

    /** Comments posted through the v3 API, the /comment/rest service and the :8402 comment api. */
    public synchronized List<JsonObject> comments() {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> l : java.util.Arrays.asList(comments, legacyComments, wzComments)) {
            for (JsonObject o : l) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** Likes kept, as "kind:id:who" (kinds: article, comment, larticle, lcomment, wz). */
    public synchronized Set<String> likes() {
        return new LinkedHashSet<>(praises);
    }

    /** Article ids a v3 user (by user_info id) has collected. */
    public synchronized Set<String> collected(String userId) {
        return new LinkedHashSet<>(set(collects, userId));
    }

    /** Story ids a CRM user (uuid) has favourited on the legacy CMS. */
    public synchronized Set<String> favourites(String userUuid) {
        return new LinkedHashSet<>(favs(userUuid).keySet());
    }

    /** Column ids a v3 user subscribed to (column_order), and legacy category ids subscribed by a CRM user. */
    public synchronized Set<String> subscriptions(String userId) {
        Set<String> out = new LinkedHashSet<>(set(columnOrders, userId));
        out.addAll(set(categorySubs, userId));
        return out;
    }

    /** Questions posted to /v3/api/topic_question. */
    public synchronized List<JsonObject> topicQuestions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : topicQuestions) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ================================================================ Seeing tab and Paike: live chat, follows, uploads, certificates
    // Data sections: "lives": {"articleId": [LiveBean ...]} (live-room posts), "materials": {"memberId": [small video ...]},
    // "certificates": {"activityId": "certificate image url"}.

    private final Map<String, LinkedHashSet<String>> follows = new HashMap<>();   // who -> member ids followed
    private final List<JsonObject> uploads = new ArrayList<>();                    // atlas and campaign picture uploads

    private void seeingAndPaike() {
        on("GET", "/v3/api/live_info/([^/]+)", (c, g) -> {
            JsonObject d = new JsonObject();
            if ("1".equals(c.param("type"))) {
                JsonArray discusses = new JsonArray();
                for (JsonElement e : commentsOf(g[0])) {
                    JsonObject cm = e.getAsJsonObject(), user = new JsonObject(), m = new JsonObject();
                    user.addProperty("nickName", str(cm, "nickName"));
                    m.addProperty("content", str(cm, "content"));
                    m.addProperty("commentDate", str(cm, "created_at"));
                    m.addProperty("commentManId", str(cm, "user_id"));
                    m.addProperty("user_avatar", str(cm, "head"));
                    m.add("user", user);
                    discusses.add(m);
                }
                d.addProperty("online_users", tokens.size());
                d.add("discusses", intParam(c, "page", 1) == 1 ? discusses : new JsonArray());
            } else {
                JsonArray posts = listIn("lives", g[0]), inOrder = new JsonArray();
                for (int i = 0; i < posts.size(); i++) {   // order_type 1 (倒序): the room's posts last first
                    inOrder.add(posts.get("1".equals(c.param("order_type")) ? posts.size() - 1 - i : i));
                }
                d.add("live", intParam(c, "page", 1) == 1 ? inOrder : new JsonArray());
            }
            return v3ok(d);
        });
        on("GET", "/v3/api/followMember/([01])", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            Set<String> mine = set(follows, id(u));
            boolean changed = "1".equals(g[0]) ? mine.add(orEmpty(c.param("otheruserid"))) : mine.remove(orEmpty(c.param("otheruserid")));
            return changed ? v3msg("1".equals(g[0]) ? "关注成功" : "取消关注成功") : v3err(400, "1".equals(g[0]) ? "已经关注过了" : "还未关注");
        });
        on("GET", "/v3/api/otherMaterialList", (c, g) -> {
            String other = orEmpty(c.param("otheruserid"));
            User o = null;
            for (User x : users) {
                if (id(x).equals(other)) {
                    o = x;
                }
            }
            if (o == null) {
                return v3err(404, "用户不存在");
            }
            User u = user(c);
            JsonObject d = new JsonObject();
            d.addProperty("isattention", u != null && set(follows, id(u)).contains(other) ? 1 : 0);
            d.add("otheruser", o.info.deepCopy());
            JsonArray videos = listIn("materials", other), atlas = new JsonArray(), campaign = new JsonArray();
            for (int i = uploads.size() - 1; i >= 0; i--) {
                if (other.equals(str(uploads.get(i), "member_id"))) {
                    (uploads.get(i).has("activity_id") ? campaign : atlas).add(uploads.get(i));
                }
            }
            int fans = 0;
            for (Set<String> s : follows.values()) {
                fans += s.contains(other) ? 1 : 0;
            }
            d.addProperty("materialnumber", videos.size() + atlas.size() + campaign.size());
            d.addProperty("follownumber", set(follows, other).size());
            d.addProperty("fansnumber", fans);
            int likes = 0;
            for (JsonArray works : new JsonArray[] {videos, atlas, campaign}) {
                for (JsonElement w : works) {
                    likes += countPraises("article", str(w, "id"));
                }
            }
            d.addProperty("likes", likes);
            d.add("material", page(videos, intParam(c, "page", 1)));
            d.add("atlasmaterial", page(atlas, intParam(c, "page", 1)));
            d.add("avtivitymaterial", page(campaign, intParam(c, "page", 1)));
            return v3ok(d);
        });
        on("POST", "/(?:v3/api|xjs-cms/api/article)/(atlasmaterial|activityPicUpload)", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            boolean campaign = g[0].equals("activityPicUpload");
            if (campaign && (c.param("activity_id") == null || c.param("activity_id").isEmpty())) {
                return v3err(400, "缺少活动");
            }
            JsonObject up = new JsonObject();
            up.addProperty("id", nextId++);
            up.addProperty("member_id", id(u));
            up.addProperty("type", 0);   // pictures (PaikePersonNewFragment: 0 pictures, 1 video)
            up.addProperty("title", orEmpty(campaign ? c.param("pictures_name") : c.param("title")));
            for (Map.Entry<String, String> e : c.form.entrySet()) {
                Matcher n = Pattern.compile("(attach_url|picture_name)_?(\\d*)").matcher(e.getKey());   // file or name n (none: 1)
                if (n.matches()) {
                    boolean file = n.group(1).equals("attach_url");
                    up.addProperty((file ? "picture_url" : "picture_name") + (n.group(2).isEmpty() ? "1" : n.group(2)), file ? uploadUrl(c, g[0], id(u), e.getKey()) : e.getValue());
                } else if (!e.getKey().equals("token") && !up.has(e.getKey())) {
                    up.addProperty(e.getKey(), e.getValue());
                }
            }
            up.addProperty("createtime", now());
            uploads.add(up);
            JsonArray d = new JsonArray();
            d.add("上传成功");
            JsonObject o = v3obj(200, "上传成功");
            o.add("data", d);
            return new StandInServer.Reply(200, o);
        });
        on("GET", "/v3/api/getCertificateList", (c, g) -> {
            User u = user(c);
            if (u == null) {
                return v3err(401, "请先登录");
            }
            JsonArray out = new JsonArray();
            for (JsonElement a : arr("activities")) {
                if (tookPart(str(a, "id"), id(u)) && certificate(str(a, "id")) != null) {
                    out.add(a);
                }
            }
            int pg = intParam(c, "page", 1);
            JsonObject p = page(out, pg);
            p.addProperty("next_page_url", pg < p.get("last_page").getAsInt() ? "/v3/api/getCertificateList?page=" + (pg + 1) : "");
            return v3ok(p);
        });
        on("GET", "/(?:xjs-cms/api|cms-api)/article/certificate/([^/]+)", (c, g) -> {
            JsonObject o = new JsonObject();
            boolean took = tookPart(g[0], c.param("memberId"));
            String img = certificate(g[0]);
            o.addProperty("status", took && img != null ? 200 : 50000);
            o.addProperty("date", took && img != null ? img : (took ? "该活动没有证书" : "您还未参与该活动"));
            return new StandInServer.Reply(200, o);
        });
    }

    /** Whether the member uploaded to the campaign. */
    private boolean tookPart(String activityId, String memberId) {
        for (JsonObject up : uploads) {
            if (eq(str(up, "activity_id"), activityId) && eq(str(up, "member_id"), memberId)) {
                return true;
            }
        }
        return false;
    }

    /** The campaign's certificate image in the data file's "certificates", or null. */
    private String certificate(String activityId) {
        return data.has("certificates") ? str(data.get("certificates"), activityId) : null;
    }

    /** Member works (items with member_id) marked with whether the caller follows their author (followMember). */
    private JsonArray withAttention(JsonArray items, StandInServer.Call c) {
        User u = user(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (str(e, "member_id") != null) {
                e = e.deepCopy();
                e.getAsJsonObject().addProperty("isattention", u != null && set(follows, id(u)).contains(str(e, "member_id")) ? 1 : 0);
            }
            out.add(e);
        }
        return out;
    }

    /** Pictures uploaded to the atlas (美图) and to campaigns, oldest first. */
    public synchronized List<JsonObject> uploads() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : uploads) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** Member ids a v3 user (by user_info id) follows. */
    public synchronized Set<String> follows(String userId) {
        return new LinkedHashSet<>(set(follows, userId));
    }

    // ================================================================ helpers

    private JsonArray arr(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonArray listIn(String section, String key) {
        JsonElement s = data.get(section);
        if (key == null || s == null || !s.isJsonObject() || !s.getAsJsonObject().has(key)) {
            return new JsonArray();
        }
        return s.getAsJsonObject().getAsJsonArray(key);
    }

    /** Items whose fields agree with every request parameter that the item also has. */
    private static JsonArray filter(JsonArray items, StandInServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement it : items) {
            boolean ok = true;
            for (Map<String, String> params : java.util.Arrays.asList(c.query, c.form)) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    String v = str(it, p.getKey());
                    if (v != null && !v.equals(p.getValue())) {
                        ok = false;
                    }
                }
            }
            if (ok) {
                out.add(it);
            }
        }
        return out;
    }

    /** Laravel-style page: {current_page, last_page, per_page, total, data}. */
    private JsonObject page(JsonArray all, int page) {
        int last = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(all.size(), page * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("last_page", last);
        p.addProperty("per_page", pageSize);
        p.addProperty("total", all.size());
        p.add("data", items);
        return p;
    }

    /** The page with next_page_url, the address of the next page ("" on the last), by which lists load more. */
    private static JsonObject withNext(JsonObject page, String next) {
        page.addProperty("next_page_url", page.get("current_page").getAsInt() < page.get("last_page").getAsInt() ? next : "");
        return page;
    }

    private static LinkedHashSet<String> set(Map<String, LinkedHashSet<String>> m, String k) {
        return m.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    private static JsonObject v3obj(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static StandInServer.Reply v3ok(JsonElement data) {
        JsonObject o = v3obj(200, "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return new StandInServer.Reply(200, o);
    }

    private static StandInServer.Reply v3msg(String msg) {
        JsonObject o = v3obj(200, msg);
        o.add("data", new JsonArray());
        return new StandInServer.Reply(200, o);
    }

    private static StandInServer.Reply v3err(int code, String msg) {
        return new StandInServer.Reply(200, v3obj(code, msg));
    }

    private static StandInServer.Reply legacyResult(int code, String msg, JsonElement data) {
        JsonObject o = v3obj(code, msg);
        o.addProperty("message", msg);
        if (data != null) {
            o.add("data", data);
        }
        return new StandInServer.Reply(200, o);
    }

    private static StandInServer.Reply msgResult(int code, String desc, JsonObject body) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("desc", desc);
        body.add("msg__", m);
        return new StandInServer.Reply(200, body);
    }

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) {
            return null;
        }
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(StandInServer.Call c, String name, int def) {
        try {
            return Math.max(1, Integer.parseInt(c.param(name)));
        } catch (Exception e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Undoes the client's \\uXXXX escaping of Chinese text. */
    private static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
