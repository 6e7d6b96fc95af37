// Stand-in for the Firebase realtime database client: the in-memory tree shared by the process, and its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Holds the data as nested key-sorted maps, replaced (never changed) on write, and calls listeners on the main looper. */
class Repo {

    static final Gson GSON = new Gson();

    /** Integer keys first in numeric order, then the others in string order, as the real database sorts. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asIndex(a);
            Long y = asIndex(b);
            if (x != null && y != null)
                return x.compareTo(y);
            if (x != null || y != null)
                return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static long sLastPushTime;
    private static int sPushCounter;

    /**
     * The tree lives only in this process's memory; unlike the real client, nothing is sent to or
     * received from a server.
     */
    private Object mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();

    private static class Registration {
        List<String> mPath;
        ValueEventListener mValueListener;
        ChildEventListener mChildListener;
        boolean mSingle;
        volatile boolean mActive = true;
        Object mLast;
    }

    private static Long asIndex(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}"))
            return null;
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? Long.valueOf(value) : null;
    }

    static List<String> split(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (!part.isEmpty())
                result.add(part);
        }
        return result;
    }

    /** Keys sort by push time: the millis and a counter within the same milli, both in padded base 36. */
    static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), sLastPushTime);
        sPushCounter = now == sLastPushTime ? sPushCounter + 1 : 0;
        sLastPushTime = now;
        return "-" + pad(Long.toString(now, 36), 9) + pad(Integer.toString(sPushCounter, 36), 4);
    }

    private static String pad(String text, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = text.length(); i < length; i++)
            builder.append('0');
        return builder.append(text).toString();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The node as JSON; a node keyed 0..n-1 (at least half present) is an array, as the real client reads it. */
    static JsonElement toJson(Object node) {
        if (!(node instanceof Map))
            return GSON.toJsonTree(node);
        Map<String, Object> children = childrenOf(node);
        long max = -1;
        for (String key : children.keySet()) {
            Long index = asIndex(key);
            max = index == null || index < 0 ? Long.MAX_VALUE : Math.max(max, index);
        }
        if (max < 2L * children.size()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i <= max; i++)
                array.add(toJson(children.get(String.valueOf(i))));
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : children.entrySet())
            object.add(entry.getKey(), toJson(entry.getValue()));
        return object;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map) node).get(key);
        }
        return node;
    }

    synchronized void write(Map<List<String>, Object> updates) {
        long now = System.currentTimeMillis();
        for (Map.Entry<List<String>, Object> entry : updates.entrySet()) {
            mRoot = put(mRoot, entry.getKey(), 0, normalize(entry.getValue(), now));
        }
        for (Registration registration : new ArrayList<>(mRegistrations)) {
            deliver(registration, false);
        }
    }

    synchronized void addValueListener(List<String> path, ValueEventListener listener, boolean single) {
        Registration registration = new Registration();
        registration.mPath = path;
        registration.mValueListener = listener;
        registration.mSingle = single;
        mRegistrations.add(registration);
        deliver(registration, true);
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        Registration registration = new Registration();
        registration.mPath = path;
        registration.mChildListener = listener;
        mRegistrations.add(registration);
        deliver(registration, true);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        Iterator<Registration> iterator = mRegistrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.mPath.equals(path)
                    && (registration.mValueListener == listener || registration.mChildListener == listener)) {
                registration.mActive = false;
                iterator.remove();
            }
        }
    }

    private void deliver(final Registration registration, boolean initial) {
        Object now = get(mRoot, registration.mPath);
        final String key = registration.mPath.isEmpty() ? null : registration.mPath.get(registration.mPath.size() - 1);
        if (registration.mValueListener != null) {
            if (initial || !equal(registration.mLast, now)) {
                final DataSnapshot snapshot = new DataSnapshot(key, now);
                if (registration.mSingle)
                    mRegistrations.remove(registration);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (registration.mActive)
                            registration.mValueListener.onDataChange(snapshot);
                    }
                });
            }
        } else {
            Map<String, Object> before = childrenOf(registration.mLast);
            Map<String, Object> after = childrenOf(now);
            String previousKey = null;
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                if (!before.containsKey(entry.getKey()))
                    postChild(registration, 0, new DataSnapshot(entry.getKey(), entry.getValue()), previousKey);
                else if (!equal(before.get(entry.getKey()), entry.getValue()))
                    postChild(registration, 1, new DataSnapshot(entry.getKey(), entry.getValue()), previousKey);
                previousKey = entry.getKey();
            }
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey()))
                    postChild(registration, 2, new DataSnapshot(entry.getKey(), entry.getValue()), null);
            }
        }
        registration.mLast = now;
    }

    private void postChild(final Registration registration, final int event, final DataSnapshot snapshot, final String previousKey) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!registration.mActive)
                    return;
                if (event == 0)
                    registration.mChildListener.onChildAdded(snapshot, previousKey);
                else if (event == 1)
                    registration.mChildListener.onChildChanged(snapshot, previousKey);
                else
                    registration.mChildListener.onChildRemoved(snapshot);
            }
        });
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> childrenOf(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
    }

    /** Returns the node with the value put at the path; the maps on the path are copied, not changed. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size())
            return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        map.putAll(childrenOf(node));
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null)
            map.remove(key);
        else
            map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /** Turns a written value into the tree's plain form; a model goes through Gson, a server timestamp becomes the time. */
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number)
            return number((Number) value);
        if (value instanceof JsonElement)
            return normalizeJson((JsonElement) value, now);
        if (value instanceof Map) {
            Map<?, ?> source = (Map<?, ?>) value;
            // The write time comes from this process's clock here; the real client shows an
            // estimate locally and the server sets the stored time.
            if (source.size() == 1 && "timestamp".equals(source.get(".sv")))
                return now;
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : source.entrySet()) {
                Object child = normalize(entry.getValue(), now);
                if (child != null)
                    map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection) {
            Map<String, Object> map = new LinkedHashMap<>();
            int index = 0;
            for (Object item : (Collection<?>) value)
                map.put(String.valueOf(index++), item);
            return normalize(map, now);
        }
        // Arrays and other objects go through Gson here; the real client refuses arrays and maps
        // objects by their getters and public fields.
        return normalizeJson(GSON.toJsonTree(value), now);
    }

    private static Object normalizeJson(JsonElement element, long now) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet())
                map.put(entry.getKey(), normalizeJson(entry.getValue(), now));
            return normalize(map, now);
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element)
                list.add(normalizeJson(item, now));
            return normalize(list, now);
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = (JsonPrimitive) element;
            if (primitive.isBoolean())
                return primitive.getAsBoolean();
            return primitive.isNumber() ? number(primitive.getAsNumber()) : primitive.getAsString();
        }
        return null;
    }

    private static Object number(Number number) {
        if (number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte)
            return number.longValue();
        double value = number.doubleValue();
        return value == Math.rint(value) && Math.abs(value) < 9.0E15 ? (Object) number.longValue() : (Object) value;
    }
}
