package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the game's order server, on loopback: POST .../pay/getOrderID answers state 1 with
 * a new order id and an extension JSON holding sign and time; a request without a channel key is
 * refused (state 0), and while paying is closed every request gets state 13. It answers HTTPS
 * only, with a certificate for orders.example made by keytool at start. Runs reach it as their
 * proxy (https.proxyHost/https.proxyPort), which tunnels CONNECT to it and drops plain HTTP, as a
 * phone drops cleartext; any other path answers 404.
 */
public class OrderServer {
    private static final String PASSWORD = "orderserver";
    private final HttpsServer server;
    private final SSLContext context;
    private int lastOrder = 0;
    private volatile boolean closed;

    public OrderServer() throws Exception {
        File keyFile = File.createTempFile("orderserver", ".p12");
        keyFile.delete();
        keyFile.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "orders", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=orders.example",
                "-ext", "SAN=dns:orders.example", "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", PASSWORD).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream keyIn = new FileInputStream(keyFile);
        keys.load(keyIn, PASSWORD.toCharArray());
        keyIn.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/sdk-server/pay/getOrderID", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a server, makes its tunnel the JVM's HTTP and HTTPS proxy, and has HTTPS trust its
     * certificate.
     */
    public static OrderServer startAsProxy() throws Exception {
        final OrderServer orderServer = new OrderServer();
        final ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        orderServer.tunnel(proxy.accept());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "OrderServerProxy");
        accept.setDaemon(true);
        accept.start();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(orderServer.context.getSocketFactory());
        return orderServer;
    }

    /** Answers a CONNECT and joins the client to the server; closes anything else. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) {
            head.append((char) c);
        }
        if (!head.toString().startsWith("CONNECT ")) {
            client.close();
            return;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
        Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        pipe(client, target);
        pipe(target, client);
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread copy = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                }
                try {
                    from.close();
                    to.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "OrderServerPipe");
        copy.setDaemon(true);
        copy.start();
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
