package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's order server, on loopback: POST .../pay/getOrderID answers state 1 with
 * a new order id and an extension JSON holding sign and time; a request without a channel key is
 * refused (state 0), and while paying is closed every request gets state 13. Runs reach it as
 * their HTTP proxy (http.proxyHost/http.proxyPort); any other path answers 404.
 */
public class OrderServer {
    private final HttpServer server;
    private int lastOrder = 0;
    private volatile boolean closed;

    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk-server/pay/getOrderID", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Starts a server and makes it the JVM's HTTP and HTTPS proxy. */
    public static OrderServer startAsProxy() throws IOException {
        OrderServer orderServer = new OrderServer();
        String port = String.valueOf(orderServer.server.getAddress().getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return orderServer;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        JSONObject result = new JSONObject();
        try {
            String channelKey = form.get("channelKey");
            if (closed) {
                result.put("state", 13);
            } else if (channelKey == null || channelKey.isEmpty()) {
                result.put("state", 0);
            } else {
                String orderID = String.valueOf(System.currentTimeMillis()) + nextOrder();
                long time = System.currentTimeMillis() / 1000;
                JSONObject extension = new JSONObject();
                extension.put("sign", md5(orderID + form.get("money") + time + channelKey));
                extension.put("time", time);
                JSONObject data = new JSONObject();
                data.put("orderID", orderID);
                data.put("extension", extension.toString());
                result.put("state", 1);
                result.put("data", data);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = result.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized int nextOrder() {
        return ++lastOrder;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
