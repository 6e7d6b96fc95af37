/*
 * Runs the startup and registration screen: a two-page pager shows a splash page and then the
 * register page, while the fragment decides where the user goes next. Guest mode goes straight to
 * MainActivity. Otherwise `continueApp` either fetches a login photo and broadcasts its URL, or
 * loads the hotel configuration and then opens MainActivity. The `isCallApi` flag is shared by
 * every location, permission and Play services callback to choose between `callApiData` and the
 * photo or register-page path. Both broadcast receivers are registered in `onCreate` and must be
 * unregistered in `onDestroy`.
 */
package com.zaldelix.handigo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.module.api.OnAPICallListener;
import com.module.fragment.LFIREFragment;
import com.module.model.GoodByeMessage;
import com.module.model.HotelConfiguration;
import com.module.model.PhotoLogin;
import com.module.model.Resp;
import com.zaldelix.handigo.MainApplication;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.utils.ConnectivityReceiver;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

import retrofit2.Call;

/**
 * Serves as its own click listener, fused-location listener, GoogleApiClient connection and
 * failure callback, and connectivity listener, so all of those callbacks land on this one instance
 * and its shared fields.
 */
public class RegisterFragment extends LFIREFragment implements View.OnClickListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    private ViewPager mViewPager;
    /**
     * Sent with the location permission request in checkOpenPermission and matched in
     * onRequestPermissionsResult; other request codes are ignored there.
     */
    private final int REQUEST_PERMISSION_NEW_LOGIN = 1001;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private String city = "";
    /**
     * Both start at 0 and are replaced only by a fix with nonzero latitude and longitude while
     * isCallApi is true; callApiData sends whatever values they hold, so 0,0 reaches the server
     * when no fix arrived first.
     */
    private float mLattitude = 0, mLongtitude = 0;
    /**
     * Marks the return from the system location settings screen opened by the alert dialogs, so
     * onActivityResult can tell it apart from other results.
     */
    private int requestCodeSetting = 456;
    /**
     * Set to false when a connectivity check fails, and to true again when liveDataNetwork resumes
     * the startup flow, which it does only while this is false.
     */
    private Boolean isInternet = true;
    /**
     * Ten-second fallback created by each callApiData call; both API callbacks cancel it so
     * MainActivity is not started a second time when the timer ends.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * False until continueApp or startLocationService finds a stored ref code; once true,
     * location, connection-failure and Play services cancel paths call callApiData instead of the
     * photo fetch or the register page.
     */
    private boolean isCallApi;
    /**
     * Counts location permission denials: the first denial only retries callApiData (when
     * isCallApi) and returns, and later denials fall through to the photo fetch for non-hotel
     * modes.
     */
    private int mRequestCount = 0;

    /**
     * Rebuilt on each successful photo response and handed to driveEventBus, so it holds the
     * latest photo URL or an empty string.
     */
    private Bundle mBundlePhotoRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register Receiver to listener in networking
        MainApplication.getInstance().setConnectivityListener(this);
        // Only intents on this action whose extras carry onAvailable=true can resume a startup
        // that stopped for lack of internet.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(liveDataNetwork, new IntentFilter("broadcast_watch_network"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onImageReady, new IntentFilter("broadcast_on_image_ready"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.register_fragment, container, false);
    }

    @Override
    protected void initFragment() {
        initViewPager();

        Bundle bundle = getActivity().getIntent().getExtras();

        // A "401" string extra in the launching intent clears the ref code, so continueApp takes
        // the new-login branch, and also drops any pending logout flag.
        if (bundle != null && bundle.getString("401") != null) {
            Shared.commitRefCode(getActivity(), "");
            Shared.commitIsCheckLogout(getActivity(), false);
            Toast.makeText(getActivity(), "Token invalid", Toast.LENGTH_SHORT).show();
        }

        // Returning here leaves isInternet false, which is the only state in which liveDataNetwork
        // will rerun the rest of this startup once the network comes back.
        if (!HandigoTools.isInternetConnect(getActivity())) {
            isInternet = false;
            Toast.makeText(getActivity(), "Please check your internet", Toast.LENGTH_LONG).show();
            return;
        }

        if (Shared.isCheckLogout(getActivity())) {
            // The flag is cleared before the dialog request so a later restart does not show the
            // goodbye message again.
            Shared.commitIsCheckLogout(getActivity(), false);
            showGoodByeDialog();
        }

        // When this returns false, the error dialog it may show continues the flow from its own
        // cancel listener instead of here.
        if (checkGooglePlayServices(getActivity())) {
            continueApp();
        }
    }

    /**
     * Reruns the tail of initFragment (goodbye dialog, Play services check, continueApp) after
     * connectivity returns; it does not repeat the pager setup or the "401" handling.
     */
    public BroadcastReceiver liveDataNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            if (extras.getBoolean("onAvailable") && !isInternet) {
                // Set before doing the work so a second onAvailable broadcast arriving later does
                // not start the flow twice.
                isInternet = true;
                if (Shared.isCheckLogout(getActivity())) {
                    Shared.commitIsCheckLogout(getActivity(), false);
                    showGoodByeDialog();
                }
                if (checkGooglePlayServices(getActivity())) {
                    continueApp();
                }
            }
        }
    };

    /**
     * Any intent on "broadcast_on_image_ready" moves the pager to the register page; its extras
     * are not read.
     */
    public BroadcastReceiver onImageReady = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setStartRegisterFragment();
        }
    };

    /**
     * Stores the coordinates in Shared even when they are 0,0, but the photo request itself sends
     * only the service type. A response always produces a broadcast bundle, and a failure skips
     * the broadcast and shows the register page directly.
     */
    private void getPhotoByLatLong(double lat, double lon) {

        // Shared keeps floats, so a latitude such as 13.7563309 is stored rounded to about seven
        // significant digits.
        Shared.commitLocationLat(getActivity(), (float) lat);
        Shared.commitLocationLong(getActivity(), (float) lon);
        Log.d("getPhotoByLatLong", "lat:long - " + lat + "," + lon);

        callAPI(initAPI().getPhotoScanQR(
                HandigoTools.getServiceType()), new OnAPICallListener<Resp<PhotoLogin>>() {

            @Override
            public void onResponse(Call<Resp<PhotoLogin>> call, Resp<PhotoLogin> data) {
                mBundlePhotoRegister = new Bundle();
                // Falls back to an empty string when either the response data or its photo is
                // null, so receivers always find the key.
                mBundlePhotoRegister.putString(Enum.LOGIN_PHOTO_REF.PHOTO_URL_LOGIN.getValue(),
                        (data.getData() != null && data.getData().getPhoto() != null) ? data.getData().getPhoto() : "");

                driveEventBus(Enum.BROADCAST_RECEIVER.PASS_DATA_REGISTER_PHOTO.getValue(), mBundlePhotoRegister);
            }

            @Override
            public void onFailure(int statusCode, String message, String messageDetail) {
                setStartRegisterFragment();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_NEW_LOGIN:
                LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // Any location mode other than high accuracy, or GPS switched off, falls back to
                // the photo fetch with 0,0.
                int locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    getPhotoByLatLong(0, 0);
                } else {
                    // This branch runs only when neither fine nor coarse location is granted;
                    // holding either one reaches the last-location branch below.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (mRequestCount == 0) {
                            mRequestCount = 1;
                            if (isCallApi) {
                                callApiData();
                            }
                            return;
                        }
                        // On a repeated denial, hotel mode does nothing further here, while every
                        // other mode loads the login photo without coordinates.
                        if (!Shared.getLoginMode(getActivity()).equals(Enum.LOGIN_MODE.HOTEL.getValue())) {
                            getPhotoByLatLong(0, 0);
                        }

                    } else {
                        // Uses the last fix cached by the client built in startLocationService;
                        // when it is null nothing else happens in this callback.
                        Location locations = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (locations != null) {
                            getPhotoByLatLong(locations.getLatitude(), locations.getLongitude());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Updates every 3000 ms at balanced power accuracy; onConnected uses this request only when no
     * usable last fix exists.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Guest mode records the current-location choice and replaces this activity with MainActivity.
     * Without a ref code it wipes stored data for a new login and then fetches either the
     * configuration or the photo. With a ref code, hotel mode loads the configuration and the
     * others load the photo.
     */
    private void continueApp() {
        if (Shared.getLoginMode(getActivity()).equals(Enum.LOGIN_MODE.GUEST.getValue())) {
            Log.e("equals", "guestMode");
            Shared.commitWhatsOnCurrentLocation(getActivity(), Enum.LOCATION.CURRENT.getValue());
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
            getActivity().finish();
        } else {
            if (Shared.getRefCode(getActivity()).equals("")) {
                Log.e("getRefCode", "no refCode");

                // The wipe runs before the coordinates are written back, so the latitude and
                // longitude committed next survive it.
                clearSharePreference();

                if (isCallApi) {
                    Shared.commitLocationLat(getActivity(), mLattitude);
                    Shared.commitLocationLong(getActivity(), mLongtitude);

                    Log.e("isCallApi", "isCallApi");
                    callApiData();
                } else {
                    getPhotoByLatLong(0, 0);
                }
            } else {
                Log.e("getRefCode", "has refCode");
                // Setting the flag here makes later location and Play services callbacks go to
                // callApiData for the rest of this fragment's life.
                isCallApi = true;
                if (!Shared.getLoginMode(getActivity()).equals(Enum.LOGIN_MODE.HOTEL.getValue())) {
                    getPhotoByLatLong(0, 0);
                } else {
                    callApiData();
                }
            }
        }
    }

    /**
     * Builds the location request and a GoogleApiClient that reports to this fragment, then takes
     * the same three-way decision as continueApp; onStop disconnects the client whenever it has
     * been built.
     */
    private void startLocationService() {
        createLocationRequest();

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (Shared.getLoginMode(getActivity()).equals(Enum.LOGIN_MODE.GUEST.getValue())) {
            Log.e("equals", "guestMode");
            Shared.commitWhatsOnCurrentLocation(getActivity(), Enum.LOCATION.CURRENT.getValue());
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
            getActivity().finish();
        } else {
            if (Shared.getRefCode(getActivity()).equals("")) {
                Log.e("equals", "");

                // Clear share for new Login
                clearSharePreference();

                if (isCallApi) {
                    Shared.commitLocationLat(getActivity(), mLattitude);
                    Shared.commitLocationLong(getActivity(), mLongtitude);

                    Log.e("isCallApi", "isCallApi");
                    callApiData();
                } else {
                    getPhotoByLatLong(0, 0);
                }
            } else {
                Log.e("equals", "not");
                isCallApi = true;
                if (!Shared.getLoginMode(getActivity()).equals(Enum.LOGIN_MODE.HOTEL.getValue())) {
                    getPhotoByLatLong(0, 0);
                } else {
                    callApiData();
                }
            }
        }
    }

    /**
     * Both permissions are requested together; the user's answer comes back through
     * onRequestPermissionsResult under REQUEST_PERMISSION_NEW_LOGIN.
     */
    private void checkOpenPermission() {
        if (checkPermission()) {
            checkOpenLocation();
        } else {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_NEW_LOGIN);
        }
    }

    private void checkOpenLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Check if Android SDK >= KitKat use this:
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    private void buildAlertSetLocationMode() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.label_set_location_mode))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.label_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, requestCodeSetting);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.label_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.label_open_gps))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.label_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, requestCodeSetting);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.label_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * True only when both fine and coarse location are granted, which is stricter than onConnected
     * and onRequestPermissionsResult, where either permission is enough.
     */
    public boolean checkPermission() {
        int FineLocationPermissionResult = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        int CoaseLocationPermissionResult = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return FineLocationPermissionResult == PackageManager.PERMISSION_GRANTED &&
                CoaseLocationPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The pager starts on page 0, the splash page, and stays there until setStartRegisterFragment
     * switches it.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_register);

        ViewPagerRegister viewPagerRegister = new ViewPagerRegister(getFragmentManager());
        mViewPager.setAdapter(viewPagerRegister);
    }

    @Override
    protected void eventBus(Bundle bundle) {

    }

    //Start CallBack
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation == null
                || mLastLocation.getLongitude() == 0 || mLastLocation.getLatitude() == 0) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            if (isCallApi) {
                mLattitude = (float) mLastLocation.getLatitude();
                mLongtitude = (float) mLastLocation.getLongitude();

                Shared.commitLocationLat(getActivity(), mLattitude);
                Shared.commitLocationLong(getActivity(), mLongtitude);

                Log.e("isCallApi", "isCallApi");
                callApiData();
            } else {
                getPhotoByLatLong(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(getActivity(), "Google play services connection suspended", Toast.LENGTH_SHORT).show();
        if (isCallApi) {
            callApiData();
        } else {
            setStartRegisterFragment();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.getErrorMessage() != null && !connectionResult.getErrorMessage().equals(""))
            Toast.makeText(getActivity(), connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
        else {
            Toast.makeText(getActivity(), "Google play services cannot connect", Toast.LENGTH_SHORT).show();
        }
        if (isCallApi) {
            callApiData();
        } else {
            setStartRegisterFragment();
        }
    }

    //mycallback location
    @Override
    public void onLocationChanged(Location location) {
        Log.e("onlocation", "change");
        // Guards against updates that arrive after the fragment has detached, when getActivity
        // returns null and Shared would get no context.
        if (getActivity() != null) {
            // A fix with a zero coordinate is skipped, and the fragment waits for the next update.
            if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                if (isCallApi) {
                    mLattitude = (float) location.getLatitude();
                    mLongtitude = (float) location.getLongitude();

                    Shared.commitLocationLat(getActivity(), mLattitude);
                    Shared.commitLocationLong(getActivity(), mLongtitude);

                    Log.e("isCallApi", "isCallApi");
                    callApiData();
                } else {
                    getPhotoByLatLong(location.getLatitude(), location.getLongitude());
                }
            }
        }
    }


    /**
     * Starts a 10-second timer whose onFinish opens MainActivity, so a slow server holds the
     * splash at most about that long. It then requests the hotel configuration with the token, the
     * current coordinates, hotel id, language id and room id.
     */
    private void callApiData() {
        mCountDownTimer = new CountDownTimer(10000, 9000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setStartMainActivity();
            }
        }.start();
        // Integer.parseInt throws NumberFormatException for a non-numeric room id, and that
        // happens after the timer has already started.
        callAPI(initAPI().getHotelConfiguration(
                Shared.getToken(getActivity()),
                mLattitude,
                mLongtitude,
                HandigoTools.strToInt(HandigoTools.getHotelId(getActivity())),
                Shared.getAppLanguageId(getActivity()),
                Integer.parseInt(HandigoTools.getRoomId(getActivity()))
        ), new OnAPICallListener<Resp<HotelConfiguration>>() {
            @Override
            public void onResponse(Call<Resp<HotelConfiguration>> call, Resp<HotelConfiguration> data) {
                // Cancelled before anything else so the timer cannot also launch MainActivity
                // while this response is being stored.
                mCountDownTimer.cancel();

                Shared.commitHotelConfiguration(getActivity(), data.getData());
                // Stores the primary color that showGoodByeDialog later parses with
                // Color.parseColor to tint its dialog.
                Shared.commitColorPrimary(getActivity(), data.getData().getColorPrimary());
                Shared.commitColorSecondary(getActivity(), data.getData().getColorSecondary());
                Shared.commitLocationLat(getActivity(), mLattitude);
                Shared.commitLocationLong(getActivity(), mLongtitude);

                setStartMainActivity();
            }

            @Override
            public void onFailure(int statusCode, String message, String messageDetail) {
                mCountDownTimer.cancel();
                // A failed request still moves on to MainActivity, using whatever configuration
                // Shared already holds.
                setStartMainActivity();
            }
        });

    }

    //End

    private void setStartMainActivity() {
        // Called from the timer and API callbacks, which may run after the fragment has detached,
        // so a null activity means nothing is started.
        Activity activity = getActivity();

        if (activity != null) {
            startActivity(new Intent(activity, MainActivity.class));
            getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
            getActivity().finish();
        }
    }

    private void setStartRegisterFragment() {
        // Index 1 is RegisterMainFragment; true animates the swipe from the splash page.
        mViewPager.setCurrentItem(1, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSetting) {
            if (!HandigoTools.isInternetConnect(getActivity())) {
                isInternet = false;
                Toast.makeText(getActivity(), "Please check your internet", Toast.LENGTH_SHORT).show();

                return;
            }
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            int locationMode = 0;
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startLocationService();
            }
        }

    }

    /**
     * Reads the room id from the stored registration; the outer try catches errors raised while
     * building the request, such as a non-numeric room id, and then no dialog appears. A failed
     * response is ignored and stored data is left as it is.
     */
    private void showGoodByeDialog() {
        try {
            callAPI(initAPI().getGoodByeMessage(
                    Integer.parseInt(Shared.getRegisterApp(getActivity()).getGuestInfo().getRoomId()),
                    Shared.getAppLanguageId(getActivity())),
                    new OnAPICallListener<Resp<GoodByeMessage>>() {
                        @Override
                        public void onResponse(Call<Resp<GoodByeMessage>> call, Resp<GoodByeMessage> data) {
                            // Non-cancelable, so it closes only through the later or rate buttons.
                            MaterialDialog builderDialogGoodbye = new MaterialDialog.Builder(getActivity())
                                    .customView(R.layout.dialog_goodbye, true)
                                    .cancelable(false)
                                    .build();
                            builderDialogGoodbye.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            View customDialogView = builderDialogGoodbye.getCustomView();
                            customDialogView.setPadding(0, 0, 0, 0);
                            int colorPrimary = Color.parseColor(Shared.getColorPrimary(getActivity()));
                            ((ImageView) customDialogView.findViewById(R.id.iv_title)).setColorFilter(colorPrimary);
                            // The rate button and divider appear only when the response has the
                            // TripAdvisor flag set; that flag also picks which title string is
                            // shown.
                            if (data.getData().is_trip_advisor()) {
                                customDialogView.findViewById(R.id.btn_rate).setVisibility(View.VISIBLE);
                                customDialogView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                                customDialogView.findViewById(R.id.line).setVisibility(View.VISIBLE);

                                ((TextView) customDialogView.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.goodbye_dialog_title_like));
                            } else {
                                ((TextView) customDialogView.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.goodbye_dialog_title_thank));
                            }

                            ((TextView) customDialogView.findViewById(R.id.tv_title)).setTextColor(colorPrimary);
                            ((TextView) customDialogView.findViewById(R.id.tv_description)).setText(data.getData().getMessage());

                            TextView btnLater = customDialogView.findViewById(R.id.btn_cancel);
                            btnLater.setTextColor(colorPrimary);
                            btnLater.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builderDialogGoodbye.dismiss();
                                }
                            });

                            TextView btnRate = customDialogView.findViewById(R.id.btn_rate);
                            btnRate.setTextColor(colorPrimary);
                            btnRate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        builderDialogGoodbye.dismiss();

                                        String link = data.getData().getLink();
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(!link.startsWith("http://") && !link.startsWith("https://") ? "http://" + link : link));
                                        getActivity().startActivity(browserIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builderDialogGoodbye.show();

                            // Stored data is wiped only after a successful goodbye response has
                            // been shown, so a failed call leaves the previous guest's data in
                            // place.
                            clearSharePreference();
                        }

                        @Override
                        public void onFailure(int statusCode, String message, String messageDetail) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the full wipe it writes back an empty ref code and English as the app language, so
     * later getRefCode checks compare against "" and language lookups have a value. It also
     * empties the cart, its quantity and the banner list kept by cn.jzvd.Shared.
     */
    private void clearSharePreference() {
        Shared.clear(getActivity());
        Shared.commitRefCode(getActivity(), "");
        Shared.commitAppLanguage(getActivity(), Enum.LANG.EN.getValue());

        // Clear Cart
        Shared.clearCart(getActivity());
        Shared.clearCartQty(getActivity());

        cn.jzvd.Shared.clearListBanner(getActivity());
    }

    /**
     * getCount fixes the pager at two pages, so getItem is only asked for 0 (splash) or 1
     * (register main) and its null return is not reached through the pager.
     */
    private class ViewPagerRegister extends FragmentStatePagerAdapter {
        ViewPagerRegister(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            if(pos == 0) {
                return RegisterSplashFragment.newInstance();
            } else if(pos == 1) {
                return RegisterMainFragment.newInstance();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }



    /**
     * Compares the strings lexicographically with String.compareTo, so "2.0" against "1.9" returns
     * true because '2' sorts after '1'.
     */
    public boolean compareVersion(String version1, String version2) {
        return version1.compareTo(version2) > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // We need to disconnect google play service
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Returns true only for SUCCESS. For the four listed codes it shows the platform error dialog,
     * whose cancel continues to callApiData or the register page. Any other failure code returns
     * false with no dialog, so the caller's flow does not continue from this call.
     */
    private boolean checkGooglePlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || resultCode == ConnectionResult.SERVICE_DISABLED || resultCode == ConnectionResult.SERVICE_INVALID) {
                // Request code 0 is passed with the dialog; onActivityResult here acts only on
                // requestCodeSetting.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 0);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (isCallApi) {
                            callApiData();
                        } else {
                            setStartRegisterFragment();
                        }
                    }
                });
                dialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d("onNetworkConnection", "isConnected " + isConnected);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(liveDataNetwork);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onImageReady);
        MainApplication.getInstance().setConnectivityListener(null);

        super.onDestroy();
    }
}
