// Stands in for the back end's request handlers of broadcasts and surveys (broadcast, survey).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.StandInServer.Service.API;

/**
 * Routes of broadcasts and surveys (broadcast, survey); every answer is read from, or written to, the state.
 *
 * State: "broadcasts" (DsApiBroadcastDetails fields plus "createdBy", "postIds" and "deliveries":
 * [{userId, notificationId, hasViewedPost, hasSharedPost}]), each delivery being the recipient's
 * notification in "notifications" ({userId, notification: DsApiUserNotification}), whose read and
 * read-confirmation dates are the recipient's view and acknowledgement; "divisions" with
 * "divisionMembers" ([{divisionId, userIds}]); "broadcastPermissions" ([{userId, permissions:
 * DsApiUserPermissionsInfo}]); "surveys" ([DsApiSurveyWithAnswers without answers]),
 * "surveyAnswers" (rows {userId, surveyId, questionId, optionId, text, isFreeForm,
 * displayOrder}, shaped as the feed's quick-poll votes) and "surveyCompletions"
 * ([{userId, surveyId, userStartDate, userCompleteDate}]).
 */
final class StandInRoutesBroadcast {

    private StandInRoutesBroadcast() { }

    static void register(StandInServer s) {
        // BroadcastApi: the manager's side
        s.route(API, "GET", "manage/user/{userId}/permissions", StandInRoutesBroadcast::permissions);
        s.route(API, "POST", "manage/broadcast", StandInRoutesBroadcast::createBroadcast);
        s.route(API, "GET", "manage/broadcasts", StandInRoutesBroadcast::listBroadcasts);
        s.route(API, "GET", "manage/broadcast/{id}", StandInRoutesBroadcast::broadcastDetails);
        s.route(API, "GET", "manage/broadcast/{id}/recipients", StandInRoutesBroadcast::broadcastRecipients);
        // SearchApi: the posts a broadcast can link to
        s.route(API, "POST", "search", StandInRoutesBroadcast::searchPosts);
        // BroadcastApi: the recipient's side
        s.route(API, "GET", "broadcast/{id}", StandInRoutesBroadcast::broadcastForRecipient);
        s.route(API, "POST", "broadcast/{id}/view", StandInRoutesBroadcast::recordView);
        // SurveyApi
        s.route(API, "GET", "surveys/{id}", StandInRoutesBroadcast::survey);
        s.route(API, "POST", "surveys/{id}/answers", StandInRoutesBroadcast::submitAnswers);
        s.route(API, "POST", "surveys/{id}/complete", StandInRoutesBroadcast::completeSurvey);
    }

    // ---- helpers

    private static long userId(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static boolean flag(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject success() {
        JsonObject out = new JsonObject();
        out.addProperty("code", "success");
        return out;
    }

    private static List<Long> idList(String csv) {
        List<Long> out = new ArrayList<>();
        if (csv == null) return out;
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
        }
        return out;
    }

    private static JsonArray toArray(List<Long> ids) {
        JsonArray out = new JsonArray();
        ids.forEach(out::add);
        return out;
    }

    private static int intParam(StandInServer.Call c, String name, int fallback) {
        String v = c.param(name);
        return v == null ? fallback : Integer.parseInt(v);
    }

    private static JsonObject overview(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId(user));
        o.add("displayName", user.get("displayName"));
        o.addProperty("isActive", !"Suspended".equals(user.has("status") ? user.get("status").getAsString() : null));
        return o;
    }

    /** The broadcast permissions (DsApiUserPermissionsInfo) of a user: the seeded ones, else none. */
    private static JsonObject permissionsOf(StandInState state, long userId) {
        for (JsonElement e : state.array("broadcastPermissions")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject().getAsJsonObject("permissions");
            }
        }
        JsonObject none = new JsonObject();
        for (String name : new String[] {"viewBroadcast", "listBroadcast", "editBroadcast", "viewBroadcastStats",
                "viewPost", "listPost", "editPost", "viewPostStats", "viewSurvey", "listSurvey", "editSurvey",
                "communitySettings"}) {
            none.add(name, new JsonArray());
        }
        return none;
    }

    private static boolean canBroadcast(JsonObject user) {
        JsonObject privileges = user.has("privileges") && user.get("privileges").isJsonObject()
            ? user.getAsJsonObject("privileges") : null;
        return flag(user, "canBroadcast") || flag(privileges, "canBroadcast") || flag(privileges, "canManageOrganization");
    }

    private static JsonObject division(StandInState state, long id) {
        for (JsonElement e : state.array("divisions")) {
            if (e.getAsJsonObject().get("divisionId").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Members of a division: those named in "divisionMembers" and users whose own divisions include it. */
    private static Set<Long> membersOf(StandInState state, long divisionId) {
        Set<Long> out = new LinkedHashSet<>();
        for (JsonElement e : state.array("divisionMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("divisionId").getAsLong() == divisionId) {
                m.getAsJsonArray("userIds").forEach(id -> out.add(id.getAsLong()));
            }
        }
        for (JsonElement e : state.userRecords()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (user.has("divisions") && user.get("divisions").isJsonArray()) {
                for (JsonElement d : user.getAsJsonArray("divisions")) {
                    if (d.getAsJsonObject().get("divisionId").getAsLong() == divisionId) out.add(userId(user));
                }
            }
        }
        return out;
    }

    /** The manager of a user: the user's managerUserId, else the seeded "reportingLines"; 0 for none. */
    private static long managerOf(StandInState state, JsonObject user) {
        if (user.has("managerUserId") && user.get("managerUserId").getAsLong() > 0) {
            return user.get("managerUserId").getAsLong();
        }
        for (JsonElement e : state.array("reportingLines")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId(user)) {
                return e.getAsJsonObject().get("managerUserId").getAsLong();
            }
        }
        return 0;
    }

    /**
     * A manager's part of the organization: the direct reports (DirectReports), or every report
     * below the manager (ExtendedReports, FullOrganization).
     */
    private static Set<Long> reportsOf(StandInState state, long managerId, String searchType) {
        Set<Long> out = new LinkedHashSet<>();
        List<Long> managers = new ArrayList<>();
        managers.add(managerId);
        for (int i = 0; i < managers.size(); i++) {
            for (JsonElement e : state.userRecords()) {
                JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
                if (managerOf(state, user) == managers.get(i) && out.add(userId(user)) && !"DirectReports".equals(searchType)) {
                    managers.add(userId(user));
                }
            }
        }
        return out;
    }

    private static JsonObject broadcast(StandInState state, String id) {
        for (JsonElement e : state.array("broadcasts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "not_found", "No broadcast " + id);
    }

    /** A broadcast the signed-in user sent; 403 for someone else's. */
    private static JsonObject ownBroadcast(StandInServer.Call c) {
        JsonObject b = broadcast(c.state, c.pathParam("id"));
        if (b.get("createdBy").getAsLong() != userId(c.user())) {
            throw new StandInServer.Failure(403, "forbidden", "Only the sender sees the report of a broadcast");
        }
        return b;
    }

    /** The notification (DsApiUserNotification) that delivered a broadcast to a recipient. */
    private static JsonObject deliveryNotification(StandInState state, JsonObject delivery) {
        long id = delivery.get("notificationId").getAsLong();
        for (JsonElement e : state.array("notifications")) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("notification");
            if (n.getAsJsonArray("notificationIds").get(0).getAsLong() == id) return n;
        }
        return new JsonObject();
    }

    private static long nextNotificationId(StandInState state) {
        long max = 0;
        for (JsonElement e : state.array("notifications")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonObject("notification").getAsJsonArray("notificationIds")) {
                max = Math.max(max, id.getAsLong());
            }
        }
        return max + 1;
    }

    private static JsonArray postsOf(StandInState state, JsonObject b) {
        JsonArray out = new JsonArray();
        if (!b.has("postIds")) return out;
        for (JsonElement id : b.getAsJsonArray("postIds")) {
            for (JsonElement p : state.posts()) {
                if (p.getAsJsonObject().get("postId").getAsString().equals(id.getAsString())) out.add(p.deepCopy());
            }
        }
        return out;
    }

    /** The fields a DsApiBroadcastInfo shares with the stored broadcast. */
    private static JsonObject info(StandInState state, JsonObject b) {
        JsonObject out = new JsonObject();
        for (String name : new String[] {"id", "customMessage", "headline", "subject", "senderInfo", "sentDate",
                "priority", "readConfirmationRequested", "images", "documents", "surveyIds", "newsletterIds"}) {
            if (b.has(name)) out.add(name, b.get(name).deepCopy());
        }
        // Only a broadcast with posts has the member (the app takes any list for a post broadcast).
        JsonArray posts = postsOf(state, b);
        if (posts.size() > 0) out.add("posts", posts);
        out.addProperty("currentTime", StandInState.formatDate(new Date()));
        return out;
    }

    /** A recipient row (DsApiBroadcastRecipient) of a delivery. */
    private static JsonObject recipient(StandInState state, JsonObject delivery) {
        JsonObject n = deliveryNotification(state, delivery);
        JsonObject user = state.userById(delivery.get("userId").getAsLong());
        JsonObject out = new JsonObject();
        out.add("user", overview(user));
        out.addProperty("hasViewed", n.has("groupedReadDate"));
        out.addProperty("hasReadConfirmed", n.has("readConfirmationDate"));
        out.addProperty("hasViewedPost", flag(delivery, "hasViewedPost"));
        out.addProperty("hasSharedPost", flag(delivery, "hasSharedPost"));
        return out;
    }

    /** The counts (DsApiBroadcastStats) of a broadcast's deliveries. */
    private static JsonObject stats(StandInState state, JsonObject b) {
        long views = 0, confirmations = 0, postViews = 0, postShares = 0;
        for (JsonElement e : b.getAsJsonArray("deliveries")) {
            JsonObject r = recipient(state, e.getAsJsonObject());
            views += flag(r, "hasViewed") ? 1 : 0;
            confirmations += flag(r, "hasReadConfirmed") ? 1 : 0;
            postViews += flag(r, "hasViewedPost") ? 1 : 0;
            postShares += flag(r, "hasSharedPost") ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("views", views);
        out.addProperty("readConfirmations", confirmations);
        out.addProperty("totalMobileSent", b.getAsJsonArray("deliveries").size());
        out.addProperty("postViews", postViews);
        out.addProperty("uniquePostViews", postViews);
        out.addProperty("postShares", postShares);
        out.addProperty("uniquePostShares", postShares);
        return out;
    }

    // ---- the manager's side

    /** GET manage/user/{userId}/permissions: the signed-in user's own DsApiUserPermissionsInfo (else 403). */
    private static JsonObject permissions(StandInServer.Call c) {
        long me = userId(c.user());
        if (!String.valueOf(me).equals(c.pathParam("userId"))) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own permissions");
        }
        return permissionsOf(c.state, me).deepCopy();
    }

    /**
     * POST manage/broadcast {subject, heading, message, userIds, groupIds, divisionIds, tagIds (comma
     * separated), priority, readConfirmationRequested, senderId, postId, ...}: sends the broadcast to
     * the named users and the members of the named divisions, each getting an ArticleBroadcast
     * notification, and answers its DsApiBroadcastInfo. Refused with 403 for a user who may not
     * broadcast or a division the user may not send to, with 400 without a subject or recipients.
     */
    private static JsonObject createBroadcast(StandInServer.Call c) {
        JsonObject me = c.user();
        if (!canBroadcast(me)) {
            throw new StandInServer.Failure(403, "not_authorized", "You may not send broadcasts");
        }
        String subject = c.param("subject");
        if (subject == null || subject.trim().isEmpty()) {
            throw new StandInServer.Failure(400, "invalid_parameter", "A broadcast needs a headline");
        }
        List<Long> userIds = idList(c.param("userIds"));
        List<Long> groupIds = idList(c.param("groupIds"));
        List<Long> tagIds = idList(c.param("tagIds"));
        List<Long> divisionIds = idList(c.param("divisionIds"));
        JsonElement org = c.params.get("organizationalHierarchyRecipients");
        if (userIds.isEmpty() && groupIds.isEmpty() && tagIds.isEmpty() && divisionIds.isEmpty()
                && (org == null || org.isJsonNull())) {
            throw new StandInServer.Failure(400, "no_recipients", "A broadcast needs recipients");
        }
        JsonArray allowed = permissionsOf(c.state, userId(me)).getAsJsonArray("editBroadcast");
        JsonArray divisions = new JsonArray();
        Set<Long> recipients = new LinkedHashSet<>(userIds);
        for (long divisionId : divisionIds) {
            JsonObject division = division(c.state, divisionId);
            if (division == null) {
                throw new StandInServer.Failure(400, "invalid_parameter", "No division " + divisionId);
            }
            if (!allowed.contains(new com.google.gson.JsonPrimitive(divisionId))) {
                throw new StandInServer.Failure(403, "not_authorized", "You may not broadcast to " + division.get("name").getAsString());
            }
            divisions.add(division.deepCopy());
            recipients.addAll(membersOf(c.state, divisionId));
        }
        if (org != null && org.isJsonObject()) {
            JsonObject hierarchy = org.getAsJsonObject();
            long managerId = hierarchy.get("managerId").getAsLong();
            if (managerId != userId(me)) {
                throw new StandInServer.Failure(403, "not_authorized", "Only your own organization");
            }
            recipients.addAll(reportsOf(c.state, managerId, hierarchy.get("searchType").getAsString()));
        }

        long id = 800;
        for (JsonElement e : c.state.array("broadcasts")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        id++;
        String senderId = c.param("senderId");
        JsonObject sender;
        if (senderId == null || Long.parseLong(senderId) == userId(me)) {
            sender = overview(me);
        } else {
            // Sent in the community's name.
            sender = new JsonObject();
            sender.addProperty("userId", 0);
            sender.add("displayName", c.state.community().getAsJsonObject("info").get("translatedName"));
            sender.addProperty("isActive", true);
        }
        String now = StandInState.formatDate(new Date());
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("createdBy", userId(me));
        b.addProperty("subject", subject);
        b.addProperty("headline", c.param("heading") != null ? c.param("heading") : subject);
        if (c.param("message") != null) b.addProperty("customMessage", c.param("message"));
        b.add("senderInfo", sender);
        b.addProperty("sentDate", now);
        b.addProperty("priority", c.param("priority") != null ? c.param("priority") : "Normal");
        b.addProperty("readConfirmationRequested", "true".equals(c.param("readConfirmationRequested")));
        JsonArray postIds = new JsonArray();
        if (c.param("postId") != null) postIds.add(c.param("postId"));
        b.add("postIds", postIds);
        b.add("divisions", divisions);
        JsonObject to = new JsonObject();
        to.add("userIds", toArray(userIds));
        to.add("groupIds", toArray(groupIds));
        to.add("tagIds", toArray(tagIds));
        if (org != null && org.isJsonObject()) {
            to.add("orgHierarchyType", org.getAsJsonObject().get("searchType"));
            to.add("orgHierarchyManager", overview(me));
        }
        b.add("recipients", to);
        if (c.param("imageIdentifier") != null) b.addProperty("imageIdentifier", c.param("imageIdentifier"));

        JsonArray deliveries = new JsonArray();
        JsonArray posts = postsOf(c.state, b);
        long notificationId = nextNotificationId(c.state);
        for (long userId : recipients) {
            if (c.state.userById(userId) == null) continue;
            JsonObject delivered = new JsonObject();
            delivered.addProperty("broadcastId", id);
            delivered.addProperty("applicationNotificationId", notificationId);
            for (String name : new String[] {"subject", "headline", "customMessage", "senderInfo"}) {
                if (b.has(name)) delivered.add(name, b.get(name).deepCopy());
            }
            if (posts.size() > 0) {
                JsonObject post = posts.get(0).getAsJsonObject();
                JsonObject base = new JsonObject();
                base.add("postId", post.get("postId"));
                base.add("title", post.get("title"));
                base.add("userShareable", post.get("userShareable"));
                delivered.add("post", base);
            }
            JsonObject n = new JsonObject();
            JsonArray ids = new JsonArray();
            ids.add(notificationId);
            n.add("notificationIds", ids);
            n.addProperty("notificationType", "ArticleBroadcast");
            n.add("priority", b.get("priority"));
            n.addProperty("groupedCreatedDate", now);
            n.add("readConfirmationRequested", b.get("readConfirmationRequested"));
            n.add("broadcast", delivered);
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.add("notification", n);
            c.state.array("notifications").add(record);

            JsonObject delivery = new JsonObject();
            delivery.addProperty("userId", userId);
            delivery.addProperty("notificationId", notificationId);
            delivery.addProperty("hasViewedPost", false);
            delivery.addProperty("hasSharedPost", false);
            deliveries.add(delivery);
            notificationId++;
        }
        b.add("deliveries", deliveries);
        c.state.array("broadcasts").add(b);
        return info(c.state, b);
    }

    /** GET manage/broadcasts?skip&take: the broadcasts the user sent, newest first (DsApiBroadcastInfoList). */
    private static JsonObject listBroadcasts(StandInServer.Call c) {
        long me = userId(c.user());
        int skip = intParam(c, "skip", 0);
        int take = intParam(c, "take", 25);
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement e : c.state.array("broadcasts")) {
            if (e.getAsJsonObject().get("createdBy").getAsLong() == me) sent.add(e.getAsJsonObject());
        }
        sent.sort((a, b) -> b.get("sentDate").getAsString().compareTo(a.get("sentDate").getAsString()));
        JsonArray page = new JsonArray();
        for (int i = skip; i < sent.size() && i < skip + take; i++) page.add(info(c.state, sent.get(i)));
        JsonObject out = new JsonObject();
        out.add("broadcasts", page);
        out.addProperty("total", sent.size());
        out.addProperty("next", skip + take < sent.size() ? skip + take : 0);
        return out;
    }

    /** GET manage/broadcast/{id}: the sender's report (DsApiBroadcastDetails). */
    private static JsonObject broadcastDetails(StandInServer.Call c) {
        JsonObject b = ownBroadcast(c);
        JsonObject out = info(c.state, b);
        out.add("divisions", b.get("divisions").deepCopy());
        JsonObject to = b.getAsJsonObject("recipients").deepCopy();
        to.addProperty("total", b.getAsJsonArray("deliveries").size());
        out.add("recipients", to);
        out.add("stats", stats(c.state, b));
        return out;
    }

    /**
     * GET manage/broadcast/{id}/recipients?skip&take&hasViewed&hasReadConfirmed&hasViewedPost&hasSharedPost:
     * the recipients (DsApiBroadcastRecipientList) matching every filter sent.
     */
    private static JsonObject broadcastRecipients(StandInServer.Call c) {
        JsonObject b = ownBroadcast(c);
        int skip = intParam(c, "skip", 0);
        int take = intParam(c, "take", 25);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("deliveries")) {
            JsonObject r = recipient(c.state, e.getAsJsonObject());
            boolean matches = true;
            for (String filter : new String[] {"hasViewed", "hasReadConfirmed", "hasViewedPost", "hasSharedPost"}) {
                if (c.param(filter) != null && Boolean.parseBoolean(c.param(filter)) != flag(r, filter)) matches = false;
            }
            if (matches) found.add(r);
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + take; i++) page.add(found.get(i));
        JsonObject out = new JsonObject();
        out.add("recipients", page);
        out.addProperty("total", found.size());
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        out.add("stats", stats(c.state, b));
        return out;
    }

    /**
     * POST search {term, type: Post, skip, take}: the published posts whose title, description or
     * content contains the term (ignoring case), as a DsApiSearch of post results, each post as
     * the feed's routes hand it over.
     */
    private static JsonObject searchPosts(StandInServer.Call c) {
        JsonObject user = c.user();
        String term = c.requiredParam("term").toLowerCase();
        if (!"Post".equals(c.param("type"))) {
            throw new StandInServer.Failure(400, "invalid_parameter", "Only posts are searched here");
        }
        int skip = intParam(c, "skip", 0);
        int take = intParam(c, "take", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.posts()) {
            JsonObject post = e.getAsJsonObject();
            if (!"Published".equals(post.has("approvalState") ? post.get("approvalState").getAsString() : null)) continue;
            for (String field : new String[] {"title", "description", "content"}) {
                if (post.has(field) && post.get(field).getAsString().toLowerCase().contains(term)) {
                    found.add(post);
                    break;
                }
            }
        }
        JsonArray results = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + take; i++) {
            JsonObject result = new JsonObject();
            result.addProperty("type", "Post");
            result.add("post", StandInRoutesFeed.postFor(c, found.get(i), user));
            results.add(result);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return out;
    }

    // ---- the recipient's side

    /**
     * GET broadcast/{id}: the broadcast as its recipient (or sender) sees it (DsApiBroadcastInfo),
     * with the recipient's own read confirmation; 404 for anyone else.
     */
    private static JsonObject broadcastForRecipient(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject b = broadcast(c.state, c.pathParam("id"));
        JsonObject out = info(c.state, b);
        if (b.get("createdBy").getAsLong() == me) return out;
        for (JsonElement e : b.getAsJsonArray("deliveries")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == me) {
                JsonObject n = deliveryNotification(c.state, e.getAsJsonObject());
                if (n.has("readConfirmationDate")) out.add("readConfirmationDate", n.get("readConfirmationDate"));
                return out;
            }
        }
        throw new StandInServer.Failure(404, "not_found", "No broadcast " + c.pathParam("id"));
    }

    /**
     * POST broadcast/{id}/view: the signed-in recipient has seen the broadcast (its notification
     * counts as read from now on); 404 for a broadcast not sent to the user.
     */
    private static JsonObject recordView(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject b = broadcast(c.state, c.pathParam("id"));
        for (JsonElement e : b.getAsJsonArray("deliveries")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == me) {
                JsonObject n = deliveryNotification(c.state, e.getAsJsonObject());
                String now = StandInState.formatDate(new Date());
                if (!n.has("groupedAcknowledgementDate")) n.addProperty("groupedAcknowledgementDate", now);
                if (!n.has("groupedReadDate")) n.addProperty("groupedReadDate", now);
                return success();
            }
        }
        if (b.get("createdBy").getAsLong() == me) return success();
        throw new StandInServer.Failure(404, "not_found", "No broadcast " + c.pathParam("id"));
    }

    // ---- surveys

    /** True for a survey of "surveys" (one that is not a post's quick poll). */
    static boolean isStandaloneSurvey(StandInState state, String id) {
        for (JsonElement e : state.array("surveys")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    private static JsonObject surveyRecord(StandInServer.Call c) {
        for (JsonElement e : c.state.array("surveys")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.pathParam("id"))) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "not_found", "No survey " + c.pathParam("id"));
    }

    private static JsonObject completion(StandInState state, long userId, long surveyId, boolean create) {
        for (JsonElement e : state.array("surveyCompletions")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsLong() == userId && r.get("surveyId").getAsLong() == surveyId) return r;
        }
        if (!create) return null;
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("surveyId", surveyId);
        state.array("surveyCompletions").add(r);
        return r;
    }

    /** The user's answers (DsApiAnswer) to a survey, from the rows of "surveyAnswers". */
    private static JsonArray answersOf(StandInState state, long userId, long surveyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.array("surveyAnswers")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsLong() == userId && r.get("surveyId").getAsLong() == surveyId) {
                JsonObject answer = new JsonObject();
                for (String name : new String[] {"questionId", "optionId", "text", "isFreeForm", "displayOrder"}) {
                    if (r.has(name)) answer.add(name, r.get(name));
                }
                out.add(answer);
            }
        }
        return out;
    }

    /** GET surveys/{id}?includeAnswers: the survey (DsApiSurveyWithAnswers) with the user's dates and answers. */
    private static JsonObject survey(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject s = surveyRecord(c);
        JsonObject out = s.deepCopy();
        long surveyId = s.get("id").getAsLong();
        JsonObject done = completion(c.state, me, surveyId, false);
        if (done != null) {
            if (done.has("userStartDate")) out.add("userStartDate", done.get("userStartDate"));
            if (done.has("userCompleteDate")) out.add("userCompleteDate", done.get("userCompleteDate"));
        }
        if (!"false".equals(c.param("includeAnswers"))) out.add("answers", answersOf(c.state, me, surveyId));
        return out;
    }

    /**
     * POST surveys/{id}/answers {questionId, answers: [{optionId, freeFormText}]}: replaces the user's
     * answers to that question and answers them (DsApiAnswers). 400 for a question or option the
     * survey lacks, 403 once a survey that cannot be edited after completion is complete.
     */
    static JsonObject submitAnswers(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject s = surveyRecord(c);
        long surveyId = s.get("id").getAsLong();
        long questionId = Long.parseLong(c.requiredParam("questionId"));
        JsonObject question = null;
        for (JsonElement q : s.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("id").getAsLong() == questionId) question = q.getAsJsonObject();
        }
        if (question == null) {
            throw new StandInServer.Failure(400, "invalid_parameter", "No question " + questionId + " in survey " + surveyId);
        }
        JsonObject done = completion(c.state, me, surveyId, true);
        if (done.has("userCompleteDate") && !flag(s.getAsJsonObject("settings"), "isEditableAfterComplete")) {
            throw new StandInServer.Failure(403, "survey_completed", "This survey is complete");
        }
        JsonArray sent = c.params.has("answers") && c.params.get("answers").isJsonArray()
            ? c.params.getAsJsonArray("answers") : new JsonArray();
        JsonArray stored = new JsonArray();
        int order = 0;
        for (JsonElement e : sent) {
            JsonObject a = e.getAsJsonObject();
            long optionId = a.get("optionId").getAsLong();
            JsonObject option = null;
            for (JsonElement o : question.getAsJsonArray("options")) {
                if (o.getAsJsonObject().get("optionId").getAsLong() == optionId) option = o.getAsJsonObject();
            }
            if (option == null) {
                throw new StandInServer.Failure(400, "invalid_parameter", "No option " + optionId + " in question " + questionId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("questionId", questionId);
            answer.addProperty("optionId", optionId);
            boolean freeForm = flag(option, "isFreeForm") || "FreeForm".equals(question.get("type").getAsString());
            answer.addProperty("isFreeForm", freeForm);
            answer.add("text", freeForm && a.has("freeFormText") ? a.get("freeFormText") : option.get("text"));
            answer.addProperty("displayOrder", order++);
            stored.add(answer);
        }
        JsonArray records = c.state.array("surveyAnswers");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (r.get("userId").getAsLong() == me && r.get("surveyId").getAsLong() == surveyId
                    && r.has("questionId") && r.get("questionId").getAsLong() == questionId) {
                records.remove(i);
            }
        }
        for (JsonElement answer : stored) {
            JsonObject r = answer.getAsJsonObject().deepCopy();
            r.addProperty("userId", me);
            r.addProperty("surveyId", surveyId);
            records.add(r);
        }
        if (!done.has("userStartDate")) done.addProperty("userStartDate", StandInState.formatDate(new Date()));
        JsonObject out = new JsonObject();
        out.add("answers", stored);
        return out;
    }

    /**
     * POST surveys/{id}/complete: the user has completed the survey (counted once in totalCompleted).
     */
    private static JsonObject completeSurvey(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject s = surveyRecord(c);
        JsonObject done = completion(c.state, me, s.get("id").getAsLong(), true);
        if (!done.has("userCompleteDate")) {
            String now = StandInState.formatDate(new Date());
            if (!done.has("userStartDate")) done.addProperty("userStartDate", now);
            done.addProperty("userCompleteDate", now);
            s.addProperty("totalCompleted", s.get("totalCompleted").getAsInt() + 1);
        }
        return success();
    }
}
