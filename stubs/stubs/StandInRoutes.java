// Stands in for the back end's request handlers: the directory lookups of the auth service
// (DirectorApi), the community call (CommunityApi) and sign-in (LoginApi).
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubs.StandInServer.Service.API;
import static stubs.StandInServer.Service.AUTH;

/** The route table and its handlers; every answer is read from, or written to, the state. */
final class StandInRoutes {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private StandInRoutes() { }

    static void register(StandInServer s) {
        // Auth service (DirectorApi): each answers a DsApiAuthGetSphere
        s.route(AUTH, "GET", "director/getbycode/{code}", StandInRoutes::sphereByCode);
        s.route(AUTH, "GET", "director/getbyid/{id}", StandInRoutes::sphereById);
        s.route(AUTH, "GET", "director/match/{term}", StandInRoutes::sphereByTerm);
        // REST API
        s.route(API, "GET", "community", StandInRoutes::community);
        s.route(API, "POST", "login", StandInRoutes::login);
        s.route(API, "GET", "user", c -> c.user().deepCopy());
    }

    private static JsonObject sphereByCode(StandInServer.Call c) {
        if (!c.state.code().equalsIgnoreCase(c.pathParam("code"))) {
            throw new StandInServer.Failure(404, "not_found", "No community with code " + c.pathParam("code"));
        }
        return c.state.sphere().deepCopy();
    }

    private static JsonObject sphereById(StandInServer.Call c) {
        if (!String.valueOf(c.state.sphereId()).equals(c.pathParam("id"))) {
            throw new StandInServer.Failure(404, "not_found", "No community with id " + c.pathParam("id"));
        }
        return c.state.sphere().deepCopy();
    }

    /**
     * Matches the community code, name or host (as a scanned address names it, without the port),
     * an email in one of its domains, or a member's email.
     */
    private static JsonObject sphereByTerm(StandInServer.Call c) {
        String term = c.pathParam("term").trim();
        boolean found = term.equalsIgnoreCase(c.state.code())
            || term.equalsIgnoreCase(c.state.sphere().get("name").getAsString())
            || term.equalsIgnoreCase(c.state.sphere().get("hostName").getAsString().split(":")[0])
            || c.state.userRecordBy("email", term) != null;
        int at = term.lastIndexOf('@');
        for (JsonElement domain : c.state.emailDomains()) {
            found |= at >= 0 && term.substring(at + 1).equalsIgnoreCase(domain.getAsString());
        }
        if (!found) {
            JsonObject data = new JsonObject();
            data.addProperty("reason", "search_term_not_found");
            throw new StandInServer.Failure(404, "not_found", "No community matches " + term, data);
        }
        return c.state.sphere().deepCopy();
    }

    /**
     * GET community?include=Info,Settings,...: the named sections (enum name with a lower-case first
     * letter is the DsApiCommunity field); All or no include gives every section. CurrentUser is
     * the signed-in user, if any.
     */
    private static JsonObject community(StandInServer.Call c) {
        String include = c.param("include");
        List<String> names = include == null ? List.of("All") : Arrays.asList(include.split(","));
        boolean all = names.contains("All");
        JsonObject out = new JsonObject();
        for (String name : c.state.community().keySet()) {
            if (all || names.contains(Character.toUpperCase(name.charAt(0)) + name.substring(1))) {
                out.add(name, c.state.community().get(name).deepCopy());
            }
        }
        JsonObject user = c.userOrNull();
        if (user != null && (all || names.contains("CurrentUser"))) out.add("currentUser", user.deepCopy());
        return out;
    }

    /**
     * POST login {email | handle, password, activitySource, refreshToken}: answers a DsApiLogin and
     * opens a session for its token. A wrong identifier or password answers 400, a suspended user
     * 403; the error code and data.errorCode are invalid_credentials / user_suspended. (Not 401: the
     * JDK's HttpURLConnection, which the app uses under Robolectric, drops the body of a 401 answer
     * to a streamed POST and throws HttpRetryException instead.)
     */
    private static JsonObject login(StandInServer.Call c) {
        String email = c.param("email");
        String handle = c.param("handle");
        String password = c.requiredParam("password");
        JsonObject record = email != null ? c.state.userRecordBy("email", email)
            : c.state.userRecordBy("handle", handle) != null ? c.state.userRecordBy("handle", handle)
            : c.state.userRecordBy("userName", handle);
        if (record == null || !password.equals(record.get("password").getAsString())) {
            throw loginFailure(400, "invalid_credentials", "The identifier or password is incorrect");
        }
        JsonObject user = record.getAsJsonObject("user");
        if (user.has("status") && "Suspended".equals(user.get("status").getAsString())) {
            throw loginFailure(403, "user_suspended", "This account is suspended");
        }
        Date now = new Date();
        user.addProperty("lastActivityDate", StandInState.formatDate(now));

        JsonObject login = new JsonObject();
        login.add("user", user.deepCopy());
        login.addProperty("token", c.state.openSession(user.get("id").getAsLong()));
        login.addProperty("expiration", StandInState.formatDate(new Date(now.getTime() + 30 * DAY_MS)));
        login.addProperty("shortLivedToken", c.state.openSession(user.get("id").getAsLong()));
        login.addProperty("shortLivedTokenExpiration", StandInState.formatDate(new Date(now.getTime() + DAY_MS / 24)));
        login.addProperty("sphereId", c.state.sphereId());
        if ("true".equals(c.param("refreshToken"))) {
            login.addProperty("refreshToken", c.state.openSession(user.get("id").getAsLong()));
        }
        return login;
    }

    private static StandInServer.Failure loginFailure(int status, String errorCode, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("errorCode", errorCode);
        return new StandInServer.Failure(status, errorCode, message, data);
    }
}
