// Stands in for the back end's request handlers of a post's images, video and web page.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import static stubs.StandInServer.Service.API;

/**
 * Routes of a post's media. The images, video and page themselves are files of stubs/files
 * (GET /files/NAME), named by the seeded posts' imageGallery, media and cleanPermaLink.
 *
 * State written: "mediaViews" [{postId, userId, eventType, activitySource, activityReason,
 * activityDetail, date}], one per playback event that the app reports (EventApi.trackMediaView).
 */
final class StandInRoutesMedia {

    private StandInRoutesMedia() { }

    static void register(StandInServer s) {
        s.route(API, "POST", "event/post/{id}/mediaview", StandInRoutesMedia::mediaView);
    }

    /** POST event/post/{id}/mediaview {eventType, activitySource, activityReason, activityDetail}: stores the event. */
    private static JsonObject mediaView(StandInServer.Call c) {
        JsonObject user = c.user();
        String postId = c.pathParam("id");
        boolean known = false;
        for (JsonElement e : c.state.posts()) known |= postId.equals(e.getAsJsonObject().get("postId").getAsString());
        if (!known) throw new StandInServer.Failure(404, "not_found", "No post " + postId);
        JsonObject view = new JsonObject();
        view.addProperty("postId", postId);
        view.addProperty("userId", user.get("id").getAsLong());
        view.addProperty("eventType", c.requiredParam("eventType"));
        view.addProperty("activitySource", c.param("activitySource"));
        view.addProperty("activityReason", c.param("activityReason"));
        view.addProperty("activityDetail", c.param("activityDetail"));
        view.addProperty("date", StandInState.formatDate(new Date()));
        c.state.array("mediaViews").add(view);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }
}
