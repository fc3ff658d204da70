// Stands in for the back end's request handlers of the home feed and reading posts (feed, trending posts, viewpost, custom pages, bookmarks, approved posts, translation, polls, subscriptions).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.StandInServer.Service.API;

/**
 * Routes of the home feed and reading posts (feed, viewpost, custom pages, bookmarks, approved
 * posts, translation, polls, subscriptions); every answer is read from, or written to, the state.
 *
 * State used besides "categories" and "posts": "subscriptions" ([{userId, categoryId}]: who
 * follows which category), "categorySettings" (one object: the DsApiCategories settings,
 * landing category and whether users may subscribe), "bookmarks" ([{bookmarkId, userId, type, postId, bookmarkDate}]),
 * "surveyAnswers" ([{surveyId, userId, questionId, optionId}]: quick poll votes; the poll itself is
 * the "survey" of its post), "translations" ([{postId, toLang, title, description, content}]) and
 * "customPages" ([DsApiCustomPageSections]). Talk's "postLikes" give isLikedByUser.
 */
final class StandInRoutesFeed {

    private StandInRoutesFeed() { }

    static void register(StandInServer s) {
        // Categories and subscriptions (SubscriptionApi, CategoryApi)
        s.route(API, "GET", "user/{id}/subscriptions", c -> subscriptions(c, self(c)));
        s.route(API, "POST", "user/{id}/subscriptions", StandInRoutesFeed::subscribe);
        s.route(API, "DELETE", "user/{id}/subscriptions/{categoryId}", StandInRoutesFeed::unsubscribe);
        s.route(API, "GET", "categories", StandInRoutesFeed::allCategories);
        s.route(API, "GET", "categories/{id}", StandInRoutesFeed::category);
        // Posts (PostApi, CategoryApi)
        s.route(API, "GET", "posts/categories/{id}", StandInRoutesFeed::categoryPosts);
        s.route(API, "GET", "post/{id}", c -> postFor(c, stored(c.state, c.pathParam("id")), c.user()));
        s.route(API, "GET", "posts", StandInRoutesFeed::postsByIds);
        s.route(API, "GET", "posts/trending", StandInRoutesFeed::trendingPosts);
        s.route(API, "POST", "post/{id}/translate", StandInRoutesFeed::translate);
        // Bookmarks and approved posts (UserApi)
        s.route(API, "GET", "user/{id}/bookmarks", StandInRoutesFeed::bookmarks);
        s.route(API, "POST", "user/{id}/bookmarks", StandInRoutesFeed::addBookmark);
        s.route(API, "DELETE", "user/{id}/bookmarks/posts/{postId}", StandInRoutesFeed::removePostBookmark);
        s.route(API, "DELETE", "user/{id}/bookmarks/{bookmarkId}", StandInRoutesFeed::removeBookmark);
        s.route(API, "GET", "user/{id}/posts/approved", StandInRoutesFeed::approvedPosts);
        // Custom pages (CommunityApi)
        s.route(API, "GET", "pages/{id}/sections", StandInRoutesFeed::pageSections);
        // Quick polls: the surveys that posts carry (SurveyApi)
        s.route(API, "GET", "surveys/{id}/results", StandInRoutesFeed::pollResults);
        s.route(API, "POST", "surveys/{id}/answers", StandInRoutesFeed::vote);
    }

    // ---- users ----

    private static long id(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The signed-in user, who must be the {id} of the path (a user reads and edits only their own lists). */
    private static JsonObject self(StandInServer.Call c) {
        JsonObject user = c.user();
        if (!String.valueOf(id(user, "id")).equals(c.pathParam("id"))) {
            throw new StandInServer.Failure(403, "access_denied", "Not allowed for user " + c.pathParam("id"));
        }
        return user;
    }

    // ---- categories and subscriptions ----

    private static JsonObject storedCategory(StandInState state, long categoryId) {
        for (JsonElement e : state.categories()) {
            if (id(e.getAsJsonObject(), "id") == categoryId) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "not_found", "No category " + categoryId);
    }

    private static Set<Long> subscribedIds(StandInState state, long userId) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : state.array("subscriptions")) {
            if (id(e.getAsJsonObject(), "userId") == userId) ids.add(id(e.getAsJsonObject(), "categoryId"));
        }
        for (JsonElement e : state.categories()) {
            if (flag(e.getAsJsonObject(), "isForced")) ids.add(id(e.getAsJsonObject(), "id"));
        }
        return ids;
    }

    /** A category as the user sees it: isSubscribed for them, with its children nested (only those kept). */
    private static JsonObject categoryFor(StandInState state, JsonObject stored, Set<Long> subscribed, boolean onlySubscribed) {
        JsonObject out = stored.deepCopy();
        long id = id(stored, "id");
        out.addProperty("isSubscribed", subscribed.contains(id));
        JsonArray children = new JsonArray();
        for (JsonObject child : sortedCategories(state)) {
            if (id(child, "parentCategoryId") == id && (!onlySubscribed || subscribed.contains(id(child, "id")))) {
                children.add(categoryFor(state, child, subscribed, onlySubscribed));
            }
        }
        out.add("childCategories", children);
        return out;
    }

    private static List<JsonObject> sortedCategories(StandInState state) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : state.categories()) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparingLong(o -> id(o, "displayOrder")));
        return all;
    }

    /**
     * A DsApiCategories: the categories as a tree (roots, children nested) with the community's
     * category settings. Only the user's subscribed ones when onlySubscribed; a subscribed child
     * whose parent is not followed stands at the top.
     */
    private static JsonObject categoriesFor(StandInState state, long userId, boolean onlySubscribed) {
        Set<Long> subscribed = subscribedIds(state, userId);
        JsonArray list = new JsonArray();
        for (JsonObject category : sortedCategories(state)) {
            long id = id(category, "id");
            long parent = id(category, "parentCategoryId");
            boolean top = parent == 0 || (onlySubscribed && !subscribed.contains(parent));
            if (top && (!onlySubscribed || subscribed.contains(id))) {
                list.add(categoryFor(state, category, subscribed, onlySubscribed));
            }
        }
        // "categorySettings" holds one object: the settings part of a DsApiCategories
        JsonArray settings = state.array("categorySettings");
        JsonObject out = settings.size() > 0 ? settings.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        out.add("categories", list);
        return out;
    }

    private static JsonObject subscriptions(StandInServer.Call c, JsonObject user) {
        return categoriesFor(c.state, id(user, "id"), true);
    }

    /** POST user/{id}/subscriptions {categoryIds: "1,2"}: follows the categories; answers the user's subscriptions. */
    private static JsonObject subscribe(StandInServer.Call c) {
        long userId = id(self(c), "id");
        String ids = c.requiredParam("categoryIds");
        Set<Long> subscribed = subscribedIds(c.state, userId);
        for (String part : ids.split(",")) {
            if (part.trim().isEmpty()) continue;
            long categoryId = Long.parseLong(part.trim());
            JsonObject category = storedCategory(c.state, categoryId);
            if (!flag(category, "isUserSelectable") && !flag(category, "isForced")) {
                throw new StandInServer.Failure(403, "category_not_selectable", "Category " + categoryId + " cannot be subscribed to");
            }
            if (subscribed.add(categoryId)) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("categoryId", categoryId);
                c.state.array("subscriptions").add(row);
            }
        }
        return categoriesFor(c.state, userId, true);
    }

    /** DELETE user/{id}/subscriptions/{categoryId}: unfollows it (a forced category cannot be left). */
    private static JsonObject unsubscribe(StandInServer.Call c) {
        long userId = id(self(c), "id");
        long categoryId = Long.parseLong(c.pathParam("categoryId"));
        if (flag(storedCategory(c.state, categoryId), "isForced")) {
            throw new StandInServer.Failure(403, "category_forced", "Category " + categoryId + " is assigned to every member");
        }
        JsonArray rows = c.state.array("subscriptions");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (id(row, "userId") == userId && id(row, "categoryId") == categoryId) rows.remove(i);
        }
        return categoriesFor(c.state, userId, true);
    }

    private static JsonObject allCategories(StandInServer.Call c) {
        return categoriesFor(c.state, id(c.user(), "id"), false);
    }

    private static JsonObject category(StandInServer.Call c) {
        long userId = id(c.user(), "id");
        return categoryFor(c.state, storedCategory(c.state, Long.parseLong(c.pathParam("id"))),
            subscribedIds(c.state, userId), false);
    }

    // ---- posts ----

    static JsonObject stored(StandInState state, String postId) {
        for (JsonElement e : state.posts()) {
            if (postId.equals(text(e.getAsJsonObject(), "postId"))) return e.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "not_found", "No post " + postId);
    }

    private static boolean published(JsonObject post) {
        String state = text(post, "approvalState");
        String status = text(post, "status");
        return (state == null || "Published".equals(state)) && (status == null || "Active".equals(status));
    }

    /** The post as this user sees it: their like, bookmark and poll vote. */
    static JsonObject postFor(StandInServer.Call c, JsonObject post, JsonObject user) {
        JsonObject out = post.deepCopy();
        String postId = text(post, "postId");
        long userId = id(user, "id");
        boolean liked = false;
        for (JsonElement e : c.state.array("postLikes")) {
            liked |= postId.equals(text(e.getAsJsonObject(), "postId")) && id(e.getAsJsonObject(), "userId") == userId;
        }
        out.addProperty("isLikedByUser", liked);
        StandInRoutesTalk.addDiscussionCounts(c.state, out, userId);
        out.addProperty("isBookmarkedByUser", bookmarkOf(c.state, userId, postId) != null);
        // The back end names every post's provider; a post written in the app's own community has none
        if (!out.has("provider")) out.addProperty("provider", "None");
        // and the date a post starts showing, its publish date unless scheduled otherwise
        if (!out.has("startDate") && out.has("publishDate")) out.add("startDate", out.get("publishDate"));
        // and its byline: the member who wrote it, unless the post names another author
        if (!out.has("author") && out.has("creatorInfo")) {
            JsonObject author = new JsonObject();
            author.addProperty("userId", id(out.getAsJsonObject("creatorInfo"), "userId"));
            author.addProperty("author", text(out.getAsJsonObject("creatorInfo"), "displayName"));
            out.add("author", author);
        }
        // and its media and the share screen's lists (comment rules per network, suggested texts), empty when it has none
        for (String list : new String[] {"media", "shareCommentRules", "suggestedShareTextList", "shortSuggestedShareTextList"}) {
            if (!out.has(list)) out.add(list, new JsonArray());
        }
        if (out.has("survey")) {
            JsonObject survey = out.getAsJsonObject("survey");
            survey.add("answers", answersOf(c.state, id(survey, "id"), userId));
            survey.addProperty("totalCompleted", participants(c.state, id(survey, "id")));
            out.addProperty("surveyId", id(survey, "id"));
        }
        return out;
    }

    /**
     * GET posts/categories/{id}?skip&take: the published posts of the category and of its
     * sub-categories, pinned first, then newest first; next is the offset of the following page.
     */
    private static JsonObject categoryPosts(StandInServer.Call c) {
        JsonObject user = c.user();
        long categoryId = Long.parseLong(c.pathParam("id"));
        storedCategory(c.state, categoryId);
        Set<Long> ids = new HashSet<>();
        ids.add(categoryId);
        for (JsonElement e : c.state.categories()) {
            if (id(e.getAsJsonObject(), "parentCategoryId") == categoryId) ids.add(id(e.getAsJsonObject(), "id"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.posts()) {
            JsonObject post = e.getAsJsonObject();
            if (!published(post) || !post.has("categories")) continue;
            for (JsonElement cat : post.getAsJsonArray("categories")) {
                if (ids.contains(id(cat.getAsJsonObject(), "id"))) {
                    found.add(post);
                    break;
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> !flag(p, "pinned"))
            .thenComparing(p -> text(p, "publishDate"), Comparator.nullsLast(Comparator.reverseOrder())));
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? 25 : Integer.parseInt(c.param("take"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + take); i++) page.add(postFor(c, found.get(i), user));
        JsonObject out = new JsonObject();
        out.add("posts", page);
        out.addProperty("total", found.size());
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return out;
    }

    /** The post's count that a trending type ranks by (Score: all of them together). */
    private static long trendingCount(JsonObject post, String type) {
        JsonObject statistics = post.getAsJsonObject("statistics");
        long likes = id(statistics, "likeCount"), comments = id(statistics, "commentCount");
        long shares = id(statistics, "shareCount"), views = id(statistics, "viewedCount");
        switch (type) {
            case "Likes": return likes;
            case "Comments": return comments;
            case "Shares": return shares;
            case "Views": return views;
            default: return likes + comments + shares + views;
        }
    }

    /**
     * GET posts/trending?trendingType&skip&take: the published posts with any count of that type
     * (likes, comments, shares, views, or all of them for Score), highest first, then newest.
     */
    private static JsonObject trendingPosts(StandInServer.Call c) {
        JsonObject user = c.user();
        String type = c.param("trendingType") == null ? "Score" : c.param("trendingType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.posts()) {
            if (!published(e.getAsJsonObject())) continue;
            JsonObject post = postFor(c, e.getAsJsonObject(), user);
            if (trendingCount(post, type) > 0) found.add(post);
        }
        found.sort(Comparator.comparingLong((JsonObject p) -> -trendingCount(p, type))
            .thenComparing(p -> text(p, "publishDate"), Comparator.nullsLast(Comparator.reverseOrder())));
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? 25 : Integer.parseInt(c.param("take"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + take); i++) page.add(found.get(i));
        JsonObject out = new JsonObject();
        out.add("posts", page);
        out.addProperty("total", found.size());
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return out;
    }

    private static JsonObject postsByIds(StandInServer.Call c) {
        JsonObject user = c.user();
        JsonArray posts = new JsonArray();
        for (String id : c.requiredParam("ids").split(",")) {
            if (id.isEmpty()) continue;
            for (JsonElement e : c.state.posts()) {
                if (id.equals(text(e.getAsJsonObject(), "postId"))) posts.add(postFor(c, e.getAsJsonObject(), user));
            }
        }
        JsonObject out = new JsonObject();
        out.add("posts", posts);
        return out;
    }

    /**
     * POST post/{id}/translate {include}: the post's stored translation into the user's primary
     * language (a DsApiPostTranslation with the fields asked for); 404 when none is held.
     */
    private static JsonObject translate(StandInServer.Call c) {
        JsonObject user = c.user();
        JsonObject post = stored(c.state, c.pathParam("id"));
        String to = text(user, "primaryLanguage") == null ? "en" : text(user, "primaryLanguage");
        List<String> include = c.param("include") == null ? List.of() : Arrays.asList(c.param("include").split(","));
        for (JsonElement e : c.state.array("translations")) {
            JsonObject t = e.getAsJsonObject();
            if (text(post, "postId").equals(text(t, "postId")) && to.equals(text(t, "toLang"))) {
                JsonObject out = new JsonObject();
                out.addProperty("postId", text(post, "postId"));
                out.addProperty("fromLang", text(post, "language"));
                out.addProperty("toLang", to);
                for (String field : new String[] {"title", "description", "content"}) {
                    if (include.isEmpty() || include.stream().anyMatch(i -> i.equalsIgnoreCase(field))) {
                        out.addProperty(field, text(t, field));
                    }
                }
                return out;
            }
        }
        throw new StandInServer.Failure(404, "translation_unavailable", "No translation of post " + text(post, "postId") + " into " + to);
    }

    // ---- bookmarks ----

    private static JsonObject bookmarkOf(StandInState state, long userId, String postId) {
        for (JsonElement e : state.array("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (id(b, "userId") == userId && postId.equals(text(b, "postId"))) return b;
        }
        return null;
    }

    /** GET user/{id}/bookmarks?types=Post: the user's bookmarks, newest first, each with its post's summary. */
    private static JsonObject bookmarks(StandInServer.Call c) {
        long userId = id(self(c), "id");
        List<String> types = c.param("types") == null ? List.of() : Arrays.asList(c.param("types").split(","));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : c.state.array("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (id(b, "userId") == userId && (types.isEmpty() || types.contains(text(b, "type")))) mine.add(b);
        }
        mine.sort(Comparator.comparing((JsonObject b) -> text(b, "bookmarkDate")).reversed()
            .thenComparing(b -> -id(b, "bookmarkId")));
        JsonArray list = new JsonArray();
        for (JsonObject b : mine) {
            JsonObject post = stored(c.state, text(b, "postId"));
            JsonObject summary = new JsonObject();
            summary.addProperty("postId", text(post, "postId"));
            summary.addProperty("title", text(post, "title"));
            summary.addProperty("permaLink", text(post, "permaLink"));
            if (post.has("images") && post.getAsJsonObject("images").has("Original")) {
                summary.addProperty("postImageUrlBase", text(post.getAsJsonObject("images").getAsJsonObject("Original"), "url"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("bookmarkId", id(b, "bookmarkId"));
            out.addProperty("bookmarkDate", text(b, "bookmarkDate"));
            out.addProperty("type", text(b, "type"));
            out.add("post", summary);
            list.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("bookmarks", list);
        return out;
    }

    private static JsonObject success() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    /** POST user/{id}/bookmarks {type, postId}: bookmarks the post (once). */
    private static JsonObject addBookmark(StandInServer.Call c) {
        long userId = id(self(c), "id");
        String postId = c.requiredParam("postId");
        stored(c.state, postId);
        if (bookmarkOf(c.state, userId, postId) == null) {
            long next = 1;
            for (JsonElement e : c.state.array("bookmarks")) next = Math.max(next, id(e.getAsJsonObject(), "bookmarkId") + 1);
            JsonObject b = new JsonObject();
            b.addProperty("bookmarkId", next);
            b.addProperty("userId", userId);
            b.addProperty("type", c.param("type") == null ? "Post" : c.param("type"));
            b.addProperty("postId", postId);
            b.addProperty("bookmarkDate", StandInState.formatDate(new Date()));
            c.state.array("bookmarks").add(b);
        }
        return success();
    }

    private static JsonObject removePostBookmark(StandInServer.Call c) {
        long userId = id(self(c), "id");
        JsonObject b = bookmarkOf(c.state, userId, c.pathParam("postId"));
        if (b == null) throw new StandInServer.Failure(404, "not_found", "Post " + c.pathParam("postId") + " is not bookmarked");
        c.state.array("bookmarks").remove(b);
        return success();
    }

    private static JsonObject removeBookmark(StandInServer.Call c) {
        long userId = id(self(c), "id");
        long bookmarkId = Long.parseLong(c.pathParam("bookmarkId"));
        JsonArray all = c.state.array("bookmarks");
        for (int i = 0; i < all.size(); i++) {
            JsonObject b = all.get(i).getAsJsonObject();
            if (id(b, "userId") == userId && id(b, "bookmarkId") == bookmarkId) {
                all.remove(i);
                return success();
            }
        }
        throw new StandInServer.Failure(404, "not_found", "No bookmark " + bookmarkId);
    }

    // ---- approved posts ----

    /** GET user/{id}/posts/approved?skip&take: the published posts the user wrote (a Member post of theirs), newest first. */
    private static JsonObject approvedPosts(StandInServer.Call c) {
        JsonObject user = self(c);
        long userId = id(user, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.posts()) {
            JsonObject post = e.getAsJsonObject();
            JsonObject creator = post.has("creatorInfo") ? post.getAsJsonObject("creatorInfo") : null;
            if (creator != null && id(creator, "userId") == userId && "Member".equals(text(post, "postSourceType"))
                && "Published".equals(text(post, "approvalState"))) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> text(p, "publishDate"), Comparator.nullsLast(Comparator.reverseOrder())));
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? 25 : Integer.parseInt(c.param("take"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + take); i++) page.add(postFor(c, found.get(i), user));
        JsonObject out = new JsonObject();
        out.add("posts", page);
        out.addProperty("total", found.size());
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return out;
    }

    // ---- custom pages ----

    private static JsonObject pageSections(StandInServer.Call c) {
        c.user();
        String id = c.pathParam("id");
        for (JsonElement e : c.state.array("customPages")) {
            JsonObject page = e.getAsJsonObject();
            if (id.equals(text(page, "id")) || id.equals(text(page, "slug"))) return page.deepCopy();
        }
        throw new StandInServer.Failure(404, "not_found", "No page " + id);
    }

    // ---- quick polls ----

    /** The poll (a DsApiSurveyWithAnswers) that a post carries, or a 404. */
    private static JsonObject poll(StandInState state, long surveyId) {
        for (JsonElement e : state.posts()) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("survey") && id(post.getAsJsonObject("survey"), "id") == surveyId) return post.getAsJsonObject("survey");
        }
        throw new StandInServer.Failure(404, "not_found", "No survey " + surveyId);
    }

    private static JsonArray answersOf(StandInState state, long surveyId, long userId) {
        JsonArray answers = new JsonArray();
        for (JsonElement e : state.array("surveyAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (id(a, "surveyId") == surveyId && id(a, "userId") == userId) {
                JsonObject answer = new JsonObject();
                answer.addProperty("questionId", id(a, "questionId"));
                answer.addProperty("optionId", id(a, "optionId"));
                answers.add(answer);
            }
        }
        return answers;
    }

    private static int participants(StandInState state, long surveyId) {
        Set<Long> users = new HashSet<>();
        for (JsonElement e : state.array("surveyAnswers")) {
            if (id(e.getAsJsonObject(), "surveyId") == surveyId) users.add(id(e.getAsJsonObject(), "userId"));
        }
        return users.size();
    }

    /** GET surveys/{id}/results: per question, the count of votes for each option. */
    private static JsonObject pollResults(StandInServer.Call c) {
        c.user();
        long surveyId = Long.parseLong(c.pathParam("id"));
        JsonObject survey = poll(c.state, surveyId);
        JsonArray questions = new JsonArray();
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            long questionId = id(q.getAsJsonObject(), "id");
            JsonArray answers = new JsonArray();
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                long optionId = id(o.getAsJsonObject(), "optionId");
                int count = 0;
                for (JsonElement e : c.state.array("surveyAnswers")) {
                    JsonObject a = e.getAsJsonObject();
                    if (id(a, "surveyId") == surveyId && id(a, "questionId") == questionId && id(a, "optionId") == optionId) count++;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("optionId", optionId);
                answer.addProperty("text", text(o.getAsJsonObject(), "text"));
                answer.addProperty("count", count);
                answers.add(answer);
            }
            JsonObject question = new JsonObject();
            question.addProperty("questionId", questionId);
            question.addProperty("type", text(q.getAsJsonObject(), "type"));
            question.addProperty("text", text(q.getAsJsonObject(), "text"));
            question.add("answers", answers);
            questions.add(question);
        }
        JsonObject out = new JsonObject();
        int participants = participants(c.state, surveyId);
        out.addProperty("participants", participants);
        out.addProperty("totalCompleted", participants);
        out.add("questions", questions);
        return out;
    }

    /**
     * POST surveys/{id}/answers {questionId, answers: [{optionId}]}: the user's vote, replacing an
     * earlier one for that question; an option the question lacks, or a closed poll, is refused.
     */
    private static JsonObject vote(StandInServer.Call c) {
        // A survey of its own (not a post's poll) is answered by the surveys' routes.
        if (StandInRoutesBroadcast.isStandaloneSurvey(c.state, c.pathParam("id"))) return StandInRoutesBroadcast.submitAnswers(c);
        long userId = id(c.user(), "id");
        long surveyId = Long.parseLong(c.pathParam("id"));
        JsonObject survey = poll(c.state, surveyId);
        long questionId = Long.parseLong(c.requiredParam("questionId"));
        JsonObject question = null;
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            if (id(q.getAsJsonObject(), "id") == questionId) question = q.getAsJsonObject();
        }
        if (question == null) throw new StandInServer.Failure(400, "invalid_parameter", "No question " + questionId);
        JsonObject settings = survey.has("settings") ? survey.getAsJsonObject("settings") : new JsonObject();
        String end = text(settings, "surveyEndDate");
        if (end != null && end.compareTo(StandInState.formatDate(new Date())) < 0) {
            throw new StandInServer.Failure(403, "survey_closed", "This poll is closed");
        }
        JsonElement given = c.params.get("answers");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw new StandInServer.Failure(400, "invalid_parameter", "Missing parameter: answers");
        }
        JsonArray rows = c.state.array("surveyAnswers");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject a = rows.get(i).getAsJsonObject();
            if (id(a, "surveyId") == surveyId && id(a, "userId") == userId && id(a, "questionId") == questionId) rows.remove(i);
        }
        for (JsonElement g : given.getAsJsonArray()) {
            long optionId = id(g.getAsJsonObject(), "optionId");
            boolean known = false;
            for (JsonElement o : question.getAsJsonArray("options")) known |= id(o.getAsJsonObject(), "optionId") == optionId;
            if (!known) throw new StandInServer.Failure(400, "invalid_parameter", "No option " + optionId);
            JsonObject row = new JsonObject();
            row.addProperty("surveyId", surveyId);
            row.addProperty("userId", userId);
            row.addProperty("questionId", questionId);
            row.addProperty("optionId", optionId);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("answers", answersOf(c.state, surveyId, userId));
        return out;
    }
}
