/*
 * Robolectric tests of the ad paths. With a connected network, shouldShowAds is true, yet no ad
 * loads. Settings, ListMessage and ListRingtone must each keep nativelayout GONE and stay open.
 * Both call screens must keep nativeview GONE over eight openings each. With no active network,
 * shouldShowAds must be false.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noAdIsServedAndEveryScreenCarriesOnWithItsAdViewsHidden() {
        // Robolectric's connectivity service reports a connected active network by default, so no
        // setup is needed here.
        assertTrue(AdHelper.shouldShowAds(app));
        for (Class<? extends Activity> screen : new Class[]{Settings.class, ListMessage.class, ListRingtone.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // With no ad served, each screen must have hidden its ad container and kept running
            // rather than finishing.
            assertEquals(View.GONE, activity.findViewById(R.id.nativelayout).getVisibility());
            assertFalse(activity.isFinishing());
        }
        // Each call screen picks one of three ad branches at random: open them often enough to run all.
        for (int i = 0; i < 8; i++) {
            Activity incoming = FakePhone.callScreen(CallIncoming.class, "5551234567", TelephonyManager.CALL_STATE_RINGING);
            Activity outgoing = FakePhone.callScreen(CallOutgoing.class, "5551234567", TelephonyManager.CALL_STATE_RINGING);
            for (Activity call : new Activity[]{incoming, outgoing}) {
                assertEquals(View.GONE, call.findViewById(R.id.nativeview).getVisibility());
                assertFalse(call.isFinishing());
            }
        }
    }

    @Test
    public void adsAreOnlyAskedForWithANetwork() {
        // A null active network takes the null branch in shouldShowAds.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AdHelper.shouldShowAds(app));
    }
}
