// Stands in for the back end's request handlers of writing, submitting and sharing posts (submit, sharepost, shares, channels, contacts),
// and for the storage service that takes a new post's video upload (an HTTPS host of its own).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubs.StandInServer.Service.API;

/** Routes of writing, submitting and sharing posts (submit, sharepost, shares, channels, contacts); every answer is read from, or written to, the state. */
final class StandInRoutesSubmit {

    private StandInRoutesSubmit() { }

    static void register(StandInServer s) {
        // Submit (PostApi, PostTagApi)
        s.route(API, "GET", "posttags", StandInRoutesSubmit::postTags);
        s.route(API, "POST", "manage/post", StandInRoutesSubmit::createPost);
        s.route(API, "POST", "post", StandInRoutesSubmit::createPost);
        s.route(API, "GET", "manage/user/{userId}/post/config", StandInRoutesSubmit::postConfig);
        s.route(API, "GET", "manage/categories/subscriptions/counts", StandInRoutesSubmit::subscriptionCounts);
        // A new post's media (PostApi: gallery images, the video upload and its completion)
        s.route(API, "POST", "post/{id}/gallery", StandInRoutesSubmit::addGalleryImage);
        s.route(API, "PUT", "post/{id}/image", StandInRoutesSubmit::putCoverImage);
        s.route(API, "POST", "post/{id}/startvideo", StandInRoutesSubmit::startVideo);
        s.route(API, "POST", "post/{id}/completevideo", StandInRoutesSubmit::completeVideo);
        // Sharing (PostApi.sharePost, ShareApi, ProviderRegistrationApi)
        s.route(API, "GET", "providers", StandInRoutesSubmit::providers);
        s.route(API, "POST", "post/{id}/share", StandInRoutesSubmit::sharePost);
        s.route(API, "GET", "share/scheduled", StandInRoutesSubmit::scheduledShares);
        s.route(API, "GET", "user/{id}/comments", StandInRoutesSubmit::userShares);
        s.route(API, "POST", "user/{id}/defaultsharingchannels", StandInRoutesSubmit::defaultSharingChannels);
        // Invitations (MobileApi)
        s.route(API, "POST", "private/mobile/invitecontacts", StandInRoutesSubmit::inviteContacts);
        s.route(API, "GET", "invite/link", StandInRoutesSubmit::inviteLink);
    }

    /** GET invite/link?type=T: a DsApiShortenUrl, the state's "inviteLinks" entry of that type; an unknown type gets 404. */
    private static JsonObject inviteLink(StandInServer.Call c) {
        JsonObject link = byField(c.state.array("inviteLinks"), "type", c.requiredParam("type"));
        if (link == null) throw new StandInServer.Failure(404, "not_found", "No invite link of type " + c.param("type"));
        JsonObject out = link.deepCopy();
        out.remove("type");
        return out;
    }

    /**
     * POST private/mobile/invitecontacts {emails (comma-separated)}: records an invitation from the
     * signed-in user in "invitations" for each address that is not yet a member's; an address
     * without "@" refuses the request. Answers a DsApiSuccess whose code says what it did:
     * "invited: a, b; refused (already members): c" ("success" when every address was invited).
     */
    private static JsonObject inviteContacts(StandInServer.Call c) {
        JsonObject user = c.user();
        String emails = c.requiredParam("emails");
        JsonArray invitations = c.state.array("invitations");
        java.util.List<String> invited = new java.util.ArrayList<>();
        java.util.List<String> refused = new java.util.ArrayList<>();
        for (String email : emails.split(",")) {
            String address = email.trim();
            if (!address.contains("@")) throw new StandInServer.Failure(400, "invalid_email", "Not an email address: " + address);
            if (c.state.userRecordBy("email", address) != null) {
                refused.add(address);
                continue;
            }
            invited.add(address);
            JsonObject invitation = new JsonObject();
            invitation.addProperty("email", address);
            invitation.addProperty("invitedBy", user.get("id").getAsLong());
            invitation.addProperty("createdDate", StandInState.formatDate(new Date()));
            invitations.add(invitation);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", refused.isEmpty() ? "success"
            : "invited: " + String.join(", ", invited) + "; refused (already members): " + String.join(", ", refused));
        return ok;
    }

    /** GET providers: a DsApiProviders, {"providers": {name: DsApiProvider}}, from the state's "providers". */
    private static JsonObject providers(StandInServer.Call c) {
        JsonObject providers = new JsonObject();
        for (JsonElement e : c.state.array("providers")) {
            providers.add(e.getAsJsonObject().get("canonicalName").getAsString(), e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("providers", providers);
        out.addProperty("displayLanguage", "en");
        return out;
    }

    /**
     * POST post/{id}/share {userChannelIds, comment, shareType, requestedShareDates}: records the
     * share in "shares" (a DsApiPostComment, its channels the user's channels named) and, for a
     * scheduled share (shareType Manual with dates), a DsApiScheduledShare in "scheduledShares".
     * A channel the user has not connected refuses the share.
     */
    private static JsonObject sharePost(StandInServer.Call c) {
        JsonObject user = c.user();
        String postId = c.pathParam("id");
        if (byField(c.state.posts(), "postId", postId) == null) throw new StandInServer.Failure(404, "not_found", "No post " + postId);
        long[] channelIds = ids(c.param("userChannelIds"));
        if (channelIds.length == 0) throw new StandInServer.Failure(400, "invalid_parameter", "No channel to share to");
        JsonArray channels = new JsonArray();
        String now = StandInState.formatDate(new Date());
        for (long channelId : channelIds) {
            JsonObject channel = user.has("channels") ? byId(user.getAsJsonArray("channels"), "userChannelId", channelId) : null;
            if (channel == null) throw new StandInServer.Failure(400, "invalid_channel", "No channel " + channelId + " for this user");
            JsonObject shared = new JsonObject();
            shared.addProperty("userChannelId", channelId);
            shared.add("displayName", channel.get("displayName"));
            shared.add("provider", channel.get("provider"));
            shared.addProperty("createdDate", now);
            channels.add(shared);
        }
        JsonArray shares = c.state.array("shares");
        JsonObject share = new JsonObject();
        share.addProperty("id", 9000 + shares.size());
        share.addProperty("postUserId", user.get("id").getAsLong());
        share.addProperty("postId", postId);
        share.addProperty("status", "Active");
        share.addProperty("sharableItemType", "Post");
        if (c.param("comment") != null) share.addProperty("comment", c.param("comment"));
        share.addProperty("createdDate", now);
        share.add("channels", channels);
        JsonElement dates = c.params.get("requestedShareDates");
        boolean scheduled = "Manual".equals(c.param("shareType")) && dates != null && dates.isJsonArray() && dates.getAsJsonArray().size() > 0;
        share.addProperty("scheduled", scheduled);
        if (scheduled) {
            JsonArray scheduledShares = c.state.array("scheduledShares");
            JsonObject planned = new JsonObject();
            planned.addProperty("id", 9500 + scheduledShares.size());
            planned.addProperty("postId", postId);
            planned.addProperty("userId", user.get("id").getAsLong());
            if (c.param("comment") != null) planned.addProperty("comment", c.param("comment"));
            planned.addProperty("scheduleType", "Manual");
            planned.add("shareDates", dates.deepCopy());
            planned.add("nextShareDate", dates.getAsJsonArray().get(0));
            planned.addProperty("sharesRequested", dates.getAsJsonArray().size());
            JsonArray channelIdList = new JsonArray();
            for (long channelId : channelIds) channelIdList.add(channelId);
            planned.add("userChannelIds", channelIdList);
            scheduledShares.add(planned);
            share.addProperty("scheduledShareId", planned.get("id").getAsLong());
        }
        shares.add(share);
        return share.deepCopy();
    }

    /** POST user/{id}/defaultsharingchannels {userChannelIds}: marks the user's channels named as the sharing defaults, the others not. */
    private static JsonObject defaultSharingChannels(StandInServer.Call c) {
        JsonObject user = c.user();
        if (user.get("id").getAsLong() != Long.parseLong(c.pathParam("id"))) throw new StandInServer.Failure(403, "forbidden", "Not your account");
        java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(c.param("userChannelIds")).split(","));
        JsonArray channels = user.getAsJsonArray("channels");
        if (channels != null) {
            for (JsonElement e : channels) {
                JsonObject channel = e.getAsJsonObject();
                channel.addProperty("sharingDefault", ids.contains(channel.get("userChannelId").getAsString()));
            }
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    /** GET user/{id}/comments {skip, take}: the user's shares, newest first (DsApiPostComments). */
    private static JsonObject userShares(StandInServer.Call c) {
        c.user();
        long userId = Long.parseLong(c.pathParam("id"));
        JsonArray mine = new JsonArray();
        for (JsonElement e : c.state.array("shares")) {
            if (e.getAsJsonObject().get("postUserId").getAsLong() == userId) mine.add(e.deepCopy());
        }
        int skip = c.param("skip") == null ? 0 : Integer.parseInt(c.param("skip"));
        int take = c.param("take") == null ? mine.size() : Integer.parseInt(c.param("take"));
        JsonArray page = new JsonArray();
        for (int i = mine.size() - 1 - skip; i >= 0 && page.size() < take; i--) page.add(mine.get(i));
        JsonObject out = new JsonObject();
        out.add("comments", page);
        return out;
    }

    /** GET share/scheduled: the signed-in user's scheduled shares (DsApiScheduledShares). */
    private static JsonObject scheduledShares(StandInServer.Call c) {
        long userId = c.user().get("id").getAsLong();
        JsonArray mine = new JsonArray();
        for (JsonElement e : c.state.array("scheduledShares")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) mine.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("shares", mine);
        return out;
    }

    /**
     * GET manage/user/{userId}/post/config: a DsApiManageUserPostConfig for a manager (permission
     * editPost; others 403): the community's selectable categories as a tree, each target
     * definition of the state ("targetDefinitions") with its targets, all optional.
     */
    private static JsonObject postConfig(StandInServer.Call c) {
        JsonObject user = c.user();
        if (!isManager(user) || user.get("id").getAsLong() != Long.parseLong(c.pathParam("userId"))) {
            throw new StandInServer.Failure(403, "forbidden", "Only a manager may manage posts");
        }
        JsonObject config = new JsonObject();
        JsonObject defaults = new JsonObject();
        defaults.addProperty("defaultPostApprovalState", "Published");
        defaults.addProperty("defaultPostState", "Sharable");
        config.add("defaults", defaults);
        JsonObject managed = new JsonObject();
        managed.add("categories", categoryTree(c.state.categories(), 0, false));
        managed.addProperty("selectionMode", "Optional");
        config.add("managedCategoryPermissions", managed);
        JsonObject open = new JsonObject();
        open.add("categories", categoryTree(c.state.categories(), 0, true));
        open.addProperty("selectionMode", "Optional");
        config.add("openCategoryPermissions", open);
        JsonArray targetPermissions = new JsonArray();
        for (JsonElement e : c.state.array("targetDefinitions")) {
            JsonObject definition = e.getAsJsonObject();
            JsonObject permission = new JsonObject();
            permission.add("targetDefinitionId", definition.get("id"));
            permission.add("targetDefinitionName", definition.get("name"));
            JsonArray targets = new JsonArray();
            if (definition.has("childTargets")) {
                for (JsonElement t : definition.getAsJsonArray("childTargets")) {
                    JsonObject target = new JsonObject();
                    target.add("id", t.getAsJsonObject().get("id"));
                    target.add("name", t.getAsJsonObject().get("name"));
                    target.add("parentId", t.getAsJsonObject().get("parentId"));
                    targets.add(target);
                }
            }
            permission.add("targets", targets);
            permission.addProperty("selectionMode", "Optional");
            targetPermissions.add(permission);
        }
        config.add("targetPermissions", targetPermissions);
        config.addProperty("postAutoNotification", "Disabled");
        return config;
    }

    /**
     * GET manage/categories/subscriptions/counts?categoryIds=...: a DsApiCategorySubCounts, per
     * category the number of members subscribed to it (the state's "subscriptions", as the feed
     * keeps them: [{userId, categoryId}]); a category of more than 1000 asks for the warning.
     */
    private static JsonObject subscriptionCounts(StandInServer.Call c) {
        c.user();
        JsonObject counts = new JsonObject();
        for (long id : ids(c.requiredParam("categoryIds"))) {
            long total = 0;
            for (JsonElement e : c.state.array("subscriptions")) {
                JsonElement category = e.getAsJsonObject().get("categoryId");
                if (category != null && category.getAsLong() == id) total++;
            }
            JsonObject count = new JsonObject();
            count.addProperty("total", total);
            count.addProperty("showLargeCategoryWarning", total > 1000);
            counts.add(String.valueOf(id), count);
        }
        JsonObject out = new JsonObject();
        out.add("counts", counts);
        return out;
    }

    /**
     * The categories under the given parent as DsApiCategorySelectOverview, with their children:
     * the open ones (a category marked "isOpen" in the state: its audience is chosen by targets)
     * or the managed ones.
     */
    private static JsonArray categoryTree(JsonArray categories, long parentId, boolean open) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            long parent = category.has("parentCategoryId") ? category.get("parentCategoryId").getAsLong() : 0;
            if (parent != parentId) continue;
            if (open != (category.has("isOpen") && category.get("isOpen").getAsBoolean())) continue;
            JsonObject overview = new JsonObject();
            overview.add("id", category.get("id"));
            overview.add("name", category.get("name"));
            overview.addProperty("parentCategoryId", parent);
            overview.addProperty("isUserSelectable", true);
            overview.add("childCategories", categoryTree(categories, category.get("id").getAsLong(), open));
            out.add(overview);
        }
        return out;
    }

    private static boolean isManager(JsonObject user) {
        return user.has("permissions") && user.getAsJsonObject("permissions").has("editPost")
            && user.getAsJsonObject("permissions").get("editPost").getAsBoolean();
    }

    /** GET posttags: a DsApiPostTags, {"tags": {name: DsApiPostTag}}, from the state's "postTags". */
    private static JsonObject postTags(StandInServer.Call c) {
        c.user();
        JsonObject tags = new JsonObject();
        for (JsonElement e : c.state.array("postTags")) {
            JsonObject tag = e.getAsJsonObject();
            tags.add(tag.get("name").getAsString(), tag.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("tags", tags);
        return out;
    }

    /**
     * POST post / manage/post: stores a new post by the signed-in user (title required) and answers
     * it as a DsApiPost. categoryIds / targetIds come comma-separated; unless the request names an
     * approval state, a manager's post is Published and a member's Pending.
     */
    private static JsonObject createPost(StandInServer.Call c) {
        JsonObject user = c.user();
        String title = c.requiredParam("title");
        if (title.trim().isEmpty()) throw new StandInServer.Failure(400, "invalid_parameter", "The title is required");
        JsonArray posts = c.state.posts();
        JsonObject post = new JsonObject();
        int next = 1000 + posts.size();
        while (byField(posts, "postId", "p" + next) != null) next++;
        post.addProperty("postId", "p" + next);
        post.addProperty("title", title);
        for (String field : new String[] {"description", "tagLine", "content", "creatorComments", "permaLink",
                "memberVideoUrl", "provider", "language", "classification"}) {
            if (c.param(field) != null) post.addProperty(field, c.param(field));
        }
        for (String field : new String[] {"sharable", "startDate", "endDate", "author", "tags", "links", "imageGallery"}) {
            if (c.params.has(field)) post.add(field, c.params.get(field).deepCopy());
        }
        post.addProperty("postType", c.param("memberVideoUrl") != null ? "Video" : "Text");
        // A manager (permission editPost) writes a Manager post and publishes it; a member's post waits for review.
        post.addProperty("postSourceType", isManager(user) ? "Manager" : "Member");
        post.addProperty("approvalState", c.param("approvalState") != null ? c.param("approvalState") : isManager(user) ? "Published" : "Pending");
        post.addProperty("displayMode", c.param("displayMode") != null ? c.param("displayMode") : "DisplayInApp");
        post.addProperty("status", "Active");
        post.addProperty("visible", true);
        post.addProperty("userShareable", true);
        post.addProperty("userCommentable", true);
        post.addProperty("userLikeable", true);
        String now = StandInState.formatDate(new Date());
        post.addProperty("createdDate", now);
        post.addProperty("publishDate", c.param("startDate") != null ? c.param("startDate") : now);
        JsonObject creator = new JsonObject();
        creator.addProperty("userId", user.get("id").getAsLong());
        creator.addProperty("displayName", user.get("displayName").getAsString());
        creator.addProperty("isActive", true);
        post.add("creatorInfo", creator);
        JsonArray categories = new JsonArray();
        for (long id : ids(c.param("categoryIds"))) {
            JsonObject category = byId(c.state.categories(), "id", id);
            if (category == null) throw new StandInServer.Failure(400, "invalid_parameter", "No category " + id);
            JsonObject overview = new JsonObject();
            overview.addProperty("id", id);
            overview.add("name", category.get("name"));
            overview.add("parentCategoryId", category.get("parentCategoryId"));
            categories.add(overview);
        }
        post.add("categories", categories);
        JsonArray targets = new JsonArray();
        for (long id : ids(c.param("targetIds"))) {
            JsonObject target = new JsonObject();
            target.addProperty("id", id);
            targets.add(target);
        }
        post.add("targets", targets);
        post.add("images", new JsonObject());
        post.add("media", new JsonArray());
        posts.add(post);
        return post.deepCopy();
    }

    /** The signed-in user's own post named in the path; another's post refuses the request. */
    private static JsonObject ownPost(StandInServer.Call c) {
        JsonObject user = c.user();
        JsonObject post = byField(c.state.posts(), "postId", c.pathParam("id"));
        if (post == null) throw new StandInServer.Failure(404, "not_found", "No post " + c.pathParam("id"));
        if (post.getAsJsonObject("creatorInfo").get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw new StandInServer.Failure(403, "forbidden", "Not your post");
        }
        return post;
    }

    /**
     * POST post/{id}/gallery {displayOrder} with the image as the raw body: adds it to the post's
     * "imageGallery" (its bytes kept as base64 in "data"); an empty body refuses the request.
     */
    private static JsonObject addGalleryImage(StandInServer.Call c) {
        JsonObject post = ownPost(c);
        if (c.body().length == 0) throw new StandInServer.Failure(400, "invalid_parameter", "No image sent");
        if (!post.has("imageGallery")) post.add("imageGallery", new JsonArray());
        JsonObject image = new JsonObject();
        image.addProperty("size", "Original");
        image.addProperty("displayOrder", c.param("displayOrder") != null ? Integer.parseInt(c.param("displayOrder")) : post.getAsJsonArray("imageGallery").size());
        image.addProperty("length", c.body().length);
        image.addProperty("data", Base64.getEncoder().encodeToString(c.body()));
        post.getAsJsonArray("imageGallery").add(image);
        post.addProperty("postType", "Gallery");
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    /**
     * PUT post/{id}/image with the image as the raw body: makes it the post's image, its "Original"
     * size (bytes as base64 in "data"); an empty body refuses the request.
     */
    private static JsonObject putCoverImage(StandInServer.Call c) {
        JsonObject post = ownPost(c);
        if (c.body().length == 0) throw new StandInServer.Failure(400, "invalid_parameter", "No image sent");
        JsonObject image = new JsonObject();
        image.addProperty("size", "Original");
        image.addProperty("length", c.body().length);
        image.addProperty("data", Base64.getEncoder().encodeToString(c.body()));
        post.getAsJsonObject("images").add("Original", image);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    /**
     * POST post/{id}/startvideo {contentType, contentLength}: opens an upload ("videoUploads") and
     * answers a DsApiStartUploadPostVideo, the upload's URL on the upload host and its ticket.
     */
    private static JsonObject startVideo(StandInServer.Call c) {
        JsonObject post = ownPost(c);
        JsonArray uploads = c.state.array("videoUploads");
        String ticket = "vt" + (5000 + uploads.size());
        JsonObject upload = new JsonObject();
        upload.addProperty("ticket", ticket);
        upload.add("postId", post.get("postId"));
        upload.addProperty("contentType", c.requiredParam("contentType"));
        upload.addProperty("received", 0);
        uploads.add(upload);
        HttpsServer host = UPLOAD_HOSTS.computeIfAbsent(c.state, StandInRoutesSubmit::startUploadHost);
        JsonObject out = new JsonObject();
        out.addProperty("url", "https://127.0.0.1:" + host.getAddress().getPort() + "/upload/" + ticket);
        out.addProperty("ticket", ticket);
        return out;
    }

    /** Per server state, its upload host, started at the first video upload. */
    private static final Map<StandInState, HttpsServer> UPLOAD_HOSTS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Stands in for the storage service that takes a post's video at the URL startvideo hands out:
     * HTTPS, as the app's upload (MediaUtils.uploadStream) requires, with a key and self-signed
     * certificate for 127.0.0.1 made by the JDK's keytool. PUT /upload/{ticket} keeps the body
     * (base64 in "data") with the state's upload of that ticket; an unknown ticket gets 404.
     */
    private static HttpsServer startUploadHost(StandInState state) {
        try {
            File store = File.createTempFile("stand-in-upload", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "upload", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "stand-in".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "stand-in".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer host = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            host.setHttpsConfigurator(new HttpsConfigurator(tls));
            host.createContext("/upload/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String ticket = exchange.getRequestURI().getPath().substring("/upload/".length());
                int status = 404;
                synchronized (state) {
                    JsonObject upload = byField(state.array("videoUploads"), "ticket", ticket);
                    if (upload != null && "PUT".equals(exchange.getRequestMethod())) {
                        upload.addProperty("received", body.length);
                        upload.addProperty("data", Base64.getEncoder().encodeToString(body));
                        status = 200;
                    }
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            host.start();
            return host;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("upload host: " + e, e);
        }
    }

    /**
     * POST post/{id}/completevideo {ticket, mimeType}: makes the uploaded video the post's media
     * (a Video post); a ticket of another post or one whose bytes never arrived refuses it.
     */
    private static JsonObject completeVideo(StandInServer.Call c) {
        JsonObject post = ownPost(c);
        JsonObject upload = byField(c.state.array("videoUploads"), "ticket", c.requiredParam("ticket"));
        if (upload == null || !upload.get("postId").equals(post.get("postId")) || upload.get("received").getAsInt() == 0) {
            throw new StandInServer.Failure(400, "invalid_parameter", "No uploaded video for this ticket");
        }
        JsonObject media = new JsonObject();
        media.addProperty("mediaType", "Video");
        media.addProperty("mimeType", c.requiredParam("mimeType"));
        media.add("ticket", upload.get("ticket"));
        media.add("length", upload.get("received"));
        post.getAsJsonArray("media").add(media);
        post.addProperty("postType", "Video");
        upload.addProperty("completed", true);
        // The upload host stops once no upload is left open.
        boolean open = false;
        for (JsonElement e : c.state.array("videoUploads")) open |= !e.getAsJsonObject().has("completed");
        HttpsServer host = open ? null : UPLOAD_HOSTS.remove(c.state);
        if (host != null) host.stop(0);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "success");
        return ok;
    }

    private static long[] ids(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.trim().isEmpty()) return new long[0];
        String[] parts = commaSeparated.split(",");
        long[] ids = new long[parts.length];
        for (int i = 0; i < parts.length; i++) ids[i] = Long.parseLong(parts[i].trim());
        return ids;
    }

    private static JsonObject byField(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, String field, long id) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
