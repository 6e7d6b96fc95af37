package com.zaldelix.handigo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the app's backend: a MockWebServer on 127.0.0.1 that answers every
 * ApiEndpointInterface call from backend-data.json, in the Resp envelope {status, message, data}.
 */
public class BackendServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final MockWebServer mServer = new MockWebServer();
    private final Gson mGson = new Gson();
    private final JsonObject mData;
    private final List<JsonObject> mPushes = new ArrayList<>();
    private final List<String> mRequests = new ArrayList<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Map<String, String> mUploadTypes = new HashMap<>();
    private final Map<String, JsonObject> mFailures = new HashMap<>();
    private String mBaseUrl;
    private volatile CountDownLatch mGate = new CountDownLatch(0);

    private BackendServer(JsonObject data) {
        mData = data;
    }

    /**
     * Starts the server and points the app's API and translation base URLs at it.
     */
    public static BackendServer start() {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend-data.json");
        if (in == null) {
            throw new IllegalStateException("backend-data.json is not on the class path");
        }
        final BackendServer server = new BackendServer(
                new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject());
        server.mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                server.mGate.await(30, TimeUnit.SECONDS);
                return server.answer(request);
            }
        });
        try {
            server.mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.mBaseUrl = "http://127.0.0.1:" + server.mServer.getPort() + "/";
        System.setProperty("handigo.api.url", server.mBaseUrl);
        System.setProperty("handigo.translate.url", server.mBaseUrl);
        return server;
    }

    public String url(String path) {
        return mBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Bodies of the push notifications received, oldest first. */
    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(mPushes);
    }

    /** Method and path with query of every request received, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    public synchronized void setLatestVersion(String version, boolean forceUpdate) {
        JsonObject latest = new JsonObject();
        latest.addProperty("version", version);
        latest.addProperty("is_force_update", forceUpdate);
        mData.add("latest_version", latest);
    }

    /** Path ("/files/…") or absolute url answered as the login photo. */
    public synchronized void setLoginPhoto(String photo) {
        mData.addProperty("login_photo", photo);
    }

    /** Answers the API path (e.g. "api/v1/hotel/currency") with this status and message from now on. */
    public synchronized void fail(String path, int status, String message) {
        JsonObject failure = new JsonObject();
        failure.addProperty("status", status);
        failure.addProperty("message", message);
        mFailures.put(path.startsWith("/") ? path.substring(1) : path, failure);
    }

    public synchronized void clearFailures() {
        mFailures.clear();
    }

    /** Holds every answer back until releaseAnswers, as a network slower than the first frame. */
    public void holdAnswers() {
        mGate = new CountDownLatch(1);
    }

    public void releaseAnswers() {
        mGate.countDown();
    }

    public void shutdown() {
        releaseAnswers();
        System.clearProperty("handigo.api.url");
        System.clearProperty("handigo.translate.url");
        try {
            mServer.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        mRequests.add(request.getMethod() + " " + request.getPath());
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        String path = url.encodedPath().substring(1);
        if (segments.size() == 2 && segments.get(0).equals("files")) {
            return image(segments.get(1));
        }
        if (segments.size() == 3 && segments.get(0).equals("uploads")) {
            return upload(segments.get(1) + "/" + segments.get(2));
        }
        JsonObject failure = mFailures.get(path);
        if (failure != null) {
            return resp(failure.get("status").getAsInt(), failure.get("message").getAsString(), null);
        }
        JsonObject guest = guestByToken(request.getHeader("Authorization"));
        switch (path) {
            case "api/v1/register":
                return register(url.queryParameter("ref_code"));
            case "api/v1/app/version":
                return ok(mData.get("latest_version"));
            case "api/v1/login/photo":
                JsonObject photo = new JsonObject();
                photo.addProperty("photo", link(mData.get("login_photo").getAsString()));
                return ok(photo);
            case "api/v1/goodbye":
                return goodbye(intParam(url, "room_id"), intParam(url, "language_id"));
            case "api/v1/guest/whatson/tabs":
                return tabs(null);
            case "api/v1/whatson/content":
                if (request.getHeader("Authorization") != null && guest == null) {
                    return resp(401, "Token invalid", null);
                }
                return content(intParam(url, "tab_id"), intParam(url, "page"), intParam(url, "limit"));
            case "api/v1/notification/push":
                if (guest == null) {
                    return resp(401, "Token invalid", null).setResponseCode(401);
                }
                mPushes.add(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
                return resp(200, "Sent", null);
            default:
                break;
        }
        if (!isKnown(path)) {
            return resp(404, "Not found", null).setResponseCode(404);
        }
        if (guest == null) {
            return resp(401, "Token invalid", null);
        }
        JsonObject hotel = hotelOf(guest);
        switch (path) {
            case "api/v1/hotel/languages":
                return ok(languages(hotel));
            case "api/v1/hotel/currency":
                JsonObject currency = new JsonObject();
                currency.add("symbol", hotel.get("currency"));
                return ok(currency);
            case "api/v1/hotel/configuration":
                return configuration(hotelById(intParam(url, "hotel_id")));
            case "api/v1/hotel/setting":
                JsonObject setting = new JsonObject();
                setting.add("is_freecall_enable", hotel.get("freecall_enable"));
                return ok(setting);
            case "api/v1/bookings":
                return ok(guest.get("bookings"));
            case "api/v1/whatson/tabs":
                JsonObject tabsHotel = hotelById(intParam(url, "hotel_id"));
                return tabsHotel == null ? resp(404, "Hotel not found", null) : tabs(tabsHotel);
            case "api/v1/chat/upload":
                return upload(request);
            case "api/v1/translate/detect":
                return detect(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
            default:
                return translate(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
        }
    }

    private boolean isKnown(String path) {
        return Arrays.asList("api/v1/hotel/languages", "api/v1/hotel/currency", "api/v1/hotel/configuration",
                "api/v1/hotel/setting", "api/v1/bookings", "api/v1/whatson/tabs", "api/v1/chat/upload",
                "api/v1/translate/detect", "api/v1/translate").contains(path);
    }

    private MockResponse register(String refCode) {
        for (JsonElement hotel : mData.getAsJsonArray("hotels")) {
            for (JsonElement element : hotel.getAsJsonObject().getAsJsonArray("guests")) {
                JsonObject guest = element.getAsJsonObject();
                if (guest.get("ref_code").getAsString().equals(refCode)) {
                    JsonObject info = new JsonObject();
                    info.add("token", guest.get("token"));
                    info.addProperty("hotel_id", hotel.getAsJsonObject().get("id").getAsString());
                    info.add("ref_code", guest.get("ref_code"));
                    info.addProperty("room_id", guest.get("room_id").getAsString());
                    info.add("room_number", guest.get("room_number"));
                    info.add("hotel_app_key", hotel.getAsJsonObject().get("app_key"));
                    JsonObject data = new JsonObject();
                    data.add("guest_info", info);
                    return ok(data);
                }
            }
        }
        return resp(404, "Ref code not found", null);
    }

    private JsonArray languages(JsonObject hotel) {
        JsonArray result = new JsonArray();
        for (JsonElement id : hotel.getAsJsonArray("languages")) {
            for (JsonElement element : mData.getAsJsonArray("languages")) {
                if (element.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    JsonObject language = element.getAsJsonObject().deepCopy();
                    language.addProperty("img", link(language.get("img").getAsString()));
                    result.add(language);
                }
            }
        }
        return result;
    }

    private MockResponse configuration(JsonObject hotel) {
        if (hotel == null) {
            return resp(404, "Hotel not found", null);
        }
        JsonObject data = new JsonObject();
        data.add("color_primary", hotel.get("color_primary"));
        data.add("color_secondary", hotel.get("color_secondary"));
        data.add("hotel_name", hotel.get("name"));
        data.addProperty("hotel_thumbnail", link(hotel.get("thumbnail").getAsString()));
        data.add("is_dining_cart", hotel.get("dining_cart"));
        return ok(data);
    }

    /** The message in the language whose country_id is languageId, else in the hotel's first language. */
    private MockResponse goodbye(int roomId, int languageId) {
        for (JsonElement element : mData.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            for (JsonElement guest : hotel.getAsJsonArray("guests")) {
                if (guest.getAsJsonObject().get("room_id").getAsInt() == roomId) {
                    JsonObject messages = hotel.getAsJsonObject("goodbye");
                    JsonArray languages = languages(hotel);
                    String code = languages.get(0).getAsJsonObject().get("code").getAsString();
                    for (JsonElement language : languages) {
                        if (language.getAsJsonObject().get("country_id").getAsInt() == languageId
                                && messages.has(language.getAsJsonObject().get("code").getAsString())) {
                            code = language.getAsJsonObject().get("code").getAsString();
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.add("is_trip_advisor", hotel.get("trip_advisor"));
                    data.add("message", messages.get(code));
                    data.add("link", hotel.get("review_link"));
                    return ok(data);
                }
            }
        }
        return resp(404, "Room not found", null);
    }

    /** The hotel's tabs, or every tab for a guest without a hotel. */
    private MockResponse tabs(JsonObject hotel) {
        JsonArray menu = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("whatson_tabs")) {
            JsonObject tab = element.getAsJsonObject();
            if (hotel == null || hotel.getAsJsonArray("whatson_tabs").contains(tab.get("id"))) {
                JsonObject item = new JsonObject();
                item.add("id", tab.get("id"));
                item.add("name", tab.get("name"));
                menu.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tab_menu", menu);
        return ok(data);
    }

    /** Page `page` (from 1) of `limit` items of the tab; past the end the page is empty. */
    private MockResponse content(int tabId, int page, int limit) {
        JsonArray content = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("whatson_tabs")) {
            JsonObject tab = element.getAsJsonObject();
            if (tab.get("id").getAsInt() == tabId) {
                JsonArray items = tab.getAsJsonArray("content");
                int from = Math.max(page - 1, 0) * limit;
                for (int i = from; i < items.size() && i < from + limit; i++) {
                    JsonObject item = items.get(i).getAsJsonObject().deepCopy();
                    item.addProperty("img", link(item.get("img").getAsString()));
                    content.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        return ok(data);
    }

    /** Keeps the multipart part "file" and answers its name and the url it is served back at. */
    private MockResponse upload(RecordedRequest request) {
        String contentType = request.getHeader("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return resp(400, "No file", null);
        }
        String boundary = contentType.substring(at + 9).replace("\"", "");
        byte[] body = request.getBody().readByteArray();
        byte[] next = ("\r\n--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, ("--" + boundary).getBytes(UTF8), 0);
        while (pos >= 0) {
            // Past the delimiter and its CRLF; the closing delimiter has no headers after it.
            int headerStart = pos + boundary.length() + 4;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headerStart);
            int end = headerEnd < 0 ? -1 : indexOf(body, next, headerEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, UTF8);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("name=\"file\"") && fileName.find()) {
                String id = String.valueOf(mUploads.size() + 1);
                String name = fileName.group(1);
                mUploads.put(id + "/" + name, Arrays.copyOfRange(body, headerEnd + 4, end));
                String type = URLConnection.guessContentTypeFromName(name);
                mUploadTypes.put(id + "/" + name, type != null ? type : "application/octet-stream");
                JsonArray names = new JsonArray();
                names.add(name);
                JsonArray urls = new JsonArray();
                urls.add(HttpUrl.parse(mBaseUrl).newBuilder().addPathSegment("uploads").addPathSegment(id)
                        .addPathSegment(name).build().toString());
                JsonObject data = new JsonObject();
                data.add("names", names);
                data.add("urls", urls);
                return ok(data);
            }
            pos = end + 2;
        }
        return resp(400, "No file", null);
    }

    private MockResponse upload(String key) {
        byte[] bytes = mUploads.get(key);
        if (bytes == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", mUploadTypes.get(key))
                .setBody(new Buffer().write(bytes));
    }

    /** A plain 64x64 PNG in the colour the data file gives the image's name. */
    private MockResponse image(String name) {
        JsonElement colour = mData.getAsJsonObject("images").get(name);
        if (colour == null) {
            return new MockResponse().setResponseCode(404);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(Color.decode(colour.getAsString()));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(out.toByteArray()));
    }

    // The two translate paths below stand in for the translation service.

    /** Thai script means "th", anything else "en". */
    private MockResponse detect(JsonObject body) {
        String text = body.has("message") ? body.get("message").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("code", Pattern.compile("[\\u0E00-\\u0E7F]").matcher(text).find() ? "th" : "en");
        return ok(data);
    }

    /** Replaces each word of the data file's table by its entry in the target language. */
    private MockResponse translate(JsonObject body) {
        String text = body.has("message") ? body.get("message").getAsString() : "";
        String lang = body.has("lang") ? body.get("lang").getAsString() : "";
        for (JsonElement element : mData.getAsJsonArray("translations")) {
            JsonObject words = element.getAsJsonObject();
            if (!words.has(lang)) {
                continue;
            }
            for (String code : words.keySet()) {
                if (!code.equals(lang)) {
                    text = Pattern.compile(Pattern.quote(words.get(code).getAsString()),
                            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text)
                            .replaceAll(Matcher.quoteReplacement(words.get(lang).getAsString()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return ok(data);
    }

    private JsonObject guestByToken(String token) {
        if (token == null) {
            return null;
        }
        token = token.startsWith("Bearer ") ? token.substring(7) : token;
        for (JsonElement hotel : mData.getAsJsonArray("hotels")) {
            for (JsonElement guest : hotel.getAsJsonObject().getAsJsonArray("guests")) {
                if (guest.getAsJsonObject().get("token").getAsString().equals(token)) {
                    return guest.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject hotelOf(JsonObject guest) {
        for (JsonElement hotel : mData.getAsJsonArray("hotels")) {
            if (hotel.getAsJsonObject().getAsJsonArray("guests").contains(guest)) {
                return hotel.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject hotelById(int id) {
        for (JsonElement hotel : mData.getAsJsonArray("hotels")) {
            if (hotel.getAsJsonObject().get("id").getAsInt() == id) {
                return hotel.getAsJsonObject();
            }
        }
        return null;
    }

    private String link(String path) {
        return path.startsWith("/") ? url(path) : path;
    }

    private static int intParam(HttpUrl url, String name) {
        try {
            return Integer.parseInt(url.queryParameter(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private MockResponse ok(JsonElement data) {
        return resp(200, "OK", data);
    }

    private MockResponse resp(int status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(mGson.toJson(body));
    }
}
