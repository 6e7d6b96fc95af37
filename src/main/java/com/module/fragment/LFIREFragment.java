/*
 * Base fragment whose helpers write into the realtime database, all through getDatabaseRef. The
 * first such call while the view exists also subscribes to the hotel's admin list and copies every
 * change into Shared. The subscription lives in two fields that are set together and detached in
 * onDestroyView, so each view starts at most one.
 */
package com.module.fragment;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.module.model.FirebaseModel;
import com.module.model.FreeCallAdmin;
import com.module.model.RegisterApp;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment on the realtime database. While its view lives it keeps the hotel's admin list
 * (hotel_id:<hotelAppKey>/admin_list) cached in Shared for HandigoTools.getBundleAdmin.
 */
public abstract class LFIREFragment extends LFragment {

    private DatabaseReference mAdminListRef;
    private ValueEventListener mAdminListListener;

    protected DatabaseReference getDatabaseRef() {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // A live view is required because onDestroyView is the only place the watch is detached; a
        // call made before onCreateView or after destruction would otherwise leave a listener
        // attached.
        if (mAdminListListener == null && getView() != null) {
            watchAdminList(root);
        }
        return root;
    }

    /**
     * updateChildren merges: only the keys in toMap change at path and the other children stay.
     * Fields that toMap leaves out, such as null strings, are therefore not cleared.
     */
    protected void updateDatabase(String path, FirebaseModel value) {
        getDatabaseRef().child(path).updateChildren(value.toMap());
    }

    protected void updateDatabase(String path, FirebaseModel value, OnCompleteListener<Void> listener) {
        getDatabaseRef().child(path).updateChildren(value.toMap()).addOnCompleteListener(listener);
    }

    protected void updateDatabase(String path, Map<String, Object> values) {
        getDatabaseRef().child(path).updateChildren(values);
    }

    protected void pushDatabase(String path, FirebaseModel value, DatabaseReference.CompletionListener listener) {
        getDatabaseRef().child(path).push().setValue(value.toMap(), listener);
    }

    protected void removeListener(ValueEventListener listener) {
        // Detaches only from the PATH_STATUS node; a listener registered at any other path stays
        // attached.
        getDatabaseRef().child(HandigoTools.PATH_STATUS(getActivity())).removeEventListener(listener);
    }

    private void watchAdminList(DatabaseReference root) {
        RegisterApp registerApp = Shared.getRegisterApp(getActivity());
        // Without registration data there is no hotel key, so nothing is watched; the listener
        // stays null and the next getDatabaseRef call tries again.
        if (registerApp == null || registerApp.getGuestInfo() == null) {
            return;
        }
        // The application context outlives the fragment, so the callback can still write to Shared
        // after the fragment has left its activity.
        final Context context = getActivity().getApplicationContext();
        mAdminListListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<FreeCallAdmin> admins = new ArrayList<>();
                // The list is rebuilt from all children on every change; children that map to null
                // are skipped, and an empty node commits an empty list.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    FreeCallAdmin admin = child.getValue(FreeCallAdmin.class);
                    if (admin != null) {
                        admins.add(admin);
                    }
                }
                Shared.commitAdminList(context, admins);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("LFIREFragment", "admin list cancelled");
            }
        };
        // For a hotel app key abc the watched path is hotel_id:abc/admin_list.
        mAdminListRef = root.child("hotel_id:" + registerApp.getGuestInfo().getHotelAppKey() + "/admin_list");
        mAdminListRef.addValueEventListener(mAdminListListener);
    }

    @Override
    public void onDestroyView() {
        // Nulling both fields lets a later view subscribe again through getDatabaseRef.
        if (mAdminListListener != null) {
            mAdminListRef.removeEventListener(mAdminListListener);
            mAdminListListener = null;
            mAdminListRef = null;
        }
        super.onDestroyView();
    }
}
