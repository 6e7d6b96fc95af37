/*
 * Shows one dining menu item taken from the host activity's intent, lets the user choose a
 * quantity and note, and saves the choice into a cart kept by the app's Shared helper. onCreate
 * unwraps the item and prepares its cover media, and initFragment binds the views. onStart reads
 * the total cart count and any existing entry for this item, which sets mOldQty and mMaxQTY.
 * onClick uses these two values for the plus and minus buttons and for adding to the cart. While
 * the fragment is resumed, a local broadcast from the full-screen gallery moves the image pager to
 * the position held in SingletonHandigo.
 */
package com.zaldelix.handigo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.BannerCover;
import cn.jzvd.Shared;

import com.module.fragment.LFragment;
import com.module.model.CartItemDetails;
import com.module.model.HotelDiningInMenu;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.CartSummaryActivity;
import com.zaldelix.handigo.configuration.SingletonHandigo;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.parceler.Parcels;

public class HotelDiningDetailsItemFragment extends LFragment implements View.OnClickListener {

    private TextView tvItemCart;

    private TextView tvQTY;

    private EditText etNote;

    /**
     * Quantity chosen on this screen, kept between 1 and mMaxQTY by the minus and plus handlers;
     * initFragment and onStart read it back by parsing tvQTY's text, so that text must always be
     * an integer.
     */
    private int mCurrentQTY;

    /**
     * How many more units of this item may still be added: the item's maximum minus what the cart
     * already holds for its id, e.g. maximum 5 with 2 in the cart gives 3.
     */
    private int mMaxQTY;

    private double mCurrentPrice;

    private TextView tvPrice;

    private FrameLayout framePlus;

    private FrameLayout frameMinus;

    private Button btnAddCart;

    private ViewPager viewPagerImg;

    private HotelDiningInMenu.Menu mDataDetailItem;

    /**
     * Total unit count across the whole cart, read in onStart; adding to the cart stores this plus
     * mCurrentQTY as the new total.
     */
    private int mCurrentCartQty;

    /**
     * Cart entry for this item, either loaded from the store by getDataCart or created empty by
     * setDataDefault; the add-cart handler fills it and commits it under the item id.
     */
    CartItemDetails mDataCartSummary;

    /**
     * Every entry of the stored cart summary, keyed by item id.
     */
    private Map<String, ?> dataSharpSummary;

    /**
     * Units of this item already in the cart, added to mCurrentQTY when saving so the stored entry
     * holds the combined quantity.
     */
    private int mOldQty;

    /**
     * Full URLs of all covers in order, handed to every gallery page.
     */
    private List<String> listUrl;

    /**
     * Jumps to the stored page with smooth scrolling off (false); it is registered only between
     * onResume and onPause.
     */
    public BroadcastReceiver refreshViewPager = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewPagerImg.setCurrentItem(SingletonHandigo.getInstance().getCurrentPositionViewPager(), false);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared pager position to the first page on each resume, before the receiver
        // can read it.
        SingletonHandigo.getInstance().setCurrentPositionViewPager(0);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshViewPager,
                new IntentFilter(Enum.BROADCAST_RECEIVER.IMAGE_GALLERY_FULL_SCREEN.getValue()));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshViewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item arrives in the host activity's intent extras rather than in fragment arguments,
        // so the activity must be started with this key.
        Bundle bundle = getActivity().getIntent().getExtras();
        mDataDetailItem = Parcels.unwrap(bundle.getParcelable(Enum.BUNDLE_KEY.KEY_DATA_HOTEL_DINING_DETAILS_ITEM.getValue()));

        listUrl = new ArrayList<>();

        // Without covers nothing is committed, listUrl stays empty and the pager's getCount
        // returns 0.
        if (mDataDetailItem.getCover() != null) {
            //Convert data to meet Shared Compatible
            List<BannerCover> listBanner = new ArrayList<>() ;

            // Copies URL, thumbnail and media type of each cover into a BannerCover, keeping the
            // cover order.
            for(int iLoop = 0 ; iLoop < mDataDetailItem.getCover().size() ; iLoop++)
            {
                BannerCover banner = new BannerCover() ;

                banner.setUrl(mDataDetailItem.getCover().get(iLoop).getUrl());
                banner.setThumbnailUrl(mDataDetailItem.getCover().get(iLoop).getThumbnailUrl());
                banner.setMediaType(mDataDetailItem.getCover().get(iLoop).getMediaType());

                listBanner.add(banner) ;
            }

            Shared.commitListBanner(getActivity(), listBanner);

            for (int iLoop = 0; iLoop < mDataDetailItem.getCover().size(); iLoop++) {
                listUrl.add(mDataDetailItem.getCover().get(iLoop).getUrl());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hotel_dining_details_item_fragment, container, false);
    }

    @Override
    protected void initFragment() {

        viewPagerImg = (ViewPager) findViewById(R.id.viewPager_image_item);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getFragmentManager());
        viewPagerImg.setAdapter(adapter);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.view_indicator);
        indicator.setViewPager(viewPagerImg);

        //Custom ViewPager Transform
        HandigoTools.setViewpagerTransform(getActivity(), viewPagerImg);

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(mDataDetailItem.getName());

        TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
        HandigoTools.setTextSupportLink(getActivity(), tvDetail, mDataDetailItem.getDescription());

        // Label names are matched exactly against the three known labels; any other name is
        // ignored and repeated names just show the same badge again.
        if (mDataDetailItem.getListProductLabel() != null) {
            if (mDataDetailItem.getListProductLabel().size() > 0) {

                findViewById(R.id.frame_product_label).setVisibility(View.VISIBLE);

                for (int iLoop = 0; iLoop < mDataDetailItem.getListProductLabel().size(); iLoop++) {

                    if (mDataDetailItem.getListProductLabel().get(iLoop).getLabelName().equals(Enum.PRODUCT_LABEL.LABEL_RECOMMENDED.getValue())) {
                        findViewById(R.id.iv_product_rec).setVisibility(View.VISIBLE);
                    } else if (mDataDetailItem.getListProductLabel().get(iLoop).getLabelName().equals(Enum.PRODUCT_LABEL.LABEL_NEW.getValue())) {
                        findViewById(R.id.iv_product_new).setVisibility(View.VISIBLE);
                    } else if (mDataDetailItem.getListProductLabel().get(iLoop).getLabelName().equals(Enum.PRODUCT_LABEL.LABEL_BEST_SELLER.getValue())) {
                        findViewById(R.id.iv_product_best).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        tvPrice = (TextView) findViewById(R.id.item_price);
        TextView tvUnit = (TextView) findViewById(R.id.tv_unit);

        String mCurrency = "";
        mCurrentPrice = mDataDetailItem.getPrice();

        mCurrency = com.zaldelix.handigo.utils.Shared.getHotelCurrency(getActivity()).getSymbol();
        tvUnit.setText(mCurrency);
        // For a free item the currency text is replaced by the free label and the price ends up
        // INVISIBLE, the last visibility set.
        if (mCurrentPrice == 0) {
            tvPrice.setVisibility(View.GONE);
            tvUnit.setText(R.string.hotel_item_free);

            tvPrice.setVisibility(View.INVISIBLE);
        }

        // Same view as tvPrice; it starts with the unit price, which is the price for the initial
        // quantity of one.
        TextView tvItemPrice = (TextView) findViewById(R.id.item_price);
        tvItemPrice.setText(HandigoTools.setStringCommasAndDigit(mCurrentPrice));

        etNote = (EditText) findViewById(R.id.et_note);

        findViewById(R.id.view_btn_back).setOnClickListener(this);
        findViewById(R.id.btn_summary_cart).setOnClickListener(this);

        btnAddCart = (Button) findViewById(R.id.btn_add_cart);
        btnAddCart.setOnClickListener(this);

        framePlus = (FrameLayout) findViewById(R.id.img_plus);
        framePlus.setOnClickListener(this);
        frameMinus = (FrameLayout) findViewById(R.id.img_minus);
        frameMinus.setOnClickListener(this);

        tvItemCart = (TextView) findViewById(R.id.tv_cart);

        tvQTY = (TextView) findViewById(R.id.tv_quantity);
        // Parses the quantity the layout starts with.
        mCurrentQTY = Integer.parseInt(tvQTY.getText().toString());

        HandigoTools.setColorToTextView(findViewById(R.id.tv_unit), com.zaldelix.handigo.utils.Shared.getColorPrimary(getContext()));
        HandigoTools.setColorToTextView(findViewById(R.id.item_price),com.zaldelix.handigo.utils.Shared.getColorPrimary(getContext()));
        HandigoTools.setColorToTextView(findViewById(R.id.tv_quantity),com.zaldelix.handigo.utils.Shared.getColorPrimary(getContext()));

        //Tint Color EditText
        HandigoTools.setColorToView(findViewById(R.id.et_note), com.zaldelix.handigo.utils.Shared.getColorPrimary(getContext()), getContext()) ;

    }

    private void setTextQTY(int iQty) {
        tvQTY.setText(String.valueOf(iQty));
    }

    /**
     * Used when the cart already holds the item's maximum: hides the note and stepper and shows a
     * grey, disabled button.
     */
    private void disableAddItem() {
        etNote.setVisibility(View.GONE);

        framePlus.setVisibility(View.GONE);
        frameMinus.setVisibility(View.GONE);
        tvQTY.setVisibility(View.GONE);

        btnAddCart.setEnabled(false);
        btnAddCart.setBackgroundResource(R.drawable.button_theme_grey);
    }

    /**
     * Shows all add controls first, then lets two later checks hide parts of them, so the order
     * matters: out of stock turns the button into a disabled out-of-stock label, and a hotel
     * without cart dining hides the cart controls.
     */
    private void enableAddItem() {
        etNote.setVisibility(View.VISIBLE);

        framePlus.setVisibility(View.VISIBLE);
        frameMinus.setVisibility(View.VISIBLE);
        tvQTY.setVisibility(View.VISIBLE);

        btnAddCart.setEnabled(true);

        //Button Tint
        HandigoTools.setColorToView(findViewById(R.id.btn_add_cart), com.zaldelix.handigo.utils.Shared.getColorPrimary(getContext()), getContext()) ;
        if (mDataDetailItem.getOutOfStock()) {
            tvQTY.setVisibility(View.GONE);
            framePlus.setVisibility(View.GONE);
            frameMinus.setVisibility(View.GONE);

            //Out Of Stock
            btnAddCart.setBackgroundResource(R.drawable.button_out_of_stock_disable);
            btnAddCart.setText(getResources().getString(R.string.label_out_of_stock));
            btnAddCart.setEnabled(false);
        }
        if(! com.zaldelix.handigo.utils.Shared.isHotelDiningIsCart(getActivity())){
            findViewById(R.id.btn_summary_cart).setVisibility(View.GONE);
            findViewById(R.id.frame_add_cart).setVisibility(View.GONE);

            tvQTY.setVisibility(View.GONE);
            frameMinus.setVisibility(View.GONE);
            framePlus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void eventBus(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again when returning from the cart summary, so the count and the cart entry
        // are read fresh each time.
        mCurrentCartQty = com.zaldelix.handigo.utils.Shared.getCartQty(getActivity());

        // An empty cart always enables the add controls here; a non-empty cart leaves that to
        // getDataCart.
        if (mCurrentCartQty != 0) {
            tvItemCart.setVisibility(View.VISIBLE);
            tvItemCart.setText(String.valueOf(mCurrentCartQty));
        } else {
            tvItemCart.setVisibility(View.GONE);
            enableAddItem();
        }

        getDataCart();

        // Re-reads the quantity from the text view, so the value on screen stays the one in use.
        mCurrentQTY = Integer.parseInt(tvQTY.getText().toString());
    }

    /**
     * Scans the stored cart keys for this item's id. On a match it loads the entry, keeps its
     * quantity as mOldQty and computes mMaxQTY, e.g. maximum 5 with 5 in the cart gives 0 and
     * disables adding, then returns. Each key that does not match resets the defaults and enables
     * adding.
     */
    private void getDataCart() {
        dataSharpSummary = com.zaldelix.handigo.utils.Shared.getCartSummary(getActivity()).getAll();
        if (dataSharpSummary.size() != 0) {
            for (Map.Entry<String, ?> entry : dataSharpSummary.entrySet()) {
                if (entry.getKey().equals(mDataDetailItem.getId())) {

                    mDataCartSummary = com.zaldelix.handigo.utils.Shared.getCartDataSummary(getActivity(), entry.getKey());
                    mOldQty = mDataCartSummary.getQty();
                    mMaxQTY = mDataDetailItem.getMaxQuantity() - (mDataCartSummary.getQty());

                    if (mMaxQTY == 0) {
                        disableAddItem();
                    } else {
                        enableAddItem();
                    }
                    return;

                } else {
                    setDataDefault();
                    enableAddItem();
                }
            }
        } else {
            // An empty store only resets the defaults and leaves the controls as they are.
            setDataDefault();
        }
    }

    /**
     * Fresh entry for an item not in the cart: the full maximum is available, one unit is chosen
     * and none is held already.
     */
    private void setDataDefault() {
        mDataCartSummary = new CartItemDetails();
        mMaxQTY = mDataDetailItem.getMaxQuantity();
        mCurrentQTY = 1;
        mOldQty = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_minus:
                // Quantity never goes below 1.
                if (mCurrentQTY > 1) {
                    mCurrentQTY--;
                    setTextQTY(mCurrentQTY);
                    // Shows the total for the chosen quantity, e.g. 3 × 2.5 gives 7.5, formatted
                    // by HandigoTools.
                    tvPrice.setText(HandigoTools.setStringCommasAndDigit(mCurrentQTY * mDataDetailItem.getPrice()));
                }
                break;
            case R.id.img_plus:
                // Quantity never goes above what the cart still allows.
                if (mCurrentQTY < mMaxQTY) {
                    mCurrentQTY++;
                    setTextQTY(mCurrentQTY);
                    tvPrice.setText(HandigoTools.setStringCommasAndDigit(mCurrentQTY * mDataDetailItem.getPrice()));
                }
                break;

            case R.id.btn_add_cart:
                //add cart
                if (!mDataDetailItem.getOutOfStock()) {

                    mDataCartSummary.setId(mDataDetailItem.getId());
                    mDataCartSummary.setName(mDataDetailItem.getName());
                    mDataCartSummary.setPrice(mDataDetailItem.getPrice());
                    // Stores the combined quantity, e.g. 2 already in the cart plus 3 chosen saves
                    // 5.
                    mDataCartSummary.setQty(mCurrentQTY + mOldQty);
                    mDataCartSummary.setNote(etNote.getText().toString());
                    mDataCartSummary.setUrl(mDataDetailItem.getImg());
                    mDataCartSummary.setMaxQty(mDataDetailItem.getMaxQuantity());

                    // Overwrites any stored entry for this id, so the note becomes the current
                    // text.
                    com.zaldelix.handigo.utils.Shared.commitCartSummary(getActivity(), mDataDetailItem.getId(), mDataCartSummary);
                    // Raises the total cart count by the units just added.
                    com.zaldelix.handigo.utils.Shared.commitCartQty(getActivity(), mCurrentCartQty + mCurrentQTY);

                    // Closes the detail screen with the right-to-left transition.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
                }
                break;

            case R.id.btn_summary_cart:
                Intent intentSummary = new Intent(getActivity(), CartSummaryActivity.class);
                // Opens the cart summary for the in-room cart type, using RESULT_BACK as the
                // request code that onActivityResult checks.
                intentSummary.putExtra(Enum.BUNDLE_KEY.KEY_TYPE_CART.getValue(), Enum.SUP_CONTENT_TYPE.CART_TYPE_INROOM.getValue());
                startActivityForResult(intentSummary, Enum.RESULT_CODE.RESULT_BACK.getValue());
                getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
                break;

            case R.id.view_btn_back:
                getActivity().finish();
                //start animation
                getActivity().overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the summary returns OK, passes OK with an empty intent up to this activity's caller
        // and closes.
        if (requestCode == Enum.RESULT_CODE.RESULT_BACK.getValue() && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Pages the item's covers, one gallery fragment per cover.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Image covers show their full URL and any other media type shows its thumbnail; every
            // page also gets its index, the full URL list and its media type.
            return ImageGalleryFullScreenFragment.newInstance(position, (mDataDetailItem.getCover().get(position).getMediaType().equals(Enum.BANNER_COVER.IMAGE.getValue()) ? mDataDetailItem.getCover().get(position).getUrl() : mDataDetailItem.getCover().get(position).getThumbnailUrl()),
                    Parcels.wrap(listUrl), mDataDetailItem.getCover().get(position).getMediaType());
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no item or no cover list, so the pager shows no pages.
            if (mDataDetailItem == null) {
                return 0;
            } else if (mDataDetailItem.getCover() == null) {
                return 0;
            } else {
                return mDataDetailItem.getCover().size();
            }
        }
    }
}
