/*
 * Builds the About screen, whose social and website links are chosen at compile time by one fixed
 * application id. After the layout is inflated, the initFragment hook (declared by the base class)
 * styles the toolbar and call button with the stored primary color and fills in the version and
 * detail text. It then runs separate if-else chains for the Facebook, Instagram, website and LINE
 * views, each comparing APP_ID with enum values. The chosen anchor text goes through fromHtml and
 * becomes a tappable span. The call button passes a fixed number to a permission helper inherited
 * from the base class.
 */
package com.zaldelix.handigo.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoPermissionFragment;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

/**
 * The fragment is its own click listener, but only the call button is registered with it. Toolbar
 * navigation uses a separate anonymous listener.
 */
public class AboutFragment  extends HandigoPermissionFragment implements View.OnClickListener {

    // Application id of this build, compared against the per-property app ids
    private static final String APP_ID = "com.handigo.mybeachphuket";

    private String mContentType;

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself. Attaching it here as well would give the view a parent twice, and Android rejects
     * that with an IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    @Override
    protected void eventBus(Bundle savedInstanceState) {

    }

    /**
     * Every lookup below assumes the layout inflated in onCreateView is already present. The
     * method only sets text, colors and listeners, so running it again on the same views gives the
     * same result.
     */
    @Override
    protected void initFragment() {
        // The toolbar is set up first so that the coloring on the next line styles an already
        // configured toolbar.
        initToolbar();

        // Shared.getColorPrimary returns the color as a string. The same value is used throughout
        // this method, so every tinted element on the screen shows one color.
        HandigoTools.setColorToView(findViewById(R.id.toolbar),Shared.getColorPrimary(getContext()),getContext());
        HandigoTools.setColorToView(findViewById(R.id.btn_about_call),Shared.getColorPrimary(getContext()),getContext());
        // In guest mode the call button is set to GONE, so it takes no layout space. Its click
        // listener is still attached further down, but a gone view cannot be tapped.
        if(Shared.getLoginMode(getContext()).equals(Enum.LOGIN_MODE.GUEST.getValue())) {
            findViewById(R.id.btn_about_call).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_version)).setText(new StringBuilder(getResources().getString(R.string.about_version)).append(" ").append(HandigoTools.getVersionNameApp(getActivity())));
        ((TextView) findViewById(R.id.tv_detail)).setText(getResources().getString(R.string.about_detail));

        // In each link chain below, at most one branch runs, because APP_ID is a constant. If two
        // enum values held the same string, the first matching branch would win, so branch order
        // matters.
        TextView facebookTextView = (TextView) findViewById(R.id.tv_facebook);
        // The movement method is what lets the URL spans react to taps. Without it, the link text
        // would still be shown but tapping it would do nothing.
        facebookTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // APP_ID is the receiver of equals, so a null enum value simply fails to match instead of
        // throwing. The branch with no statements (the two ids joined by ||) leaves this view with
        // whatever text the layout gave it.
        if(APP_ID.equals(Enum.APP_ID.SALAGROUP.getValue())){
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/alphalodge/\">Alpha Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.JWMARRIOTT.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://facebook.com/betalodge/\">Beta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SILAVADEE.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/gammalodge/\">Gamma Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MAMAKA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://business.facebook.com/deltalodge/\">Delta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SAII.getValue()) ||  APP_ID.equals(Enum.APP_ID.SAIILIFESTYLE.getValue())) {
            // Nothing is set for these apps
        }else if(APP_ID.equals(Enum.APP_ID.FARMSANBENITO.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/zetalodge/\">Zeta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.AVANARETREAT.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/etalodge/\">Eta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.THERACHA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/thetalodge/\">https://www.facebook.com/thetalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CAPEKANTARY.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/iotalodge/\">https://www.facebook.com/iotalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HILTONBADUNG.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/kappalodge/\">Kappa Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/lambdalodge/\">https://www.facebook.com/lambdalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.STAY.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/mulodge/\">https://www.facebook.com/mulodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.ANONA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/nulodge/\">https://www.facebook.com/nulodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OUTRIGGER.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/xilodge/\">https://www.facebook.com/xilodge</a>"));
        } else if(APP_ID.equals(Enum.APP_ID.THEBELL.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/omicronlodge/\">OmicronLodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SOFITELKIAORA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/pilodge/\">Pi Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOMA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/rholodge/\">@rholodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.INTERCONPHUKET.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/sigmalodge/\">Sigma Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SKYVIEW.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/taulodge/\">Tau Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CENTARAMIRAGEMUINE.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/upsilonlodge/\">Upsilon Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PULLMANPHUKETARCADIA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/philodge/\">Phi Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OVOLOHONGKONG.getValue())) {
            // This branch puts a LinkedIn company page link into the view that every other branch
            // fills with a Facebook page.
            facebookTextView.setText(fromHtml("<a href=\"https://www.linkedin.com/company/chilodge/\">@chilodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.QUNCIVILLAS.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/psilodge/\">Psi Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MYBEACHPHUKET.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/omegalodge/\">Omega Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.TWINPALM.getValue())) {
            // The first fragment ends with a space and the second starts with "/ ", so the
            // combined text reads "first / second". The slash belongs to the second link, so
            // tapping it opens the second page.
            Spanned phuketText = fromHtml("<a href=\"https://www.facebook.com/asterlodge/\">Aster Lodge </a>");
            Spanned montazureText = fromHtml("<a href=\"https://www.facebook.com/birchlodge/\">/ Birch Lodge</a>");
            // SpannableStringBuilder keeps the spans of both parts when appending, so each half
            // stays its own link. Calling setText with only one of them would drop the other link.
            facebookTextView.setText(new SpannableStringBuilder(phuketText).append(montazureText));
        }else if(APP_ID.equals(Enum.APP_ID.DEWAPHUKET.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/cedarlodge/\">Cedar Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MARASCA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/oaklodge/\">Oak Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOLIDAYINNKANDOOMA.getValue())) {
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/pinelodge/\">Pine Lodge</a>"));
        }else{
            // Any id not matched above, including ids that appear only in the website chain, gets
            // this default page.
            facebookTextView.setText(fromHtml("<a href=\"https://www.facebook.com/ConciergeApp/\">Concierge App</a>"));
        }
        // The helper receives the view after its text has been chosen. For the two ids whose
        // branch sets nothing, the view still holds the layout text when this runs.
        HandigoTools.removeUnderlines(facebookTextView);

        // This chain is built the same way as the Facebook one, with the same empty branch for the
        // same two ids. It has one branch fewer: the id matched just before the two-link case in
        // the Facebook chain has no Instagram branch, so that id reaches the default here.
        TextView instagramTextView = (TextView) findViewById(R.id.tv_instagram);
        instagramTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The display text is not uniform across branches. Some branches show a name, some a
        // handle with @, and some the full address. The visible text is whatever sits between the
        // anchor tags, not the href.
        if(APP_ID.equals(Enum.APP_ID.SALAGROUP.getValue())){
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/alphalodge/\">Alpha Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.JWMARRIOTT.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/betalodge/\">Beta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SILAVADEE.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/gammalodge/\">Gamma Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MAMAKA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/deltalodge/\">Delta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SAII.getValue()) || APP_ID.equals(Enum.APP_ID.SAIILIFESTYLE.getValue())) {
            // Nothing is set for these apps
        }else if(APP_ID.equals(Enum.APP_ID.FARMSANBENITO.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/zetalodge/\">Zeta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.AVANARETREAT.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/etalodge/\">Eta Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.THERACHA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/thetalodge/\">https://www.instagram.com/thetalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CAPEKANTARY.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/iotalodge/\">https://www.instagram.com/iotalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HILTONBADUNG.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/kappalodge/\">Kappa Lodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/lambdalodge/\">https://www.instagram.com/lambdalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.STAY.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/mulodge/\">https://www.instagram.com/mulodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.ANONA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/nulodge/\">https://www.instagram.com/nulodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OUTRIGGER.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/xilodge/\">https://www.instagram.com/xilodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.THEBELL.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/omicronlodge/\">OmicronLodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SOFITELKIAORA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/pilodge/\">@pilodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOMA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/rholodge/\">rholodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.INTERCONPHUKET.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/sigmalodge/\">@sigmalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SKYVIEW.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/taulodge/\">@taulodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CENTARAMIRAGEMUINE.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/upsilonlodge/\">@upsilonlodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PULLMANPHUKETARCADIA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/philodge/\">@philodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OVOLOHONGKONG.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/chilodge/\">@chilodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.QUNCIVILLAS.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/psilodge/\">@psilodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MYBEACHPHUKET.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/omegalodge/\">@omegalodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.TWINPALM.getValue())) {
            // This is the same two-link layout as the Facebook chain: the trailing space and the
            // leading "/ " make one line that holds two tappable spans.
            Spanned phuketText = fromHtml("<a href=\"https://www.instagram.com/asterlodge/\">Aster Lodge </a>");
            Spanned montazureText = fromHtml("<a href=\"https://www.instagram.com/birchlodge/\">/ Birch Lodge</a>");
            instagramTextView.setText(new SpannableStringBuilder(phuketText).append(montazureText));
        }else if(APP_ID.equals(Enum.APP_ID.DEWAPHUKET.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/cedarlodge/\">@cedarlodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOLIDAYINNKANDOOMA.getValue())) {
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/pinelodge/\">@pinelodge</a>"));
        }else{
            // This default covers every id without an Instagram branch above, including the ids
            // that do have a Facebook branch.
            instagramTextView.setText(fromHtml("<a href=\"https://www.instagram.com/conciergeapp/\">Concierge App</a>"));
        }
        HandigoTools.removeUnderlines(instagramTextView);

        // Unlike the two social chains, every branch here sets text. The website view therefore
        // never keeps its layout text.
        TextView websiteTextView = (TextView) findViewById(R.id.tv_website);
        websiteTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Some branches use http and others https in the href. The shown text does not always
        // match the href, for example when it drops the scheme or keeps a trailing slash.
        if(APP_ID.equals(Enum.APP_ID.SALAGROUP.getValue())){
            websiteTextView.setText(fromHtml("<a href=\"http://www.alphalodge.example/\">www.alphalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.JWMARRIOTT.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.betalodge.example/\">www.betalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SILAVADEE.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.gammalodge.example/\">www.gammalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MAMAKA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"http://www.deltalodge.example/\">www.deltalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SAII.getValue()) || APP_ID.equals(Enum.APP_ID.SAIILIFESTYLE.getValue())) {
            // The two ids that get no Facebook or Instagram link still get a website link here.
            websiteTextView.setText(fromHtml("<a href=\"http://www.epsilonlodge.example/\">www.epsilonlodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.FARMSANBENITO.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"http://www.zetalodge.example/\">www.zetalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.AVANARETREAT.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"http://etalodge.example/\">etalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.THERACHA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.thetalodge.example/\">https://www.thetalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CAPEKANTARY.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.iotalodge.example/\">https://www.iotalodge.example/</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HILTONBADUNG.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.kappalodge.example/\">www.kappalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PREMIERVILLAGE.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.lambdalodge.example/\">https://www.lambdalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.STAY.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.mulodge.example/\">https://www.mulodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.ANONA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.nulodge.example/\">https://www.nulodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OUTRIGGER.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.xilodge.example/\">https://www.xilodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.THEBELL.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.omicronlodge.example/\">https://www.omicronlodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SOFITELKIAORA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.pilodge.example/\">www.pilodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOMA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.rholodge.example/\">www.rholodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.INTERCONPHUKET.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://sigmalodge.example/\">https://sigmalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SKYVIEW.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://taulodge.example/\">https://taulodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.CENTARAMIRAGEMUINE.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.upsilonlodge.example/\">www.upsilonlodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.PULLMANPHUKETARCADIA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.philodge.example/\">www.philodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.OVOLOHONGKONG.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.chilodge.example/\">www.chilodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.QUNCIVILLAS.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://psilodge.example/\">https://psilodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MYBEACHPHUKET.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.omegalodge.example/\">www.omegalodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.TWINPALM.getValue())) {
            // The two-link id from the social chains gets one combined site link here instead of
            // two spans.
            websiteTextView.setText(fromHtml("<a href=\"https://www.asterbirchlodges.example/\">www.asterbirchlodges.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.DEWAPHUKET.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.cedarlodge.example/\">https://www.cedarlodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.SALIL.getValue())) {
            // This id appears only in the website chain, so its Facebook and Instagram views fall
            // back to the defaults.
            websiteTextView.setText(fromHtml("<a href=\"https://www.maplelodge.example/\">https://www.maplelodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MARASCA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.oaklodge.example/\">https://www.oaklodge.example</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.HOLIDAYINNKANDOOMA.getValue())) {
            websiteTextView.setText(fromHtml("<a href=\"https://www.pinelodge.example/\">https://www.pinelodge.example</a>"));
        }else{
            websiteTextView.setText(fromHtml("<a href=\"http://www.conciergeapp.example/\">www.conciergeapp.example</a>"));
        }
        // Underline removal runs per view, right after that view's chain, so each view's final
        // spans are the ones processed.
        HandigoTools.removeUnderlines(websiteTextView);

        // The listener is registered even in guest mode. The button is already GONE in that case,
        // so it cannot receive taps.
        findViewById(R.id.btn_about_call).setOnClickListener(this);

        // The link color is applied after the text is set, so it acts on the views as they now
        // stand, one call per link view.
        HandigoTools.setColorToLinkTextView(findViewById(R.id.tv_facebook), Shared.getColorPrimary(getContext()));
        HandigoTools.setColorToLinkTextView(findViewById(R.id.tv_instagram), Shared.getColorPrimary(getContext()));
        HandigoTools.setColorToLinkTextView(findViewById(R.id.tv_website), Shared.getColorPrimary(getContext()));
        // The plain text color of the website view is also set from the same stored string.
        // Color.parseColor throws IllegalArgumentException if that string is not a color format it
        // recognizes, for example "#RRGGBB".
        websiteTextView.setTextColor(Color.parseColor(Shared.getColorPrimary(getContext())));
        // Only one app id gets the email view recolored and its underlines removed. For every
        // other id the email view keeps its layout styling, and this method never gives it a
        // movement method.
        if(APP_ID.equals(Enum.APP_ID.CENTARAMIRAGEMUINE.getValue())) {
            HandigoTools.setColorToLinkTextView(findViewById(R.id.tv_email), Shared.getColorPrimary(getContext()));
            HandigoTools.removeUnderlines((TextView) findViewById(R.id.tv_email));
        }

        // The LINE chain has no else branch. Only two ids get a link here; for every other id the
        // view keeps its layout text. It still receives the color and underline treatment below.
        TextView lineTextView = (TextView) findViewById(R.id.tv_line);
        lineTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The href uses LINE's public add-friend path, and the visible text is the handle at its
        // end.
        if(APP_ID.equals(Enum.APP_ID.DEWAPHUKET.getValue())){
            lineTextView.setText(fromHtml("<a href=\"https://line.me/R/ti/p/@cedarlodge\">@cedarlodge</a>"));
        }else if(APP_ID.equals(Enum.APP_ID.MYBEACHPHUKET.getValue())) {
            lineTextView.setText(fromHtml("<a href=\"https://line.me/R/ti/p/@omegalodge\">@omegalodge</a>"));
        }
        // This runs for every id, even when no LINE link was set above, so it also styles the
        // layout's own text in this view.
        HandigoTools.setColorToLinkTextView(findViewById(R.id.tv_line), Shared.getColorPrimary(getContext()));
        HandigoTools.removeUnderlines(lineTextView);
    }

    /**
     * The method is public and static, so it holds no fragment state and can be called from
     * outside this class. The deprecation warning it suppresses comes from the single-argument
     * call in the else branch.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        // Version code N is API level 24, where the two-argument overload first appears.
        // FROM_HTML_MODE_LEGACY keeps the same block spacing as the older single-argument parse,
        // so links look alike on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            // On older devices only the single-argument form exists. It turns each anchor tag into
            // a URLSpan over the anchor's text.
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * The toolbar is looked up from the inflated layout rather than set as the activity's action
     * bar, so the navigation icon and listener are attached directly to it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The arrow icon only appears once set here. The listener on the next call is what makes
        // tapping it do anything.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow hands off to the activity's own back handling, so it behaves the same
                // as the system back key.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The switch handles only the call button's id. The default branch ignores any other view that
     * might be given this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_about_call:
                // The fixed number is passed to checkPermissionTel, a method inherited from the
                // base class. Whatever is done with the number, and any permission prompt, is
                // handled inside that method.
                checkPermissionTel("020000000");
                break;
            default:
                break;
        }
    }
}
