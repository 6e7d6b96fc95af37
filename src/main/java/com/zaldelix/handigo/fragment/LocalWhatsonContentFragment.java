/*
 * Shows one tab's paged list of content items in a RecyclerView and opens a detail screen when an
 * item is tapped. initFragment picks the token from the login mode, builds the single response
 * callback, wires the list and an endless-scroll listener, then asks for the first page. Every
 * request records its kind in mStatus, and the callback branches on that field to either fill the
 * list or append below a progress row. currentPage is the page counter that load-more raises and a
 * failed load-more lowers. The tab id arrives through the arguments set by newInstance.
 */
package com.zaldelix.handigo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.module.api.OnAPICallListener;
import com.module.fragment.LFragment;
import com.module.model.LocalWhatsonContent;
import com.module.model.Resp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.LocalWhatsonContentDetailActivity;
import com.zaldelix.handigo.adapter.WhatsonAdapter;
import com.zaldelix.handigo.configuration.EndlessRecyclerOnScrollListener;
import com.zaldelix.handigo.configuration.SpaceItemDecoration;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;

public class LocalWhatsonContentFragment extends LFragment {

    /**
     * Read from the arguments in onCreate and sent as the tab parameter of every content request.
     */
    private int tabId;
    private List<LocalWhatsonContent.Content> whatsonContent;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewWhatson;
    private WhatsonAdapter whatsonAdapter;
    /**
     * Set by initLoginMode: the stored token in hotel mode, null in guest mode, and left unchanged
     * for any other mode.
     */
    private String mToken;
    /**
     * Kind of the last request sent, written by loadDataWhatson. The callback reads it when a
     * reply arrives, so a reply is handled by the latest request's kind.
     */
    private int mStatus;
    /**
     * Starts at 1 for the first load. Each load-more raises it before the request goes out, so the
     * first scroll fetch asks for page 2; a failed load-more lowers it again.
     */
    private int currentPage = 1;

    private OnAPICallListener<Resp<LocalWhatsonContent>> mCallbackLocalWhatsonContent;

    /**
     * The id goes into the arguments bundle under the pass-data key so onCreate can read it back;
     * arguments survive fragment recreation, unlike constructor fields.
     */
    public static LocalWhatsonContentFragment newInstance(int id){
        LocalWhatsonContentFragment localWhatsonContentFragment = new LocalWhatsonContentFragment();
        Bundle args = new Bundle();
        args.putInt(Enum.BUNDLE_KEY.KEY_PASS_DATA.getValue(), id);
        localWhatsonContentFragment.setArguments(args);
        return localWhatsonContentFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments; a fragment created without newInstance has none and this call fails.
        tabId = getArguments().getInt(Enum.BUNDLE_KEY.KEY_PASS_DATA.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_whatson_content_fragment,container,false);
    }

    @Override
    protected void eventBus(Bundle savedInstanceState) {

    }

    @Override
    protected void initFragment() {
        progressBar = (ProgressBar) findViewById(R.id.whatson_progress);
        progressBar.setVisibility(View.VISIBLE);
        // Both run before any request so mToken and the callback exist when loadDataWhatson runs
        // at the end of this method.
        initLoginMode();
        dataCallback();

        recyclerViewWhatson = (RecyclerView) findViewById(R.id.recycler_whatson_content);
        // Kept hidden until the first page returns with at least one item.
        recyclerViewWhatson.setVisibility(View.GONE);
        recyclerViewWhatson.setHasFixedSize(true);
        recyclerViewWhatson.addItemDecoration(new SpaceItemDecoration(1,getResources().getDimensionPixelSize(R.dimen.app_spacing_list),true,0));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewWhatson.setLayoutManager(linearLayoutManager);
        recyclerViewWhatson.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The page is raised before the request so loadDataWhatson sends the new value; a
                // progress row is added at the bottom while it loads.
                currentPage++;
                whatsonAdapter.insertProgress();
                loadDataWhatson(Enum.LOAD_DATA.LOAD_MORE.getStatusLoad());
            }
        });
        whatsonAdapter = new WhatsonAdapter(getActivity(), whatsonContent, new WhatsonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocalWhatsonContent.Content content) {
                Intent localContentDetail = new Intent(getActivity(),LocalWhatsonContentDetailActivity.class);
                // The tapped item is wrapped with Parceler so it can travel in the intent extras
                // to the detail screen.
                localContentDetail.putExtra(Enum.BUNDLE_KEY.KEY_DATA_LOCAL_WHATSON_CONTENT.getValue(), Parcels.wrap(content));
                startActivity(localContentDetail);
                getActivity().overridePendingTransition(R.anim.fade_left_to_right_1,R.anim.fade_left_to_right_2);
            }
        });
        recyclerViewWhatson.setAdapter(whatsonAdapter);

        // The first request goes out with currentPage still 1.
        loadDataWhatson(Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad());
    }

    private void initLoginMode(){
        // Hotel mode sends the stored token; guest mode sends none.
        if(Shared.getLoginMode(getContext()).equals(Enum.LOGIN_MODE.HOTEL.getValue())){
            mToken = Shared.getToken(getActivity());

        }else if(Shared.getLoginMode(getContext()).equals(Enum.LOGIN_MODE.GUEST.getValue())){
            mToken = null;
        }

    }

    private void dataCallback(){
        mCallbackLocalWhatsonContent = new OnAPICallListener<Resp<LocalWhatsonContent>>() {
            @Override
            public void onResponse(Call<Resp<LocalWhatsonContent>> call, final Resp<LocalWhatsonContent> data) {
                // The spinner is hidden on every reply, first load or load-more.
                progressBar.setVisibility(View.GONE);
                if(mStatus == Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad()){
                    // A missing or empty content list on the first load shows the empty frame,
                    // with its go-to-list button hidden, instead of the list.
                    if(data.getData() != null && data.getData().getContent() != null && data.getData().getContent().size() != 0){
                        recyclerViewWhatson.setVisibility(View.VISIBLE);
                        whatsonAdapter.updateListAll(data.getData().getContent());
                    }else{
                        findViewById(R.id.frame_empty).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_go_list).setVisibility(View.GONE);
                    }
                }else if(mStatus == Enum.LOAD_DATA.LOAD_MORE.getStatusLoad()){
                    // The progress row is removed at once; the new items are appended one second
                    // later. An empty page appends nothing and leaves currentPage raised.
                    whatsonAdapter.removeProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while appending is printed and not rethrown.
                            try {
                                if(data.getData() != null && data.getData().getContent() != null && data.getData().getContent().size() != 0) {
                                    whatsonAdapter.appendBottomPosition(data.getData().getContent());
                                }
                            }catch (Exception e){e.printStackTrace();}
                        }
                    },1000);

                }

            }

            @Override
            public void onFailure(int code, String message, String errorBody) {
                // A failed first load only hides the spinner; the list stays hidden and the empty
                // frame is not shown.
                if(mStatus == Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad()){
                    progressBar.setVisibility(View.GONE);
                }else if(mStatus == Enum.LOAD_DATA.LOAD_MORE.getStatusLoad()){
                    whatsonAdapter.removeProgress();
                    // Undoes the raise from onLoadMore, so the next scroll retries the same page:
                    // a failed request for page 3 sets the counter back to 2 and the next
                    // load-more asks for 3 again.
                    currentPage--;
                }
            }
        };
    }

    /**
     * A saved location that is neither empty nor the current-location value is sent as an extra
     * argument; otherwise the overload without it is used. Both forms ask for 20 items per page
     * with the stored latitude, longitude and language id.
     */
    private void loadDataWhatson(int status){
        mStatus = status;
        if(!Shared.getWhatsOnCurrentLocation(getActivity()).equals("") && !Shared.getWhatsOnCurrentLocation(getActivity()).equals(Enum.LOCATION.CURRENT.getValue())){
            callAPI(initAPI().getLocalWhatsonContent(mToken, tabId, Shared.getWhatsOnCurrentLocation(getActivity()), currentPage, 20, Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatsonContent);
        }else{
            callAPI(initAPI().getLocalWhatsonContent(mToken, tabId, currentPage, 20, Shared.getLocationLat(getActivity()), Shared.getLocationLong(getActivity()), Shared.getAppLanguageId(getActivity())), mCallbackLocalWhatsonContent);
        }
    }

}
