/*
 * Stand-in for the identity provider (sso.portal.example), a plain sign-in service on the accounts it keeps
 * (seed.json "sso"): /oauth/auth shows a login form whose POST redirects to the app's redirect URL with a
 * code and the app's state; /oauth/token takes the authorization-code and refresh-token grants
 * (form-encoded); /oauth/profile gives the profile for a Bearer access token.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IdentityProvider {
    static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final JSONObject client;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Long> accessExpiry = new HashMap<>();

    IdentityProvider(JSONObject seed) throws JSONException {
        JSONObject sso = seed.getJSONObject("sso");
        client = sso.getJSONObject("client");
        JSONArray list = sso.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            accounts.put(list.getJSONObject(i).getString("login"), list.getJSONObject(i));
        }
    }

    /** The account login an access token belongs to, or null when unknown or expired. */
    public synchronized String loginFor(String accessToken) {
        Long expiry = accessExpiry.get(accessToken);
        return expiry == null || expiry < System.currentTimeMillis() ? null : accessTokens.get(accessToken);
    }

    /** Ends every access token now, as when it runs out (refresh tokens stay). */
    public synchronized void expireAccessTokens() {
        accessExpiry.replaceAll((token, expiry) -> 0L);
    }

    public synchronized JSONObject profile(String login) throws JSONException {
        return accounts.get(login).getJSONObject("profile");
    }

    synchronized StandInServer.Reply handle(String method, String path, Map<String, String> query,
                                            Map<String, String> form, String authorization, String base) throws JSONException {
        switch (path) {
            case "auth":
                return "GET".equals(method) ? loginPage(query, null) : login(form);
            case "token":
                return token(form);
            case "profile":
                String token = authorization != null && authorization.startsWith("Bearer ")
                        ? authorization.substring(7) : null;
                String login = token == null ? null : loginFor(token);
                return login == null ? error(401, "invalid_token")
                        : StandInServer.Reply.json(profile(login).toString());
            default:
                return error(404, "not_found");
        }
    }

    private StandInServer.Reply loginPage(Map<String, String> params, String message) throws JSONException {
        if (!client.getString("id").equals(params.get("client_id"))
                || !client.getString("redirect_uri").equals(params.get("redirect_uri"))) {
            return new StandInServer.Reply(400, "text/html; charset=utf-8",
                    "<html><body><p>Неизвестное приложение</p></body></html>", null);
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Вход</h1>");
        if (message != null) {
            html.append("<p class=\"error\">").append(message).append("</p>");
        }
        html.append("<form method=\"post\" action=\"/oauth/auth\">");
        for (String key : new String[]{"client_id", "redirect_uri", "state", "scope", "response_type"}) {
            html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                    .append(params.getOrDefault(key, "").replace("\"", "&quot;")).append("\"/>");
        }
        html.append("<input name=\"login\"/><input name=\"password\" type=\"password\"/>")
                .append("<button type=\"submit\">Войти</button></form></body></html>");
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.toString(), null);
    }

    private StandInServer.Reply login(Map<String, String> form) throws JSONException {
        JSONObject account = accounts.get(form.get("login"));
        if (account == null || !account.getString("password").equals(form.get("password"))) {
            return loginPage(form, "Неверный логин или пароль");
        }
        StandInServer.Reply page = loginPage(form, null);
        if (page.status != 200) {
            return page;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, form.get("login"));
        String location = form.get("redirect_uri") + "?code=" + code + "&state=" + form.getOrDefault("state", "");
        return new StandInServer.Reply(302, "text/html; charset=utf-8", "", location);
    }

    private StandInServer.Reply token(Map<String, String> form) throws JSONException {
        if (!client.getString("id").equals(form.get("client_id"))
                || !client.getString("secret").equals(form.get("client_secret"))) {
            return error(401, "invalid_client");
        }
        String login;
        if ("authorization_code".equals(form.get("grant_type"))) {
            // Codes here never expire, and this grant does not compare redirect_uri with the one
            // sent to /oauth/auth, whereas a server following OAuth 2.0 keeps codes short-lived
            // and, when redirect_uri was part of the authorization request, requires the same
            // value on the code exchange.
            login = codes.remove(form.getOrDefault("code", ""));
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            login = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
        } else {
            return error(400, "unsupported_grant_type");
        }
        if (login == null) {
            return error(400, "invalid_grant");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, login);
        accessExpiry.put(access, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000);
        refreshTokens.put(refresh, login);
        return StandInServer.Reply.json(new JSONObject().put("access_token", access)
                .put("expires_in", TOKEN_LIFETIME_SECONDS).put("refresh_token", refresh).toString());
    }

    private static StandInServer.Reply error(int status, String error) throws JSONException {
        return new StandInServer.Reply(status, "application/json; charset=utf-8",
                new JSONObject().put("error", error).toString(), null);
    }
}
