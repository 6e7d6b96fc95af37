/*
 * Converts any subclass into a Map for the realtime database by walking Gson's JSON tree of the
 * object.
 */
package com.module.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the realtime database records. Field names are the database keys; transient fields
 * and null values are left out of toMap().
 */
public class FirebaseModel {

    private static final Gson GSON = new Gson();

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // One shared default Gson is used; it ignores @Expose and serializes by the runtime class,
        // so subclass fields appear too.
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
            result.put(entry.getKey(), toValue(entry.getValue()));
        }
        return result;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                // Top-level numbers keep the boxed field value, so an int field arrives as an
                // Integer and a long as a Long.
                return primitive.getAsNumber();
            }
            return primitive.getAsString();
        }
        // Nested objects and arrays become maps and lists; numbers inside them come back as
        // Double, so a nested 3 turns into 3.0.
        return GSON.fromJson(element, Object.class);
    }
}
