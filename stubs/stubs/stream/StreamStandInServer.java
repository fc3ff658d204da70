// Stands in for the live-stream media server that the streaming client (com.veldano.streaming)
// connects to at the host, port and context path of its R5Configuration: RTSP 1.0 over one TCP
// connection, with the media carried interleaved on that connection as '$' frames (RFC 2326 10.12),
// as R5Stream.StreamConfiguration writes its SETUP requests ("Transport: rtp/avp/tcp;
// interleaved=N-M") and R5Stream.write frames its RTP packets ('$', channel, 16-bit length, packet).
package stubs.stream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small RTSP server on 127.0.0.1 (port picked at start). A publisher ANNOUNCEs a stream's SDP,
 * SETUPs its tracks and RECORDs; a subscriber DESCRIBEs, SETUPs and PLAYs the same path
 * (context/stream) and gets every interleaved frame the publisher sends from then on. It checks no
 * licence and sends nothing of its own on the media channels.
 */
public final class StreamStandInServer {

    private final ServerSocket serverSocket;
    private final Map<String, String> sdpByPath = new ConcurrentHashMap<>();
    private final Map<String, List<Session>> subscribersByPath = new ConcurrentHashMap<>();
    private final AtomicInteger sessionIds = new AtomicInteger(1000);
    /** Interleaved frames received from publishers, for tests to read. */
    public final AtomicInteger framesReceived = new AtomicInteger();

    private StreamStandInServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Starts the server on 127.0.0.1 and a free port. */
    public static StreamStandInServer start() throws IOException {
        StreamStandInServer server = new StreamStandInServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
        Thread acceptor = new Thread(server::acceptLoop, "stream-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> new Session(socket).run(), "stream-stand-in-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** One client connection. */
    private final class Session {
        final Socket socket;
        final String id = String.valueOf(sessionIds.incrementAndGet());
        String path;
        boolean publishing;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    int first = in.read();
                    if (first < 0) break;
                    if (first == '$') {
                        readFrame(in);
                    } else {
                        handleRequest(first, in);
                    }
                }
            } catch (IOException e) {
                // connection dropped
            } finally {
                if (path != null && !publishing) {
                    List<Session> subs = subscribersByPath.get(path);
                    if (subs != null) subs.remove(this);
                }
            }
        }

        /** '$', channel (1 byte), length (2 bytes, big-endian), then the packet. */
        void readFrame(DataInputStream in) throws IOException {
            int channel = in.readUnsignedByte();
            int length = in.readUnsignedShort();
            byte[] packet = new byte[length];
            in.readFully(packet);
            if (!publishing || path == null) return;
            framesReceived.incrementAndGet();
            for (Session sub : subscribersByPath.getOrDefault(path, new CopyOnWriteArrayList<>())) {
                sub.sendFrame(channel, packet);
            }
        }

        synchronized void sendFrame(int channel, byte[] packet) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(new byte[] {'$', (byte) channel, (byte) (packet.length >> 8), (byte) packet.length});
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                // the subscriber went away; its own thread cleans up
            }
        }

        void handleRequest(int first, DataInputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            head.write(first);
            // the request head ends at an empty line
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') break;
            }
            String[] lines = head.toString("UTF-8").split("\r\n");
            String[] requestLine = lines[0].split(" ");
            String method = requestLine[0].toUpperCase(Locale.ROOT);
            String url = requestLine.length > 1 ? requestLine[1] : "";
            String cseq = null, transport = null;
            int contentLength = 0;
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon < 0) continue;
                String name = lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = lines[i].substring(colon + 1).trim();
                if (name.equals("cseq")) cseq = value;
                else if (name.equals("transport")) transport = value;
                else if (name.equals("content-length")) contentLength = Integer.parseInt(value);
            }
            byte[] body = new byte[contentLength];
            in.readFully(body);

            StringBuilder headers = new StringBuilder();
            String responseBody = "";
            int status = 200;
            switch (method) {
                case "OPTIONS":
                    headers.append("Public: OPTIONS, DESCRIBE, ANNOUNCE, SETUP, PLAY, RECORD, TEARDOWN\r\n");
                    break;
                case "ANNOUNCE":
                    path = streamPath(url);
                    publishing = true;
                    sdpByPath.put(path, new String(body, StandardCharsets.UTF_8));
                    break;
                case "DESCRIBE":
                    path = streamPath(url);
                    String sdp = sdpByPath.get(path);
                    if (sdp == null) {
                        status = 404;
                    } else {
                        headers.append("Content-Type: application/sdp\r\n");
                        responseBody = sdp;
                    }
                    break;
                case "SETUP":
                    if (path == null) path = streamPath(url.substring(0, url.lastIndexOf('/')));
                    if (transport != null) headers.append("Transport: ").append(transport).append("\r\n");
                    // The Session id is only handed out. No request is ever checked against it. An
                    // RTSP server answers a request naming an unknown session with 454 Session Not
                    // Found, but this stub accepts any Session header, or none, on every request.
                    headers.append("Session: ").append(id).append("\r\n");
                    break;
                case "RECORD":
                    publishing = true;
                    headers.append("Session: ").append(id).append("\r\n");
                    break;
                case "PLAY":
                    // The request's Range header is not read. Playback always joins the live
                    // stream at the next interleaved frame a publisher sends on this path. Nothing
                    // sent before PLAY is replayed, and any start position the client asks for is
                    // ignored.
                    if (path == null || !sdpByPath.containsKey(path)) {
                        status = 404;
                    } else {
                        subscribersByPath.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(this);
                        headers.append("Session: ").append(id).append("\r\n");
                    }
                    break;
                case "TEARDOWN":
                    if (publishing && path != null) {
                        sdpByPath.remove(path);
                    }
                    break;
                default:
                    status = 501;
            }
            byte[] bodyBytes = responseBody.getBytes(StandardCharsets.UTF_8);
            StringBuilder response = new StringBuilder("RTSP/1.0 ").append(status).append(' ')
                    .append(status == 200 ? "OK" : status == 404 ? "Not Found" : "Not Implemented").append("\r\n");
            // The client's own SETUP requests carry no CSeq; the reply then has none either.
            if (cseq != null) response.append("CSeq: ").append(cseq).append("\r\n");
            response.append(headers);
            if (bodyBytes.length > 0) response.append("Content-Length: ").append(bodyBytes.length).append("\r\n");
            response.append("\r\n");
            synchronized (this) {
                OutputStream out = socket.getOutputStream();
                out.write(response.toString().getBytes(StandardCharsets.UTF_8));
                out.write(bodyBytes);
                out.flush();
            }
            if (method.equals("TEARDOWN")) socket.close();
        }
    }

    /** rtsp://host[:port]/context/stream -> "context/stream". */
    static String streamPath(String url) {
        String rest = url.replaceFirst("^rtsp://[^/]*/?", "");
        while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        return rest;
    }
}
