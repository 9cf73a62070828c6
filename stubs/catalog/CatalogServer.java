// Stand-in for the catalog server http://catalog.example/www/app_alert.php: lists apps.txt (name|package|icon a line)
// but the app whose package is the POST's pid, and serves the icons.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {
    private static final Path DIR = Paths.get("stubs", "catalog");

    public static void main(String[] args) throws IOException {
        start(80);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/www/app_alert.php", CatalogServer::appList);
        server.createContext("/icons/", exchange -> send(exchange, Files.readAllBytes(
                DIR.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.start();
        return server;
    }

    private static void appList(HttpExchange exchange) throws IOException {
        String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + "&";
        int at = form.indexOf("&pid=") + 5;
        String pid = at < 5 ? "" : URLDecoder.decode(form.substring(at, form.indexOf('&', at)), "UTF-8");
        StringBuilder list = new StringBuilder();
        for (String line : Files.readAllLines(DIR.resolve("apps.txt"))) {
            String[] app = line.split("\\|");
            if (!app[1].equals(pid)) {
                list.append(list.length() == 0 ? "" : ",").append(String.format(
                        "{\"app_name\":\"%s\",\"package_name\":\"%s\",\"infinity_icon\":\"http://%s/icons/%s\"}",
                        app[0], app[1], exchange.getRequestHeaders().getFirst("Host"), app[2]));
            }
        }
        send(exchange, ("{\"app_list\":[" + list + "]}").getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
