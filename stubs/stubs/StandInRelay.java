// Stands in for the back end's relay: the long-lived event stream that the app's RelayClient opens
// at the url of GET relay/auth, sending "Authorization: AccessToken <token>", and that RelayReader
// reads chunk by chunk (BraceChunkParser) as "event: NAME\ndata: {JSON}" blocks and lone
// ": heartbeat\n" lines.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP event-stream server on 127.0.0.1 (port picked at start). A request whose access
 * token belongs to a user of the state gets "200 OK" and then stays open: every event sent to that
 * user is written to it as it happens, with a heartbeat every 20 seconds; an unknown token gets 403.
 */
public final class StandInRelay {

    private static final long HEARTBEAT_MS = 20000;
    private static final long EVENT_GAP_MS = 150;

    private final ServerSocket serverSocket;
    private final StandInServer server;
    private final List<Stream> streams = new CopyOnWriteArrayList<>();

    /** One open stream: the socket and the user it was opened for. */
    private record Stream(Socket socket, long userId) { }

    private StandInRelay(ServerSocket serverSocket, StandInServer server) {
        this.serverSocket = serverSocket;
        this.server = server;
    }

    /** The relay of each server started, for tests that wait for the app's stream. */
    private static final Map<StandInServer, StandInRelay> RELAYS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The relay started with that server, or null. */
    public static StandInRelay of(StandInServer server) {
        return RELAYS.get(server);
    }

    /** Starts the relay on 127.0.0.1 and a free port; tokens are checked against the server's state. */
    public static StandInRelay start(StandInServer server) throws IOException {
        StandInRelay relay = new StandInRelay(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")), server);
        RELAYS.put(server, relay);
        daemon(relay::acceptLoop, "relay-stand-in");
        daemon(relay::heartbeatLoop, "relay-stand-in-heartbeat");
        return relay;
    }

    private static void daemon(Runnable body, String name) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    /** The stream's URL, as GET relay/auth answers it. */
    public String url() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/relay";
    }

    /** How many streams are open for the user. */
    public int openStreams(long userId) {
        int n = 0;
        for (Stream s : streams) if (s.userId == userId) n++;
        return n;
    }

    /**
     * Sends the event to every open stream of the user: "event: NAME\ndata: JSON\n\n", then pauses
     * briefly, so events mostly reach the app one read each.
     */
    public void send(long userId, String event, JsonElement data) {
        String block = "event: " + event + "\ndata: " + data + "\n\n";
        for (Stream s : streams) {
            if (s.userId == userId) write(s, block);
        }
        try {
            Thread.sleep(EVENT_GAP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Stream s : streams) s.socket.close();
        streams.clear();
    }

    private void write(Stream s, String text) {
        try {
            synchronized (s) {
                OutputStream out = s.socket.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            streams.remove(s);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                daemon(() -> open(socket), "relay-stand-in-stream");
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void heartbeatLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Thread.sleep(HEARTBEAT_MS);
            } catch (InterruptedException e) {
                return;
            }
            for (Stream s : streams) write(s, ": heartbeat\n");
        }
    }

    /** Reads the request (any method), checks its token and keeps the answer open as the user's stream. */
    private void open(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            String token = null;
            int contentLength = 0;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("authorization") && value.startsWith("AccessToken ")) {
                    token = value.substring("AccessToken ".length()).trim();
                } else if (name.equals("content-length")) {
                    contentLength = Integer.parseInt(value);
                }
            }
            in.readNBytes(contentLength);
            JsonObject user;
            synchronized (server.state()) {
                user = server.state().userForToken(token);
            }
            OutputStream out = socket.getOutputStream();
            if (user == null) {
                byte[] body = new StandInServer.Failure(403, "access_token_invalid", "Missing or unknown access token")
                    .toJson().toString().getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 403 Forbidden\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                socket.close();
                return;
            }
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream; charset=utf-8\r\nCache-Control: no-cache\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            Stream stream = new Stream(socket, user.get("id").getAsLong());
            streams.add(stream);
            write(stream, ": heartbeat\n");
            // Held open until the app closes it: a read ends at its end of the stream.
            while (in.read() >= 0) { }
            streams.remove(stream);
            socket.close();
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) { }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4 && (b = in.read()) >= 0) {
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.UTF_8);
    }
}
