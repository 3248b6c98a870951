// Stand-in for the licence server that Common.ActivateWorker asks: it always refuses,
// answering every request with HTTP 200 and termination true. Listens on 127.0.0.1 only.
// Run: java stubs/LicenseServer.java PORT, and start the program with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class LicenseServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<key><termination>true</termination></key>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }
}
