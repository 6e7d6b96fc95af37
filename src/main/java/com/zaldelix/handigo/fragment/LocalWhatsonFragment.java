/*
 * Loads the tab menu for the content screen and builds one pager page per menu entry, each a
 * LocalWhatsonContentFragment given that entry's id. initFragment builds the callback, shows the
 * spinner and colours the toolbar, then sends a request whose form depends on the login mode and
 * saved location. A reply with a non-empty tab menu is kept in mLocalWhatson and setData builds
 * the tabs from it; an empty reply or a failure shows the no-data frame instead.
 */
package com.zaldelix.handigo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.module.api.OnAPICallListener;
import com.module.fragment.LFragment;
import com.module.model.LocalWhatson;
import com.module.model.Resp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

import retrofit2.Call;

public class LocalWhatsonFragment extends LFragment {

    private ProgressBar mProgressBar;
    /**
     * Data of the last reply. The pager adapter reads it on each call, so it must be set before
     * setData runs.
     */
    private LocalWhatson mLocalWhatson;

    private OnAPICallListener<Resp<LocalWhatson>> mCallbackLocalWhatson;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_whatson_fragment, container, false);
    }

    @Override
    protected void eventBus(Bundle savedInstanceState) {

    }

    @Override
    protected void initFragment() {
        initCallback();
        mProgressBar = (ProgressBar) findViewById(R.id.progress_data);
        mProgressBar.setVisibility(View.VISIBLE);
        initToolbar();
        callApiData();

    }

    private void initCallback() {
        mCallbackLocalWhatson = new OnAPICallListener<Resp<LocalWhatson>>() {
            @Override
            public void onResponse(Call<Resp<LocalWhatson>> call, final Resp<LocalWhatson> resp) {
                mProgressBar.setVisibility(View.GONE);
                // Stored before the check, so it may be null when the no-data frame is shown.
                mLocalWhatson = resp.getData();

                if(resp.getData() != null && resp.getData().getTabMenu() != null && resp.getData().getTabMenu().size() != 0){
                    setData();
                }else {
                    findViewById(R.id.frame_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String message, String errorBody) {
                // A failed request shows the same no-data frame as an empty menu.
                findViewById(R.id.frame_no_data).setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        };
    }

    private void initToolbar() {
        // The toolbar and the tab strip both take the stored primary colour.
        HandigoTools.setColorToView(findViewById(R.id.whatson_toolbar), Shared.getColorPrimary(getContext()), getContext());

        final Toolbar whatson_toolbar = (Toolbar) findViewById(R.id.whatson_toolbar);
        whatson_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        whatson_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the hosting activity with a slide-out animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fade_right_to_left_1,R.anim.fade_right_to_left_2);
            }
        });
        HandigoTools.setColorToView(findViewById(R.id.view_tab_layout), Shared.getColorPrimary(getContext()), getContext());
    }

    private void callApiData(){
        // Hotel mode sends the token and the hotel id, parsed from its stored string, so a
        // non-numeric id throws NumberFormatException; guest mode uses the guest call without
        // either. Any other mode sends nothing and the spinner stays visible.
        if(Shared.getLoginMode(getContext()).equals(Enum.LOGIN_MODE.HOTEL.getValue())) {
            // A saved location that is neither empty nor the current-location value is passed to
            // the call; otherwise the overload without it is used.
            if(!Shared.getWhatsOnCurrentLocation(getActivity()).equals("") && !Shared.getWhatsOnCurrentLocation(getActivity()).equals(Enum.LOCATION.CURRENT.getValue())){
                callAPI(initAPI().getLocalWhatson(Shared.getToken(getActivity()), Shared.getWhatsOnCurrentLocation(getActivity()), Integer.parseInt(Shared.getHotelID(getActivity())), Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatson);
            }else{
                callAPI(initAPI().getLocalWhatson(Shared.getToken(getActivity()), Integer.parseInt(Shared.getHotelID(getActivity())), Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatson);
            }
        }else if(Shared.getLoginMode(getContext()).equals(Enum.LOGIN_MODE.GUEST.getValue())) {
            if(!Shared.getWhatsOnCurrentLocation(getActivity()).equals("") && !Shared.getWhatsOnCurrentLocation(getActivity()).equals(Enum.LOCATION.CURRENT.getValue())){
                callAPI(initAPI().getLocalWhatsonGuest(Shared.getWhatsOnCurrentLocation(getActivity()), Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatson);
            }else {
                callAPI(initAPI().getLocalWhatsonGuest(Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatson);
            }
        }
    }

    private void setData() {

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.whatson_viewpager);

        // Built on the child fragment manager so the pages belong to this fragment; a state pager
        // may destroy pages out of view and recreate them from their arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab id string is parsed to an int and becomes that page's tabId.
                // A non-numeric id throws here.
                return LocalWhatsonContentFragment.newInstance(Integer.parseInt(mLocalWhatson.getTabMenu().get(position).getId()));
            }

            @Override
            public int getCount() {
                // With no data or no menu the pager has zero pages.
                if(mLocalWhatson == null) return 0;
                if(mLocalWhatson.getTabMenu() == null) return 0;
                return mLocalWhatson.getTabMenu().size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A null tab name becomes an empty title; any other name is trimmed of surrounding
                // spaces.
                return mLocalWhatson.getTabMenu().get(position).getName() == null ? "" : mLocalWhatson.getTabMenu().get(position).getName().trim();
            }
        });
        // Creates one tab per pager page, titled by getPageTitle, and keeps tab selection and
        // paging in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
