/*
 * Robolectric tests for the dining item detail screen, opened inside HostActivity with a menu item
 * parsed from JSON by Gson and wrapped with Parcels, the way a menu list hands it over. Each test
 * checks what the screen shows, then taps its controls and reads the result back from the views
 * and from the cart kept in Shared. setUp must store the currency and hotel configuration before
 * any screen opens, because the screen reads them while it is being built. The helpers openDetail,
 * text and click do all the opening, reading and tapping.
 */
package com.zaldelix.handigo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.module.model.HotelConfiguration;
import com.module.model.HotelCurrency;
import com.module.model.HotelDiningInMenu;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.CartSummaryActivity;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a fresh application and fresh shared preferences, so the cart starts
 * empty in every test and setUp has to store the settings again each time.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDiningDetailsItemFragmentTest {

    /**
     * Priced 120 with a maximum quantity of 5 and in stock, with two covers and two labels; the
     * description holds a bold tag that the screen must not show as text.
     */
    private static final String PAD_THAI = "{\"id\": \"m1\", \"name\": \"Pad Thai\", \"description\": \"Rice noodles <b>with</b> shrimp\","
            + " \"price\": 120, \"img\": \"/files/pad-thai.png\", \"max_quantity\": 5, \"out_of_stock\": false,"
            + " \"cover\": [{\"url\": \"/files/pad-thai-1.png\", \"thumbnail_url\": \"/files/t1.png\", \"media_type\": \"image\"},"
            + " {\"url\": \"/files/pad-thai-2.png\", \"thumbnail_url\": \"/files/t2.png\", \"media_type\": \"image\"}],"
            + " \"list_product_label\": [{\"label_name\": \"Recommended\"}, {\"label_name\": \"Best Seller\"}]}";

    /**
     * A zero price and out_of_stock true, with no covers or labels, which drives the free and
     * out-of-stock paths.
     */
    private static final String WATER = "{\"id\": \"m2\", \"name\": \"Water\", \"description\": \"Still water\", \"price\": 0,"
            + " \"max_quantity\": 10, \"out_of_stock\": true}";

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // The unit label shows this symbol, and is_dining_cart true in the configuration is what
        // makes the cart controls appear.
        Shared.commitHotelCurrency(mContext, new Gson().fromJson("{\"symbol\": \"฿\"}", HotelCurrency.class));
        storeConfiguration("{\"hotel_name\": \"Seaside Resort\", \"color_primary\": \"#1E88E5\", \"is_dining_cart\": true}");
    }

    @Test
    public void detailShowsTheItemAndAddsTheChosenQuantityToTheCart() {
        Activity host = openDetail(PAD_THAI);

        assertEquals("Pad Thai", text(host, R.id.tv_name));
        // The bold tag in the description is dropped, so only its text shows.
        assertEquals("Rice noodles with shrimp", text(host, R.id.tv_detail));
        assertEquals("฿", text(host, R.id.tv_unit));
        // The price is shown with two decimals for the starting quantity of 1: 120 becomes
        // "120.00".
        assertEquals("120.00", text(host, R.id.item_price));
        // Each label turns on its own badge: Recommended and Best Seller are present, and with no
        // third label its badge stays gone.
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_product_rec).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_product_best).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.iv_product_new).getVisibility());
        // The pager has one page and the indicator one dot per cover entry, so two covers give 2
        // of each.
        assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager_image_item)).getAdapter().getCount());
        assertEquals(2, ((CircleIndicator) host.findViewById(R.id.view_indicator)).getChildCount());
        // Opening the screen writes the covers to the handigo_banner preferences under
        // list_banner, and the second cover's URL is found there.
        assertTrue(mContext.getSharedPreferences("handigo_banner", Context.MODE_PRIVATE)
                .getString("list_banner", "").contains("/files/pad-thai-2.png"));

        // − at quantity 1 changes nothing.
        click(host, R.id.img_minus, 1);
        assertEquals("1", text(host, R.id.tv_quantity));
        // Two taps from 1 give 3, and the price follows the quantity: 3 × 120 = "360.00".
        click(host, R.id.img_plus, 2);
        assertEquals("3", text(host, R.id.tv_quantity));
        assertEquals("360.00", text(host, R.id.item_price));
        ((TextView) host.findViewById(R.id.et_note)).setText("No peanuts");
        // One tap on add writes the quantity and the typed note into cart entry m1, raises the
        // cart total to 3 and closes the screen.
        click(host, R.id.btn_add_cart, 1);

        assertEquals(3, Shared.getCartDataSummary(mContext, "m1").getQty());
        assertEquals("No peanuts", Shared.getCartDataSummary(mContext, "m1").getNote());
        assertEquals(3, Shared.getCartQty(mContext));
        assertTrue(host.isFinishing());
    }

    @Test
    public void quantityStaysWithinTheMaximumLessWhatTheCartHoldsAndAddsUp() {
        // The first visit adds 2, leaving room for 3 of the maximum 5.
        Activity first = openDetail(PAD_THAI);
        click(first, R.id.img_plus, 1);
        click(first, R.id.btn_add_cart, 1);

        Activity second = openDetail(PAD_THAI);
        // The cart badge counts what the cart already holds for this item.
        assertEquals("2", text(second, R.id.tv_cart));
        // The limit is 5 less the 2 in the cart, which is 3, so four taps from 1 stop at 3.
        click(second, R.id.img_plus, 4);
        assertEquals("3", text(second, R.id.tv_quantity));
        click(second, R.id.img_minus, 1);
        assertEquals("2", text(second, R.id.tv_quantity));
        // Stepping back to 2 gives 2 × 120 = "240.00".
        assertEquals("240.00", text(second, R.id.item_price));
        click(second, R.id.btn_add_cart, 1);
        // The add goes onto the existing entry (2 + 2 = 4) rather than replacing it.
        assertEquals(4, Shared.getCartDataSummary(mContext, "m1").getQty());
        assertEquals(4, Shared.getCartQty(mContext));

        Activity third = openDetail(PAD_THAI);
        // Only 1 is left (5 − 4), so the plus tap leaves the quantity at 1, and the add brings the
        // cart to exactly 5.
        click(third, R.id.img_plus, 1);
        click(third, R.id.btn_add_cart, 1);
        assertEquals(5, Shared.getCartDataSummary(mContext, "m1").getQty());

        // Nothing left to add.
        Activity full = openDetail(PAD_THAI);
        // With 0 left, the quantity, plus button and note are hidden and add is disabled.
        assertEquals(View.GONE, full.findViewById(R.id.tv_quantity).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.img_plus).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.et_note).getVisibility());
        assertFalse(full.findViewById(R.id.btn_add_cart).isEnabled());
    }

    @Test
    public void outOfStockFreeItemAndAHotelWithoutDiningCart() {
        Activity water = openDetail(WATER);
        // A zero price puts "Free" in the unit slot and makes the number INVISIBLE, so it keeps
        // its space in the layout.
        assertEquals("Free", text(water, R.id.tv_unit));
        assertEquals(View.VISIBLE, water.findViewById(R.id.tv_unit).getVisibility());
        assertEquals(View.INVISIBLE, water.findViewById(R.id.item_price).getVisibility());
        // out_of_stock relabels and disables add, and hides the plus button.
        assertEquals("Out of stock", text(water, R.id.btn_add_cart));
        assertFalse(water.findViewById(R.id.btn_add_cart).isEnabled());
        assertEquals(View.GONE, water.findViewById(R.id.img_plus).getVisibility());
        // The summary button depends on is_dining_cart from setUp, not on stock.
        assertEquals(View.VISIBLE, water.findViewById(R.id.btn_summary_cart).getVisibility());

        // This overwrites setUp's configuration, so only screens opened after this line see the
        // cart turned off.
        storeConfiguration("{\"hotel_name\": \"Hillside Inn\", \"is_dining_cart\": false}");
        Activity noCart = openDetail(PAD_THAI);
        assertEquals(View.GONE, noCart.findViewById(R.id.frame_add_cart).getVisibility());
        assertEquals(View.GONE, noCart.findViewById(R.id.btn_summary_cart).getVisibility());
    }

    @Test
    public void coverOpensFullScreenAndCartSummaryAnswersTheCaller() {
        FragmentActivity host = openDetail(PAD_THAI);
        ViewPager pager = host.findViewById(R.id.viewPager_image_item);
        assertEquals(0, pager.getCurrentItem());

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page for the second cover.
        host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_image_item + ":1")
                .getView().findViewById(R.id.iv_image).performClick();
        // Running the main looper lets the posted dialog show before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The pager behind the dialog moves to the cover that was tapped.
        assertEquals(1, pager.getCurrentItem());

        click(host, R.id.btn_summary_cart, 1);
        // The summary is started for a result, and the "inroom" cart type rides along in the
        // intent.
        ShadowActivity.IntentForResult summary = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CartSummaryActivity.class.getName(), summary.intent.getComponent().getClassName());
        assertEquals("inroom", summary.intent.getStringExtra(Enum.BUNDLE_KEY.KEY_TYPE_CART.getValue()));
        // Feeding RESULT_OK back makes the host pass RESULT_OK on to its own caller and finish.
        shadowOf(host).receiveResult(summary.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }

    /** Opens the detail as a menu list sends it: the host with the wrapped menu item. */
    private FragmentActivity openDetail(String menuJson) {
        HotelDiningInMenu.Menu menu = new Gson().fromJson(menuJson, HotelDiningInMenu.Menu.class);
        Intent intent = new Intent(mContext, HostActivity.class)
                .putExtra(HostActivity.EXTRA_FRAGMENT, HotelDiningDetailsItemFragment.class.getName())
                .putExtra(Enum.BUNDLE_KEY.KEY_DATA_HOTEL_DINING_DETAILS_ITEM.getValue(), Parcels.wrap(menu));
        // setup() runs create, start, resume and visible, so the views exist and accept clicks as
        // soon as it returns.
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    private void storeConfiguration(String json) {
        Shared.commitHotelConfiguration(mContext, new Gson().fromJson(json, HotelConfiguration.class));
    }

    private static String text(Activity activity, int id) {
        // Buttons are TextView subclasses, so this also reads the add button's label.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id, int times) {
        // Clicks run one after another with no looper idle between them, so each tap sees the
        // state the previous one left.
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }
}
