/*
 * Stand-in for the app's server (https://server.example/json/api/), which can't be had here. It
 * serves a content folder laid out as the app's archive (json/, images/, and a file "version")
 * over HTTPS on 127.0.0.1:443, keeps users and push tokens in memory, and treats Facebook tokens
 * plainly: a non-empty token is the user's key, and Facebook itself is not asked.
 */
package com.velvidor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServer {

    private static final String API = "/json/api/";
    private static final String FILES = "/files/";
    private static final String ARCHIVE_FILE = "content.zip";

    private final HttpsServer mServer;
    private final File mContent;
    private final Map<String, User> mUsers = new HashMap<String, User>();
    private final Map<String, String> mDeviceTokens = new HashMap<String, String>();

    private static final class User {
        final int id;
        final String login;
        final String password;
        final String locale;

        User(int id, String login, String password, String locale) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.locale = locale;
        }
    }

    /**
     * Starts serving content on 127.0.0.1:443 with the key the build made in -Dtest.tls.dir.
     */
    public static AppServer start(File content) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("test.tls.dir"), "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        return new AppServer(sslContext, content);
    }

    private AppServer(SSLContext sslContext, File content) throws IOException {
        mContent = content;
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        mServer.createContext(API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleApi(exchange);
            }
        });
        mServer.createContext(FILES + ARCHIVE_FILE, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, zipContent());
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * @return the push token last registered for that device, or null
     */
    public synchronized String getDeviceToken(String deviceId) {
        return mDeviceTokens.get(deviceId);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String answer;
        try {
            JSONObject body = new JSONObject("POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "{}");
            answer = answer(method, query, body);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        } catch (IOException e) {
            // e.g. a content folder without its version file
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the JSON answer to the method, or null for a method the server doesn't know
     */
    private synchronized String answer(String method, Map<String, String> query, JSONObject body)
            throws JSONException, IOException {
        switch (method) {
            case "app/version/":
                return ok(new JSONObject()
                        .put("version", Integer.parseInt(readContent("version").trim()))
                        .put("link", "https://server.example" + FILES + ARCHIVE_FILE)
                        .put("file", ARCHIVE_FILE)).toString();
            case "news/list":
                return fileAnswer("news-" + query.get("id") + "-list-" + query.get("lang") + ".json");
            case "news/info":
                return fileAnswer("news-" + query.get("id") + "-" + query.get("iid") + "-" + query.get("lang") + ".json");
            case "about/info":
                return fileAnswer("about-" + query.get("id") + "-" + query.get("iid") + "-" + query.get("lang") + ".json");
            case "register": {
                String login = body.optString("login");
                if (login.isEmpty() || mUsers.containsKey(login)) {
                    return error(409, "This login is taken.");
                }
                User user = new User(mUsers.size() + 1, login, body.optString("pass"), body.optString("locale"));
                mUsers.put(login, user);
                return signIn(user);
            }
            case "login": {
                User user = mUsers.get(body.optString("auth_login"));
                if (user == null || !user.password.equals(body.optString("auth_password"))) {
                    return error(401, "Wrong login or password.");
                }
                return signIn(user);
            }
            case "login/recovery":
                return new JSONObject().put("status", 200).put("data", mUsers.containsKey(body.optString("email")))
                        .toString();
            case "app/device":
                mDeviceTokens.put(query.get("device_id"), body.optString("device_token"));
                return new JSONObject().put("status", 200).put("data", true).toString();
            case "extsignin.php": {
                String token = body.optString("fb_access_token");
                if (token.isEmpty()) {
                    return ok(new JSONObject().put("rerequest", "email")).toString();
                }
                String login = "facebook:" + token;
                User user = mUsers.get(login);
                if (user == null) {
                    user = new User(mUsers.size() + 1, login, null, body.optString("locale"));
                    mUsers.put(login, user);
                }
                return signIn(user);
            }
            default:
                return null;
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 200).put("data", data);
    }

    private static String error(int code, String message) throws JSONException {
        return new JSONObject().put("status", code).put("error", code).put("error_msg", message).toString();
    }

    private static String signIn(User user) throws JSONException {
        return ok(new JSONObject().put("access_token", UUID.randomUUID().toString()))
                .put("user_info", new JSONObject()
                        .put("user_login", user.login)
                        .put("user_id", String.valueOf(user.id))
                        .put("currency", "EUR")
                        .put("locale", user.locale)).toString();
    }

    /**
     * The file's text goes in as the data as it stands, so that the app parses it as it is.
     */
    private String fileAnswer(String fileName) throws JSONException, IOException {
        File file = new File(mContent, "json/" + fileName);
        if (!file.isFile()) {
            return error(404, "No such content: " + fileName);
        }
        return "{\"status\":200,\"data\":" + readContent("json/" + fileName) + "}";
    }

    private String readContent(String path) throws IOException {
        return new String(Files.readAllBytes(new File(mContent, path).toPath()), StandardCharsets.UTF_8);
    }

    private byte[] zipContent() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String folder : new String[]{"json", "images"}) {
                File[] files = new File(mContent, folder).listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    zip.putNextEntry(new ZipEntry(folder + "/" + file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            // The first of two equal keys counts.
            if (!query.containsKey(key)) {
                query.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
