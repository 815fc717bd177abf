/*
 * Stand-in for the remote report gateway that the report client's RPC calls go to: a local HTTP
 * server that keeps each call's operation and request data, and answers each as taken in, in the
 * RPC's answer form (resultStatus 1000 and the result): a report answers success with a result
 * code, a log answers the log-collect JSON.
 */
package stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportGatewayStub {

    /** One call: its operation type and its request data. */
    public static class Call {
        public final String operation;
        public final String requestData;

        Call(String operation, String requestData) {
            this.operation = operation;
            this.requestData = requestData;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts on localhost and answers the gateway's address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int at = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
            Call call = new Call(form.get("operationType"), form.get("requestData"));
            calls.add(call);
            JsonObject answer = new JsonObject();
            answer.addProperty("resultStatus", 1000);
            if (call.operation.endsWith("data.report")) {
                JsonObject result = new JsonObject();
                result.addProperty("success", true);
                result.addProperty("resultCode", "REPORT_" + calls.size());
                answer.add("result", result);
            } else {
                answer.addProperty("result", "{\"success\":true}");
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
    }

    public void stop() {
        server.stop(0);
    }
}
