/*
 * Tests of the ringtone picker, reached from the change-ringtone row in Settings. The list shows
 * eight tones and ticks the one stored in "SetRingtone". OK on a tone must copy its asset to
 * .CallerId on external storage, tick it, and store its position. It must also insert the file
 * into the media store as a ringtone and make it the default ringtone. When the media store
 * refuses the insert, the default stays and a failure toast is shown. The negative button opens
 * the copied file in a player.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListRingtoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The media store, as far as the ringtone pick uses it. */
    public static class FakeMediaStore extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<ContentValues>();
        Uri inserted;
        boolean refuse;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (refuse) {
                // A null URI is what the app gets when the insert fails.
                return null;
            }
            rows.add(values);
            // Ids count up from 1 with the row count: the first insert gets id 1 appended to the
            // table URI.
            inserted = ContentUris.withAppendedId(uri, rows.size());
            return inserted;
        }

        @Override
        public String getType(Uri uri) {
            // Maps an id back to its row, id 1 to index 0, and returns that row's MIME type.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No row is ever readable through query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void ticked(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Exactly one row shows its tick; every other row must be INVISIBLE, not GONE.
            assertEquals(i == position ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.tickimage).getVisibility());
        }
    }

    /** Taps a tone and presses a button of the dialog that follows. */
    private static void pick(ListView list, int position, int button) {
        // The position is passed as the id too, and the dialog that opens is the latest
        // AlertDialog.
        list.performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        FakePhone.idle();
    }

    @Test
    public void aPickedToneIsCopiedTickedSavedAndSetAsTheRingtone() throws Exception {
        // Inserts the app makes into the media store land in this provider.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // A stored choice of 2 must be ticked when the list opens.
        AdHelper.setPreference(app, "SetRingtone", 2);
        Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.lychangering).performClick();
        ListView list = FakePhone.open(ListRingtone.class).findViewById(R.id.listview);

        String[] titles = {"Opening (Default)", "Apex", "Beacon", "Bulletin", "Chimes", "Playtime", "Slow Rise", "Classic"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ringname)).getText().toString());
        }
        ticked(list, 2);

        // OK on position 4 must copy the asset tone5.mp3 byte for byte to .CallerId/tone5.mp3 on
        // external storage.
        pick(list, 4, AlertDialog.BUTTON_POSITIVE);
        File tone = new File(Environment.getExternalStorageDirectory(), ".CallerId/tone5.mp3");
        try (InputStream asset = app.getAssets().open("tone5.mp3")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(tone.toPath()));
        }
        ticked(list, 4);
        // The stored choice is the list position, 4, and the file name's number is not used.
        assertEquals(4, AdHelper.getPreference(app, "SetRingtone", 0));
        assertEquals(tone.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default ringtone must now point at the URI the media store returned for the inserted
        // row.
        assertEquals(media.inserted, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone Change Successfully", ShadowToast.getTextOfLatestToast());

        // With inserts refused, picking position 5 must leave the default ringtone at the earlier
        // URI and show the failure toast.
        media.refuse = true;
        pick(list, 5, AlertDialog.BUTTON_POSITIVE);
        assertEquals(media.inserted, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone not changed", ShadowToast.getTextOfLatestToast());

        pick(list, 4, AlertDialog.BUTTON_NEGATIVE);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(tone), play.getData());
        assertEquals("audio/*", play.getType());
    }
}
