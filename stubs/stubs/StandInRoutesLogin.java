// Stands in for the back end's request handlers of sign-in and onboarding (login, biometric, community code, public feed, settings, debug).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubs.StandInServer.Service.API;
import static stubs.StandInServer.Service.AUTH;

/**
 * Routes of sign-in and onboarding (login, biometric, community code, public feed, settings, debug); every answer is read from, or written to, the state.
 *
 * State (seed-login.json): "publicPosts" [DsApiPost, the posts the community shows to visitors
 * before sign-in]; "quickLinks" [DsApiCustomLink, the community's quick links]; "webSignIns"
 * [{userId, start, date}], written by POST Auth/LogIn.
 */
final class StandInRoutesLogin {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private StandInRoutesLogin() { }

    static void register(StandInServer s) {
        // Public feed before sign-in (PostApi.getPublicPosts, CommunityApi.getCommunityLinks)
        s.route(API, "GET", "posts/public", StandInRoutesLogin::publicPosts);
        s.route(API, "GET", "community/links", StandInRoutesLogin::communityLinks);
        // The community's web sign-in page that LoginWebViewModel.buildLoginUrl loads
        s.route(API, "GET", "Auth/LogIn", StandInRoutesLogin::signInPage);
        s.route(API, "POST", "Auth/LogIn", StandInRoutesLogin::webSignIn);
        // A blank community code (DirectorApi match with an empty term), answered as an unknown one
        s.route(AUTH, "GET", "director/match/", StandInRoutesLogin::blankTerm);
    }

    /** GET director/match/ (the term left blank): no community matches, as for a term it doesn't know. */
    private static JsonObject blankTerm(StandInServer.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("reason", "search_term_not_found");
        throw new StandInServer.Failure(404, "not_found", "No community matches ", data);
    }

    /** GET posts/public?take=N: a DsApiPostStream of the public posts, newest first. */
    private static JsonObject publicPosts(StandInServer.Call c) {
        List<JsonObject> posts = new ArrayList<>();
        c.state.array("publicPosts").forEach(p -> posts.add(p.getAsJsonObject()));
        posts.sort(Comparator.comparing((JsonObject p) -> p.get("publishDate").getAsString()).reversed());
        int take = c.param("take") == null ? posts.size() : Math.min(posts.size(), Integer.parseInt(c.param("take")));
        JsonArray out = new JsonArray();
        posts.subList(0, take).forEach(p -> out.add(p.deepCopy()));
        JsonObject stream = new JsonObject();
        stream.add("posts", out);
        stream.addProperty("total", posts.size());
        stream.addProperty("next", take);
        return stream;
    }

    /** GET community/links: DsApiCustomLinks with the community's quick links. */
    private static JsonObject communityLinks(StandInServer.Call c) {
        JsonObject links = new JsonObject();
        links.add("quickLinks", c.state.array("quickLinks").deepCopy());
        return links;
    }

    /**
     * GET Auth/LogIn?fromMobile=true&email=...&start=...&returnUrl=...: the sign-in page, as the
     * form a browser would show: where it posts to and the fields it asks for.
     */
    private static JsonObject signInPage(StandInServer.Call c) {
        String returnUrl = c.requiredParam("returnUrl");
        JsonObject form = new JsonObject();
        form.addProperty("community", c.state.sphere().get("name").getAsString());
        form.addProperty("action", "Auth/LogIn");
        form.addProperty("method", "POST");
        JsonArray fields = new JsonArray();
        fields.add("email");
        fields.add("password");
        form.add("fields", fields);
        if (c.param("email") != null) form.addProperty("email", c.param("email"));
        form.addProperty("returnUrl", returnUrl);
        if (c.param("start") != null) form.addProperty("start", c.param("start"));
        return form;
    }

    /**
     * POST Auth/LogIn {email, password, returnUrl}: checks the credentials as POST login does and
     * answers where the page sends the browser next: the returnUrl with the new session's token,
     * its expiration and a refresh token as query parameters. A wrong email or password answers 400
     * invalid_credentials, a suspended user 403 user_suspended.
     */
    private static JsonObject webSignIn(StandInServer.Call c) {
        JsonObject record = c.state.userRecordBy("email", c.requiredParam("email"));
        if (record == null || !c.requiredParam("password").equals(record.get("password").getAsString())) {
            throw new StandInServer.Failure(400, "invalid_credentials", "The email or password is incorrect");
        }
        JsonObject user = record.getAsJsonObject("user");
        if ("Suspended".equals(user.has("status") ? user.get("status").getAsString() : null)) {
            throw new StandInServer.Failure(403, "user_suspended", "This account is suspended");
        }
        long userId = user.get("id").getAsLong();
        Date now = new Date();
        String returnUrl = c.requiredParam("returnUrl");
        String redirect = returnUrl + (returnUrl.contains("?") ? "&" : "?")
            + "token=" + c.state.openSession(userId)
            + "&expiration=" + URLEncoder.encode(StandInState.formatDate(new Date(now.getTime() + 30 * DAY_MS)), StandardCharsets.UTF_8)
            + "&refreshToken=" + c.state.openSession(userId);
        JsonObject signIn = new JsonObject();
        signIn.addProperty("userId", userId);
        signIn.addProperty("start", c.param("start"));
        signIn.addProperty("date", StandInState.formatDate(now));
        c.state.array("webSignIns").add(signIn);
        JsonObject out = new JsonObject();
        out.addProperty("location", redirect);
        return out;
    }
}
