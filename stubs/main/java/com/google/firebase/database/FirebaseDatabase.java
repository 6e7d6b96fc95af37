// Stand-in for the Firebase realtime database client: an in-memory tree shared by the process.
package com.google.firebase.database;

import java.util.ArrayList;

/** The one database of the process; every reference it gives reads and writes the same tree. */
public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;
    private final Repo mRepo = new Repo();

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike the real getInstance.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(mRepo, new ArrayList<String>());
    }
}
