// Stand-in for the crash-report server that the app posts its crash and error reports to (the
// address CrashReporter.REPORT_URL gives; the code names http://203.0.113.10/Home/UploadCrash/): a
// plain HTTP server on 127.0.0.1, at the port and path of that address, that stores the form fields
// filename and stacktrace of each report POSTed to it.
package crashreports;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportServer {
    /** The reports received, in order, each a map with the fields filename and stacktrace. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
    private final HttpServer server;

    /** Starts listening on 127.0.0.1 at the port and path of url. */
    public ReportServer(String url) throws IOException {
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> report = new HashMap<String, String>();
                for (String field : body.split("&")) {
                    String[] pair = field.split("=", 2);
                    String name = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
                    if (pair.length == 2 && (name.equals("filename") || name.equals("stacktrace"))) {
                        report.put(name, URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                    }
                }
                reports.add(report);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
