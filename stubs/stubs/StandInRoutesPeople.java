// Stands in for the back end's request handlers of profiles, people and leaderboards (profile, directory, award, leaderboard, badges).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.imageio.ImageIO;

import static stubs.StandInServer.Service.API;

/**
 * Routes of profiles, people and leaderboards (profile, directory, award, leaderboard, badges); every answer is read from, or written to, the state.
 *
 * Seed (seed-people.json): "divisions" ([DsApiDivision]), "divisionSettings" ([the other DsApiDivisions fields]),
 * "timeZones" ([DsApiTimeZone]), "targetDefinitions"
 * ([DsApiTargetDefinitionInfo]), "userTargets" ([{userId, targetId}]), "profileQuestions" ([DsApiProfileQuestion],
 * every answer offered), "profileAnswers" ([{userId, answerId, freeText}]), "awards" ([{userId, award: DsApiUserAward}]),
 * "leaderboards" ([DsApiLeaderboard]), "leaderboardPoints" ([{leaderboardId, userId, points}]).
 */
final class StandInRoutesPeople {

    private StandInRoutesPeople() { }

    static void register(StandInServer s) {
        s.route(API, "GET", "user/{id}/profile", StandInRoutesPeople::profile);
        s.route(API, "GET", "user/{id}/rankings", StandInRoutesPeople::userRankings);
        s.route(API, "GET", "user/{id}/profilequestions", c -> userQuestions(c, userId(c)));
        s.route(API, "POST", "user/profilequestions/{id}", StandInRoutesPeople::answerQuestions);
        s.route(API, "GET", "user/{id}/targets", StandInRoutesPeople::userTargets);
        s.route(API, "PUT", "user/{id}/targets", StandInRoutesPeople::updateTargets);
        s.route(API, "PUT", "user/{id}/profileimage", StandInRoutesPeople::uploadProfileImage);
        s.route(API, "GET", "user/{id}", StandInRoutesPeople::user);
        s.route(API, "POST", "user/{id}", StandInRoutesPeople::updateUser);
        s.route(API, "GET", "leaderboards", StandInRoutesPeople::leaderboards);
        s.route(API, "GET", "leaderboard/{id}/rankings", StandInRoutesPeople::rankings);
        s.route(API, "POST", "directory/search", StandInRoutesPeople::searchDirectory);
        s.route(API, "GET", "profilequestions", StandInRoutesPeople::questions);
        s.route(API, "GET", "divisions", StandInRoutesPeople::divisions);
        s.route(API, "GET", "utility/timezones", StandInRoutesPeople::timeZones);
        s.route(API, "GET", "targets", StandInRoutesPeople::targetDefinitions);
    }

    // ---- users and profiles

    private static long userId(StandInServer.Call c) {
        c.user();
        try {
            return Long.parseLong(c.pathParam("id"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure(404, "not_found", "No user " + c.pathParam("id"));
        }
    }

    private static JsonObject existingUser(StandInServer.Call c, long id) {
        JsonObject user = c.state.userById(id);
        if (user == null) throw new StandInServer.Failure(404, "not_found", "No user " + id);
        return user;
    }

    private static JsonObject user(StandInServer.Call c) {
        return existingUser(c, userId(c)).deepCopy();
    }

    /**
     * PUT user/{id}/profileimage (raw image body): only your own picture; it is kept and served as the user's
     * "profilePictureImages" original with the width and height read from it, its size as "profileImageBytes". Answers DsApiSuccess.
     */
    private static JsonObject uploadProfileImage(StandInServer.Call c) {
        long id = userId(c);
        JsonObject user = existingUser(c, id);
        if (c.user().get("id").getAsLong() != id) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own picture can be changed");
        }
        byte[] image = c.body();
        if (image == null || image.length == 0) {
            throw new StandInServer.Failure(400, "invalid_parameter", "The image is required");
        }
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            throw new StandInServer.Failure(400, "invalid_parameter", "The image can't be read");
        }
        user.addProperty("profileImageBytes", image.length);
        String name = "profile-" + id + "-" + c.state.uploads.size() + ".png";
        c.state.uploads.put(name, image);
        JsonObject original = new JsonObject();
        original.addProperty("size", "Original");
        original.addProperty("url", "http://" + c.state.host + "/files/" + name);
        original.addProperty("width", picture.getWidth());
        original.addProperty("height", picture.getHeight());
        JsonObject images = new JsonObject();
        images.add("Original", original);
        user.add("profilePictureImages", images);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    /** Only the signed-in user may change their own record; each field sent replaces the stored one. */
    private static JsonObject updateUser(StandInServer.Call c) {
        long id = userId(c);
        JsonObject user = existingUser(c, id);
        if (c.user().get("id").getAsLong() != id) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own profile can be changed");
        }
        for (String name : List.of("firstName", "lastName")) {
            if (c.params.has(name) && c.param(name).trim().isEmpty()) {
                throw new StandInServer.Failure(400, "invalid_parameter", "The " + name + " is required");
            }
        }
        for (String name : List.of("address", "affiliations", "apiInfo", "birthday", "divisions", "email",
                "externalApiUserId", "firstName", "gender", "lastName", "location", "managerUserId", "phoneNumber",
                "primaryLanguage", "timeZone", "title", "scheduleSettings")) {
            if (c.params.has(name)) user.add(name, c.params.get(name).deepCopy());
        }
        for (String name : List.of("languages", "profileUrls")) {
            String joined = c.param(name);
            if (joined == null) continue;
            JsonArray list = new JsonArray();
            for (String item : joined.split(",")) if (!item.isEmpty()) list.add(item);
            user.add(name, list);
        }
        if (c.params.has("firstName") || c.params.has("lastName")) {
            String name = (str(user, "firstName") + " " + str(user, "lastName")).trim();
            user.addProperty("displayName", name);
            user.addProperty("fullName", name);
        }
        return user.deepCopy();
    }

    /** The member's profile: their details, built from the user record, the answers and targets, and their awards. */
    private static JsonObject profile(StandInServer.Call c) {
        long id = userId(c);
        JsonObject user = existingUser(c, id);
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", id);
        copy(user, profile, "firstName", "lastName", "email", "profilePictureImages");
        profile.addProperty("userMessageable", true);
        JsonArray details = new JsonArray();
        if (user.has("email")) {
            JsonObject email = detail("Email");
            email.addProperty("email", str(user, "email"));
            if (user.has("timeZone")) email.addProperty("timeZone", str(user, "timeZone"));
            details.add(email);
        }
        JsonObject phone = user.getAsJsonObject("phoneNumber");
        if (phone != null && phone.has("primaryNumber") && !str(phone, "primaryNumber").isEmpty()) {
            JsonObject numbers = detail("PhoneNumber");
            JsonArray list = new JsonArray();
            list.add(str(phone, "primaryNumber"));
            numbers.add("phoneNumbers", list);
            details.add(numbers);
            profile.add("phoneNumbers", list.deepCopy());
        }
        JsonArray divisions = user.getAsJsonArray("divisions");
        if (divisions != null && divisions.size() > 0) {
            JsonObject division = detail("Division");
            JsonArray names = new JsonArray();
            for (JsonElement d : divisions) names.add(str(d.getAsJsonObject(), "name"));
            division.add("divisions", names);
            details.add(division);
        }
        for (JsonElement e : c.state.array("targetDefinitions")) {
            JsonObject definition = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            for (JsonObject target : targetsOf(definition)) {
                if (selectedTargets(c.state, id).contains(target.get("id").getAsLong())) values.add(str(target, "name"));
            }
            if (values.size() == 0) continue;
            JsonObject target = detail("Target");
            target.addProperty("id", definition.get("id").getAsLong());
            target.addProperty("name", str(definition, "name"));
            target.add("values", values);
            details.add(target);
        }
        for (JsonElement e : userQuestions(c, id).getAsJsonArray("profileQuestions")) {
            JsonObject question = e.getAsJsonObject().getAsJsonObject("question");
            if (!question.has("isPubliclyVisible") || !question.get("isPubliclyVisible").getAsBoolean()) continue;
            JsonArray answers = new JsonArray();
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                answers.add("FreeText".equals(str(question, "questionType")) ? str(answer, "freeText") : str(answer, "answer"));
            }
            JsonObject detail = detail("ProfileQuestion");
            detail.addProperty("id", question.get("questionId").getAsLong());
            detail.addProperty("name", str(question, "name"));
            detail.add("answers", answers);
            details.add(detail);
        }
        if (user.has("timeZone")) {
            JsonObject zone = detail("TimeZone");
            zone.addProperty("timeZone", str(user, "timeZone"));
            details.add(zone);
        }
        profile.add("details", details);
        JsonArray awards = new JsonArray();
        for (JsonElement e : c.state.array("awards")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == id) awards.add(e.getAsJsonObject().get("award").deepCopy());
        }
        profile.add("awards", awards);
        return profile;
    }

    private static JsonObject detail(String type) {
        JsonObject detail = new JsonObject();
        detail.addProperty("type", type);
        return detail;
    }

    /** The community's divisions (DsApiDivisions): the "divisions" list with the flags of "divisionSettings"[0]. */
    private static JsonObject divisions(StandInServer.Call c) {
        c.user();
        JsonArray settings = c.state.array("divisionSettings");
        JsonObject out = settings.size() > 0 ? settings.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        out.add("divisions", c.state.array("divisions").deepCopy());
        return out;
    }

    /** DsApiTimeZones: the "timeZones" list, and the community's default zone. */
    private static JsonObject timeZones(StandInServer.Call c) {
        c.user();
        JsonObject out = new JsonObject();
        JsonElement zone = c.state.community().getAsJsonObject("info").get("defaultTimeZone");
        if (zone != null) out.add("communityTimeZone", zone.deepCopy());
        out.add("timeZones", c.state.array("timeZones").deepCopy());
        return out;
    }

    // ---- profile questions

    private static JsonObject questions(StandInServer.Call c) {
        c.user();
        JsonObject out = new JsonObject();
        out.add("profileQuestions", c.state.array("profileQuestions").deepCopy());
        return out;
    }

    /** The questions the user has answered, each with only the user's answers (free text filled in). */
    private static JsonObject userQuestions(StandInServer.Call c, long userId) {
        existingUser(c, userId);
        JsonArray questions = new JsonArray();
        for (JsonElement e : c.state.array("profileQuestions")) {
            JsonArray answers = new JsonArray();
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                JsonObject given = answerOf(c.state, userId, answer.get("answerId").getAsLong());
                if (given == null) continue;
                JsonObject copy = answer.deepCopy();
                if (given.has("freeText")) copy.add("freeText", given.get("freeText").deepCopy());
                answers.add(copy);
            }
            if (answers.size() == 0) continue;
            JsonObject question = new JsonObject();
            question.add("question", e.getAsJsonObject().get("question").deepCopy());
            question.add("answers", answers);
            questions.add(question);
        }
        JsonObject out = new JsonObject();
        out.add("profileQuestions", questions);
        return out;
    }

    private static JsonObject answerOf(StandInState state, long userId, long answerId) {
        for (JsonElement e : state.array("profileAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == userId && a.get("answerId").getAsLong() == answerId) return a;
        }
        return null;
    }

    /**
     * POST user/profilequestions/{id} {answers: [{answerId, freeText}]}: the answers given replace the user's answers
     * to the questions they belong to (a single-answer question takes one); answers the user gives
     * none of stay. Answers with the user's questions and answers.
     */
    private static JsonObject answerQuestions(StandInServer.Call c) {
        long id = userId(c);
        existingUser(c, id);
        if (c.user().get("id").getAsLong() != id) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own answers can be changed");
        }
        JsonArray given = c.params.has("answers") && c.params.get("answers").isJsonArray()
            ? c.params.getAsJsonArray("answers") : new JsonArray();
        List<JsonObject> touched = new ArrayList<>();
        for (JsonElement e : given) {
            long answerId = e.getAsJsonObject().get("answerId").getAsLong();
            JsonObject question = questionOfAnswer(c.state, answerId);
            if (question == null) throw new StandInServer.Failure(400, "invalid_parameter", "No answer " + answerId);
            if (!touched.contains(question)) touched.add(question);
        }
        for (JsonObject question : touched) {
            int count = 0;
            for (JsonElement e : given) {
                if (questionOfAnswer(c.state, e.getAsJsonObject().get("answerId").getAsLong()) == question) count++;
            }
            String type = str(question.getAsJsonObject("question"), "questionType");
            if ("SingleAnswer".equals(type) && count > 1) {
                throw new StandInServer.Failure(400, "invalid_parameter", "Only one answer is allowed for " + str(question.getAsJsonObject("question"), "name"));
            }
        }
        JsonArray answers = c.state.array("profileAnswers");
        for (JsonObject question : touched) {
            Set<Long> ids = new HashSet<>();
            for (JsonElement a : question.getAsJsonArray("answers")) ids.add(a.getAsJsonObject().get("answerId").getAsLong());
            for (int i = answers.size() - 1; i >= 0; i--) {
                JsonObject a = answers.get(i).getAsJsonObject();
                if (a.get("userId").getAsLong() == id && ids.contains(a.get("answerId").getAsLong())) answers.remove(i);
            }
        }
        for (JsonElement e : given) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", id);
            answer.addProperty("answerId", e.getAsJsonObject().get("answerId").getAsLong());
            JsonElement text = e.getAsJsonObject().get("freeText");
            if (text != null && !text.isJsonNull()) answer.addProperty("freeText", text.getAsString());
            answers.add(answer);
        }
        return userQuestions(c, id);
    }

    private static JsonObject questionOfAnswer(StandInState state, long answerId) {
        for (JsonElement e : state.array("profileQuestions")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("answerId").getAsLong() == answerId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- targets

    private static JsonObject targetDefinitions(StandInServer.Call c) {
        c.user();
        JsonObject out = new JsonObject();
        out.add("definitions", c.state.array("targetDefinitions").deepCopy());
        return out;
    }

    /** Every target under a definition, depth first. */
    private static List<JsonObject> targetsOf(JsonObject parent) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray children = parent.getAsJsonArray("childTargets");
        if (children == null) return all;
        for (JsonElement e : children) {
            all.add(e.getAsJsonObject());
            all.addAll(targetsOf(e.getAsJsonObject()));
        }
        return all;
    }

    private static Set<Long> selectedTargets(StandInState state, long userId) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : state.array("userTargets")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) ids.add(e.getAsJsonObject().get("targetId").getAsLong());
        }
        return ids;
    }

    private static JsonObject userTargets(StandInServer.Call c) {
        long id = userId(c);
        existingUser(c, id);
        Set<Long> selected = selectedTargets(c.state, id);
        JsonArray targets = new JsonArray();
        for (JsonElement e : c.state.array("targetDefinitions")) {
            for (JsonObject target : targetsOf(e.getAsJsonObject())) {
                if (!selected.contains(target.get("id").getAsLong())) continue;
                JsonObject copy = target.deepCopy();
                copy.remove("childTargets");
                copy.addProperty("isSubscribed", true);
                targets.add(copy);
            }
        }
        JsonObject out = new JsonObject();
        out.add("targets", targets);
        return out;
    }

    /**
     * PUT user/{id}/targets {targetIds, definitionIds}: the user's targets under the named definitions (all, when none
     * is named) become the given ones; a definition that allows one selection refuses more.
     */
    private static JsonObject updateTargets(StandInServer.Call c) {
        long id = userId(c);
        existingUser(c, id);
        if (c.user().get("id").getAsLong() != id) {
            throw new StandInServer.Failure(403, "forbidden", "Only your own targets can be changed");
        }
        List<Long> targetIds = ids(c.param("targetIds"));
        List<Long> definitionIds = ids(c.param("definitionIds"));
        Set<Long> replaced = new HashSet<>();
        for (JsonElement e : c.state.array("targetDefinitions")) {
            JsonObject definition = e.getAsJsonObject();
            long definitionId = definition.get("id").getAsLong();
            if (!definitionIds.isEmpty() && !definitionIds.contains(definitionId)) continue;
            int chosen = 0;
            for (JsonObject target : targetsOf(definition)) {
                replaced.add(target.get("id").getAsLong());
                if (targetIds.contains(target.get("id").getAsLong())) chosen++;
            }
            if (chosen > 1 && !definition.get("allowMultipleSelections").getAsBoolean()) {
                throw new StandInServer.Failure(400, "invalid_parameter", "Only one target is allowed for " + str(definition, "name"));
            }
        }
        for (Long targetId : targetIds) {
            if (!replaced.contains(targetId)) throw new StandInServer.Failure(400, "invalid_parameter", "No target " + targetId);
        }
        JsonArray userTargets = c.state.array("userTargets");
        for (int i = userTargets.size() - 1; i >= 0; i--) {
            JsonObject t = userTargets.get(i).getAsJsonObject();
            if (t.get("userId").getAsLong() == id && replaced.contains(t.get("targetId").getAsLong())) userTargets.remove(i);
        }
        for (Long targetId : targetIds) {
            JsonObject t = new JsonObject();
            t.addProperty("userId", id);
            t.addProperty("targetId", targetId);
            userTargets.add(t);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return ok;
    }

    private static List<Long> ids(String joined) {
        List<Long> ids = new ArrayList<>();
        if (joined == null) return ids;
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) ids.add(Long.parseLong(part.trim()));
        }
        return ids;
    }

    // ---- leaderboards

    private static JsonObject leaderboards(StandInServer.Call c) {
        c.user();
        JsonObject map = new JsonObject();
        for (JsonElement e : c.state.array("leaderboards")) {
            JsonObject board = e.getAsJsonObject();
            if (board.has("published") && board.get("published").getAsBoolean()) {
                map.add(board.get("leaderboardId").getAsString(), board.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("leaderboards", map);
        return out;
    }

    private static JsonObject leaderboard(StandInState state, long id) {
        for (JsonElement e : state.array("leaderboards")) {
            if (e.getAsJsonObject().get("leaderboardId").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The leaderboard's entries ordered by points, most first: rank i+1 for entry i. */
    private static List<JsonObject> ranked(StandInState state, long leaderboardId) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : state.array("leaderboardPoints")) {
            if (e.getAsJsonObject().get("leaderboardId").getAsLong() == leaderboardId) entries.add(e.getAsJsonObject());
        }
        entries.sort((a, b) -> Long.compare(b.get("points").getAsLong(), a.get("points").getAsLong()));
        return entries;
    }

    /** GET leaderboard/{id}/rankings?skip&take&include&sortMode: a page of the ranking; next is the following offset, 0 at the end. */
    private static JsonObject rankings(StandInServer.Call c) {
        c.user();
        long id = Long.parseLong(c.pathParam("id"));
        JsonObject board = leaderboard(c.state, id);
        if (board == null) throw new StandInServer.Failure(404, "not_found", "No leaderboard " + id);
        List<JsonObject> entries = ranked(c.state, id);
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? 20 : Integer.parseInt(c.param("take"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(entries.size(), skip + take); i++) {
            JsonObject entry = entries.get(i);
            JsonObject user = c.state.userById(entry.get("userId").getAsLong());
            JsonObject row = new JsonObject();
            row.addProperty("leaderboardId", id);
            row.addProperty("title", str(board, "title"));
            row.add("user", user == null ? null : user.deepCopy());
            row.addProperty("rank", i + 1);
            row.addProperty("points", entry.get("points").getAsLong());
            page.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("rankings", page);
        out.addProperty("total", entries.size());
        out.addProperty("next", skip + take < entries.size() ? skip + take : 0);
        return out;
    }

    /** GET user/{id}/rankings: the user's rank and points in each leaderboard they have points in. */
    private static JsonObject userRankings(StandInServer.Call c) {
        long id = userId(c);
        existingUser(c, id);
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.array("leaderboards")) {
            JsonObject board = e.getAsJsonObject();
            long boardId = board.get("leaderboardId").getAsLong();
            List<JsonObject> entries = ranked(c.state, boardId);
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).get("userId").getAsLong() != id) continue;
                JsonObject member = new JsonObject();
                member.addProperty("leaderboardId", boardId);
                member.addProperty("title", str(board, "title"));
                member.addProperty("rank", i + 1);
                member.addProperty("points", entries.get(i).get("points").getAsLong());
                list.add(member);
            }
        }
        JsonObject out = new JsonObject();
        out.add("leaderboards", list);
        return out;
    }

    // ---- directory

    /**
     * POST directory/search {term, searchType (Contains | StartsWith), skip, take}: active users whose first name,
     * last name, display name or email matches the term, ignoring case; StartsWith matches the start of a name.
     */
    private static JsonObject searchDirectory(StandInServer.Call c) {
        c.user();
        String term = c.param("term") == null ? "" : c.param("term").trim().toLowerCase(Locale.ROOT);
        boolean startsWith = "StartsWith".equals(c.param("searchType"));
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? 20 : Integer.parseInt(c.param("take"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.userRecords()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (!"Active".equals(str(user, "status"))) continue;
            boolean match = term.isEmpty();
            for (String field : Arrays.asList("firstName", "lastName", "displayName", "email")) {
                String value = str(user, field).toLowerCase(Locale.ROOT);
                match |= startsWith ? value.startsWith(term) : value.contains(term);
            }
            if (match) found.add(user);
        }
        // A search that matches nobody is answered with an error, which the app shows as its no-match view.
        if (found.isEmpty()) throw new StandInServer.Failure(404, "not_found", "No member matches " + term);
        JsonArray users = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + take); i++) {
            JsonObject user = found.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("id").getAsLong());
            copy(user, row, "firstName", "lastName", "email", "profilePictureImages");
            row.addProperty("userMessageable", true);
            JsonArray details = new JsonArray();
            if (user.has("email")) {
                JsonObject email = detail("Email");
                email.addProperty("email", str(user, "email"));
                details.add(email);
            }
            row.add("details", details);
            users.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        out.addProperty("total", found.size());
        out.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return out;
    }

    // ---- helpers

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) to.add(name, from.get(name).deepCopy());
        }
    }
}
