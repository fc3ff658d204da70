// Stands in for the back end's data store: the community (sphere), its users, categories and posts,
// and the sessions opened by sign-in, all held in memory as the app's JSON types.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * In-memory state, loaded from the seed. Objects are kept in the field names of the app's types
 * (com.garlevio.dsapi.v1.type), so handlers answer with them as they are and store what the app
 * sends into them.
 *
 * Seed layout: {"code", "emailDomains", "sphere" (DsApiAuthGetSphere), "community" (DsApiCommunity
 * sections), "users" ([{"password", "user" (DsApiUser)}]), "categories" ([DsApiCategory]),
 * "posts" ([DsApiPost])}.
 */
public final class StandInState {

    private JsonObject root;
    /** Access token to user id, for sessions opened by sign-in. */
    private final Map<String, Long> sessions = new HashMap<>();
    /** Files sent to the server (e.g. profile pictures), by name; served at /files/NAME. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** 127.0.0.1:PORT, as "{host}" in the seed becomes. */
    String host;

    void load(JsonObject seed) {
        root = seed;
    }

    /** The community code that director/getbycode answers to. */
    public String code() {
        return root.get("code").getAsString();
    }

    public JsonArray emailDomains() {
        return array("emailDomains");
    }

    /** The community's directory record (DsApiAuthGetSphere). */
    public JsonObject sphere() {
        return root.getAsJsonObject("sphere");
    }

    public long sphereId() {
        return sphere().get("id").getAsLong();
    }

    /** The community's sections (DsApiCommunity: info, settings, theme, registration, languages...). */
    public JsonObject community() {
        return root.getAsJsonObject("community");
    }

    /** User records: {"password": ..., "user": DsApiUser}. */
    public JsonArray userRecords() {
        return array("users");
    }

    public JsonArray categories() {
        return array("categories");
    }

    public JsonArray posts() {
        return array("posts");
    }

    /** A top-level array of the state (created empty when absent), e.g. "posts" or a part's own. */
    public JsonArray array(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The user record whose user has this field equal (ignoring case) to the value, or null. */
    public JsonObject userRecordBy(String field, String value) {
        if (value == null) return null;
        for (JsonElement e : userRecords()) {
            JsonElement v = e.getAsJsonObject().getAsJsonObject("user").get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject userById(long id) {
        for (JsonElement e : userRecords()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (user.get("id").getAsLong() == id) return user;
        }
        return null;
    }

    /** Opens a session for the user and returns its new access token. */
    public String openSession(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user a token belongs to, or null. */
    public JsonObject userForToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    /** A date in the form the app's Gson writes and reads: yyyy-MM-dd'T'HH:mm:ss'Z', UTC. */
    public static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
