package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend API, which can't be had here. It answers the three calls the app
 * makes, on this machine:
 * - GET /v1/reseller/catalogue-link?packageId=...: the link stored for that package id in the
 *   links file (catalogue-links.json beside this file), 404 for others;
 * - POST /v1/native-app-offering/fcm-token: keeps the token body;
 * - POST /default/native-app-notification: keeps the notification status body;
 * and serves the files of a folder under /files/ (pictures and page assets).
 */
public final class ResellApiServer {
  private final HttpServer server;
  private final JsonObject links;
  private final File filesDir;

  /** Bodies posted to fcm-token, oldest first. */
  public final List<String> fcmTokens = new CopyOnWriteArrayList<>();

  /** Bodies posted to native-app-notification, oldest first. */
  public final List<String> notificationStatuses = new CopyOnWriteArrayList<>();

  public ResellApiServer(int port, File linksFile, File filesDir) throws IOException {
    try (Reader reader = Files.newBufferedReader(linksFile.toPath())) {
      links = new Gson().fromJson(reader, JsonObject.class);
    }
    this.filesDir = filesDir;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
  }

  public ResellApiServer start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String method = exchange.getRequestMethod();
    if (method.equals("GET") && path.equals("/v1/reseller/catalogue-link")) {
      String packageId = queryValue(exchange.getRequestURI().getRawQuery(), "packageId");
      if (packageId == null || !links.has(packageId)) {
        send(exchange, 404, "{\"status\":\"error\",\"message\":\"Unknown package\"}");
      } else {
        send(exchange, 200, links.get(packageId).toString());
      }
    } else if (method.equals("POST") && path.equals("/v1/native-app-offering/fcm-token")) {
      fcmTokens.add(body(exchange));
      send(exchange, 200, "{}");
    } else if (method.equals("POST") && path.equals("/default/native-app-notification")) {
      notificationStatuses.add(body(exchange));
      send(exchange, 200, "{}");
    } else if (method.equals("GET") && path.startsWith("/files/")) {
      File file = new File(filesDir, path.substring("/files/".length()));
      if (file.isFile()) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
          Files.copy(file.toPath(), out);
        }
      } else {
        send(exchange, 404, "{}");
      }
    } else {
      send(exchange, 404, "{}");
    }
  }

  private static String queryValue(String query, String name) {
    if (query == null) {
      return null;
    }
    for (String pair : query.split("&")) {
      String[] parts = pair.split("=", 2);
      if (parts[0].equals(name) && parts.length == 2) {
        return java.net.URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
      }
    }
    return null;
  }

  private static String body(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static void send(HttpExchange exchange, int status, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
