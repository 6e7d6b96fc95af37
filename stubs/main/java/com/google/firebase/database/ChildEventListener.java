// Stand-in for the Firebase realtime database client: listener for the children of a location.
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    /**
     * Repo never calls this or onChildMoved; the real client calls onCancelled when the server
     * refuses the listener.
     */
    void onCancelled(DatabaseError databaseError);
}
