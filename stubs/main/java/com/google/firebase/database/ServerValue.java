// Stand-in for the Firebase realtime database client: placeholder values the tree fills in on write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    /** Written anywhere, it becomes the time of the write in millis (a Long). */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
