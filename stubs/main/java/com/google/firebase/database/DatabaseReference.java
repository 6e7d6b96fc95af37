// Stand-in for the Firebase realtime database client: a location in the in-memory tree shared by the process.
package com.google.firebase.database;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Writes complete on the main looper after the listeners they wake have been posted. */
public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final Repo mRepo;
    private final List<String> mPath;

    DatabaseReference(Repo repo, List<String> path) {
        mRepo = repo;
        mPath = path;
    }

    public DatabaseReference child(String path) {
        // Any key characters pass here; the real client throws for invalid ones such as '.' or
        // '#'.
        return new DatabaseReference(mRepo, Repo.split(mPath, path));
    }

    public DatabaseReference push() {
        // These keys are 14 characters of clock and counter, while real push keys are 20
        // characters and partly random.
        return child(Repo.nextPushKey());
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return write(singleUpdate(value), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(singleUpdate(value), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(pathUpdates(update), null);
    }

    public Task<Void> removeValue() {
        return write(singleUpdate(null), null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mRepo.addValueListener(mPath, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mRepo.addValueListener(mPath, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mRepo.addChildListener(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mRepo.removeListener(mPath, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mRepo.removeListener(mPath, listener);
    }

    private Map<List<String>, Object> singleUpdate(Object value) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        updates.put(mPath, value);
        return updates;
    }

    private Map<List<String>, Object> pathUpdates(Map<String, Object> update) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet())
            updates.put(Repo.split(mPath, entry.getKey()), entry.getValue());
        return updates;
    }

    private Task<Void> write(Map<List<String>, Object> updates, final CompletionListener listener) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mRepo.write(updates);
        // There is no server round trip here, while the real task completes only once the server
        // confirms the write.
        Repo.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onComplete(null, DatabaseReference.this);
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        return "/" + TextUtils.join("/", mPath);
    }
}
