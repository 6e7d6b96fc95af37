/*
 * Runs the hotel registration screen. A guest supplies a ref code by scanning a QR code with the
 * camera or by decoding one from a gallery image, and the fragment then chains four API calls
 * before handing off to LoginActivity. Register returns a token, hotel id and ref code; the
 * language call fills a dialog whose cancel or change button saves a locale and requests the hotel
 * configuration; that call stores colours and the ref code and requests the currency; the currency
 * call opens LoginActivity, and its result leads to MainActivity. The mCurrent* fields carry the
 * token, ref code and chosen language between these callbacks, and builderDialog is the loading
 * dialog that the failure paths and the LoginActivity result dismiss. Alongside this, onCreate
 * checks the server's latest app version and listens for a background photo, and a separate button
 * opens a pre-arrival check-in page picked by app id.
 */
package com.zaldelix.handigo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.module.api.OnAPICallListener;
import com.module.fragment.LFIREFragment;
import com.module.model.HotelConfiguration;
import com.module.model.HotelCurrency;
import com.module.model.HotelLanguageList;
import com.module.model.LastVersion;
import com.module.model.PreArrivalLanguageList;
import com.module.model.RegisterApp;
import com.module.model.Resp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.activity.QrCodeActivity;
import com.zaldelix.handigo.activity.WebViewOnlineCheckinActivity;
import com.zaldelix.handigo.adapter.HotelLanguageAppAdapter;
import com.zaldelix.handigo.adapter.PreArrivalLanguageAdapter;
import com.zaldelix.handigo.configuration.GlideConfiguration;
import com.zaldelix.handigo.configuration.HandigoAppLanguage;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoDialog;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;
import com.zaldelix.handigo_module.sinch.LoginActivity;

import java.io.IOException;

import retrofit2.Call;

public class RegisterMainFragment extends LFIREFragment implements View.OnClickListener {

    /**
     * Request codes for requestPermissions, matched in onRequestPermissionsResult; they are
     * separate from the Enum.REQUEST_CODE values used for activity results.
     */
    private static final int ZXING_CAMERA_PERMISSION = 111;
    private static final int SELECT_GALLERY = 112;
    /**
     * The four callbacks are created in initAPICallBack and form a chain, each success handler
     * issuing the next request: register, then language, then hotel configuration, then currency.
     */
    private OnAPICallListener<Resp<RegisterApp>> mCallbackRegisterApp;
    private OnAPICallListener<Resp<HotelLanguageList>> mCallbackLanguage;
    private OnAPICallListener<Resp<HotelConfiguration>> mCallbackHotelConfig;
    private OnAPICallListener<Resp<HotelCurrency>> mCallbackHotelCurrency;
    /**
     * Token from the register response, sent with the hotel-configuration request.
     */
    private String mCurrentToken;
    /**
     * Set from the QR text, then replaced by the register response's ref code; it is committed to
     * Shared only after the configuration call succeeds and is also passed to LoginActivity.
     */
    private String mCurrentRefCode;
    /**
     * Pending language selection for the language dialog: seeded with the first list entry,
     * updated by each item tap and saved when change is pressed.
     */
    private String mCurrentLanguage;
    private String mCurrentLanguageName;
    private String mCurrentLanguageImg;
    private int mCurrentLanguageId;
    private CardView ivQr;
    private Button btnLoginGuest;
    private String mTextProvince;
    private Bitmap mBitmapBackground;
    private MaterialDialog.Builder myBasicDialog = null;
    /**
     * Loading dialog shown by setOnRegister for the whole chain; it is not cancelable, so only
     * code closes it.
     */
    private MaterialDialog builderDialog;
    /**
     * Language chooser dialog, filled from hotelLanguageList.
     */
    private MaterialDialog mBuilderDialog;
    private HotelLanguageList hotelLanguageList;
    private MaterialDialog mBuilderDialogPreArrivalLanguage;
    /**
     * Built in initPreArrivalLanguage for only two app-id constants, the same two whose check-in
     * click opens the dialog that reads this list.
     */
    private PreArrivalLanguageList mPreArrivalLanguage;

    public static RegisterMainFragment newInstance() {
        return new RegisterMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default heading text, replaced below when the app id matches the compared constant.
        mTextProvince = getResources().getString(R.string.label_handigo);
        if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.SALAGROUP.getValue())) {
            mTextProvince = "Demo Resorts";
        }
        // Runs in onCreate with its own listener, because the chained callbacks are not built
        // until initFragment.
        getApiAbout(getActivity());
        // Subscribes to the photo broadcast handled in eventBus.
        registerEventBus(Enum.BROADCAST_RECEIVER.PASS_DATA_REGISTER_PHOTO.getValue());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_main_fragment, container, false);
    }

    /**
     * The pre-arrival list is prepared before the check-in click handler can open its dialog, and
     * the chained callbacks are built here, before any click can start a registration.
     */
    @Override
    protected void initFragment() {
        initPreArrivalLanguage();
        initView();
        initAPICallBack();
        checkServer();
    }

    private void initView() {
        ivQr = (CardView) findViewById(R.id.iv_qr);
        ivQr.setOnClickListener(this);
        btnLoginGuest = (Button) findViewById(R.id.btn_login_guest);
        btnLoginGuest.setOnClickListener(RegisterMainFragment.this);
        btnLoginGuest.setVisibility(View.GONE);
        findViewById(R.id.frameSelectGallery).setOnClickListener(this);
        // Each app-id constant leads to one outcome: four open a fixed check-in page directly and
        // two first show a language chooser whose entries carry their own links. If none matches,
        // the click does nothing.
        findViewById(R.id.btn_online_checkin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.SILAVADEE.getValue())) {
                    openWebViewPreArrival("https://checkin.example/pre-arrival-form/hotel-a");
                } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.STAY.getValue())) {
                    openWebViewPreArrival("https://checkin.example/pre-arrival-form/hotel-b");
                } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
                    displayDialogPreArrivalLanguage();
                } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.THEBELL.getValue())) {
                    openWebViewPreArrival("https://checkin.example/pre-arrival-form/hotel-d");
                } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.SOFITELKIAORA.getValue())) {
                    displayDialogPreArrivalLanguage();
                } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.CENTARAMIRAGEMUINE.getValue())) {
                    openWebViewPreArrival("https://checkin.example/pre-arrival-form/hotel-f");
                }
            }
        });
        // Only two app ids recolour the check-in button; the guest button always takes the stored
        // primary colour.
        if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
            HandigoTools.setColorToView(findViewById(R.id.btn_online_checkin), "#F7D148", getActivity());
        } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.STAY.getValue())) {
            HandigoTools.setColorToView(findViewById(R.id.btn_online_checkin), "#2EB1AC", getActivity());
        }
        HandigoTools.setColorToView(findViewById(R.id.btn_login_guest), Shared.getColorPrimary(getActivity()), getActivity());
    }

    private void initPreArrivalLanguage() {
        if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
            Gson gson = new Gson();
            // Parses a built-in two-entry list in which each entry pairs a language with its own
            // check-in link; the chooser shows these entries and opens the chosen entry's link.
            mPreArrivalLanguage = gson.fromJson("[{\"code\":\"en\",\"country_id\":0,\"id\":6663,\"img\":\"https://assets.example/Content/Counties/gb.jpg\",\"is_active\":true,\"name\":\"English\", \"checkInLink\": \"https://checkin.example/pre-arrival-form/hotel-c-en\"},{\"code\":\"vi\",\"country_id\":18,\"id\":16333,\"img\":\"https://assets.example/Content/Counties/vn.jpg\",\"is_active\":true,\"name\":\"Vi\u1ec7t\", \"checkInLink\": \"https://checkin.example/pre-arrival-form/hotel-c-vn\"}]", PreArrivalLanguageList.class);
        } else if ("com.handigo.mybeachphuket".equals(Enum.APP_ID.SOFITELKIAORA.getValue())) {
            Gson gson = new Gson();
            mPreArrivalLanguage = gson.fromJson("[{\"code\":\"en\",\"country_id\":0,\"id\":6663,\"img\":\"https://assets.example/Content/Counties/gb.jpg\",\"is_active\":true,\"name\":\"English\",\"checkInLink\":\"https://checkin.example/pre-arrival-form/hotel-e-en\"},{\"code\":\"fr\",\"country_id\":7,\"id\":16347,\"img\":\"https://assets.example/Content/Counties/fr.jpg\",\"is_active\":true,\"name\":\"French\",\"checkInLink\":\"https://checkin.example/pre-arrival-form/hotel-e-fr\"}]", PreArrivalLanguageList.class);
        }
    }

    /**
     * The chooser is built and shown before its list is wired. Padding is zeroed and the inline
     * spinner hidden because the list is local and needs no loading.
     */
    private void displayDialogPreArrivalLanguage() {
        mBuilderDialogPreArrivalLanguage = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_pre_arrival_language_fragment, false).build();
        View view = mBuilderDialogPreArrivalLanguage.getCustomView();
        view.findViewById(R.id.progress_data).setVisibility(View.GONE);
        view.setPadding(0, 0, 0, 0);

        mBuilderDialogPreArrivalLanguage.show();

        setDatPreArrivalLanguage(view);
    }

    private void setDatPreArrivalLanguage(View view) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RecyclerView rv = view.findViewById(R.id.recycler_language);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(linearLayoutManager);
        // A one-element array lets the anonymous listeners change the chosen link. It starts as
        // the first entry's link, so pressing change without tapping an item opens the first
        // language's page.
        final String[] checkInLink = {""};
        checkInLink[0] = mPreArrivalLanguage.get(0).getCheckInLink();
        rv.setAdapter(new PreArrivalLanguageAdapter(getContext(), mPreArrivalLanguage, new PreArrivalLanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PreArrivalLanguageList.ArrivalLanguage item) {
                checkInLink[0] = item.getCheckInLink();
            }
        }));
        // Close and cancel only dismiss the chooser; neither opens a page.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilderDialogPreArrivalLanguage.isShowing()) {
                    mBuilderDialogPreArrivalLanguage.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilderDialogPreArrivalLanguage.isShowing()) {
                    mBuilderDialogPreArrivalLanguage.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page and then dismisses the chooser; isShowing guards against
                // dismissing a dialog that is already closed.
                openWebViewPreArrival(checkInLink[0]);
                if (mBuilderDialogPreArrivalLanguage.isShowing()) {
                    mBuilderDialogPreArrivalLanguage.dismiss();
                }
            }
        });
    }

    /**
     * The link goes under KEY_PASS_DATA with a fixed toolbar title; overridePendingTransition must
     * follow startActivity to animate that transition.
     */
    private void openWebViewPreArrival(String checkInLink) {
        Intent intent = new Intent(getActivity(), WebViewOnlineCheckinActivity.class);
        intent.putExtra(Enum.BUNDLE_KEY.KEY_PASS_DATA.getValue(), checkInLink);
        intent.putExtra("text_toolbar", "Check-in Information");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
    }

    /**
     * Shows a build-server label; the branch matching the production constant also hides it.
     */
    private void checkServer() {
        TextView tvServer = (TextView) findViewById(R.id.tv_server);
        if ("production".equals(Enum.BUILD_SERV.DEV.getValue())) {
            tvServer.setText("production");
        } else if ("production".equals(Enum.BUILD_SERV.STAGING.getValue())) {
            tvServer.setText("production");
        } else if ("production".equals(Enum.BUILD_SERV.PRODUCTION.getValue())) {
            tvServer.setText("production");
            tvServer.setVisibility(View.GONE);
        }
    }

    private void initAPICallBack() {
        mCallbackRegisterApp = new OnAPICallListener<Resp<RegisterApp>>() {
            @Override
            public void onResponse(Call<Resp<RegisterApp>> call, Resp<RegisterApp> response) {
                // Stores the full registration data, the token both in Shared and in
                // mCurrentToken, and the hotel id. The ref code from the response replaces the one
                // taken from the QR text.
                Shared.commitRegisterApp(getActivity(), response.getData());

                Shared.commitToken(getActivity(), response.getData().getGuestInfo().getToken());
                mCurrentToken = response.getData().getGuestInfo().getToken();

                Shared.commitHotelID(getActivity(), response.getData().getGuestInfo().getHotelId());

                mCurrentRefCode = response.getData().getGuestInfo().getRefCode();

                // Marks the session as hotel mode before the chain continues.
                Shared.commitLoginMode(getActivity(), Enum.LOGIN_MODE.HOTEL.getValue());
                Shared.commitWhatsOnCurrentLocation(getActivity(), Enum.LOCATION.CURRENT.getValue());

                // Reads back the token committed just above and sends it with the language
                // request.
                callAPI(initAPI().getHotelLanguage(Shared.getToken(getActivity())), mCallbackLanguage);
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                setViewEnable(true);//enable view
                if (builderDialog != null) {
                    builderDialog.dismiss();
                }
                HandigoDialog.basic(getActivity(), "Error Code " + statusCode + " " + message);
            }
        };
        mCallbackLanguage = new OnAPICallListener<Resp<HotelLanguageList>>() {
            @Override
            public void onResponse(Call<Resp<HotelLanguageList>> call, Resp<HotelLanguageList> response) {
                hotelLanguageList = response.getData();

                // The first entry becomes the default. It is saved as the app locale right away
                // and copied into the pending fields, so pressing change without any tap uses it.
                setCurrentLocale(hotelLanguageList.get(0).getCode(), hotelLanguageList.get(0).getCountryId(), hotelLanguageList.get(0).getName(), hotelLanguageList.get(0).getImg());
                mCurrentLanguage = hotelLanguageList.get(0).getCode();
                mCurrentLanguageId = hotelLanguageList.get(0).getCountryId();
                mCurrentLanguageName = hotelLanguageList.get(0).getName();
                mCurrentLanguageImg = hotelLanguageList.get(0).getImg();
                // The loading dialog stays open underneath; the chain continues only from this
                // dialog's buttons.
                showDialogLanguageFragment();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                alertDialogRetry(statusCode, message, body);
            }
        };
        mCallbackHotelConfig = new OnAPICallListener<Resp<HotelConfiguration>>() {
            @Override
            public void onResponse(Call<Resp<HotelConfiguration>> call, Resp<HotelConfiguration> response) {
                // Stores the configuration and both theme colours. The ref code is committed here,
                // once the hotel configuration has arrived.
                Shared.commitHotelConfiguration(getActivity(), response.getData());
                Shared.commitColorPrimary(getActivity(), response.getData().getColorPrimary());
                Shared.commitColorSecondary(getActivity(), response.getData().getColorSecondary());
                Shared.commitRefCode(getActivity(), mCurrentRefCode);
                callAPI(initAPI().getHotelCurrency(Shared.getToken(getActivity())), mCallbackHotelCurrency);
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                alertDialogRetry(statusCode, message, body);
            }
        };
        mCallbackHotelCurrency = new OnAPICallListener<Resp<HotelCurrency>>() {
            @Override
            public void onResponse(Call<Resp<HotelCurrency>> call, Resp<HotelCurrency> response) {
                Shared.commitHotelCurrency(getActivity(), response.getData());
                // Last link of the chain; LoginActivity's result arrives in onActivityResult.
                setStartActivity();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                alertDialogRetry(statusCode, message, body);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setBackGroundRegister() {
        ImageView ivBackground = (ImageView) findViewById(R.id.iv_background);
        ivBackground.setImageBitmap(mBitmapBackground);
        ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView province = (TextView) findViewById(R.id.tv_province);
        province.setText(mTextProvince);
        findViewById(R.id.tv_province).setSelected(true);
    }

    private void setStartActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Passes the ref code under KEY_CHAT_REGIS_FREECALL; the CODE_FREECALL request code routes
        // the result back to onActivityResult.
        intent.putExtra(Enum.FREECALL.KEY_CHAT_REGIS_FREECALL.getValue(), mCurrentRefCode);

        startActivityForResult(intent, Enum.REQUEST_CODE.CODE_FREECALL.getValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or pick does nothing here; only RESULT_OK starts registration.
        if (requestCode == Enum.REQUEST_CODE.CODE_QR_CODE.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text is reduced to a ref code by getRefCodeFromUrl before
                // registering.
                mCurrentRefCode = HandigoTools.getRefCodeFromUrl(data.getStringExtra(Enum.BUNDLE_KEY.KEY_DATA_QR.getValue()));
                // The buttons are disabled before the request so that a second scan or a guest
                // login cannot start while registration runs; the failure paths re-enable them.
                setViewEnable(false);
                setOnRegister();
            }
        } else if (requestCode == Enum.REQUEST_CODE.SELECT_GALLERY.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uriImage = data.getData();
                    // Loads the full-size picked image; an IOException from reading it is caught
                    // below.
                    Bitmap bMapCom = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uriImage);

                    // decode the QR code from the picked image's pixels
                    int[] intArray = new int[bMapCom.getWidth() * bMapCom.getHeight()];
                    // Copies every pixel as an ARGB int with a stride equal to the width; a 1080
                    // by 1920 image fills 2,073,600 entries.
                    bMapCom.getPixels(intArray, 0, bMapCom.getWidth(), 0, 0, bMapCom.getWidth(), bMapCom.getHeight());
                    RGBLuminanceSource source = new RGBLuminanceSource(bMapCom.getWidth(), bMapCom.getHeight(), intArray);
                    // HybridBinarizer turns luminance into black and white, and MultiFormatReader
                    // tries each supported barcode format. It throws NotFoundException when
                    // nothing decodes.
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    Result result = reader.decode(bitmap);
                    Log.e("uriImage", result.getText());
                    // From here the path matches a camera scan.
                    mCurrentRefCode = HandigoTools.getRefCodeFromUrl(result.getText());
                    setViewEnable(false);
                    setOnRegister();
                } catch (IOException | NotFoundException e) {
                    e.printStackTrace();
                    Log.e("Exception", "select_gallery");
                    // Shows the exception message, or the word Exception when there is none. The
                    // buttons stay enabled because they have not been disabled yet.
                    Toast.makeText(getActivity(), e.getMessage() != null ? e.getMessage() : "Exception", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == Enum.REQUEST_CODE.CODE_FREECALL.getValue()) {
            // The loading dialog from setOnRegister is closed for any result code.
            if (builderDialog != null)
                builderDialog.dismiss();

            // Success and cancel both lead to MainActivity and finish this activity, so back does
            // not return here; any other result code keeps the user on this screen.
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // grantResults is empty when the permission request was interrupted, so its length
                // is checked before the first entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: open the scanner as if the card had been tapped.
                    startActivityForResult(new Intent(getActivity(), QrCodeActivity.class), Enum.REQUEST_CODE.CODE_QR_CODE.getValue());
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.label_grant_qr_scanner), Toast.LENGTH_SHORT).show();
                }
                break;
            case SELECT_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImageGallery();
                } else {
                    Toast.makeText(getActivity(), "Please grant permission to use gallery", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shared failure handler for the language, configuration and currency calls. It re-enables the
     * buttons, closes the loading dialog and shows the status code and message; the body is not
     * shown.
     */
    private void alertDialogRetry(int code, String message, String body) {
        setViewEnable(true);//set btn
        if (builderDialog != null)
            builderDialog.dismiss();
        HandigoDialog.basic(getActivity(), "Error Code " + code + " " + message);

    }

    /**
     * The non-cancelable, indeterminate dialog stays up through the whole chain. The request sends
     * the ref code with the stored latitude and longitude.
     */
    private void setOnRegister() {
        builderDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_loading)
                .content(R.string.register_button)
                .cancelable(false)
                .progress(true, 0).show();
        builderDialog.show();

        callAPI(initAPI().getRegisterApp(mCurrentRefCode, Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity())), mCallbackRegisterApp);
    }

    /**
     * Persists the code, country id, name and image together through HandigoAppLanguage.
     */
    public void setCurrentLocale(String themeLanguage, int languageId, String languageName, String languageImg) {
        HandigoAppLanguage.saveLanguage(getActivity(), themeLanguage, languageId, languageName, languageImg);
    }

    private void showDialogLanguageFragment() {
        mBuilderDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_language_fragment, true).cancelable(false).build();
        View view = mBuilderDialog.getCustomView();
        view.findViewById(R.id.progress_data).setVisibility(View.GONE);
        view.setPadding(0, 0, 0, 0);
        // Colours the two action texts with the stored primary colour.
        HandigoTools.setColorToTextView(view.findViewById(R.id.tv_cancel), Shared.getColorPrimary(getActivity()));
        HandigoTools.setColorToTextView(view.findViewById(R.id.tv_change), Shared.getColorPrimary(getActivity()));

        mBuilderDialog.show();

        setDataLanguage(view);
    }

    private void setDataLanguage(View view) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView rv = view.findViewById(R.id.recycler_language);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(linearLayoutManager);

        // Tapping an item only updates the pending fields; nothing is saved until change is
        // pressed.
        rv.setAdapter(new HotelLanguageAppAdapter(getActivity(), hotelLanguageList, new HotelLanguageAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HotelLanguageList.HotelLanguage obj) {
                mCurrentLanguage = obj.getCode();
                mCurrentLanguageId = obj.getCountryId();
                mCurrentLanguageName = obj.getName();
                mCurrentLanguageImg = obj.getImg();
            }
        }));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilderDialog.isShowing()) {
                    mBuilderDialog.dismiss();
                }
                // Cancel discards any tapped item: it saves the first language and requests the
                // configuration with the first entry's country id.
                setCurrentLocale(hotelLanguageList.get(0).getCode(), hotelLanguageList.get(0).getCountryId(), hotelLanguageList.get(0).getName(), hotelLanguageList.get(0).getImg());

                // Integer.parseInt throws NumberFormatException if the stored hotel or room id is
                // not a decimal integer.
                callAPI(initAPI().getHotelConfiguration(
                        mCurrentToken,
                        Shared.getLocationLat(getActivity()),
                        Shared.getLocationLong(getActivity()),
                        Integer.parseInt(HandigoTools.getHotelId(getActivity())),//hotelMainId
                        hotelLanguageList.get(0).getCountryId(),//countryID
                        Integer.parseInt(HandigoTools.getRoomId(getActivity()))),//RoomID
                        mCallbackHotelConfig);
            }
        });
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilderDialog.isShowing()) {
                    mBuilderDialog.dismiss();
                }
                // Change saves and sends the pending selection, which is the first entry unless an
                // item was tapped.
                setCurrentLocale(mCurrentLanguage, mCurrentLanguageId, mCurrentLanguageName, mCurrentLanguageImg);

                callAPI(initAPI().getHotelConfiguration(
                        mCurrentToken,
                        Shared.getLocationLat(getActivity()),
                        Shared.getLocationLong(getActivity()),
                        Integer.parseInt(HandigoTools.getHotelId(getActivity())),//hotelMainId
                        mCurrentLanguageId,
                        Integer.parseInt(HandigoTools.getRoomId(getActivity()))),
                        mCallbackHotelConfig);
            }
        });
    }

    /**
     * Plain lexicographic String comparison, character by character: "1.3" against "1.2" gives
     * true, and "1.10" against "1.9" gives false because '1' sorts before '9'.
     */
    public boolean compareVersion(String newVersion, String old) {
        return newVersion.compareTo(old) > 0;
    }


    /**
     * Uses ACTION_PICK on external images, limited to image types; the pick returns under the Enum
     * SELECT_GALLERY request code.
     */
    private void chooseImageGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Enum.REQUEST_CODE.SELECT_GALLERY.getValue());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_guest:
                // Guest mode sets the app language id to 0 and opens MainActivity without
                // registering; finish removes this screen from the back stack.
                Shared.commitLoginMode(getActivity(), Enum.LOGIN_MODE.GUEST.getValue());
                Shared.commitAppLanguageId(getActivity(), 0);
                Shared.commitWhatsOnCurrentLocation(getActivity(), Enum.LOCATION.CURRENT.getValue());
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
                getActivity().finish();
                break;
            case R.id.frameSelectGallery:
                // If READ_EXTERNAL_STORAGE is missing it is requested first, and the picker then
                // opens from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_GALLERY);
                } else {
                    chooseImageGallery();
                }
                break;
            case R.id.iv_qr:
                // Same pattern for the camera: ask first, or open the scanner at once when
                // permission is already granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
                } else {
                    startActivityForResult(new Intent(getActivity(), QrCodeActivity.class), Enum.REQUEST_CODE.CODE_QR_CODE.getValue());
                }
                break;
        }
    }

    @Override
    protected void eventBus(Bundle bundle) {
        // Loads the photo URL from the bundle into the background. When Glide reports the image
        // ready, a local broadcast with action broadcast_on_image_ready is sent.
        if (bundle != null) {
            try {
                ImageView ivBackground = (ImageView) findViewById(R.id.iv_background);
                GlideConfiguration.setGlideImageListener(getActivity(), bundle.getString(Enum.LOGIN_PHOTO_REF.PHOTO_URL_LOGIN.getValue()), ivBackground, new GlideConfiguration.OnImageReady() {
                    @Override
                    public void onReady() {
                        Intent intentComplete = new Intent("broadcast_on_image_ready");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentComplete);
                    }
                });
                findViewById(R.id.tv_province).setSelected(true);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void getApiAbout(final Context context) {
        // The two numeric arguments and the service type go to the last-version request. Failures
        // are ignored, so no dialog appears.
        callAPI(initAPI().getLastVersion(1, 2, HandigoTools.getServiceType()), new OnAPICallListener<Resp<LastVersion>>() {
            @Override
            public void onResponse(Call<Resp<LastVersion>> call, Resp<LastVersion> response) {
                // Stops if the fragment is no longer attached, before the context is used.
                if (!isAdded()) return;
                // Any parse error lands in the catch and shows no dialog. For example, a server
                // version "1.2" with no third part throws at index 2, but only when the patch step
                // is reached.
                try {
                    String serverVersion = response.getData().getVersion();
                    String appVersion = HandigoTools.getVersionNameApp(context);
                    if (response.getData() != null || response.getData().getVersion() != null) {
                        // Parts are compared in order: major, then minor, then patch, each step
                        // only when the parts before it are equal. Server "2.1.0" against app
                        // "1.9.5" shows the dialog at the major step. Server "1.3.2" against app
                        // "1.3.1" shows it at the patch step. Server "1.2.9" against app "1.3.0",
                        // or "0.5.0" against "1.0.0", shows nothing.
                        if (versionInt(serverVersion, 0) > versionInt(appVersion, 0)) {
                            // Passes the response's force-update flag to the update dialog.
                            HandigoDialog.update(context, response.getData().getIsForceUpdate());
                        } else if (versionInt(serverVersion, 0) == versionInt(appVersion, 0) && versionInt(serverVersion, 1) > versionInt(appVersion, 1)) {
                            HandigoDialog.update(context, response.getData().getIsForceUpdate());
                        } else if (versionInt(serverVersion, 0) == versionInt(appVersion, 0) && versionInt(serverVersion, 2) > versionInt(appVersion, 2) && versionInt(serverVersion, 1) >= versionInt(appVersion, 1)) {
                            HandigoDialog.update(context, response.getData().getIsForceUpdate());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String errorBody) {
            }
        });
    }

    /**
     * Splits on literal dots and parses the part at index number: "1.3.2" with 1 gives 3. A
     * missing part throws ArrayIndexOutOfBoundsException and a non-numeric part throws
     * NumberFormatException.
     */
    private int versionInt(String version, int number) throws Exception {
        String[] splitVersion = version.split("\\.");
        return Integer.parseInt(splitVersion[number]);
    }

    /**
     * Toggles the scan card and the guest button together: they are disabled while registering and
     * re-enabled on failure.
     */
    private void setViewEnable(boolean b) {
        ivQr.setEnabled(b);
        btnLoginGuest.setEnabled(b);
    }

}
