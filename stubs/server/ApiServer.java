// Stand-in for the app's API server and for the two outside APIs that PlayVideoActivity calls (the
// YouTube Data API v3 playlistItems and Dailymotion's playlist videos), serving the playlists of a
// JSON data file (its format is in README). The app's API answers over HTTP on the given port; the
// outside APIs answer over HTTPS on 127.0.0.1:443 with target/tls.p12, their host names pointed
// here by stubs/hosts.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    private static final int DAILYMOTION_PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private HttpServer http;
    private HttpsServer https;

    public ApiServer(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Starts both servers (port 0 takes a free one) and returns the HTTP port. */
    public int start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/tls.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, "changeit".toCharArray());
        // The default provider: inside Robolectric that is Conscrypt, which the app's client uses too.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.start();
        }
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        String[] path = uri.getPath().split("/");
        JsonElement answer;
        try {
            if (uri.getPath().equals("/youtube/v3/playlistItems")) {
                answer = youtube(query);
            } else if (path.length == 4 && path[1].equals("playlist") && path[3].equals("videos")) {
                answer = dailymotion(path[2], Integer.parseInt(query.getOrDefault("page", "1")));
            } else {
                answer = api(query);
            }
        } catch (NumberFormatException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The app's own API: {"YOUTUBE_PLAYLIST":[...]}, or null for an unknown request or playlist. */
    private JsonElement api(Map<String, String> query) {
        List<JsonObject> playlists = new ArrayList<>();
        for (JsonElement playlist : data.getAsJsonArray("playlists")) {
            playlists.add(playlist.getAsJsonObject());
        }
        if (query.containsKey("latest")) {
            playlists.sort(Comparator.comparing((JsonObject p) -> p.get("added").getAsString()).reversed());
        } else if (query.containsKey("popular")) {
            playlists.sort(Comparator.comparing((JsonObject p) -> p.get("views").getAsInt()).reversed());
        } else if (query.containsKey("completed")) {
            playlists.removeIf(p -> !p.get("completed").getAsBoolean());
        } else if (query.containsKey("search")) {
            String text = query.get("search").toLowerCase();
            playlists.removeIf(p -> !p.get("playlist_name").getAsString().toLowerCase().contains(text));
            if (playlists.isEmpty()) {
                // An entry without pid is how the server says that nothing matched.
                playlists.add(new JsonObject());
            }
        } else if (query.containsKey("playlist_id")) {
            playlists.removeIf(p -> !p.get("pid").getAsString().equals(query.get("playlist_id")));
            if (playlists.isEmpty()) {
                return null;
            }
        } else {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("YOUTUBE_PLAYLIST", gson.toJsonTree(playlists));
        return answer;
    }

    /** A page of playlistItems; pageToken is the index of the page's first video. */
    private JsonElement youtube(Map<String, String> query) {
        JsonArray videos = data.getAsJsonObject("youtube").getAsJsonArray(query.get("playlistId"));
        String token = query.getOrDefault("pageToken", "");
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        if (videos == null || from < 0 || from > 0 && from >= videos.size()) {
            return null;
        }
        int to = Math.min(videos.size(), from + Integer.parseInt(query.getOrDefault("maxResults", "5")));
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            // Each snippet holds only the title, resourceId.videoId and thumbnails.high.url,
            // whereas real playlistItems snippets also carry fields such as description and
            // publishedAt.
            items.add(gson.toJsonTree(Map.of("snippet", Map.of(
                    "title", video.get("title").getAsString(),
                    "resourceId", Map.of("videoId", video.get("videoId").getAsString()),
                    "thumbnails", Map.of("high", Map.of("url", video.get("image").getAsString()))))));
        }
        // The reply holds only items and nextPageToken, without the kind, etag and pageInfo that
        // the YouTube Data API sends, and the token is a decimal index rather than the API's
        // opaque string.
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        if (to < videos.size()) {
            answer.addProperty("nextPageToken", String.valueOf(to));
        }
        return answer;
    }

    /** Page page (from 1) of a Dailymotion playlist: {"list":[{"id":..,"title":..},...]}. */
    private JsonElement dailymotion(String playlist, int page) {
        JsonArray videos = data.getAsJsonObject("dailymotion").getAsJsonArray(playlist);
        if (videos == null || page < 1) {
            return null;
        }
        JsonArray list = new JsonArray();
        // The limit parameter, which the Dailymotion API honours, is ignored here: pages are
        // always 10 long, and a page past the end gives an empty list.
        for (int i = (page - 1) * DAILYMOTION_PAGE_SIZE; i < Math.min(videos.size(), page * DAILYMOTION_PAGE_SIZE); i++) {
            list.add(videos.get(i));
        }
        // Only list is sent, without the page, limit and has_more fields that Dailymotion's list
        // replies include.
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
