/*
 * Lets the user edit four stored message texts, kept as the preferences "Msg1" to "Msg4" through
 * AdHelper and shown one per row. Tapping a row records its index and opens an input dialog. On
 * submit the new text is saved, and onActivityResult is called directly to reload the selected
 * row. Separately, a Facebook native ad is requested and bound into nativeAdLayout when it
 * arrives.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.NativeAd;

public class ListMessage extends Activity{
	LinearLayout msg1Layout,msg2Layout,msg3Layout,msg4Layout;
	ImageView msg1Image, msg2Image, msg3Image, msg4Image;
	TextView msg1Text,msg2Text,msg3Text,msg4Text;
	LinearLayout nativeAdLayout;
	public NativeAd nativeAd;
	/**
	 * Holds the index, "1" to "4", of the row whose dialog was last opened; onActivityResult reads
	 * it to decide which row to refresh.
	 */
	String selectedIndex;

	/**
	 * Opens a text-input dialog whose hint and prefill are both the current message. On submit the
	 * input is saved under "Msg" plus index (index "3" writes "Msg3"), and onActivityResult is
	 * called with result code 2 so the selected row reloads from preferences.
	 */
	private void showEditDialog(String message,final String  index){
		new MaterialDialog.Builder(ListMessage.this)
				.title("Change Message Text")
				.positiveText("Change")
				.negativeText("Cancel")
				.input(message, message, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog dialog, CharSequence input) {
						AdHelper.setPreference(getApplicationContext(),"Msg"+index,input.toString());
						Intent intent= new Intent();
						onActivityResult(1,2,intent);
					}
				})

				.show();
	}

	/**
	 * Fills the icon, title, social-context subtitle and call-to-action views from the loaded ad
	 * and registers adView so the ad tracks interaction on it. Only then does it make the ad
	 * layout visible.
	 */
	public void bindNativeAd(NativeAd ad, View adView) {
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdSubtitle = (TextView) adView.findViewById(R.id.nativeAdSubTitle);

		// Setting the Text.
		TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdSubtitle.setText(ad.getAdSocialContext());
		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);
		ad.registerViewForInteraction(adView);

		nativeAdLayout.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2, which showEditDialog passes, refreshes a row; the request code is
		// not checked, and a missing preference shows as empty text.
		if(resultCode==2){
			if(selectedIndex=="1"){
				msg1Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg1", ""));
			}else if(selectedIndex=="2"){
				msg2Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg2", ""));
			}else if(selectedIndex=="3"){
				msg3Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg3", ""));
			}else if(selectedIndex=="4"){
				msg4Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg4",""));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmessage);
		msg1Layout = (LinearLayout)findViewById(R.id.ly1);
		msg2Layout = (LinearLayout)findViewById(R.id.ly2);
		msg3Layout = (LinearLayout)findViewById(R.id.ly3);
		msg4Layout = (LinearLayout)findViewById(R.id.ly4);

		msg1Image = (ImageView)findViewById(R.id.imsg1);
		msg2Image = (ImageView)findViewById(R.id.imsg2);
		msg3Image = (ImageView)findViewById(R.id.imsg3);
		msg4Image = (ImageView)findViewById(R.id.imsg4);

		msg1Text = (TextView)findViewById(R.id.msg1);
		msg2Text = (TextView)findViewById(R.id.msg2);
		msg3Text = (TextView)findViewById(R.id.msg3);
		msg4Text = (TextView)findViewById(R.id.msg4);

		nativeAdLayout = (LinearLayout)findViewById(R.id.nativelayout);

		// Requests the native ad with the cache flag for all of its media.
		nativeAd = new NativeAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new AbstractAdListener() {
			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				// Only bind the ad this activity is holding
				if (nativeAd != null && nativeAd == ad) {
					// Clears any view registered earlier before bindNativeAd registers the ad
					// layout again.
					nativeAd.unregisterView();
					bindNativeAd(nativeAd, nativeAdLayout);
				}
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
		// Rows start with the stored texts, or empty text when nothing has been saved yet.
		msg1Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg1",""));
		msg2Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg2",""));
		msg3Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg3",""));
		msg4Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg4", ""));

		msg1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog opens with "0" when Msg1 is unset; selectedIndex is set right after
				// the dialog is shown, which is before the user can submit input.
				showEditDialog(AdHelper.getPreference(getApplicationContext(), "Msg1","0"),"1");
				selectedIndex = "1";
			}
		});
		msg2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditDialog(AdHelper.getPreference(getApplicationContext(),"Msg2","0"),"2");
				selectedIndex = "2";
			}
		});
		msg3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditDialog(AdHelper.getPreference(getApplicationContext(), "Msg3","0"),"3");
				selectedIndex = "3";
			}
		});
		msg4Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditDialog(AdHelper.getPreference(getApplicationContext(), "Msg4","0"),"4");
				selectedIndex = "4";
			}
		});
	}

}
