/*
 * Settings screen for the full-screen caller display. Two switches save the "incoming" and
 * "outgoing" preferences, where "nah" means off and anything else on, and MyReceiver reads them
 * before opening its screens. Other rows open the quick-message list, the ringtone list, a share
 * sheet and a privacy page. onCreate also starts three ads: an AdMob interstitial shown after
 * navigating to the message or ringtone list and reloaded after each close, a Facebook
 * interstitial shown as soon as it loads, and a native ad placed into nativeLayout. Back opens a
 * rate-or-exit dialog, and the first run seeds four quick-reply messages.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends Activity{
    LinearLayout incomingLayout;
    LinearLayout outgoingLayout;
    LinearLayout changeMsgLayout;
    LinearLayout ringtoneLayout;
    LinearLayout shareLayout;
    LinearLayout moreLayout;
    /**
     * toggleOn shows the incoming switch's state and toggleOff the outgoing switch's state.
     */
    ImageView toggleOn;
    ImageView toggleOff;
    public NativeAd nativeAd;
    LinearLayout nativeLayout;
    /**
     * Kept as a field so its own load callback can call show() on it.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private InterstitialAd adMobInterstitial;

    /**
     * Registers the listener before returning. Its onAdClosed callback calls requestAdMobAd, which needs
     * the returned object already stored in adMobInterstitial.
     */
    private InterstitialAd loadAdMobInterstitial () {
        // Initializes the AdMob SDK with the app id before the interstitial is built.
        com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        // This local shadows the field; onCreate stores the returned object in the field.
        InterstitialAd adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdHelper.adMobInterstitialId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                // Requests the next ad right after one is dismissed, so a later navigation click
                // can show a fresh one.
                requestAdMobAd();
            }
        });
        return adMobInterstitial;
    }

    /**
     * Shows only when the object exists and isLoaded() returns true. Otherwise the click just navigates
     * without an ad.
     */
    private void showAdMobInterstitial () {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Relies on adMobInterstitial being set; onCreate assigns it before the first call, and the
     * close callback runs only after an ad was shown.
     */
    private void requestAdMobAd () {
         AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);

    }
    /**
     * The onAdLoaded callback immediately calls show() on facebookInterstitial; no other code in this
     * class calls show().
     */
    private void loadFacebookInterstitial () {
        facebookInterstitial = new com.facebook.ads.InterstitialAd( this, AdHelper.facebookPlacementId );
        facebookInterstitial.setAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        facebookInterstitial.show();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }
                });
        // Loading is asynchronous, so the ad shows whenever the load completes, with no user
        // action needed.
        facebookInterstitial.loadAd();

    }
    /**
     * Same steps as in ListRingtone: fills the four ad views from the loaded ad, registers adView
     * for clicks, then makes nativeLayout visible.
     */
    public void populateNativeAd(NativeAd nativeAd, View adView) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.nativeAdSubTitle);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        nativeAd.registerViewForInteraction(adView);
        nativeLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Overriding without calling super means back never closes the screen by itself; only Exit
     * calls finish(), and dismissing the dialog leaves the activity open.
     */
    @Override
    public void onBackPressed() {
        new MaterialDialog.Builder(this)
                .title("Rate this app")
                .content("If you like this app then rate it now.")
                .positiveText("Rateus")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Builds the store page address from this app's own package name.
                        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + Settings.this.getApplicationContext().getPackageName())));

                        }

                    }
                })
                .negativeText("Exit")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        incomingLayout=(LinearLayout)findViewById(R.id.lyincoming);
        outgoingLayout=(LinearLayout)findViewById(R.id.lyoutgoing);
        changeMsgLayout=(LinearLayout)findViewById(R.id.lychangemsg);
        ringtoneLayout=(LinearLayout)findViewById(R.id.lychangering);
        shareLayout=(LinearLayout)findViewById(R.id.lyshare);
        moreLayout=(LinearLayout)findViewById(R.id.lymore);
        toggleOn=(ImageView)findViewById(R.id.toggleon);
        toggleOff=(ImageView)findViewById(R.id.toggleoff);
        // Must come before requestAdMobAd, which loads through the field.
        adMobInterstitial=loadAdMobInterstitial();
        requestAdMobAd();
        loadFacebookInterstitial();
        nativeLayout=(LinearLayout)findViewById(R.id.nativelayout);
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_NATIVE_AD_ID");
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ignores callbacks for ad objects other than the one held in nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                nativeAd.unregisterView();
                populateNativeAd(nativeAd,nativeLayout);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                super.onError(ad, adError);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                super.onAdClicked(ad);

            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        // Draws each switch from its saved value at start: only "nah" shows the off image, so an
        // unset key shows as on.
        if(AdHelper.getPreference(getApplicationContext(),"incoming","").equalsIgnoreCase("nah")){
            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_off)).getBitmap();
            toggleOn.setImageBitmap(bitmap);
        }else{
            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_on)).getBitmap();
            toggleOn.setImageBitmap(bitmap);

        }
        if(AdHelper.getPreference(getApplicationContext(),"outgoing","").equalsIgnoreCase("nah")){
            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_off)).getBitmap();
            toggleOff.setImageBitmap(bitmap);
        }else{
            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_on)).getBitmap();
            toggleOff.setImageBitmap(bitmap);
        }
        incomingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the saved value: "nah" becomes "yeah", and any other value, including an
                // unset key, becomes "nah", with the image updated to match.
                if(AdHelper.getPreference(getApplicationContext(),"incoming","").equalsIgnoreCase("nah")){
                    Log.e("nah",AdHelper.getPreference(getApplicationContext(),"incoming",""));
                    AdHelper.setPreference(getApplicationContext(),"incoming","yeah");
                    Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_on)).getBitmap();
                    toggleOn.setImageBitmap(bitmap);
                }else{
                    Log.e("yeah",AdHelper.getPreference(getApplicationContext(),"incoming",""));
                    AdHelper.setPreference(getApplicationContext(),"incoming","nah");
                    Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_off)).getBitmap();
                    toggleOn.setImageBitmap(bitmap);

                }
            }
        });
        outgoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flip for "outgoing", drawn on toggleOff.
                if(AdHelper.getPreference(getApplicationContext(),"outgoing","").equalsIgnoreCase("nah")){
                    AdHelper.setPreference(getApplicationContext(),"outgoing","yeah");
                    Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_on)).getBitmap();
                    toggleOff.setImageBitmap(bitmap);
                }else{
                    AdHelper.setPreference(getApplicationContext(),"outgoing","nah");
                    Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(),R.drawable.toggle_off)).getBitmap();
                    toggleOff.setImageBitmap(bitmap);

                }
            }
        });
        changeMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),ListMessage.class);
                startActivity(i);
                // Navigation does not wait for the ad; the interstitial is asked to show right
                // after the list is started.
                showAdMobInterstitial();
            }
        });
        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),ListRingtone.class);
                startActivity(i);
                // The same ad call follows the ringtone list as follows the message list.
                showAdMobInterstitial();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the store link as plain text to whichever app the user picks to share
                // with.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT,
                        "Free Download Caller Id Android App  \n" +
                                " https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()
                                +" \n" +
                                " download");
                i.setType("text/plain");
                startActivity(i);
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://policy.example/privacy/"));
                // Opens the privacy page in any app that handles web addresses.
                startActivity(i);
            }
        });
        // Each of the four defaults is written only while nothing is saved under its key, so a
        // text the user changed stays.
        if(AdHelper.getPreference(getApplicationContext(),"Msg1",null)==null)
            AdHelper.setPreference(getApplicationContext(),"Msg1","Sorry, I can't talk right now.");
        if(AdHelper.getPreference(getApplicationContext(),"Msg2",null)==null)
            AdHelper.setPreference(getApplicationContext(),"Msg2","I'm on my way");
        if(AdHelper.getPreference(getApplicationContext(),"Msg3",null)==null)
            AdHelper.setPreference(getApplicationContext(),"Msg3","Can I call you later");
        if(AdHelper.getPreference(getApplicationContext(),"Msg4",null)==null)
            AdHelper.setPreference(getApplicationContext(),"Msg4","Custom...");

    }
}
