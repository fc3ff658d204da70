// Stands in for the back end's request handlers of connecting a social channel: the social sign-in
// popup page (GET/POST {apiRoot}/Api/MobileSocialPopup) that the app opens in a browser tab, in
// place of the social network's own sign-in, which connects the account as a channel of the user.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class StandInRoutesChannels {

    /** Where the app opens the popup: AddChannelCallbacks.buildPopupUrl, below the API's root. */
    private static final String POPUP = "/api/Api/MobileSocialPopup";

    private StandInRoutesChannels() { }

    static void register(StandInServer s) {
        // The popup is an HTML page and answers with a redirect, not JSON, so it has a context of its own.
        s.page(POPUP, exchange -> popup(s.state(), exchange));
    }

    /**
     * GET ?channel&accessToken&returnUrl: a sign-in form of the provider that names the account.
     * POST (the form): connects the account as a new channel of the token's user (in its "channels")
     * and redirects to returnUrl#VoiceStormSocialCallback&userChannelId=N, or with
     * &error={"messages":[...]} for an unknown token or a provider the state does not offer.
     */
    private static void popup(StandInState state, HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
            String page = "<html><body><h1>Connect " + html(q.get("channel")) + "</h1>"
                + "<form method=\"post\" action=\"" + POPUP + "\">"
                + hidden("channel", q.get("channel")) + hidden("accessToken", q.get("accessToken"))
                + hidden("returnUrl", q.get("returnUrl"))
                + "<label>Account <input type=\"text\" name=\"account\"></label>"
                + "<button type=\"submit\">Connect</button></form></body></html>";
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String result;
        synchronized (state) {
            result = connect(state, f);
        }
        exchange.getResponseHeaders().set("Location", f.get("returnUrl") + "#VoiceStormSocialCallback&" + result);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** Adds the channel and answers "userChannelId=N", or "error=..." when it can't. */
    private static String connect(StandInState state, Map<String, String> f) {
        JsonObject user = state.userForToken(f.get("accessToken"));
        String provider = f.get("channel");
        JsonObject offered = null;
        for (JsonElement e : state.array("providers")) {
            if (e.getAsJsonObject().get("canonicalName").getAsString().equals(provider)) offered = e.getAsJsonObject();
        }
        String account = f.get("account") == null ? "" : f.get("account").trim();
        if (user == null || offered == null || account.isEmpty()) {
            String message = user == null ? "Your session has expired" : offered == null ? "No provider " + provider : "Enter the account to connect";
            return "error=" + URLEncoder.encode("{\"messages\":[\"" + message + "\"]}", StandardCharsets.UTF_8);
        }
        long id = 7100;
        for (JsonElement r : state.userRecords()) {
            JsonArray channels = r.getAsJsonObject().getAsJsonObject("user").getAsJsonArray("channels");
            if (channels != null) {
                for (JsonElement c : channels) id = Math.max(id, c.getAsJsonObject().get("userChannelId").getAsLong());
            }
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("userChannelId", id + 1);
        channel.add("userId", user.get("id"));
        channel.addProperty("provider", provider);
        channel.add("providerDisplayName", offered.get("displayName"));
        channel.addProperty("name", account);
        channel.addProperty("displayName", account);
        channel.addProperty("providerUserId", provider.toLowerCase() + "-" + account);
        channel.addProperty("status", "Active");
        channel.addProperty("sharable", true);
        channel.addProperty("sharingDefault", false);
        channel.addProperty("canDirectShare", true);
        if (!user.has("channels")) user.add("channels", new JsonArray());
        user.getAsJsonArray("channels").add(channel);
        return "userChannelId=" + (id + 1);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + html(value) + "\">";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
