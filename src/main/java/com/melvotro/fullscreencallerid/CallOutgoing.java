/*
 * Shows an in-call screen for the number passed as the "number" intent extra, with the matching
 * contact name, a running call timer and mute, speaker, dialer and contacts buttons. onCreate
 * binds the views and registers CallStateListener for call-state changes. When AdHelper allows
 * ads, it also loads one of three ad kinds. From then on the listener drives the screen: off-hook
 * stamps connectTime and starts durationTicker, which reposts itself on handler. Idle resets
 * audio, stops the ticker, unregisters the listener and closes the activity. endCall hangs up
 * through reflective calls into the telephony service and is reached from the decline and end-call
 * layouts' click handlers.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CallOutgoing extends Activity{
	TextView nameText,numberText,durationText,muteText,dialerText,speakerText,addText,faceTimeText,contactText;
	RelativeLayout callEndLayout,declineLayout,functionsLayout;
	ImageView muteImage,speakerImage,dialerImage,contactImage,lockBackgroundImage;
	ImageView faceTimeImage,addCallImage;
	TelephonyManager telephonyManager;
	CallStateListener phoneListener;
	private ITelephony telephonyInterface;
	private Handler handler = new Handler();
	String number = "";
	/**
	 * connectTime holds SystemClock.uptimeMillis() at off-hook and the ticker measures against the
	 * same clock, so time in deep sleep is not counted; totalTime is accumulatedTime plus the
	 * current elapsedTime.
	 */
	private long connectTime=0,elapsedTime=0,accumulatedTime = 0,totalTime=0;


	/**
	 * Looks up the display name through the contacts PhoneLookup filter URI, which matches on the
	 * encoded number, and returns the first row's name. It returns null when the query yields no
	 * cursor or no rows, and the cursor is closed in both the found and not-found cases.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	/**
	 * Splits totalTime into hours, minutes and seconds: 3,725,000 ms gives second 3725, minute 62,
	 * hour 1 and then second 5, shown as "01:02:05", while 65,000 ms shows "01:05".
	 */
	private Runnable durationTicker = new Runnable() {

		@Override
		public void run() {

			elapsedTime = SystemClock.uptimeMillis()-connectTime;
			totalTime= accumulatedTime+elapsedTime;
			int second = (int)(totalTime/1000);
			int minute = second/60;
			int hour = minute/60;
			second = second %60;
			// Prefixing "00" and keeping the last two characters zero-pads each field to two
			// digits, so the hour field shows only the last two digits of the hour count.
			String hourText = "00"+hour+"";
			String minuteText = "00"+(minute%60)+"";
			// Show the hours once the call passes an hour, then the last two digits of the minutes
			durationText.setText((hour>0?hourText.substring(hourText.length()-2)+":":"")+minuteText.substring(minuteText.length()-2,minuteText.length())+":"+String.format("%02d",second));
			// Reposts itself, so the display keeps updating until the call goes idle.
			handler.postDelayed(this,1);
		}
	};
	private com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * Creates a Facebook interstitial for AdHelper.facebookPlacementId and shows it the moment it
	 * loads, so it appears over the call screen; load errors and the other callbacks do nothing.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new com.facebook.ads.InterstitialAd(CallOutgoing.this, AdHelper.facebookPlacementId);
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				interstitialAd.show();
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
		};
		interstitialAd.setAdListener(interstitialAdListener);
		interstitialAd.loadAd();
	}
	/**
	 * Initializes the mobile ads SDK, then builds an AdMob interstitial for
	 * AdHelper.adMobInterstitialId that shows itself in onAdLoaded once isLoaded confirms it;
	 * failures are ignored and the ad object is returned to the caller.
	 */
	private InterstitialAd loadBannerAd(){
		com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

		final InterstitialAd gmsInterstitial = new InterstitialAd(this);
		gmsInterstitial.setAdUnitId(AdHelper.adMobInterstitialId);
		gmsInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if(gmsInterstitial != null && gmsInterstitial.isLoaded()){
					gmsInterstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {

			}

			@Override
			public void onAdClosed() {

			}
		});
		gmsInterstitial.loadAd(new AdRequest.Builder().build());
		return gmsInterstitial;
	}
	/**
	 * Requests a native express ad into R.id.nativeview; the listener is attached after loadAd,
	 * and each override only defers to the base AdListener.
	 */
	private void loadNativeAd(){
		//google native ad.
		final NativeExpressAdView nativeAdView = (NativeExpressAdView) findViewById(R.id.nativeview);
		AdRequest request = new AdRequest.Builder().build();
		nativeAdView.loadAd(request);
		nativeAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);


			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
		nativeAdView.invalidate();
	}
	/**
	 * Overridden without calling super, so the back key leaves this screen open; it closes through
	 * finish in the idle state or after endCall.
	 */
	public void onBackPressed() {


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsoutgoingcall);
		nameText = (TextView)findViewById(R.id.txtoutgoingname);
		numberText = (TextView)findViewById(R.id.txtoutgoingno);
		durationText = (TextView)findViewById(R.id.txtoutgoingduration);
		muteText = (TextView)findViewById(R.id.txtmute);
		dialerText = (TextView)findViewById(R.id.txtdialer);
		speakerText = (TextView)findViewById(R.id.txtspeker);
		addText = (TextView)findViewById(R.id.txtadd);
		faceTimeText = (TextView)findViewById(R.id.txtface);
		contactText = (TextView)findViewById(R.id.txtcontact);

		declineLayout = (RelativeLayout)findViewById(R.id.anscalldecline);
		functionsLayout = (RelativeLayout)findViewById(R.id.outgoing_rlout_functions);
		speakerImage = (ImageView)findViewById(R.id.imgspeaker);
		muteImage = (ImageView)findViewById(R.id.imgmute);
		dialerImage = (ImageView)findViewById(R.id.imgdialer);
		contactImage = (ImageView)findViewById(R.id.imgcontact);
		lockBackgroundImage = (ImageView)findViewById(R.id.img_lock_bg);

		faceTimeImage = (ImageView)findViewById(R.id.imgfacetime);
		addCallImage = (ImageView)findViewById(R.id.imgaddcall);

		nameText.setSelected(true);

		// This registration is what later starts the timer and closes the activity; it is undone
		// with LISTEN_NONE in the idle branch.
		phoneListener = new CallStateListener();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		Intent intent = getIntent();
		number =intent.getStringExtra("number");
		numberText.setText(number);

		// Makes two even/odd draws from 1 to 100, each even exactly half the time. An odd first
		// draw (50%) loads the native ad; otherwise the second draw picks the Facebook
		// interstitial (25%) or the AdMob one (25%).
		if(AdHelper.shouldShowAds(getApplicationContext())) {
			Random random = new Random();
			int rndNum = random.nextInt(100) + 1;
			if (rndNum % 2 == 0) {
				rndNum = random.nextInt(100) + 1;
				if (rndNum % 2 == 0) {
					loadInterstitialAd();
				} else {
					loadBannerAd();
				}
			} else {
				loadNativeAd();

			}
		}

		// A number without a contacts match is shown as "Unknown".
		if(getContactName(getApplicationContext(), number) == null) {
			nameText.setText("Unknown");
		} else {
			nameText.setText(getContactName(getApplicationContext(), number));
		}


		muteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}

				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				// Toggles mute from the current microphone state: muting first puts audio in
				// MODE_IN_CALL, unmuting returns it to MODE_NORMAL, and the icon is swapped to the
				// muteon or muteoff drawable to match.
				if(!audioManager.isMicrophoneMute())
				{
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setMicrophoneMute(true);
					BitmapDrawable drawable = (BitmapDrawable)ResourcesCompat.getDrawable( getResources(), R.drawable.muteon, null);
					Bitmap raw = drawable.getBitmap();
					muteImage.setImageBitmap(raw);
				}
				else
				{
					audioManager.setMicrophoneMute(false);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					BitmapDrawable drawable = (BitmapDrawable)ResourcesCompat.getDrawable( getResources(), R.drawable.muteoff, null);

					Bitmap raw = drawable.getBitmap();
					muteImage.setImageBitmap(raw);
				}

			}
		});

		dialerImage.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


				// From Lollipop on, the button is only made unclickable. On older versions,
				// TelephonyManager's private getITelephony method is reached by reflection and its
				// result is asked to enable the dialer; any failure is printed and otherwise
				// ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					dialerImage.setClickable(false);
				} else {
					try {
						Method m = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
						m.setAccessible(true);

						telephonyInterface = (ITelephony) m.invoke(telephonyManager);
						telephonyInterface.setDialerEnabled(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		// Opens the Contact activity with the transition animation turned off.
		contactImage.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CallOutgoing.this,Contact.class);
				startActivity(intent);
				overridePendingTransition(0,0);
			}
		});

		speakerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}

				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				// Follows the same toggle pattern as mute, driven by isSpeakerphoneOn and the
				// speskeron and speskeroff icons.
				if(!audioManager.isSpeakerphoneOn())
				{
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(true);

					BitmapDrawable drawable = (BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.drawable.speskeron, null);

					Bitmap raw = drawable.getBitmap();
					speakerImage.setImageBitmap(raw);
				}
				else
				{
					audioManager.setSpeakerphoneOn(false);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					BitmapDrawable drawable = (BitmapDrawable)ResourcesCompat.getDrawable( getResources(), R.drawable.speskeroff, null);

					Bitmap raw = drawable.getBitmap();
					speakerImage.setImageBitmap(raw);
				}

			}
		});
	}


	/**
	 * Hangs up by reflection: ServiceManagerNative.asInterface wraps a fresh Binder to get a
	 * ServiceManager object, whose getService("phone") returns the telephony binder. The first
	 * nested class of ITelephony converts that binder to an interface whose endCall is invoked.
	 * The activity finishes one second later from a Timer thread; any exception along the way is
	 * printed and leaves the screen open.
	 */
	public void endCall()
	{
		try {
			String serviceManagerName = "android.os.ServiceManager";
			String serviceManagerNativeName = "android.os.ServiceManagerNative";

			String telephonyName = "com.android.internal.telephony.ITelephony";
			Class<?> telephonyClass;
			Class<?> telephonyStubClass;
			Class<?> serviceManagerClass;
			Class<?> serviceManagerNativeClass;
			Method telephonyEndCall;
			Object telephonyObject;
			Object serviceManagerObject;
			telephonyClass = Class.forName(telephonyName);
			telephonyStubClass = telephonyClass.getClasses()[0];
			serviceManagerClass = Class.forName(serviceManagerName);
			serviceManagerNativeClass = Class.forName(serviceManagerNativeName) ;

			Method getService =
					serviceManagerClass.getMethod("getService", String.class);

			Method tempInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);

			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");

			serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
			IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
			Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);

			telephonyObject = serviceMethod.invoke(null, retbinder);
			telephonyEndCall = telephonyClass.getMethod("endCall");
			telephonyEndCall.invoke(telephonyObject);
			Timer t = new Timer();
			t.schedule(
					new TimerTask() {
						@Override
						public void run() {
							finish();
						}
					},1000);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the call-state changes registered in onCreate and steps the screen through the
	 * ringing, off-hook and idle states.
	 */
	private class CallStateListener extends PhoneStateListener
	{

		public boolean answered;
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			if (TelephonyManager.CALL_STATE_RINGING == state)
			{
				// Ringing replaces the shown number and name with the incoming caller's; attaching
				// the hang-up handler to callEndLayout sits in a try whose exceptions are dropped.
				numberText.setText(incomingNumber);
				if(getContactName(getApplicationContext(), incomingNumber) == null) {
					nameText.setText("Unknown");
				} else {
					nameText.setText(getContactName(getApplicationContext(), incomingNumber));
				}
				try {
					callEndLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							endCall();
						}
					});
				}catch (Exception ex){

				}

			}
			else if (TelephonyManager.CALL_STATE_OFFHOOK == state)
			{
				// Each off-hook report resets connectTime and posts the ticker, and from then on a
				// tap on the decline layout hangs up through endCall.
				connectTime = SystemClock.uptimeMillis();
				handler.postDelayed(durationTicker, 0);
				declineLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						endCall();
					}
				});
				if(!answered) {
				}

			}
			else if (state == TelephonyManager.CALL_STATE_IDLE)
			{
				// Idle returns audio to unmuted, no speakerphone and MODE_NORMAL so that toggles
				// made on this screen don't outlast the call, then stops the ticker, stops
				// listening and closes the screen.
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				handler.removeCallbacks(durationTicker);
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				finish();
			}

		}
	}
}
