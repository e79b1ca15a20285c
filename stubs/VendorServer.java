/*
 * Stand-in for the vendor's server, which can't be had here (not the vendor's code).
 * It answers what the app asks of that server:
 *   POST .../RegisterMobile.svc/ProductFeaturesList  the product list of stubs/products.json, when
 *                                                     the JSON body holds a non-empty "stoken"
 *   GET  /icons/NAME.png                              the app icons in stubs/icons
 *   GET  /InstallTracking.aspx?...                    prints the query and answers 200
 * Run from the project root with the JDK alone: java stubs/VendorServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VendorServer {

    static final String PRODUCTS_PATH = "/wcfRegisterDeviceRelease/RegisterMobile.svc/ProductFeaturesList";
    static final Pattern STOKEN = Pattern.compile("\"stoken\"\\s*:\\s*\"([^\"]*)\"");
    static final Path STUBS = Path.of("stubs");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", VendorServer::handle);
        server.start();
        System.out.println("Vendor server stand-in on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (method.equals("POST") && path.equals(PRODUCTS_PATH)) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Matcher stoken = STOKEN.matcher(body);
                if (stoken.find() && !stoken.group(1).isEmpty()) {
                    String products = Files.readString(STUBS.resolve("products.json")).replace("{host}", host);
                    send(exchange, 200, "application/json", "{\"dnm\":\"" + host + "PushNotificationPortal/\",\"err\":200,"
                            + "\"msg\":\"Success\",\"lprods\":" + products + "}");
                } else {
                    send(exchange, 200, "application/json", "{\"err\":401,\"msg\":\"Invalid service token\",\"lprods\":[]}");
                }
            } else if (method.equals("GET") && path.matches("/icons/[\\w-]+\\.png")) {
                Path icon = STUBS.resolve(path.substring(1));
                if (Files.exists(icon)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon));
                } else {
                    send(exchange, 404, "text/plain", "no such icon");
                }
            } else if (method.equals("GET") && path.equals("/InstallTracking.aspx")) {
                System.out.println("Install tracking: " + exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "text/plain", "OK");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
