// Stand-in for the Firebase realtime database client: the error a failed operation or cancelled listener reports.
package com.google.firebase.database;

/** The in-memory tree never fails, so none is handed out; callers only receive null for it. */
public class DatabaseError {

    private final int mCode;
    private final String mMessage;

    DatabaseError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
