/*
 * Stand-in for the app's backend (https://opros.portal.example:443/service/v1.0/<module>/<method>): every
 * request is a JSON body with the session in "auth":{"session_id"}; every reply is the envelope
 * {errorCode, errorMessage, result, session_id}. It keeps its state in memory, seeded from seed.json:
 * accounts, phone codes and sessions, profiles, polls and answers with points, experts, the feed, news and
 * what each user hid, novelties and ratings, tasks, points history, subscriptions, dictionaries, pages,
 * feedback, uploads, push tokens and bound social accounts. Each reply is computed from the request and
 * that state.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves each request through handle, whose first switch answers the paths that need no session
 * (login, registration, phone codes, dictionaries, pages, feedback) and whose second switch runs
 * only after the session in "auth" maps to a known user, otherwise it replies 401; a
 * RuntimeException thrown while handling becomes a 400 reply. User records are the seed's JSON
 * objects themselves, filled by prepare with empty maps and lists so later getJSONObject and
 * getJSONArray calls find them. Points flow through credit, which raises "all" and appends to
 * "history", while "tasks_done" stops any task being credited twice. The public methods and handle
 * are synchronized on the instance, so they take turns on the shared maps.
 */
public class Backend {
    private final JSONObject seed;
    private final IdentityProvider sso;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> uploads = new ArrayList<>();
    /** This server's own address, for the pages it serves itself (/pages/...). */
    String base = "";

    Backend(JSONObject seed, IdentityProvider sso) throws JSONException {
        this.seed = seed;
        this.sso = sso;
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("id"), prepare(user));
        }
    }

    private static JSONObject prepare(JSONObject user) throws JSONException {
        for (String key : new String[]{"answers", "poll_status", "ratings", "rated_at", "social"}) {
            if (!user.has(key)) user.put(key, new JSONObject());
        }
        for (String key : new String[]{"history", "hidden_news", "push_tokens", "tasks_done"}) {
            if (!user.has(key)) user.put(key, new JSONArray());
        }
        if (!user.has("personal")) user.put("personal", new JSONObject());
        if (!user.has("points")) user.put("points", new JSONObject().put("all", 0).put("spent", 0));
        return user;
    }

    /** The confirmation code last sent by SMS to this phone (what the user reads on the phone). */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized JSONObject user(String id) {
        return users.get(id);
    }

    /** The user id this session belongs to, or null when the server does not know it (any more). */
    public synchronized String sessionUser(String session) {
        return sessions.get(session);
    }

    /** Ends every session, as when the server forgets them. */
    public synchronized void dropSessions() {
        sessions.clear();
    }

    synchronized JSONObject handle(String path, JSONObject body) throws JSONException {
        JSONObject auth = body.optJSONObject("auth");
        String session = auth == null ? "" : auth.optString("session_id");
        JSONObject user = users.get(sessions.get(session));
        try {
            switch (path) {
                case "profile/auth": return auth(body);
                case "profile/register": return register(body);
                case "profile/requestConfirmationCode": return sendCode(body.getString("phone"));
                case "profile/confirmPhoneNumber": return confirm(body);
                case "profile/recoveryPassword": return recover(body);
                case "utils/dictionary": return ok(new JSONObject().put("list", dictionary(body)));
                case "utils/findAte": return ok(findAte(body.optLong("id")));
                case "utils/html": return html(body);
                case "utils/info": return ok(seed.getJSONObject("info"));
                case "utils/selectService": return ok(new JSONObject().put("objects", select(body)));
                case "support/sendFeedback":
                    if (body.optString("email").isEmpty() || body.optString("message").isEmpty()) return error(400, "Укажите e-mail и сообщение");
                    feedback.add(body); return ok(new JSONObject());
                default:
            }
            if (user == null) {
                return error(401, "Сессия истекла, войдите снова");
            }
            switch (path) {
                case "profile/logout": sessions.remove(session); return ok(new JSONObject());
                case "profile/updatePassword": return updatePassword(user, body);
                case "profile/getProfile": return ok(profile(user));
                case "profile/setProfile": return setProfile(user, body.optJSONObject("personal"));
                case "profile/getSubscriptions": return ok(new JSONObject().put("subscriptions", subscriptions(user)));
                case "profile/setSubscriptions":
                    user.put("subscriptions", body.getJSONArray("subscriptions"));
                    return ok(new JSONObject());
                case "push/register":
                    user.getJSONArray("push_tokens").put(body.getString("cloud_id"));
                    return ok(new JSONObject());
                case "poll/select": return ok(new JSONObject().put("polls", polls(user, body)));
                case "poll/get": return pollGet(user, body.optString("poll_id"));
                case "poll/fill": return pollFill(user, body);
                case "poll/getExpertsList": return experts(body);
                case "poll/getPoints": return ok(new JSONObject().put("status", balance(user)));
                case "poll/getHistory": return ok(new JSONObject().put("history", page(history(user, body), body)));
                case "news/select": return ok(new JSONObject().put("list", page(news(user), body)));
                case "news/get": return newsGet(body.optString("news_id"));
                case "news/hide":
                    user.getJSONArray("hidden_news").put(body.optString("id"));
                    return ok(new JSONObject());
                case "novelty/select": return ok(new JSONObject().put("novelties", page(novelties(user, body), body)));
                case "novelty/get": return noveltyGet(user, body);
                case "novelty/fill": return noveltyFill(user, body);
                case "polltask/get": return ok(new JSONObject().put("tasks", page(feed(user), body)));
                case "polltask/getTasks": return ok(new JSONObject().put("tasks", tasks(user)));
                case "polltask/profileGetSocial": return ok(user.getJSONObject("social"));
                case "polltask/profileUpdateSocial": return updateSocial(user, body.getJSONObject("social"));
                case "polltask/getSocialInfo": return socialInfo(user, body);
                case "polltask/notifySocialPosted": return socialPosted(user, body);
                case "file/upload":
                    uploads.add(body);
                    return ok(new JSONObject().put("id", String.valueOf(uploads.size())));
                case "shop/profile/authToken": return ok(new JSONObject().put("token", UUID.randomUUID().toString()));
                default: return error(404, "Неизвестный метод " + path);
            }
        } catch (RuntimeException e) {
            return error(400, "Неверный запрос: " + e.getMessage());
        }
    }

    // ---- envelope ----

    private static JSONObject ok(JSONObject result) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("errorMessage", JSONObject.NULL).put("result", result);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorMessage", message);
    }

    private JSONObject newSession(JSONObject user) throws JSONException {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.getString("id"));
        return ok(new JSONObject()).put("session_id", session);
    }

    // ---- accounts ----

    private JSONObject byPhone(String phone) throws JSONException {
        for (JSONObject user : users.values()) {
            if (phone.equals(user.optString("phone"))) return user;
        }
        return null;
    }

    private JSONObject auth(JSONObject body) throws JSONException {
        if (body.has("token")) {
            String login = sso.loginFor(body.getString("token"));
            if (login == null) return error(403, "Токен недействителен");
            JSONObject user = null;
            for (JSONObject candidate : users.values()) {
                if (login.equals(candidate.optString("sso_login"))) user = candidate;
            }
            if (user == null) {
                user = prepare(new JSONObject().put("id", "sso-" + login).put("sso_login", login));
                users.put(user.getString("id"), user);
            }
            return newSession(user);
        }
        JSONObject user = byPhone(body.optString("phone"));
        if (user == null || !user.optString("password").equals(body.optString("password"))) {
            return error(1, "Неверный телефон или пароль");
        }
        if (!user.optBoolean("confirmed")) return error(2, "Телефон не подтверждён");
        return newSession(user);
    }

    private JSONObject register(JSONObject body) throws JSONException {
        String phone = body.getString("phone");
        JSONObject user = byPhone(phone);
        if (user != null && user.optBoolean("confirmed")) return error(3, "Этот телефон уже зарегистрирован");
        if (user == null) {
            user = prepare(new JSONObject().put("id", "phone-" + phone).put("phone", phone));
            user.getJSONObject("personal").put("phone", phone);
            users.put(user.getString("id"), user);
        }
        user.put("password", body.getString("password"));
        return sendCode(phone);
    }

    private JSONObject sendCode(String phone) throws JSONException {
        if (byPhone(phone) == null) return error(4, "Телефон не найден");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        StandInServer.log("SMS to " + phone + ": code " + code);
        return ok(new JSONObject());
    }

    private JSONObject confirm(JSONObject body) throws JSONException {
        String phone = body.getString("phone");
        JSONObject user = byPhone(phone);
        if (user == null || !body.optString("code").equals(codes.get(phone))) return error(5, "Неверный код");
        codes.remove(phone);
        user.put("confirmed", true);
        if (user.has("new_password")) user.put("password", user.remove("new_password"));
        return newSession(user);
    }

    private JSONObject recover(JSONObject body) throws JSONException {
        JSONObject user = byPhone(body.getString("phone"));
        if (user == null) return error(4, "Телефон не найден");
        user.put("new_password", body.getString("password"));
        return sendCode(user.getString("phone"));
    }

    private JSONObject updatePassword(JSONObject user, JSONObject body) throws JSONException {
        if (!user.optString("password").equals(body.optString("oldpassword"))) return error(6, "Неверный текущий пароль");
        user.put("password", body.getString("newpassword"));
        return ok(new JSONObject());
    }

    // ---- profile ----

    private JSONObject profile(JSONObject user) throws JSONException {
        JSONObject personal = new JSONObject(user.getJSONObject("personal").toString());
        JSONArray address = new JSONArray();
        if (user.has("address_id")) {
            JSONObject levels = findAte(user.getLong("address_id"));
            for (String level : new String[]{"ADDRESS_LEVEL_HIGH", "ADDRESS_LEVEL_MIDDLE", "ADDRESS_LEVEL_LOW"}) {
                if (levels.has(level)) address.put(new JSONObject(levels.getJSONObject(level).toString()).put("type", level));
            }
        }
        return new JSONObject().put("personal", personal).put("address", address)
                .put("common", new JSONObject().put("email_confirmed", personal.has("email"))
                        .put("address_enable", true).put("social_status_enable", true).put("children_info_enable", true))
                .put("readonlyFields", new JSONArray().put("phone"));
    }

    private JSONObject setProfile(JSONObject user, JSONObject changes) throws JSONException {
        if (changes == null || changes.length() == 0) return error(7, "Нет изменений");
        JSONObject personal = user.getJSONObject("personal");
        for (String key : changes.keySet()) {
            Object value = changes.get(key);
            if ("address_level_id".equals(key)) {
                if (value == JSONObject.NULL) user.remove("address_id"); else user.put("address_id", changes.getLong(key));
            } else if (value == JSONObject.NULL) {
                personal.remove(key);
            } else {
                personal.put(key, value);
            }
        }
        int credited = 0;
        JSONArray tasks = seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (!task.has("fields") || done(user, task.getString("id"))) continue;
            boolean filled = true, touched = false;
            JSONArray fields = task.getJSONArray("fields");
            for (int f = 0; f < fields.length(); f++) {
                String field = fields.getString(f);
                filled &= "address_level_id".equals(field) ? user.has("address_id") : !personal.optString(field).isEmpty();
                touched |= changes.has(field);
            }
            if (filled && touched) {
                credited += task.getInt("points");
                complete(user, task, "task");
            }
        }
        JSONObject message = new JSONObject().put("title", "Профиль сохранён")
                .put("text", credited > 0 ? "Начислено баллов: " + credited : "Изменения сохранены");
        return ok(new JSONObject().put("message", message).put("status", balance(user)));
    }

    private JSONArray subscriptions(JSONObject user) throws JSONException {
        if (user.has("subscriptions")) return user.getJSONArray("subscriptions");
        return new JSONArray(seed.getJSONArray("subscriptions").toString());
    }

    // ---- points ----

    private static boolean done(JSONObject user, String taskId) throws JSONException {
        JSONArray list = user.getJSONArray("tasks_done");
        for (int i = 0; i < list.length(); i++) {
            if (taskId.equals(list.getString(i))) return true;
        }
        return false;
    }

    private void complete(JSONObject user, JSONObject task, String type) throws JSONException {
        user.getJSONArray("tasks_done").put(task.getString("id"));
        credit(user, task.getInt("points"), task.getString("title"), type);
    }

    private void credit(JSONObject user, int points, String title, String type) throws JSONException {
        JSONObject sums = user.getJSONObject("points");
        sums.put("all", sums.getInt("all") + points);
        user.getJSONArray("history").put(new JSONObject().put("date", System.currentTimeMillis() / 1000)
                .put("title", title).put("points", points).put("action", "credit").put("type", type));
    }

    private static JSONObject balance(JSONObject user) throws JSONException {
        JSONObject sums = user.getJSONObject("points");
        return new JSONObject().put("all_points", sums.getInt("all")).put("spent_points", sums.getInt("spent"))
                .put("current_points", sums.getInt("all") - sums.getInt("spent")).put("freezed_points", 0);
    }

    private static JSONArray history(JSONObject user, JSONObject body) throws JSONException {
        JSONArray actions = body.optJSONArray("action");
        JSONArray all = user.getJSONArray("history");
        JSONArray result = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject item = all.getJSONObject(i);
            if (actions == null || contains(actions, item.getString("action"))) result.put(item);
        }
        return result;
    }

    private static JSONArray page(JSONArray all, JSONObject body) throws JSONException {
        int size = body.optInt("count_per_page", 10);
        int number = Math.max(1, body.optInt("page_number", 1));
        JSONArray result = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(all.length(), number * size); i++) result.put(all.get(i));
        return result;
    }

    // ---- polls ----

    private JSONObject findPoll(String id) throws JSONException {
        JSONArray polls = seed.getJSONArray("polls");
        for (int i = 0; i < polls.length(); i++) {
            if (id.equals(polls.getJSONObject(i).optString("id"))) return polls.getJSONObject(i);
        }
        return null;
    }

    private static String pollStatus(JSONObject user, JSONObject poll) throws JSONException {
        String status = user.getJSONObject("poll_status").optString(poll.getString("id"), "");
        return status.isEmpty() ? poll.optString("status", "active") : status;
    }

    private JSONArray polls(JSONObject user, JSONObject body) throws JSONException {
        JSONArray filters = body.optJSONArray("filters");
        JSONArray all = seed.getJSONArray("polls");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject poll = all.getJSONObject(i);
            String status = pollStatus(user, poll);
            boolean available = "active".equals(status) || "interrupted".equals(status);
            if (filters != null && !contains(filters, available ? "available" : status)) continue;
            JSONObject row = new JSONObject().put("id", poll.get("id")).put("title", poll.getString("title"))
                    .put("points", poll.getInt("points")).put("status", status)
                    .put("begin_date", poll.optLong("begin_date")).put("end_date", poll.optLong("end_date"));
            if (user.getJSONObject("answers").has(poll.getString("id"))) {
                row.put("passed_date", user.getJSONObject("answers").getJSONObject(poll.getString("id")).getLong("date"));
            }
            result.put(row);
        }
        return page(result, body);
    }

    private JSONObject pollGet(JSONObject user, String id) throws JSONException {
        JSONObject poll = findPoll(id);
        if (poll == null) return error(404, "Опрос не найден");
        JSONObject result = new JSONObject(poll.toString()).put("status", pollStatus(user, poll));
        images(result.optJSONArray("experts"));
        for (int i = 0; i < result.getJSONArray("questions").length(); i++) {
            images(result.getJSONArray("questions").getJSONObject(i).optJSONArray("experts"));
            images(result.getJSONArray("questions").getJSONObject(i).getJSONArray("variants"));
        }
        JSONObject answers = user.getJSONObject("answers").optJSONObject(id);
        if (answers != null) result.put("answers", answers.get("values")).put("passed_date", answers.getLong("date"));
        return ok(result);
    }

    private JSONObject pollFill(JSONObject user, JSONObject body) throws JSONException {
        String id = body.getString("poll_id");
        JSONObject poll = findPoll(id);
        if (poll == null) return error(404, "Опрос не найден");
        String current = pollStatus(user, poll);
        if ("passed".equals(current) || "old".equals(current)) return error(8, "Опрос уже пройден");
        String status = body.getString("poll_status");
        Object values = body.opt("values");
        user.getJSONObject("answers").put(id, new JSONObject().put("values", values == null ? new JSONArray() : values)
                .put("date", System.currentTimeMillis() / 1000));
        user.getJSONObject("poll_status").put(id, status);
        if ("passed".equals(status)) credit(user, poll.getInt("points"), poll.getString("title"), "poll");
        return ok(new JSONObject().put("poll_status", status).put("status", balance(user)));
    }

    private JSONObject experts(JSONObject body) throws JSONException {
        // poll_id alone: the poll's own experts; question_id alone: that question's experts
        String poll = body.optString("poll_id", "");
        if (!poll.isEmpty() && findPoll(poll) == null) return error(404, "Опрос не найден");
        String question = body.optString("question_id", "");
        JSONArray all = seed.getJSONArray("experts");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject expert = all.getJSONObject(i);
            if ((poll.isEmpty() || expert.optString("poll_id").equals(poll))
                    && question.equals(expert.optString("question_id"))) result.put(images(new JSONObject(expert.toString())));
        }
        return ok(new JSONObject().put("experts", result));
    }

    /** The seed's picture paths ("/images/...") as addresses on this server. */
    private JSONObject images(JSONObject item) throws JSONException {
        for (String key : new String[]{"image_url", "avatar_url"}) {
            if (item.optString(key).startsWith("/")) item.put(key, base + item.getString(key));
        }
        return item;
    }

    private void images(JSONArray items) throws JSONException {
        for (int i = 0; items != null && i < items.length(); i++) images(items.getJSONObject(i));
    }

    // ---- news, novelties, feed ----

    private static boolean contains(JSONArray list, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) return true;
        }
        return false;
    }

    private JSONArray news(JSONObject user) throws JSONException {
        JSONArray all = seed.getJSONArray("news");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            item.put("url", base + item.getString("url"));
            if (!contains(user.getJSONArray("hidden_news"), item.optString("id"))) result.put(item);
        }
        return result;
    }

    private JSONObject newsGet(String id) throws JSONException {
        JSONArray all = seed.getJSONArray("news");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                return ok(new JSONObject(all.getJSONObject(i).toString()).put("url", base + all.getJSONObject(i).getString("url")));
            }
        }
        return error(404, "Новость не найдена");
    }

    private JSONObject findNovelty(JSONObject user, String id) throws JSONException {
        JSONArray all = seed.getJSONArray("novelties");
        for (int i = 0; i < all.length(); i++) {
            JSONObject novelty = all.getJSONObject(i);
            if (!id.equals(novelty.optString("id"))) continue;
            JSONObject copy = new JSONObject(novelty.toString());
            JSONArray votes = novelty.optJSONArray("votes");
            int sum = 0, count = votes == null ? 0 : votes.length();
            int[] marks = new int[5];
            for (int v = 0; v < count; v++) {
                sum += votes.getInt(v);
                marks[votes.getInt(v) - 1]++;
            }
            JSONObject rating = new JSONObject().put("full_rating", count == 0 ? 0 : (double) sum / count).put("votes", count)
                    .put("marks", new JSONArray(marks));
            if (user.getJSONObject("ratings").has(id)) {
                rating.put("user_rating", user.getJSONObject("ratings").getInt(id));
                copy.put("status", "passed").put("passed_date", user.getJSONObject("rated_at").optLong(id));
            }
            copy.remove("votes");
            return copy.put("rating", rating).put("full_rating", rating.get("full_rating")).put("balance", balance(user));
        }
        return null;
    }

    private static String noveltyId(JSONObject body) throws JSONException {
        for (String key : new String[]{"novelty_id", "noveltyId", "id"}) {
            if (body.has(key)) return body.get(key).toString();
        }
        return "";
    }

    private JSONArray novelties(JSONObject user, JSONObject body) throws JSONException {
        JSONArray filter = body.optJSONArray("filter");
        JSONArray all = seed.getJSONArray("novelties");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject novelty = findNovelty(user, all.getJSONObject(i).getString("id"));
            if (filter == null || contains(filter, novelty.optString("status"))) result.put(novelty);
        }
        return result;
    }

    private JSONObject noveltyGet(JSONObject user, JSONObject body) throws JSONException {
        JSONObject novelty = findNovelty(user, noveltyId(body));
        return novelty == null ? error(404, "Новинка не найдена") : ok(new JSONObject().put("details", novelty));
    }

    private JSONObject noveltyFill(JSONObject user, JSONObject body) throws JSONException {
        String id = noveltyId(body);
        int rating = body.has("user_rating") ? body.getInt("user_rating") : body.optInt("userRating");
        JSONObject novelty = findNovelty(user, id);
        if (novelty == null) return error(404, "Новинка не найдена");
        if (rating < 1 || rating > 5) return error(9, "Оценка должна быть от 1 до 5");
        if (user.getJSONObject("ratings").has(id)) return error(10, "Вы уже оценили эту новинку");
        user.getJSONObject("ratings").put(id, rating);
        user.getJSONObject("rated_at").put(id, System.currentTimeMillis() / 1000);
        JSONArray all = seed.getJSONArray("novelties");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                if (!all.getJSONObject(i).has("votes")) all.getJSONObject(i).put("votes", new JSONArray());
                all.getJSONObject(i).getJSONArray("votes").put(rating);
            }
        }
        credit(user, novelty.optInt("points"), novelty.optString("title"), "novelty");
        JSONObject after = findNovelty(user, id);
        return ok(new JSONObject().put("rating", after.getJSONObject("rating")).put("balance", balance(user)));
    }

    private JSONArray feed(JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray polls = seed.getJSONArray("polls");
        for (int i = 0; i < polls.length(); i++) {
            JSONObject poll = polls.getJSONObject(i);
            String status = pollStatus(user, poll);
            if (!"active".equals(status) && !"interrupted".equals(status)) continue;
            result.put(new JSONObject().put("type", "poll").put("id", poll.get("id")).put("title", poll.getString("title"))
                    .put("points", poll.getInt("points")).put("status", status).put("priority", 1)
                    .put("date", poll.optLong("begin_date")).put("url_scheme", "opencity://poll?id=" + poll.get("id")));
        }
        JSONArray novelties = novelties(user, new JSONObject());
        for (int i = 0; i < novelties.length(); i++) {
            JSONObject novelty = novelties.getJSONObject(i);
            if (!"active".equals(novelty.optString("status"))) continue;
            result.put(new JSONObject().put("type", "novelty").put("id", novelty.get("id")).put("title", novelty.getString("title"))
                    .put("points", novelty.optInt("points")).put("priority", 2).put("date", novelty.optLong("begin_date"))
                    .put("url_scheme", "opencity://novelty?id=" + novelty.get("id")));
        }
        JSONArray news = news(user);
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            result.put(new JSONObject().put("type", "news").put("id", item.get("id")).put("title", item.getString("title"))
                    .put("points", 0).put("priority", 3).put("date", item.optLong("date"))
                    .put("url_scheme", newsLink(item)).put("share_url", item.optString("share_url")));
        }
        return result;
    }

    /** The app's deep link to a news page (WebViewLinkParser: link, link_title); the page URL carries ?id= for news/hide. */
    private static String newsLink(JSONObject item) throws JSONException {
        String url = item.optString("url");
        if (!url.contains("?")) url += "?id=" + item.get("id");
        try {
            return "opencity://news?link=" + java.net.URLEncoder.encode(url, "UTF-8")
                    + "&link_title=" + java.net.URLEncoder.encode(item.optString("title"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray tasks(JSONObject user) throws JSONException {
        JSONArray all = seed.getJSONArray("tasks");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject task = all.getJSONObject(i);
            if (done(user, task.getString("id"))) continue;
            JSONObject copy = new JSONObject(task.toString());
            copy.remove("fields");
            result.put(copy);
        }
        return result;
    }

    // ---- social ----

    private JSONObject updateSocial(JSONObject user, JSONObject account) throws JSONException {
        String type = account.getString("type");
        boolean bind = account.has("access_token");
        if (bind) {
            for (JSONObject other : users.values()) {
                JSONObject bound = other.getJSONObject("social").optJSONObject(type);
                if (other != user && bound != null && bound.optString("user_id").equals(account.optString("user_id"))) {
                    return error(310, "Этот аккаунт уже привязан к другому пользователю");
                }
            }
            user.getJSONObject("social").put(type, account);
            JSONArray tasks = seed.getJSONArray("tasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                if ("updateSocial".equals(task.getString("id")) && !done(user, "updateSocial")) complete(user, task, "task");
            }
        } else {
            user.getJSONObject("social").remove(type);
        }
        return ok(new JSONObject().put("status", balance(user).put("response", bind ? "Аккаунт привязан" : "Аккаунт отвязан")));
    }

    private JSONObject socialInfo(JSONObject user, JSONObject body) throws JSONException {
        JSONObject post;
        if (body.has("novelty_id")) {
            JSONObject novelty = findNovelty(user, body.get("novelty_id").toString());
            if (novelty == null) return error(404, "Новинка не найдена");
            post = new JSONObject().put("title", novelty.getString("title")).put("text", novelty.optString("site_description"))
                    .put("link", "https://opros.portal.example/novelty/" + novelty.get("id"));
        } else if (body.has("poll_id")) {
            JSONObject poll = findPoll(body.get("poll_id").toString());
            if (poll == null) return error(404, "Опрос не найден");
            post = new JSONObject().put("title", poll.getString("title")).put("text", "Я прошёл опрос «" + poll.getString("title") + "»")
                    .put("link", "https://opros.portal.example/poll/" + poll.get("id"));
        } else {
            JSONObject info = seed.getJSONObject("info");
            post = new JSONObject().put("title", info.getString("title")).put("text", info.getString("description"))
                    .put("link", "https://opros.portal.example/app");
        }
        return ok(new JSONObject().put("posts", new JSONArray().put(post)));
    }

    private JSONObject socialPosted(JSONObject user, JSONObject body) throws JSONException {
        String text = "Публикация в " + body.optString("type") + " учтена";
        JSONArray tasks = seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if ("postInSocial".equals(task.getString("id")) && !done(user, "postInSocial")) {
                complete(user, task, "post");
                text += ", начислено баллов: " + task.getInt("points");
            }
        }
        return ok(new JSONObject().put("message", new JSONObject().put("title", "Спасибо!").put("text", text)));
    }

    // ---- dictionaries and pages ----

    private JSONArray dictionary(JSONObject body) throws JSONException {
        JSONArray all = seed.getJSONObject("dictionaries").getJSONArray(body.getString("name"));
        long parent = body.optLong("parent_id", -1);
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (parent == -1 || parent == item.optLong("parent_id", -1)) {
                result.put(new JSONObject().put("id", item.getLong("id")).put("title", item.getString("title")));
            }
        }
        return result;
    }

    private JSONArray select(JSONObject body) throws JSONException {
        String category = body.optString("soesg_category_code", body.optString("category"));
        JSONArray all = seed.getJSONObject("select").optJSONArray(category);
        String search = body.optString("search").toLowerCase();
        JSONArray result = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if ((item.optString("address") + " " + item.optString("title")).toLowerCase().contains(search)) result.put(item);
        }
        return result;
    }

    private JSONObject findAte(long id) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject dictionaries = seed.getJSONObject("dictionaries");
        String[] levels = {"ADDRESS_LEVEL_LOW", "ADDRESS_LEVEL_MIDDLE", "ADDRESS_LEVEL_HIGH"};
        long wanted = id;
        for (String level : levels) {
            JSONArray all = dictionaries.getJSONArray(level);
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.getLong("id") == wanted) {
                    result.put(level, new JSONObject().put("id", wanted).put("title", item.getString("title")));
                    wanted = item.optLong("parent_id", -1);
                    break;
                }
            }
        }
        return result;
    }

    private JSONObject html(JSONObject body) throws JSONException {
        JSONObject page = seed.getJSONObject("pages").optJSONObject(body.optString("name"));
        if (page == null) return error(404, "Страница не найдена");
        return ok(new JSONObject().put("value", "url".equals(body.optString("type")) ? base + page.getString("url") : page.getString("html")));
    }

    /** The HTML of a page that this server serves at /pages/NAME, or null. */
    synchronized String page(String name) throws JSONException {
        JSONObject page = seed.getJSONObject("pages").optJSONObject(name);
        return page == null ? null : page.getString("html");
    }
}
