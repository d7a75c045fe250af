// Stand-in for the app's lookup server, which can't be had: the JDK's own HTTP server with a text file of
// known numbers, one a line. It answers GET /lookup?=<digits> with the numbers that start with those digits,
// in the shape the app reads: as built, the app reads every field under the same empty name, so the reply is
// {"": "[{\"\": \"<number>\"}, ...]"}. It serves nothing else.
// Start: java -cp target/classes lookup.LookupServer <port of R.string.server_address> <numbers file>
package lookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class LookupServer {

    public static HttpServer start(int port, Path numbersFile) throws IOException {
        List<String> numbers = Files.readAllLines(numbersFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lookup", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            String digits = query == null ? ""
                    : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8.name());
            StringBuilder rows = new StringBuilder("[");
            for (String number : numbers) {
                number = number.trim();
                if (!number.isEmpty() && number.startsWith(digits)) {
                    rows.append(rows.length() > 1 ? "," : "").append("{\"\": ").append(quote(number)).append('}');
                }
            }
            byte[] body = ("{\"\": " + quote(rows.append(']').toString()) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Lookup server on port " + args[0] + " with the numbers of " + args[1]);
    }
}
