// Stands in for the back end's request handlers of conversations, notifications, push and the relay (messaging, notification, fcm, relay).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import static stubs.StandInServer.Service.API;

/**
 * Routes of conversations, notifications, push and the relay (messaging, notification, fcm, relay); every answer is read from, or written to, the state.
 *
 * State (seed-messaging.json): "conversations" [{"conversationId", "conversationType", "participants"
 * [DsApiConversationParticipant, the one who started it last], "messages" [DsApiConversationMessage, newest first], "unread"
 * {userId: count}, "archivedBy" [userId]}]; "notifications" [{"userId", "notification"
 * DsApiUserNotification}]; "notificationPreferences" [{"userId", "preferences"
 * DsApiUserNotificationPreferences}]. The relay's stream is a {@link StandInRelay}, started with the
 * server: a reply or a new conversation is sent on it to the other participants' open streams.
 */
final class StandInRoutesMessaging {

    private StandInRoutesMessaging() { }

    static void register(StandInServer s) {
        StandInRelay relay;
        try {
            relay = StandInRelay.start(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.route(API, "GET", "relay/auth", c -> relayAuth(c, relay));
        // Conversations (ConversationApi)
        s.route(API, "GET", "conversations", StandInRoutesMessaging::listConversations);
        s.route(API, "GET", "conversations/count", StandInRoutesMessaging::conversationsCount);
        s.route(API, "GET", "conversations/{id}", StandInRoutesMessaging::getConversation);
        s.route(API, "POST", "conversations", c -> createConversation(c, relay));
        s.route(API, "POST", "conversations/{id}/reply", c -> reply(c, relay));
        s.route(API, "POST", "conversations/{id}/read", StandInRoutesMessaging::markRead);
        s.route(API, "POST", "conversations/{id}/archive", c -> setArchived(c, true));
        s.route(API, "POST", "conversations/{id}/unarchive", c -> setArchived(c, false));
        // Notifications (NotificationApi) and their preferences (UserApi)
        s.route(API, "GET", "user/notifications", StandInRoutesMessaging::listNotifications);
        s.route(API, "GET", "user/notifications/count", StandInRoutesMessaging::notificationsCount);
        s.route(API, "GET", "user/notifications/summary", StandInRoutesMessaging::notificationsSummary);
        s.route(API, "POST", "user/notifications/read", StandInRoutesMessaging::markNotificationsRead);
        s.route(API, "POST", "user/notifications/readconfirmation", StandInRoutesMessaging::confirmNotificationsRead);
        s.route(API, "GET", "user/notifications/{id}", StandInRoutesMessaging::getNotification);
        s.route(API, "GET", "user/{userId}/notifications/preferences", StandInRoutesMessaging::getPreferences);
        s.route(API, "POST", "user/{userId}/notifications/preferences", StandInRoutesMessaging::updatePreferences);
    }

    // ---- relay

    /** GET relay/auth: a DsApiRelayAuth, a token of the signed-in user and the stream's url. */
    private static JsonObject relayAuth(StandInServer.Call c, StandInRelay relay) {
        long userId = c.user().get("id").getAsLong();
        JsonObject auth = new JsonObject();
        auth.addProperty("token", c.state.openSession(userId));
        auth.addProperty("url", relay.url());
        return auth;
    }

    // ---- conversations

    private static long userId(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static boolean isParticipant(JsonObject conv, long userId) {
        for (JsonElement p : conv.getAsJsonArray("participants")) {
            if (p.getAsJsonObject().get("userId").getAsLong() == userId) return true;
        }
        return false;
    }

    private static boolean contains(JsonArray ids, long userId) {
        for (JsonElement e : ids) if (e.getAsLong() == userId) return true;
        return false;
    }

    /** The user's conversation of that id; 404 when there is none. */
    private static JsonObject conversation(StandInServer.Call c, long userId) {
        String id = c.pathParam("id");
        for (JsonElement e : c.state.array("conversations")) {
            JsonObject conv = e.getAsJsonObject();
            if (conv.get("conversationId").getAsString().equals(id) && isParticipant(conv, userId)) return conv;
        }
        throw new StandInServer.Failure(404, "not_found", "No conversation " + id);
    }

    private static int unread(JsonObject conv, long userId) {
        JsonElement n = conv.getAsJsonObject("unread").get(String.valueOf(userId));
        return n == null ? 0 : n.getAsInt();
    }

    private static int intParam(StandInServer.Call c, String name, int fallback) {
        String v = c.param(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    /** The cursor after a page: the index after it, or -1 when it reached the end. */
    private static int next(int skip, int taken, int total) {
        return skip + taken >= total ? -1 : skip + taken;
    }

    /** A DsApiConversationSummary of the conversation as the user sees it. */
    private static JsonObject summary(JsonObject conv, long userId) {
        JsonObject out = new JsonObject();
        out.add("conversationId", conv.get("conversationId"));
        out.add("conversationType", conv.get("conversationType"));
        JsonArray messages = conv.getAsJsonArray("messages");
        out.addProperty("messageCount", messages.size());
        out.addProperty("unreadMessageCount", unread(conv, userId));
        out.add("participants", conv.get("participants").deepCopy());
        if (messages.size() > 0) {
            JsonObject last = messages.get(0).getAsJsonObject();
            JsonObject preview = new JsonObject();
            for (String f : new String[] {"conversationMessageId", "createdDate", "postId", "userId", "userDisplayName",
                    "userProfilePictureSquare40Url"}) {
                if (last.has(f)) preview.add(f, last.get(f));
            }
            preview.add("messageTextPreview", last.get("messageText"));
            preview.addProperty("currentTime", StandInState.formatDate(new Date()));
            out.add("lastMessage", preview);
            out.addProperty("isReply", last.get("userId").getAsLong() != userId);
        }
        return out;
    }

    private static boolean matches(JsonObject conv, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        for (JsonElement p : conv.getAsJsonArray("participants")) {
            JsonElement name = p.getAsJsonObject().get("fullName");
            if (name != null && name.getAsString().toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        for (JsonElement m : conv.getAsJsonArray("messages")) {
            JsonElement text = m.getAsJsonObject().get("messageText");
            if (text != null && !text.isJsonNull() && text.getAsString().toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    /** The date of a conversation's last message, as the text the state keeps (UTC, sortable). */
    private static String lastDate(JsonObject conv) {
        JsonArray messages = conv.getAsJsonArray("messages");
        return messages.size() == 0 ? "" : messages.get(0).getAsJsonObject().get("createdDate").getAsString();
    }

    /** GET conversations?archived&skip&take&query: a DsApiConversations page, latest message first. */
    private static JsonObject listConversations(StandInServer.Call c) {
        long me = userId(c.user());
        boolean archived = "true".equals(c.param("archived"));
        String query = c.param("query");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.array("conversations")) {
            JsonObject conv = e.getAsJsonObject();
            if (!isParticipant(conv, me) || contains(conv.getAsJsonArray("archivedBy"), me) != archived) continue;
            if (query != null && !query.isEmpty() && !matches(conv, query)) continue;
            found.add(conv);
        }
        found.sort((a, b) -> lastDate(b).compareTo(lastDate(a)));
        int skip = intParam(c, "skip", 0);
        int take = intParam(c, "take", 15);
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + take; i++) page.add(summary(found.get(i), me));
        JsonObject out = new JsonObject();
        out.add("conversations", page);
        out.addProperty("total", found.size());
        out.addProperty("next", next(skip, page.size(), found.size()));
        return out;
    }

    /** GET conversations/count: a DsApiConversationsCount, how many conversations have unread messages. */
    private static JsonObject conversationsCount(StandInServer.Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("total", unreadConversations(c.state, userId(c.user())));
        return out;
    }

    private static int unreadConversations(StandInState state, long userId) {
        int total = 0;
        for (JsonElement e : state.array("conversations")) {
            JsonObject conv = e.getAsJsonObject();
            if (isParticipant(conv, userId) && unread(conv, userId) > 0) total++;
        }
        return total;
    }

    /** A DsApiConversation with the page [skip, skip + take) of its messages, newest first. */
    private static JsonObject conversationPage(JsonObject conv, long userId, int skip, int take) {
        JsonArray messages = conv.getAsJsonArray("messages");
        JsonArray page = new JsonArray();
        for (int i = skip; i < messages.size() && i < skip + take; i++) page.add(messages.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("conversationId", conv.get("conversationId"));
        out.add("conversationType", conv.get("conversationType"));
        out.add("participants", conv.get("participants").deepCopy());
        out.add("messages", page);
        if (messages.size() > 0) {
            JsonObject last = messages.get(0).getAsJsonObject();
            out.add("lastMessageDate", last.get("createdDate"));
            out.add("lastPostingUserId", last.get("userId"));
        }
        out.addProperty("total", messages.size());
        out.addProperty("next", next(skip, page.size(), messages.size()));
        out.addProperty("unreadMessageCount", unread(conv, userId));
        out.addProperty("currentTime", StandInState.formatDate(new Date()));
        return out;
    }

    /** GET conversations/{id}?skip&take&markAsRead: the user's conversation, read when markAsRead is true. */
    private static JsonObject getConversation(StandInServer.Call c) {
        long me = userId(c.user());
        JsonObject conv = conversation(c, me);
        JsonObject out = conversationPage(conv, me, intParam(c, "skip", 0), intParam(c, "take", 15));
        if ("true".equals(c.param("markAsRead"))) conv.getAsJsonObject("unread").addProperty(String.valueOf(me), 0);
        return out;
    }

    private static JsonObject participant(JsonObject user) {
        JsonObject p = new JsonObject();
        p.add("userId", user.get("id"));
        p.add("fullName", user.get("fullName"));
        p.add("firstName", user.get("firstName"));
        p.addProperty("isActive", !"Suspended".equals(user.has("status") ? user.get("status").getAsString() : null));
        p.add("status", user.get("status"));
        if (user.has("profilePictureSquare40Url")) p.add("userProfilePictureSquare40Url", user.get("profilePictureSquare40Url"));
        return p;
    }

    /** Adds a message from the user to the conversation (newest first); the others' unread counts grow. */
    private static JsonObject addMessage(StandInServer.Call c, JsonObject conv, JsonObject user) {
        String text = c.param("messageText");
        String postId = c.param("postId");
        if ((text == null || text.trim().isEmpty()) && postId == null) {
            throw new StandInServer.Failure(400, "invalid_parameter", "A message needs a text or a post");
        }
        JsonObject m = new JsonObject();
        m.addProperty("conversationMessageId", UUID.randomUUID().toString());
        m.add("conversationId", conv.get("conversationId"));
        m.add("userId", user.get("id"));
        m.add("userDisplayName", user.get("displayName"));
        if (user.has("profilePictureSquare40Url")) m.add("userProfilePictureSquare40Url", user.get("profilePictureSquare40Url"));
        m.addProperty("messageText", text);
        if (c.param("messageTextWithEntities") != null) m.addProperty("messageTextWithEntities", c.param("messageTextWithEntities"));
        if (postId != null) m.addProperty("postId", postId);
        String now = StandInState.formatDate(new Date());
        m.addProperty("createdDate", now);
        m.addProperty("currentTime", now);
        JsonArray messages = conv.getAsJsonArray("messages");
        JsonArray updated = new JsonArray();
        updated.add(m);
        updated.addAll(messages);
        conv.add("messages", updated);
        long me = userId(user);
        for (JsonElement p : conv.getAsJsonArray("participants")) {
            long other = p.getAsJsonObject().get("userId").getAsLong();
            if (other != me) conv.getAsJsonObject("unread").addProperty(String.valueOf(other), unread(conv, other) + 1);
        }
        // A new message brings an archived conversation back for everyone.
        conv.add("archivedBy", new JsonArray());
        return m;
    }

    /** Sends the new message and each one's unread conversation count to the other participants' streams. */
    private static void announce(StandInState state, StandInRelay relay, JsonObject conv, JsonObject message) {
        long sender = message.get("userId").getAsLong();
        for (JsonElement p : conv.getAsJsonArray("participants")) {
            long other = p.getAsJsonObject().get("userId").getAsLong();
            if (other == sender) continue;
            relay.send(other, "message", message);
            JsonObject count = new JsonObject();
            count.addProperty("total", String.valueOf(unreadConversations(state, other)));
            relay.send(other, "unreadconversationscount", count);
        }
    }

    /** POST conversations/{id}/reply {messageText, postId}: the new DsApiConversationMessage. */
    private static JsonObject reply(StandInServer.Call c, StandInRelay relay) {
        JsonObject user = c.user();
        JsonObject conv = conversation(c, userId(user));
        JsonObject m = addMessage(c, conv, user);
        announce(c.state, relay, conv, m);
        return m.deepCopy();
    }

    /**
     * POST conversations {conversationType, messageText, userIds "1,2", take}: a new conversation of
     * the user and the named members (member-to-member; a manager-to-member one may name none); answers its
     * DsApiConversation. An unknown user id is refused with 400.
     */
    private static JsonObject createConversation(StandInServer.Call c, StandInRelay relay) {
        JsonObject user = c.user();
        long me = userId(user);
        String type = c.param("conversationType") == null ? "MemberToMember" : c.param("conversationType");
        // The invited members first, the one who starts it last (the order the app reads invitations in).
        JsonArray participants = new JsonArray();
        Set<Long> ids = new HashSet<>();
        ids.add(me);
        String userIds = c.param("userIds");
        if (userIds != null) {
            for (String id : userIds.split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject other = c.state.userById(Long.parseLong(id.trim()));
                if (other == null) throw new StandInServer.Failure(400, "invalid_parameter", "No user " + id);
                if (ids.add(other.get("id").getAsLong())) participants.add(participant(other));
            }
        }
        participants.add(participant(user));
        if ("MemberToMember".equals(type) && participants.size() < 2) {
            throw new StandInServer.Failure(400, "invalid_parameter", "A conversation needs another participant");
        }
        JsonObject conv = new JsonObject();
        conv.addProperty("conversationId", UUID.randomUUID().toString());
        conv.addProperty("conversationType", type);
        conv.add("participants", participants);
        conv.add("messages", new JsonArray());
        conv.add("unread", new JsonObject());
        conv.add("archivedBy", new JsonArray());
        JsonObject m = addMessage(c, conv, user);
        c.state.array("conversations").add(conv);
        announce(c.state, relay, conv, m);
        return conversationPage(conv, me, 0, intParam(c, "take", 15));
    }

    private static JsonObject success() {
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    /** POST conversations/{id}/read: the user has read all of it. */
    private static JsonObject markRead(StandInServer.Call c) {
        long me = userId(c.user());
        conversation(c, me).getAsJsonObject("unread").addProperty(String.valueOf(me), 0);
        return success();
    }

    /** POST conversations/{id}/archive | unarchive: moves it into or out of the user's archive. */
    private static JsonObject setArchived(StandInServer.Call c, boolean archive) {
        long me = userId(c.user());
        JsonObject conv = conversation(c, me);
        JsonArray kept = new JsonArray();
        for (JsonElement e : conv.getAsJsonArray("archivedBy")) if (e.getAsLong() != me) kept.add(e);
        if (archive) kept.add(me);
        conv.add("archivedBy", kept);
        return success();
    }

    // ---- notifications

    /** The user's notifications (DsApiUserNotification objects of the state), newest first as seeded. */
    private static List<JsonObject> notificationsOf(StandInState state, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.array("notifications")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("userId").getAsLong() == userId) out.add(record.getAsJsonObject("notification"));
        }
        return out;
    }

    private static long notificationId(JsonObject n) {
        return n.getAsJsonArray("notificationIds").get(0).getAsLong();
    }

    /** A notification's state: Hidden, Read, Acknowledged or New, by the dates set on it. */
    private static String stateOf(JsonObject n) {
        if (n.has("groupedHiddenDate")) return "Hidden";
        if (n.has("groupedReadDate")) return "Read";
        if (n.has("groupedAcknowledgementDate")) return "Acknowledged";
        return "New";
    }

    private static Set<String> states(StandInServer.Call c) {
        String states = c.param("states");
        Set<String> out = new HashSet<>();
        if (states != null) for (String s : states.split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /**
     * GET user/notifications?states&before&after&limit: a DsApiUserNotifications page (newest
     * first) of the ids before (older than) the before cursor; cursors.beforeId is the oldest id of
     * the page when older ones remain, else 0.
     */
    private static JsonObject listNotifications(StandInServer.Call c) {
        long me = userId(c.user());
        Set<String> states = states(c);
        long before = c.param("before") == null ? Long.MAX_VALUE : Long.parseLong(c.param("before"));
        long after = c.param("after") == null ? Long.MIN_VALUE : Long.parseLong(c.param("after"));
        int limit = intParam(c, "limit", 15);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : notificationsOf(c.state, me)) {
            long id = notificationId(n);
            if (id < before && id > after && (states.isEmpty() || states.contains(stateOf(n)))) found.add(n);
        }
        found.sort((a, b) -> Long.compare(notificationId(b), notificationId(a)));
        JsonArray page = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) page.add(found.get(i).deepCopy());
        JsonObject cursors = new JsonObject();
        cursors.addProperty("afterId", page.size() == 0 ? 0 : notificationId(found.get(0)));
        cursors.addProperty("beforeId", found.size() > limit ? notificationId(found.get(limit - 1)) : 0);
        JsonObject out = new JsonObject();
        out.add("notifications", page);
        out.add("cursors", cursors);
        return out;
    }

    /** GET user/notifications/count?states: a DsApiUserNotificationsCount, totals by state (each asked state, 0 when none). */
    private static JsonObject notificationsCount(StandInServer.Call c) {
        Set<String> states = states(c);
        JsonObject totals = new JsonObject();
        for (String state : states) totals.addProperty(state, 0);
        for (JsonObject n : notificationsOf(c.state, userId(c.user()))) {
            String state = stateOf(n);
            if (!states.isEmpty() && !states.contains(state)) continue;
            totals.addProperty(state, totals.has(state) ? totals.get(state).getAsInt() + 1 : 1);
        }
        JsonObject out = new JsonObject();
        out.add("totals", totals);
        return out;
    }

    /** GET user/notifications/summary: a DsApiUserNotificationsSummary, the unread ids by priority. */
    private static JsonObject notificationsSummary(StandInServer.Call c) {
        JsonObject byPriority = new JsonObject();
        for (JsonObject n : notificationsOf(c.state, userId(c.user()))) {
            if (n.has("groupedReadDate") || n.has("groupedHiddenDate")) continue;
            String priority = n.has("priority") ? n.get("priority").getAsString() : "Normal";
            if (!byPriority.has(priority)) byPriority.add(priority, new JsonArray());
            byPriority.getAsJsonArray(priority).add(notificationId(n));
        }
        JsonArray list = new JsonArray();
        for (String priority : byPriority.keySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("priority", priority);
            p.add("ids", byPriority.get(priority));
            list.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("notifications", list);
        return out;
    }

    private static Set<Long> ids(StandInServer.Call c) {
        Set<Long> out = new HashSet<>();
        String ids = c.param("ids");
        if (ids != null) for (String id : ids.split(",")) if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
        return out;
    }

    /**
     * POST user/notifications/read {ids, includePrevious, source}: the named notifications (and,
     * with includePrevious, every older one; with no ids, all) are read from now on.
     */
    private static JsonObject markNotificationsRead(StandInServer.Call c) {
        Set<Long> ids = ids(c);
        boolean previous = "true".equals(c.param("includePrevious"));
        long newest = ids.stream().mapToLong(Long::longValue).max().orElse(Long.MAX_VALUE);
        String now = StandInState.formatDate(new Date());
        for (JsonObject n : notificationsOf(c.state, userId(c.user()))) {
            long id = notificationId(n);
            if (ids.isEmpty() || ids.contains(id) || (previous && id < newest)) {
                if (!n.has("groupedAcknowledgementDate")) n.addProperty("groupedAcknowledgementDate", now);
                if (!n.has("groupedReadDate")) n.addProperty("groupedReadDate", now);
            }
        }
        return success();
    }

    /** POST user/notifications/readconfirmation {ids}: confirms reading the named notifications. */
    private static JsonObject confirmNotificationsRead(StandInServer.Call c) {
        Set<Long> ids = ids(c);
        String now = StandInState.formatDate(new Date());
        for (JsonObject n : notificationsOf(c.state, userId(c.user()))) {
            if (ids.contains(notificationId(n))) n.addProperty("readConfirmationDate", now);
        }
        return success();
    }

    /** GET user/notifications/{id}: one of the user's notifications; 404 when it has none of that id. */
    private static JsonObject getNotification(StandInServer.Call c) {
        String id = c.pathParam("id");
        for (JsonObject n : notificationsOf(c.state, userId(c.user()))) {
            for (JsonElement nid : n.getAsJsonArray("notificationIds")) {
                if (nid.getAsString().equals(id)) return n.deepCopy();
            }
        }
        throw new StandInServer.Failure(404, "not_found", "No notification " + id);
    }

    /** The preferences record of the path's user, who must be the signed-in user (else 403). */
    private static JsonObject preferencesOf(StandInServer.Call c) {
        long me = userId(c.user());
        if (!String.valueOf(me).equals(c.pathParam("userId"))) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own notification preferences");
        }
        for (JsonElement e : c.state.array("notificationPreferences")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == me) return e.getAsJsonObject().getAsJsonObject("preferences");
        }
        // A member who set none has the server's defaults (the seed's notificationPreferenceDefaults).
        JsonObject prefs = c.state.array("notificationPreferenceDefaults").get(0).getAsJsonObject().deepCopy();
        prefs.addProperty("id", me);
        JsonObject record = new JsonObject();
        record.addProperty("userId", me);
        record.add("preferences", prefs);
        c.state.array("notificationPreferences").add(record);
        return prefs;
    }

    /** GET user/{userId}/notifications/preferences: a DsApiUserNotificationPreferences. */
    private static JsonObject getPreferences(StandInServer.Call c) {
        return preferencesOf(c).deepCopy();
    }

    /**
     * POST user/{userId}/notifications/preferences {preferences {id: enabled}, subscribeToSms,
     * smsPhoneNumber, subscribeToEmails, subscribeToDigests, subscribeToShareFollowup}: stores what
     * is sent (an unknown preference id is refused with 400) and answers the stored preferences.
     */
    private static JsonObject updatePreferences(StandInServer.Call c) {
        JsonObject prefs = preferencesOf(c);
        JsonElement sent = c.params.get("preferences");
        if (sent != null && sent.isJsonObject()) {
            for (String id : sent.getAsJsonObject().keySet()) {
                JsonObject match = null;
                for (JsonElement p : prefs.getAsJsonArray("preferences")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(id)) match = p.getAsJsonObject();
                }
                if (match == null) throw new StandInServer.Failure(400, "invalid_parameter", "No preference " + id);
                match.add("enabled", sent.getAsJsonObject().get(id));
            }
        }
        for (String flag : new String[] {"subscribeToSms", "smsPhoneNumber", "subscribeToEmails", "subscribeToDigests",
                "subscribeToShareFollowup"}) {
            if (c.params.has(flag)) prefs.add(flag, c.params.get(flag));
        }
        return prefs.deepCopy();
    }
}
