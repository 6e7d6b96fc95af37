/*
 * Base fragment that ties views, broadcast-based events, Retrofit calls and fragment transactions
 * to the fragment's view lifecycle. onViewCreated stores the root view and installs touch
 * handlers, then calls the subclass hook initFragment, so subclasses can look up their views from
 * there. Receivers registered through registerEventBus are recorded in hReceiver, and calls
 * started through the callAPI family are recorded in vCall. onDestroyView unregisters and cancels
 * all of them. Most response callbacks check isAdded before reaching the listener, and an
 * authorization failure is routed to caseApi401, which opens a main screen chosen by the stored
 * app type.
 */
package com.module.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.module.api.ApiEndpointInterface;
import com.module.api.OnAPICallListener;
import com.module.converter.ToStringConverterFactory;
import com.module.model.Resp;
import com.module.utils.Shared;
import com.module.utils.Utils;

import java.util.HashMap;
import java.util.Vector;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class LFragment extends Fragment {

    /**
     * Taken from the host activity in onViewCreated; it is null before then.
     */
    protected LayoutInflater mInflater;
    /**
     * Root view of this fragment; findViewById reads from it, so lookups only work from
     * onViewCreated onward.
     */
    private View mView;

    /**
     * Holds every enqueued call, including retry clones, so cancelCallAPI can cancel all of them
     * when the view goes away.
     */
    private Vector<Call>        vCall       = new Vector();
    /**
     * Receivers registered on the host activity, keyed by their action string so they can be
     * removed one at a time or all together.
     */
    private HashMap<String, BroadcastReceiver> hReceiver  = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mInflater   = getActivity().getLayoutInflater();
        mView       = view;

        // Empty touch listener to root view
        // All method returns true to obtain the event in touch listener
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming every touch that reaches the root stops it from falling through to the
                // views of a fragment that sits underneath in the same container.
                return true;
            }
        });

        // Set full screen touch listener to window component
        if (mView instanceof ViewGroup) {
            // Only direct children get the listener; views nested deeper inside them do not.
            for (int group = 0; group < ((ViewGroup) mView).getChildCount(); group++) {
                View childVIew = ((ViewGroup) mView).getChildAt(group);

                // except edit text component
                if (!(childVIew instanceof EditText)) {
                    childVIew.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // The keyboard is hidden on any touch. Returning false afterwards
                            // leaves the child's own click and scroll handling intact.
                            Utils.hideSoftInputWindow(getActivity());
                            return false;
                        }
                    });
                }
            }
        }

        // Called last so that mInflater, mView and the touch handlers are already in place when
        // the subclass builds its UI.
        initFragment();
    }

    protected View findViewById(int id){
        return mView.findViewById(id);
    }

    /**
     * Subclass hook, run once each time the view is created, at the end of onViewCreated.
     */
    protected abstract void initFragment();

    /**
     * Receives the extras of any broadcast that matches a registered action. The action itself is
     * not passed in, so a subclass listening to several actions must tell them apart from the
     * extras alone.
     */
    protected abstract void eventBus(Bundle extras);

    /**
     * Registers one receiver on the host activity for this action. All receivers forward to the
     * single eventBus callback.
     */
    protected void registerEventBus(String action){

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                eventBus(b);
            }
        };
        hReceiver.put(action, receiver);

        IntentFilter intentFilter = new IntentFilter() ;
        intentFilter.addAction(action);
        getActivity().registerReceiver(receiver, intentFilter);

    }

    /**
     * Same as the single-action form, but each action gets its own receiver, so any one of them
     * can later be removed with unregisterEventBus.
     */
    protected void registerEventBus(String... actions) {

        for (int index = 0; index < actions.length; index++) {
            final String action = actions[index];

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle b = intent.getExtras();
                    eventBus(b);
                }
            };
            hReceiver.put(action, receiver);

            IntentFilter intentFilter = new IntentFilter() ;
            intentFilter.addAction(action);
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    protected void unregisterEventBus(String action) {
        // The map entry is removed before unregistering, so clearEventBus will not try to
        // unregister this receiver a second time.
        getActivity().unregisterReceiver(hReceiver.remove(action));
    }

    protected void clearEventBus() {
        // Unregisters through getActivity(), so this must run while the fragment is still
        // attached; onDestroyView calls it before the view is torn down.
        for (BroadcastReceiver r : hReceiver.values()) {
            getActivity().unregisterReceiver(r);
        }
        hReceiver.clear();
    }

    protected void driveEventBus(String action, Bundle bundle) {
        Intent intent = new Intent() ;
        intent.setAction(action);
        // Limiting the broadcast to this app's package keeps it from reaching receivers in other
        // apps.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtras(bundle);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        // Pending calls are cancelled and receivers removed before super runs, so no request or
        // receiver registered by this fragment outlives its view.
        cancelCallAPI();
        clearEventBus();

        super.onDestroyView();
    }

    protected ApiEndpointInterface initAPI() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines with status and timing, but not headers or
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        // The base URL comes from a system property with a built-in default, so it can be changed
        // at run time. Retrofit tries converters in the order they were added, so the string
        // converter gets the first chance before Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("handigo.api.url", "https://api.backend.example"))
                .client(client)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiEndpointInterface apiService = retrofit.create(ApiEndpointInterface.class);

        return apiService;
    }

    protected ApiEndpointInterface initTranslateAPI() {
        // Unlike initAPI, this builder uses Retrofit's default client with no logging interceptor,
        // and it reads its own system property for the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("handigo.translate.url", "https://livechat.backend.example"))
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiEndpointInterface apiService = retrofit.create(ApiEndpointInterface.class);

        return apiService;
    }

    /**
     * The Gson converter is built from the caller's Gson, so custom naming or type adapters apply;
     * no logging client is attached.
     */
    protected ApiEndpointInterface initAPI(Gson gson) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("handigo.api.url", "https://api.backend.example"))
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ApiEndpointInterface apiService = retrofit.create(ApiEndpointInterface.class);

        return apiService;
    }

    /**
     * Points at a fixed external host with the default client and converters; its calls are meant
     * for callAPILoginPhoto.
     */
    protected ApiEndpointInterface initAPILoginPhoto() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com")
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiEndpointInterface apiService = retrofit.create(ApiEndpointInterface.class);

        return apiService;
    }

    protected void callAPILoginPhoto(Call call, final OnAPICallListener listener) {
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Success means HTTP 200 with a non-null body, which is passed to the listener as
                // is. Any other status, including 401, goes to listener.onFailure with that status
                // code.
                if (response.code() == 200 && response.body() != null) {
                    listener.onResponse(call, response.body());
                }
                else {
                    listener.onFailure(response.code(), response.message(), call.request().url().toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                // Transport errors such as a timeout or no connection are reported with the fixed
                // code 500 and the exception message.
                listener.onFailure(500, t.getMessage(), call.request().url().toString());
            }
        });

        vCall.add(call);
    }

    protected void cancelCallAPI() {
        for (int i = 0; i < vCall.size(); i++) {
            Call c = vCall.get(i);
            c.cancel();
        }
        vCall.clear();
    }

    /**
     * For bodies that are not wrapped in Resp. Success is HTTP 200 with a body; HTTP 401 triggers
     * caseApi401 without calling the listener; every other status goes to onFailure.
     */
    protected void callAPIBaseModel(Call call, final OnAPICallListener listener) {

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                // Callbacks that arrive after the fragment is detached are dropped, because both
                // the listeners and caseApi401 rely on the host activity.
                if (!isAdded())
                    return;

                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    listener.onResponse(call, response.body());
                }
                else if (response.code() == 401){
                    caseApi401();
                }
                else {
                    listener.onFailure(response.code(), response.message(), response.raw().request().url().toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                t.printStackTrace();

                if (!isAdded())
                    return;

                listener.onFailure(500, t.getMessage(), call.request().url().toString());

            }
        });

        vCall.add(call);
    }


    /**
     * For Resp bodies, HTTP 200 counts as success only when the body's own status is also 200.
     * Example: HTTP 200 with body status 401 calls listener.onFailure(200, body message, url) and
     * then caseApi401. HTTP 404 calls onFailure(404, response message, url).
     */
    protected void callAPI(Call call, final OnAPICallListener listener) {

        call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {

                    if (!isAdded())
                        return;
                    
                    if (response.isSuccessful() && response.code() == 200 && response.body() != null ) {
                        // Precondition: the call's body type must be Resp or a subclass of it,
                        // otherwise this cast throws.
                        if (((Resp) response.body()).getStatus() != 200) {
                            listener.onFailure(response.code(), ((Resp) response.body()).getMessage(),
                                    response.raw().request().url().toString());
                        
                            if (((Resp) response.body()).getStatus() == 401){
                                caseApi401();
                            }       
                            // Returning here keeps onResponse from also firing for a body-level
                            // error.
                            return;
                        }
                        
                        listener.onResponse(call, response.body());
                    }
                    else {
                        System.out.println("LFragment onResponse failure " + response.message() + " " + response.raw().request().url().toString());
                        listener.onFailure(response.code(), response.message(),response.raw().request().url().toString());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    t.printStackTrace();

                    if (!isAdded())
                        return;

                    listener.onFailure(500, t.getMessage(), call.request().url().toString());

                }
            });

        vCall.add(call);
    }


    /**
     * Handles results the same way as callAPI, and also re-sends the request up to maxRetry times
     * when it fails at the transport level. HTTP errors and body-status errors are never retried.
     */
    protected void callAPI(Call call, final OnAPICallListener listener, final int maxRetry) {

        // A one-element array lets the anonymous callback update a counter captured from this
        // method. The counter is shared by every retry, because each clone is enqueued with this
        // same callback.
        final int[] mRetry = {0};

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                if (!isAdded())
                    return;

                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    if (((Resp)response.body()).getStatus() != 200) {
                        listener.onFailure(response.code(),
                                ((Resp)response.body()).getMessage(),
                                response.raw().request().url().toString());
                    
                        if (((Resp) response.body()).getStatus() == 401){
                            caseApi401();
                        }
                        return;
                    }
                    listener.onResponse(call, response.body());
                }
                else {
                    System.out.println("LFragment onResponse failure " + response.message() + " " + response.raw().request().url().toString());
                    listener.onFailure(response.code(), response.message(),response.raw().request().url().toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                t.printStackTrace();

                if (!isAdded())
                    return;

                // A cancelled call is not retried, and a retry is tracked so that it can be cancelled.
                if (mRetry[0] < maxRetry && !call.isCanceled()) {
                    // clone makes a fresh copy of the request, since a call that has already run
                    // cannot be enqueued again. Example with maxRetry 2: the first failure
                    // enqueues clone one (count 1), its failure enqueues clone two (count 2), and
                    // a third failure reports 500 to the listener, so at most three attempts are
                    // made.
                    Call retry = call.clone();
                    vCall.add(retry);
                    retry.enqueue(this);
                    mRetry[0] += 1;
                }
                else
                    listener.onFailure(500, t.getMessage(), call.request().url().toString());
            }
        });

        vCall.add(call);
    }

    /**
     * Whatever the outcome (success, HTTP error or transport failure), the result is only used to
     * trigger caseApi401; the listener argument is never called.
     */
    protected void callAPI401(Call call, final OnAPICallListener listener){
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                if (!isAdded())
                    return;

                caseApi401();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                t.printStackTrace();

                if (!isAdded())
                    return;

                caseApi401();

            }
        });

        vCall.add(call);
    }

    /**
     * The tag is the class's toString, "class " followed by the fully qualified name, and
     * getFragment(activity, tag) must match it exactly. commitAllowingStateLoss allows the commit
     * after the activity has saved its state, at the cost of losing the change if that state is
     * restored.
     */
    protected void addFragment(FragmentActivity activity, int id, Fragment f) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(id, f, f.getClass().toString());
        ft.commitAllowingStateLoss();
    }

    protected void addFragmentToBackStack(FragmentActivity activity, int id, Fragment f) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(id, f, f.getClass().toString());
        // The back stack entry uses the same name as the tag, so back removes the added fragment
        // and shows the one beneath it again.
        ft.addToBackStack(f.getClass().toString());
        ft.commitAllowingStateLoss();
    }

    protected void addFragmentToBackStack(FragmentActivity activity, int id, Fragment f, int style) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(id, f, f.getClass().toString());
        // The transition style applies to the whole transaction.
        ft.setTransition(style);
        ft.addToBackStack(f.getClass().toString());
        ft.commitAllowingStateLoss();
    }

    protected void addFragmentToBackStack(FragmentActivity activity, int id, Fragment f, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Custom animations only affect operations added after this call, so it must stay before
        // add.
        ft.setCustomAnimations(enter,exit,popEnter,popExit);
        ft.add(id, f, f.getClass().toString());
        ft.addToBackStack(f.getClass().toString());
        ft.commitAllowingStateLoss();
    }

    protected void replaceFragment(FragmentActivity activity, int id, Fragment f) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Removes whatever fragments are in the container before adding f; with no back stack
        // entry, back will not bring them back.
        ft.replace(id, f, f.getClass().toString());
        ft.commitAllowingStateLoss();
    }

    public void popBackStack(FragmentActivity activity) {
        // Runs pending transactions and pops at once. The returned flag, false for an empty stack,
        // is ignored.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    public void popAllBackStack(FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the fragments
        // that were added without the back stack.
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected Fragment getFragment(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    protected Fragment getFragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected LFragmentDialog showDialog(int layout, int style, LFragmentDialog.OnViewCycle on_listener) {
        // Uses the activity's fragment manager, so the dialog is not a child of this fragment. It
        // is added under tag "dialog" with no container, because a DialogFragment shows itself in
        // its own window.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        LFragmentDialog newFragment = LFragmentDialog.newInstance(layout, style, on_listener);

        ft.add(newFragment, "dialog").commitAllowingStateLoss();
        return newFragment;
    }

    protected LFragmentDialog showDialog(int layout, int style, int w, int h, LFragmentDialog.OnViewCycle on_listener) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        LFragmentDialog newFragment = LFragmentDialog.newInstance(layout, style, w, h, on_listener);

        ft.add(newFragment, "dialog").commitAllowingStateLoss();
        return newFragment;
    }
    
    /**
     * Picks an implicit main-screen action by the stored app type and starts it with extra "401"
     * set, so the target screen can tell it was reached after an authorization failure. An app
     * type that is neither of the two handled ones does nothing.
     */
    private void caseApi401(){
        
        if (Shared.getAppType(getActivity()).equals(com.module.utils.Enum.APP_TYPE.HOTEL.getValue())) {
            Intent iMain = new Intent("com.zaldelix.handigoconcierge.action.MAIN");
            iMain.putExtra("401", "401");
            iMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iMain);
        }
        else if (Shared.getAppType(getActivity()).equals(com.module.utils.Enum.APP_TYPE.USER.getValue())) {
            Intent iMain = new Intent("com.zaldelix.handigo.action.MAIN");
            iMain.putExtra("401", "401");
            iMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iMain);
        }
    }

}
