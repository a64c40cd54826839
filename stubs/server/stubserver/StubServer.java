/*
 * Stub HTTPS server standing in for the app's PHP server, which can't be had here. It serves
 * get_clips.php (categories, groups and clip pages) and get_settings.php (the app settings),
 * each reply computed from the data file (stubs/server/data.json, or the file the system property
 * stub.data names, read at every request) and the request. The field names are the values of the
 * app's string resources, read from src/main/res/values/strings.xml. Address and port are
 * MyChannelDefaultSettings.clipListPhpURL; the TLS key is the PKCS12 store that the build makes
 * (system properties stub.keystore and stub.keystore.password).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import mivilio.mychannel.MyChannelDefaultSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {
    /** Clips a page holds at the most. */
    static final int PAGE_SIZE = 10;
    /**
     * Holds the running server and doubles as the started flag that start checks under the class
     * lock, so a second call returns before anything is read or bound.
     */
    private static HttpsServer server;
    /**
     * Maps each string-resource name to its text. start fills it before the server starts, and
     * clipsReply uses it to name both the form fields it reads and the reply fields it writes.
     */
    private static Map<String, String> names;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        names = readNames("src/main/res/values/strings.xml");
        // If stub.keystore.password is unset, getProperty returns null and this throws before
        // anything is bound, leaving server null so start can be retried.
        char[] password = System.getProperty("stub.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        // The key managers use the same password as the store. The null trust managers and random
        // source in ssl.init select the JDK defaults.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Only the port is taken from the URL, and the server always binds to localhost. A URL
        // without a port gives -1, which InetSocketAddress rejects with an exception.
        int port = URI.create(MyChannelDefaultSettings.clipListPhpURL).getPort();
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // The root context receives every path, so handle does the routing and answers 404 for
        // anything else.
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /**
     * Takes every string element in the file. A repeated name keeps the text of its last
     * occurrence.
     */
    private static Map<String, String> readNames(String stringsXml) throws Exception {
        Map<String, String> result = new HashMap<String, String>();
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(stringsXml)).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            result.put(string.getAttribute("name"), string.getTextContent());
        }
        return result;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = readForm(exchange);
            // The data file is read again on every request, so edits take effect without a
            // restart. A missing file or bad JSON lands in the catch below as a 500 whose body is
            // the exception text.
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // The settings reply is a one-element array wrapping the settings object.
            if (path.equals("/get_settings.php")) {
                body = new JSONArray().put(data.getJSONObject("settings")).toString();
            } else if (path.equals("/get_clips.php")) {
                body = clipsReply(data, form);
                if (body == null) status = 400;
            } else {
                status = 404;
                body = null;
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] reply = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A length of -1 tells HttpExchange there is no body, which is how the 404 and 400 replies
        // go out empty.
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Parses the request body as url-encoded pairs whatever the method, and ignores the query
     * string. Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last
     * value, so "a=1&b&=2&a=3" yields only a=3.
     */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The reply to a get_clips.php request, null for an unknown request type. */
    private static String clipsReply(JSONObject data, Map<String, String> form) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray clips = data.getJSONArray("clips");
        String type = form.get("request_type");
        if ("categories".equals(type)) {
            // For categories, the first element holds the total clip count, and one object per
            // category follows.
            reply.put(new JSONObject().put(names.get("spLinksCount"), clips.length()));
            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                reply.put(new JSONObject().put(names.get("dbCategoryName"), category.getString("name")).put(names.get("dbCategoryId"), category.getInt("id")));
            }
        } else if ("groups".equals(type)) {
            // If the form has no category id this is null, nothing matches, and the reply is an
            // empty array. Ids are compared as strings, so 3 matches "3" but not "03".
            String categoryId = form.get(names.get("dbCategoryId"));
            JSONArray groups = data.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (String.valueOf(group.getInt("category")).equals(categoryId)) {
                    reply.put(new JSONObject().put(names.get("dbGroupName"), group.getString("name")).put(names.get("dbGroupId"), group.getInt("id")));
                }
            }
        } else if ("clipList".equals(type)) {
            // A non-numeric value throws NumberFormatException, which handle turns into a 500.
            long firstClipId = Long.parseLong(form.getOrDefault(names.get("dbFirstClipID"), "0"));
            long lastClipId = Long.parseLong(form.getOrDefault(names.get("dbLastClipID"), "0"));
            String groupId = form.get(names.get("dbVideoGroupId"));
            String categoryId = form.get(names.get("dbCategoryId"));
            List<JSONObject> page = new ArrayList<JSONObject>();
            for (int i = 0; i < clips.length(); i++) {
                JSONObject clip = clips.getJSONObject(i);
                int id = clip.getInt("id");
                // A clip without a group counts as group 0 through optInt. The category filter
                // below applies only when no group was sent.
                if (groupId != null && !String.valueOf(clip.optInt("group")).equals(groupId)) continue;
                if (groupId == null && categoryId != null && !String.valueOf(clip.getInt("category")).equals(categoryId)) continue;
                // With firstClipId > 0 only older clips are kept (first=25 keeps 24 and drops 25
                // and 30). Otherwise lastClipId > 0 keeps only newer clips. If neither is given,
                // all clips are kept, and if both are given firstClipId wins.
                if (firstClipId > 0 ? id >= firstClipId : lastClipId > 0 && id <= lastClipId) continue;
                page.add(clip);
            }
            // Sorting by descending id means the page is always the highest matching ids. So
            // lastClipId=5 with ids 6 to 30 returns 30 down to 21.
            page.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            // Math.min lets a short or empty match list give a short or empty page.
            for (JSONObject clip : page.subList(0, Math.min(PAGE_SIZE, page.size()))) {
                reply.put(new JSONObject()
                        .put(names.get("dbClipId"), clip.getInt("id"))
                        .put(names.get("dbClipTitle"), clip.getString("title"))
                        .put(names.get("dbClipDescription"), clip.getString("description"))
                        .put(names.get("dbClipUrl"), clip.getString("url"))
                        .put(names.get("dbDateAdded"), clip.getString("date")));
            }
        } else {
            // A missing or unknown request_type gives null, which handle answers with a 400 and no
            // body.
            return null;
        }
        return reply.toString();
    }
}
