// Stand-in for the app's API server, which can't be had: one small HTTP server that answers every path the
// app calls from its own state (Store), loaded from a data folder, and keeps what the app writes. The app
// reaches it through the JVM's proxy settings (http.proxyHost / http.proxyPort) pointed at this machine, so it
// sees each request's whole URL, host and path. Run: java apiserver.ApiServer [port] [dataDir]
package apiserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer implements HttpHandler {

    /** Answers one request; a String or byte[] is sent as it is, anything else as JSON. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final HttpServer server;

    public ApiServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        LaunchRoutes.register(this);
        NewsRoutes.register(this);
        ImageRoutes.register(this);
        ForumRoutes.register(this);
        UserRoutes.register(this);
        SettingsRoutes.register(this);
        TaskRoutes.register(this);
        MallRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Routes a path (any host) to its answer. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Points this JVM's HTTP at the server: every http://host/path request reaches it, WeChat's sign-in
     * server too (the app's setting wechat.api).
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("wechat.api", "http://api.weixin.qq.com");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            Object answer;
            // One request at a time reads and changes the state.
            synchronized (store) {
                answer = route != null ? route.answer(request)
                        : request.path.startsWith("/img/") ? store.image(request.path.substring(5)) : null;
            }
            if (answer == null) {
                status = 404;
                body = ("no route for " + request.path).getBytes("UTF-8");
            } else if (answer instanceof byte[]) {
                type = "application/octet-stream";
                body = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html; charset=UTF-8";
                body = ((String) answer).getBytes("UTF-8");
            } else {
                body = JSON.toJSONString(answer).getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        ApiServer server = new ApiServer(port, data);
        System.out.println("api server on port " + server.port() + ", data " + data.getAbsolutePath());
    }
}
