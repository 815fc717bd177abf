/*
 * Stand-in for a DASH media server: a local HTTP server with one stream, a manifest of an
 * initialization segment and media segments, each segment a few bytes; it keeps the paths asked
 * for.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DashServerStub {

    public static final int SEGMENT_BYTES = 100;

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final int segments;
    private HttpServer server;

    public DashServerStub(int segments) {
        this.segments = segments;
    }

    /** Starts on localhost and answers the manifest's address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Any path not ending in .mpd, even an unlisted one, gets 200 and SEGMENT_BYTES zero
            // bytes, where a real server sends media or 404.
            byte[] body = path.endsWith(".mpd") ? manifest().getBytes(StandardCharsets.UTF_8) : new byte[SEGMENT_BYTES];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base() + "stream.mpd";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
    }

    private String manifest() {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= segments; i++) {
            list.append("<SegmentURL media=\"seg").append(i).append(".m4s\"/>");
        }
        // Segment length is fixed at two seconds, so three segments give PT6S.
        return "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + (segments * 2) + "S\" minBufferTime=\"PT1S\"><Period start=\"PT0S\">"
                + "<AdaptationSet contentType=\"video\" mimeType=\"video/mp4\"><Representation id=\"v\" bandwidth=\"100000\""
                + " width=\"320\" height=\"240\" codecs=\"avc1.42c01e\"><BaseURL>" + base() + "</BaseURL>"
                + "<SegmentList duration=\"2\" timescale=\"1\"><Initialization sourceURL=\"init.mp4\"/>" + list
                + "</SegmentList></Representation></AdaptationSet></Period></MPD>";
    }

    public void stop() {
        server.stop(0);
    }
}
