// Stands in for the app's back end: the REST API that com.garlevio.dsapi.rest.DsApiClient calls at
// DsApiSettings.baseUrl, and the auth (sphere directory) service it calls at
// DsApiSettings.authServiceUrl for requests built with authRequest = true.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 (port picked at start) that answers the app's requests from an
 * in-memory {@link StandInState} seeded from stubs/seed.json. Routes live in {@link StandInRoutes};
 * each is a method, a path pattern such as "director/getbycode/{code}" and a handler.
 */
public final class StandInServer {

    /** Which of the two back ends a route belongs to: /api (baseUrl) or /auth (authServiceUrl). */
    public enum Service { API, AUTH }

    /** Answers one request: returns the JSON to send with status 200, or throws a {@link Failure}. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /**
     * A refused request. Sent with the given HTTP status and a body shaped as the app's DsApiError:
     * {"code": ..., "messages": [...], "data": {...}}.
     */
    public static final class Failure extends RuntimeException {
        final int status;
        final String code;
        final JsonObject data;

        public Failure(int status, String code, String message, JsonObject data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }

        public Failure(int status, String code, String message) {
            this(status, code, message, null);
        }

        JsonObject toJson() {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
            messages.add(getMessage());
            body.add("messages", messages);
            if (data != null) body.add("data", data);
            return body;
        }
    }

    /** One incoming request as a handler sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        /** Query parameters (all strings) merged with the JSON body's members. */
        public final JsonObject params;
        public final StandInState state;
        private final Matcher match;
        private final String authorization;
        private final byte[] body;

        Call(String method, String path, JsonObject params, byte[] body, Matcher match, String authorization, StandInState state) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.match = match;
            this.authorization = authorization;
            this.state = state;
        }

        /** The request's body as sent (e.g. an uploaded file), empty when none. */
        public byte[] body() {
            return body;
        }

        /** A {name} segment of the route's path pattern. */
        public String pathParam(String name) {
            return match.group(name);
        }

        /** A parameter as text, or null when absent or JSON null. */
        public String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** A parameter that must be present; a missing one refuses the request with 400. */
        public String requiredParam(String name) {
            String value = param(name);
            if (value == null) throw new Failure(400, "invalid_parameter", "Missing parameter: " + name);
            return value;
        }

        /** The access token sent as "Authorization: AccessToken <token>", or null. */
        public String accessToken() {
            String prefix = "AccessToken ";
            return authorization != null && authorization.startsWith(prefix)
                ? authorization.substring(prefix.length()).trim() : null;
        }

        /** The signed-in user (a DsApiUser object in the state), or null when no valid token was sent. */
        public JsonObject userOrNull() {
            return state.userForToken(accessToken());
        }

        /**
         * The signed-in user; refuses the request with 403 when no valid token was sent (not 401,
         * whose body the JDK's HttpURLConnection drops for streamed POSTs).
         */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) throw new Failure(403, "access_token_invalid", "Missing or unknown access token");
            // Until the user agrees to the community's usage terms, only their own record and the answer to the terms are served.
            Failure compliance = path.equals("login/compliance") || path.equals("user") ? null : StandInRoutesCore.complianceRefusal(this, user);
            if (compliance != null) throw compliance;
            return user;
        }
    }

    private record Route(Service service, String method, Pattern pattern, Handler handler) { }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final StandInState state;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(StandInState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/files/", this::serveFile);
        StandInRoutes.register(this);
        StandInRoutesLogin.register(this);
        StandInRoutesFeed.register(this);
        StandInRoutesSubmit.register(this);
        StandInRoutesTalk.register(this);
        StandInRoutesMessaging.register(this);
        StandInRoutesPeople.register(this);
        StandInRoutesBroadcast.register(this);
        StandInRoutesCore.register(this);
        StandInRoutesMedia.register(this);
        StandInRoutesChannels.register(this);
    }

    /** The seed files: seed.json, then each part's seed-PART.json, whose members are added to it. */
    private static final String[] SEEDS = {"seed.json", "seed-login.json", "seed-feed.json", "seed-submit.json",
        "seed-talk.json", "seed-messaging.json", "seed-people.json", "seed-broadcast.json", "seed-core.json",
        "seed-media.json", "seed-polls.json"};

    /**
     * Starts a server seeded from the bundled stubs/seed*.json: a part's seed adds its arrays'
     * items to the arrays of the same name and its other members beside the others.
     */
    public static StandInServer start() throws IOException {
        JsonObject seed = new JsonObject();
        for (String name : SEEDS) {
            try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
                if (in == null) continue;
                JsonObject part = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (java.util.Map.Entry<String, JsonElement> e : part.entrySet()) {
                    if (seed.has(e.getKey()) && e.getValue().isJsonArray()) {
                        seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return start(seed.toString());
    }

    /** Starts a server seeded from the given seed JSON text; "{host}" in it becomes 127.0.0.1:PORT. */
    public static StandInServer start(String seedJson) throws IOException {
        StandInState state = new StandInState();
        StandInServer s = new StandInServer(state);
        state.host = s.host();
        state.load(JsonParser.parseString(seedJson.replace("{host}", s.host())).getAsJsonObject());
        s.server.start();
        return s;
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the form the seeded sphere hostName takes. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    /** Base URL of the REST API, for DsApiSettings.baseUrl. */
    public String apiUrl() {
        return "http://" + host() + "/api";
    }

    /** Base URL of the auth service, for DsApiSettings.authServiceUrl. */
    public String authUrl() {
        return "http://" + host() + "/auth";
    }

    public StandInState state() {
        return state;
    }

    /**
     * Adds a route. The pattern is a path below the service's base URL, with {name} standing for
     * one path segment, e.g. "director/getbycode/{code}".
     */
    public StandInServer route(Service service, String method, String pathPattern, Handler handler) {
        String regex = pathPattern.replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)");
        routes.add(new Route(service, method, Pattern.compile(regex), handler));
        return this;
    }

    /** Adds a context of its own for paths under the prefix, for answers that are not JSON (an HTML page, a redirect). */
    public StandInServer page(String pathPrefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(pathPrefix, handler);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = dispatch(exchange);
        } catch (Failure f) {
            status = f.status;
            body = f.toJson();
        } catch (RuntimeException e) {
            status = 500;
            body = new Failure(500, "server_error", String.valueOf(e)).toJson();
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** GET /files/NAME: an uploaded file or a file of stubs/files (images such as the community logo), else 404. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = state.uploads.get(name);
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = StandInServer.class.getResourceAsStream("files/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) bytes = new byte[0];
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** URL of a file of stubs/files, as seeded image URLs name it ("http://{host}/files/NAME"). */
    public String fileUrl(String name) {
        return "http://" + host() + "/files/" + name;
    }

    private JsonElement dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String fullPath = exchange.getRequestURI().getPath();
        Service service;
        String path;
        if (fullPath.startsWith("/api/")) {
            service = Service.API;
            path = fullPath.substring(5);
        } else if (fullPath.startsWith("/auth/")) {
            service = Service.AUTH;
            path = fullPath.substring(6);
        } else {
            throw new Failure(404, "unknown_route", "No route for " + method + " " + fullPath);
        }
        JsonObject params = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean binary = type != null && !type.contains("json") && !type.startsWith("text/");
        if (raw.length > 0 && !binary) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Failure(400, "invalid_body", "Request body is not JSON");
            }
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(en -> params.add(en.getKey(), en.getValue()));
            }
        }
        for (Route r : routes) {
            if (r.service != service || !r.method.equals(method)) continue;
            Matcher m = r.pattern.matcher(path);
            if (m.matches()) {
                synchronized (state) {
                    Call call = new Call(method, path, params, raw, m,
                        exchange.getRequestHeaders().getFirst("Authorization"), state);
                    return r.handler.handle(call);
                }
            }
        }
        System.err.println("stand-in: no route for " + method + " " + exchange.getRequestURI());
        throw new Failure(404, "unknown_route", "No route for " + method + " " + fullPath);
    }

    private static JsonObject parseQuery(String rawQuery) {
        JsonObject params = new JsonObject();
        if (rawQuery == null || rawQuery.isEmpty()) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8),
                URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
