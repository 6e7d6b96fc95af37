// Stand-in for the Firebase realtime database client: a read-only copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The value is the tree's own (never changed) node; getValue(Class) maps it to the model with Gson. */
public class DataSnapshot {

    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public boolean exists() {
        return mValue != null;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        // Nodes keyed like an array come back here as a map, not as the List the real client
        // returns.
        return copy(mValue);
    }

    public <T> T getValue(Class<T> valueType) {
        if (mValue == null)
            return null;
        // Gson fills fields by name; the real client maps through getters, setters and public
        // fields.
        return Repo.GSON.fromJson(Repo.toJson(mValue), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : Repo.childrenOf(mValue).entrySet())
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        return children;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : Repo.childrenOf(value).entrySet())
            map.put(entry.getKey(), copy(entry.getValue()));
        return map;
    }
}
