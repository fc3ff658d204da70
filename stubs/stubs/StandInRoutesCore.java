// Stands in for the back end's request handlers of the shared core and live streams (terms, divisions, about, analytics, livestream).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;

import stubs.stream.StreamStandInServer;

import static stubs.StandInServer.Service.API;

/**
 * Routes of the shared core and live streams (terms, divisions, about, analytics, livestream); every answer is read from, or written to, the state.
 *
 * State (seed-core.json): "complianceTerms" [the texts of the usage terms gate, as the
 * member_usage_compliance error's data carries them]; a user record's "complianceAccepted" (false:
 * the user has not agreed to the terms yet); "complianceAnswers" [{userId, accept, date}], written by
 * POST login/compliance; "complianceRefusedOnce" [requests, "PATH" or "PATH?PARAM" (that parameter
 * sent as true), each refused once as if the user had not agreed]; "aboutPages" [{language,
 * aboutPageText}]; "contentLanguages" [{the DsApiLanguages fields other than languages}]; "integrationLogs" [{type, userId,
 * DsApiIntegrationLog fields}], written by POST logging/integration; "postViews" [{postId, userId,
 * activitySource, activityReason, activityDetail, date}], written by POST event/post/{id}/postview; "liveStreams" [{postId,
 * streamName, contextName, licenseKey, bufferTimeSeconds}]; "liveStreamViews" [{postId, userId,
 * connectionType, date}], written by POST livestream/startview. The media server the live streams
 * play from is a {@link StreamStandInServer}, started with the server.
 */
final class StandInRoutesCore {

    private StandInRoutesCore() { }

    static void register(StandInServer s) {
        StreamStandInServer media;
        try {
            media = StreamStandInServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.route(API, "POST", "login/compliance", StandInRoutesCore::answerCompliance);
        s.route(API, "GET", "community/about", StandInRoutesCore::about);
        s.route(API, "GET", "utility/languages", StandInRoutesCore::languages);
        s.route(API, "POST", "logging/integration", StandInRoutesCore::integrationLogs);
        s.route(API, "POST", "event/post/{id}/postview", StandInRoutesCore::postView);
        s.route(API, "POST", "livestream/startview", c -> startView(c, media));
    }

    private static JsonObject success() {
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    private static JsonObject recordOf(StandInServer.Call c, JsonObject user) {
        return c.state.userRecordBy("email", user.get("email").getAsString());
    }

    /**
     * POST login/compliance {accept}: stores the signed-in user's answer to the usage terms; agreeing
     * lifts the gate (the record's complianceAccepted), declining keeps it.
     */
    private static JsonObject answerCompliance(StandInServer.Call c) {
        JsonObject user = c.user();
        boolean accept = Boolean.parseBoolean(c.requiredParam("accept"));
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", user.get("id").getAsLong());
        answer.addProperty("accept", accept);
        answer.addProperty("date", StandInState.formatDate(new Date()));
        c.state.array("complianceAnswers").add(answer);
        recordOf(c, user).addProperty("complianceAccepted", accept);
        return success();
    }

    /**
     * The member_usage_compliance refusal (403) for a signed-in user who has not agreed to the usage
     * terms (or once for a request of "complianceRefusedOnce"), with the gate's texts as its data;
     * null when the user has agreed (or was never asked).
     */
    static StandInServer.Failure complianceRefusal(StandInServer.Call c, JsonObject user) {
        JsonObject record = recordOf(c, user);
        JsonElement accepted = record == null ? null : record.get("complianceAccepted");
        if ((accepted == null || accepted.getAsBoolean()) && !refusedOnce(c)) return null;
        JsonArray terms = c.state.array("complianceTerms");
        JsonObject data = terms.size() > 0 ? terms.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        return new StandInServer.Failure(403, "member_usage_compliance",
            "The usage terms of the community must be agreed first", data);
    }

    /** Whether the request is one of "complianceRefusedOnce", which it then leaves. */
    private static boolean refusedOnce(StandInServer.Call c) {
        JsonArray once = c.state.array("complianceRefusedOnce");
        for (int i = 0; i < once.size(); i++) {
            String[] request = once.get(i).getAsString().split("\\?");
            if (request[0].equals(c.path) && (request.length == 1 || "true".equals(c.param(request[1])))) {
                once.remove(i);
                return true;
            }
        }
        return false;
    }

    /** GET community/about: the about page in the user's primary language, else the community's default. */
    private static JsonObject about(StandInServer.Call c) {
        JsonObject user = c.user();
        String fallback = c.state.community().getAsJsonObject("info").get("defaultUserLanguage").getAsString();
        String language = user.has("primaryLanguage") ? user.get("primaryLanguage").getAsString() : fallback;
        JsonObject found = null;
        for (JsonElement e : c.state.array("aboutPages")) {
            String pageLanguage = e.getAsJsonObject().get("language").getAsString();
            if (pageLanguage.equals(language) || (found == null && pageLanguage.equals(fallback))) {
                found = e.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        if (found != null) out.add("aboutPageText", found.get("aboutPageText").deepCopy());
        return out;
    }

    /** GET utility/languages: DsApiLanguages, the community's languages and its content language settings. */
    private static JsonObject languages(StandInServer.Call c) {
        c.user();
        JsonArray settings = c.state.array("contentLanguages");
        JsonObject out = settings.size() > 0 ? settings.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        out.add("languages", c.state.community().getAsJsonArray("languages").deepCopy());
        return out;
    }

    /** POST logging/integration {type, logs}: stores each log, with its type and the user who sent it (if any). */
    private static JsonObject integrationLogs(StandInServer.Call c) {
        JsonObject user = c.userOrNull();
        JsonElement logs = c.params.get("logs");
        if (logs == null || !logs.isJsonArray()) {
            throw new StandInServer.Failure(400, "invalid_parameter", "Missing parameter: logs");
        }
        for (JsonElement log : logs.getAsJsonArray()) {
            if (!log.isJsonObject()) continue;
            JsonObject stored = log.getAsJsonObject().deepCopy();
            stored.addProperty("type", c.param("type"));
            if (user != null) stored.addProperty("userId", user.get("id").getAsLong());
            c.state.array("integrationLogs").add(stored);
        }
        return success();
    }

    /** POST event/post/{id}/postview {activitySource, activityReason, activityDetail}: stores the signed-in user's view of the post. */
    private static JsonObject postView(StandInServer.Call c) {
        JsonObject user = c.user();
        String postId = c.pathParam("id");
        boolean known = false;
        for (JsonElement e : c.state.posts()) known |= postId.equals(e.getAsJsonObject().get("postId").getAsString());
        if (!known) throw new StandInServer.Failure(404, "not_found", "No post " + postId);
        JsonObject view = new JsonObject();
        view.addProperty("postId", postId);
        view.addProperty("userId", user.get("id").getAsLong());
        view.addProperty("activitySource", c.param("activitySource"));
        view.addProperty("activityReason", c.param("activityReason"));
        view.addProperty("activityDetail", c.param("activityDetail"));
        view.addProperty("date", StandInState.formatDate(new Date()));
        c.state.array("postViews").add(view);
        return success();
    }

    /**
     * POST livestream/startview {id, connectionType, liveStreamSDKVersion}: DsApiStartLiveStream, where
     * and how to play a running live stream post, for the signed-in user; the view is stored. A post
     * that is not a live stream answers 404, one whose stream is not running 400 (live_stream_not_running).
     */
    private static JsonObject startView(StandInServer.Call c, StreamStandInServer media) {
        JsonObject user = c.user();
        String postId = c.requiredParam("id");
        JsonObject post = null;
        for (JsonElement e : c.state.posts()) {
            if (postId.equals(e.getAsJsonObject().get("postId").getAsString())) post = e.getAsJsonObject();
        }
        JsonObject stream = null;
        for (JsonElement e : c.state.array("liveStreams")) {
            if (postId.equals(e.getAsJsonObject().get("postId").getAsString())) stream = e.getAsJsonObject();
        }
        if (post == null || stream == null || !post.has("isLiveStream") || !post.get("isLiveStream").getAsBoolean()) {
            throw new StandInServer.Failure(404, "not_found", "No live stream " + postId);
        }
        if (!"Running".equals(post.has("liveStreamState") ? post.get("liveStreamState").getAsString() : null)) {
            throw new StandInServer.Failure(400, "live_stream_not_running", "The live stream is not running");
        }
        JsonObject view = new JsonObject();
        view.addProperty("postId", postId);
        view.addProperty("userId", user.get("id").getAsLong());
        view.addProperty("connectionType", c.param("connectionType"));
        view.addProperty("date", StandInState.formatDate(new Date()));
        c.state.array("liveStreamViews").add(view);

        JsonObject out = new JsonObject();
        out.addProperty("id", postId);
        out.addProperty("host", media.getHost());
        JsonObject ports = new JsonObject();
        ports.addProperty("rtsp", media.getPort());
        out.add("ports", ports);
        out.add("streamName", stream.get("streamName").deepCopy());
        out.add("contextName", stream.get("contextName").deepCopy());
        out.add("licenseKey", stream.get("licenseKey").deepCopy());
        out.add("bufferTimeSeconds", stream.get("bufferTimeSeconds").deepCopy());
        out.addProperty("token", c.state.openSession(user.get("id").getAsLong()));
        return out;
    }
}
