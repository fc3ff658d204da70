// Stands in for the back end's request handlers of comments and discussions (discussions, comments.jobs).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.StandInServer.Service.API;

/**
 * Routes of comments and discussions (discussions, comments.jobs); every answer is read from, or written to, the state.
 *
 * Seed (seed-talk.json): "discussionComments" ([DsApiDiscussionComment] whose numberOfLikes, numberOfReplies and
 * isLikedByUser are worked out per request, plus "likedBy": [userId]), "postLikes" ([{postId, userId}]: who likes a
 * post). Who shared a post is read from "shares" (Submit's record of shares: {postId, postUserId, createdDate,
 * scheduled}; a share still scheduled does not count).
 */
final class StandInRoutesTalk {

    private StandInRoutesTalk() { }

    static void register(StandInServer s) {
        s.route(API, "GET", "post/{id}/discussion", StandInRoutesTalk::listComments);
        s.route(API, "POST", "post/{id}/discussion", StandInRoutesTalk::addComment);
        s.route(API, "GET", "post/{id}/discussion/{commentId}", StandInRoutesTalk::getComment);
        s.route(API, "PUT", "post/{id}/discussion/{commentId}", StandInRoutesTalk::updateComment);
        s.route(API, "DELETE", "post/{id}/discussion/{commentId}", StandInRoutesTalk::deleteComment);
        s.route(API, "POST", "post/{id}/discussion/{commentId}/like", c -> likeComment(c, true));
        s.route(API, "DELETE", "post/{id}/discussion/{commentId}/like", c -> likeComment(c, false));
        s.route(API, "GET", "post/{id}/discussion/{commentId}/like/list", StandInRoutesTalk::commentLikes);
        s.route(API, "POST", "post/{id}/like", c -> likePost(c, true));
        s.route(API, "DELETE", "post/{id}/like", c -> likePost(c, false));
        s.route(API, "GET", "post/{id}/like/list", StandInRoutesTalk::postLikes);
        s.route(API, "GET", "post/{id}/shares/users", StandInRoutesTalk::shareUsers);
        s.route(API, "POST", "typeahead", StandInRoutesTalk::typeAhead);
    }

    /**
     * Adds to a post answer (a copy of the stored post) what the discussion holds for this user: statistics.likeCount,
     * commentCount and shareCount, userShareInfo, isSharedByUser and isCommentedByUser.
     */
    static void addDiscussionCounts(StandInState state, JsonObject post, long userId) {
        String postId = post.get("postId").getAsString();
        if (!post.has("statistics")) post.add("statistics", new JsonObject());
        JsonObject statistics = post.getAsJsonObject("statistics");
        long likes = 0;
        for (JsonElement e : state.array("postLikes")) {
            if (postId.equals(e.getAsJsonObject().get("postId").getAsString())) likes++;
        }
        long comments = 0;
        boolean commented = false;
        for (JsonElement e : state.array("discussionComments")) {
            JsonObject comment = e.getAsJsonObject();
            if (postId.equals(comment.get("postId").getAsString())
                    && "Visible".equals(comment.get("visibilityStatus").getAsString())) {
                comments++;
                commented |= comment.getAsJsonObject("creatorInfo").get("userId").getAsLong() == userId;
            }
        }
        long shares = 0;
        int mine = 0;
        String lastMine = null;
        for (JsonObject share : sharesOf(state, postId)) {
            shares++;
            if (share.get("postUserId").getAsLong() == userId) {
                mine++;
                String date = share.get("createdDate").getAsString();
                if (lastMine == null || date.compareTo(lastMine) > 0) lastMine = date;
            }
        }
        statistics.addProperty("likeCount", likes);
        statistics.addProperty("commentCount", comments);
        statistics.addProperty("shareCount", shares);
        JsonObject shareInfo = new JsonObject();
        shareInfo.addProperty("shareCount", mine);
        if (lastMine != null) shareInfo.addProperty("mostRecentShareDate", lastMine);
        post.add("userShareInfo", shareInfo);
        post.addProperty("isSharedByUser", mine > 0);
        post.addProperty("isCommentedByUser", commented);
    }

    /** The shares of the post that went out (not those still scheduled). */
    private static List<JsonObject> sharesOf(StandInState state, String postId) {
        List<JsonObject> shares = new ArrayList<>();
        for (JsonElement e : state.array("shares")) {
            JsonObject share = e.getAsJsonObject();
            boolean scheduled = share.has("scheduled") && share.get("scheduled").getAsBoolean();
            if (postId.equals(share.get("postId").getAsString()) && !scheduled) shares.add(share);
        }
        return shares;
    }

    private static JsonObject post(StandInServer.Call c) {
        String id = c.pathParam("id");
        for (JsonElement e : c.state.posts()) {
            if (id.equals(e.getAsJsonObject().get("postId").getAsString())) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "not_found", "No post " + id);
    }

    private static JsonObject stored(StandInServer.Call c) {
        String postId = post(c).get("postId").getAsString();
        long id = Long.parseLong(c.pathParam("commentId"));
        for (JsonElement e : c.state.array("discussionComments")) {
            JsonObject comment = e.getAsJsonObject();
            if (postId.equals(comment.get("postId").getAsString()) && comment.get("commentId").getAsLong() == id) {
                return comment;
            }
        }
        throw new StandInServer.Failure(404, "not_found", "No comment " + id + " on post " + postId);
    }

    private static long parentOf(JsonObject comment) {
        return comment.has("parentCommentId") ? comment.get("parentCommentId").getAsLong() : 0L;
    }

    private static JsonArray likedBy(JsonObject comment) {
        if (!comment.has("likedBy")) comment.add("likedBy", new JsonArray());
        return comment.getAsJsonArray("likedBy");
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) return true;
        }
        return false;
    }

    /** The comment as the signed-in user sees it: its likes, replies and the user's own like counted now. */
    private static JsonObject answer(StandInServer.Call c, JsonObject comment) {
        long me = c.user().get("id").getAsLong();
        JsonObject out = comment.deepCopy();
        JsonArray likes = likedBy(out);
        out.remove("likedBy");
        out.addProperty("numberOfLikes", likes.size());
        out.addProperty("isLikedByUser", contains(likes, me));
        long replies = 0;
        for (JsonElement e : c.state.array("discussionComments")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("postId").equals(comment.get("postId")) && parentOf(other) == comment.get("commentId").getAsLong()) {
                replies++;
            }
        }
        out.addProperty("numberOfReplies", replies);
        out.addProperty("currentTime", StandInState.formatDate(new Date()));
        return out;
    }

    /** A DsApiUserOverview of a user of the state. */
    private static JsonObject overview(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("userId", user.get("id"));
        o.add("displayName", user.get("displayName"));
        o.addProperty("isActive", "Active".equals(user.has("status") ? user.get("status").getAsString() : null));
        if (user.has("createdDate")) o.add("createdDate", user.get("createdDate"));
        return o;
    }

    private static JsonObject success() {
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    private static int intParam(StandInServer.Call c, String name, int fallback) {
        String v = c.param(name);
        return v == null ? fallback : (int) Double.parseDouble(v);
    }

    private static long longParam(StandInServer.Call c, String name) {
        String v = c.param(name);
        return v == null ? 0L : (long) Double.parseDouble(v);
    }

    /**
     * GET post/{id}/discussion?parentCommentId&before&after&limit: the thread's comments newest first (top-level ones
     * without parentCommentId), those older than before or newer than after; cursors.beforeId is the oldest one sent when
     * older ones remain (else 0), cursors.afterId the newest one sent when newer ones remain (else 0).
     */
    private static JsonObject listComments(StandInServer.Call c) {
        c.user();
        String postId = post(c).get("postId").getAsString();
        long parent = longParam(c, "parentCommentId");
        long before = longParam(c, "before");
        long after = longParam(c, "after");
        int limit = intParam(c, "limit", 10);
        List<JsonObject> thread = new ArrayList<>();
        for (JsonElement e : c.state.array("discussionComments")) {
            JsonObject comment = e.getAsJsonObject();
            long id = comment.get("commentId").getAsLong();
            if (postId.equals(comment.get("postId").getAsString()) && parentOf(comment) == parent
                    && (before <= 0 || id < before) && (after <= 0 || id > after)) {
                thread.add(comment);
            }
        }
        thread.sort((a, b) -> Long.compare(b.get("commentId").getAsLong(), a.get("commentId").getAsLong()));
        // A page of newer comments is the one just above the after cursor; any other page starts at the newest.
        int from = after > 0 ? Math.max(0, thread.size() - limit) : 0;
        int to = Math.min(thread.size(), from + limit);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : thread.subList(from, to)) {
            comments.add(answer(c, comment));
        }
        JsonObject cursors = new JsonObject();
        cursors.addProperty("beforeId", to < thread.size() ? thread.get(to - 1).get("commentId").getAsLong() : 0L);
        cursors.addProperty("afterId", from > 0 ? thread.get(from).get("commentId").getAsLong() : 0L);
        JsonObject out = new JsonObject();
        out.add("comments", comments);
        out.add("cursors", cursors);
        return out;
    }

    /**
     * POST post/{id}/discussion {commentText, commentTextWithEntities, parentCommentId}: stores a comment by the
     * signed-in user, or a reply to a top-level comment of the post. Refused: empty text (400), a post that takes no
     * comments or a user who may not comment (403), an unknown parent (404).
     */
    private static JsonObject addComment(StandInServer.Call c) {
        JsonObject user = c.user();
        JsonObject post = post(c);
        String text = c.requiredParam("commentText");
        if (text.trim().isEmpty()) {
            throw new StandInServer.Failure(400, "invalid_parameter", "The comment is empty");
        }
        if (post.has("userCommentable") && !post.get("userCommentable").getAsBoolean()) {
            throw new StandInServer.Failure(403, "comments_disabled", "This post does not take comments");
        }
        if (!user.has("canCommentPosts") || !user.get("canCommentPosts").getAsBoolean()) {
            throw new StandInServer.Failure(403, "not_allowed", "You may not comment on posts");
        }
        long parent = longParam(c, "parentCommentId");
        long maxId = 600;
        for (JsonElement e : c.state.array("discussionComments")) {
            JsonObject other = e.getAsJsonObject();
            maxId = Math.max(maxId, other.get("commentId").getAsLong());
        }
        if (parent > 0) {
            boolean found = false;
            for (JsonElement e : c.state.array("discussionComments")) {
                JsonObject other = e.getAsJsonObject();
                found |= other.get("postId").equals(post.get("postId")) && other.get("commentId").getAsLong() == parent;
            }
            if (!found) throw new StandInServer.Failure(404, "not_found", "No comment " + parent);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", maxId + 1);
        comment.add("postId", post.get("postId"));
        comment.addProperty("parentCommentId", parent);
        comment.addProperty("commentText", text);
        String entities = c.param("commentTextWithEntities");
        comment.addProperty("commentTextWithEntities", entities != null ? entities : text);
        comment.add("creatorInfo", overview(user));
        comment.addProperty("createdDate", StandInState.formatDate(new Date()));
        comment.addProperty("visibilityStatus", "Visible");
        comment.add("likedBy", new JsonArray());
        c.state.array("discussionComments").add(comment);
        return answer(c, comment);
    }

    /** GET post/{id}/discussion/{commentId}: a DsApiDiscussionIndividualComment, with the parent of a reply. */
    private static JsonObject getComment(StandInServer.Call c) {
        JsonObject comment = stored(c);
        JsonObject out = new JsonObject();
        out.add("comment", answer(c, comment));
        long parent = parentOf(comment);
        int siblings = 0;
        for (JsonElement e : c.state.array("discussionComments")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("postId").equals(comment.get("postId"))) {
                if (parent > 0 && other.get("commentId").getAsLong() == parent) out.add("parentComment", answer(c, other));
                if (parentOf(other) == parent && other != comment) siblings++;
            }
        }
        out.addProperty("hasSiblingComments", siblings > 0);
        return out;
    }

    /** The stored comment, when the signed-in user wrote it; else 403. */
    private static JsonObject ownComment(StandInServer.Call c) {
        JsonObject comment = stored(c);
        long me = c.user().get("id").getAsLong();
        if (comment.getAsJsonObject("creatorInfo").get("userId").getAsLong() != me) {
            throw new StandInServer.Failure(403, "not_allowed", "Only its author may change this comment");
        }
        return comment;
    }

    /** PUT post/{id}/discussion/{commentId} {commentText, commentTextWithEntities}: the author's new text. */
    private static JsonObject updateComment(StandInServer.Call c) {
        JsonObject comment = ownComment(c);
        String text = c.requiredParam("commentText");
        if (text.trim().isEmpty()) {
            throw new StandInServer.Failure(400, "invalid_parameter", "The comment is empty");
        }
        comment.addProperty("commentText", text);
        String entities = c.param("commentTextWithEntities");
        comment.addProperty("commentTextWithEntities", entities != null ? entities : text);
        comment.addProperty("modifiedDate", StandInState.formatDate(new Date()));
        return answer(c, comment);
    }

    /** DELETE post/{id}/discussion/{commentId}: the author deletes the comment; it stays, marked MemberDeleted. */
    private static JsonObject deleteComment(StandInServer.Call c) {
        JsonObject comment = ownComment(c);
        comment.addProperty("visibilityStatus", "MemberDeleted");
        return success();
    }

    /** POST / DELETE post/{id}/discussion/{commentId}/like: the signed-in user likes or unlikes the comment. */
    private static JsonObject likeComment(StandInServer.Call c, boolean like) {
        JsonObject comment = stored(c);
        long me = c.user().get("id").getAsLong();
        JsonArray likes = likedBy(comment);
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i).getAsLong() == me) likes.remove(i);
        }
        if (like) likes.add(me);
        return success();
    }

    /** A DsApiContinuableUserOverview of the given users, in order, limit at a time. */
    private static JsonObject userPage(StandInServer.Call c, List<Long> ids) {
        int limit = intParam(c, "limit", 10);
        JsonArray users = new JsonArray();
        for (long id : ids.subList(0, Math.min(limit, ids.size()))) {
            JsonObject user = c.state.userById(id);
            if (user != null) users.add(overview(user));
        }
        JsonObject cursors = new JsonObject();
        cursors.addProperty("beforeId", 0L);
        cursors.addProperty("afterId", 0L);
        JsonObject out = new JsonObject();
        out.add("users", users);
        out.add("cursors", cursors);
        return out;
    }

    /** GET post/{id}/discussion/{commentId}/like/list?limit: who likes the comment. */
    private static JsonObject commentLikes(StandInServer.Call c) {
        c.user();
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : likedBy(stored(c))) {
            ids.add(e.getAsLong());
        }
        return userPage(c, ids);
    }

    /** POST / DELETE post/{id}/like: the signed-in user likes the post or takes the like back (postLikes). */
    private static JsonObject likePost(StandInServer.Call c, boolean like) {
        String postId = post(c).get("postId").getAsString();
        long me = c.user().get("id").getAsLong();
        JsonArray likes = c.state.array("postLikes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if (postId.equals(l.get("postId").getAsString()) && l.get("userId").getAsLong() == me) likes.remove(i);
        }
        if (like) {
            JsonObject l = new JsonObject();
            l.addProperty("postId", postId);
            l.addProperty("userId", me);
            likes.add(l);
        }
        return success();
    }

    /** GET post/{id}/like/list?limit: who likes the post. */
    private static JsonObject postLikes(StandInServer.Call c) {
        c.user();
        String postId = post(c).get("postId").getAsString();
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : c.state.array("postLikes")) {
            JsonObject l = e.getAsJsonObject();
            if (postId.equals(l.get("postId").getAsString())) ids.add(l.get("userId").getAsLong());
        }
        return userPage(c, ids);
    }

    /**
     * GET post/{id}/shares/users?skip&take: a DsApiPostUsersShared of who shared the post (shares), latest first;
     * next is the offset of the next page, 0 when none.
     */
    private static JsonObject shareUsers(StandInServer.Call c) {
        c.user();
        String postId = post(c).get("postId").getAsString();
        List<JsonObject> shares = sharesOf(c.state, postId);
        shares.sort((a, b) -> b.get("createdDate").getAsString().compareTo(a.get("createdDate").getAsString()));
        int skip = intParam(c, "skip", 0);
        int take = intParam(c, "take", 10);
        JsonArray users = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject share : shares) {
            long id = share.get("postUserId").getAsLong();
            if (!seen.contains(id)) seen.add(id);
        }
        for (long id : seen.subList(Math.min(skip, seen.size()), Math.min(skip + take, seen.size()))) {
            JsonObject user = c.state.userById(id);
            if (user != null) users.add(overview(user));
        }
        JsonObject out = new JsonObject();
        out.addProperty("shareCount", shares.size());
        if (!shares.isEmpty()) out.add("lastSharedDate", shares.get(0).get("createdDate"));
        out.add("users", users);
        out.addProperty("total", seen.size());
        out.addProperty("next", skip + take < seen.size() ? skip + take : 0);
        return out;
    }

    /**
     * POST typeahead {term, type, take}: for type User, the active users whose display name, user name or handle has a
     * word starting with the term (ignoring case), as DsApiTypeAheadResults; other types find nothing here.
     */
    private static JsonObject typeAhead(StandInServer.Call c) {
        c.user();
        String term = c.requiredParam("term").trim().toLowerCase(Locale.ROOT);
        int take = intParam(c, "take", 10);
        JsonArray results = new JsonArray();
        if ("User".equals(c.param("type")) && !term.isEmpty()) {
            for (JsonElement e : c.state.userRecords()) {
                JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
                if (results.size() >= take || !"Active".equals(user.has("status") ? user.get("status").getAsString() : null)) {
                    continue;
                }
                boolean match = false;
                for (String field : new String[] {"displayName", "userName", "handle"}) {
                    if (!user.has(field)) continue;
                    for (String word : user.get(field).getAsString().toLowerCase(Locale.ROOT).split("\\s+")) {
                        match |= word.startsWith(term);
                    }
                }
                if (match) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", String.valueOf(user.get("id").getAsLong()));
                    r.add("name", user.get("displayName"));
                    r.addProperty("type", "User");
                    results.add(r);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }
}
