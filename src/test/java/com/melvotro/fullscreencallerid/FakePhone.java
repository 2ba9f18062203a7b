package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the phone around the app. A contacts provider that answers the app's two queries
 * (all phone numbers, and the lookup of one number), the call broadcasts Android sends, and the
 * call state the screens listen to.
 */
public class FakePhone extends ContentProvider {
    /**
     * Each entry is {name, number}, kept in the order added.
     */
    private final List<String[]> contacts = new ArrayList<String[]>();

    /** Registers an empty contacts provider with the host. */
    static FakePhone contacts() {
        return Robolectric.setupContentProvider(FakePhone.class, ContactsContract.AUTHORITY);
    }

    FakePhone add(String name, String number) {
        contacts.add(new String[]{name, number});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Paths starting with "phone_lookup" ask for one number, given as the last path segment.
        // Any other path lists every contact.
        boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : contacts) {
            // A number matches only as the exact same string, with no formatting removed.
            if (lookup && !contact[1].equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Every column except NUMBER gets the name, whatever the column is called.
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : contact[0];
            }
            cursor.addRow(row);
        }
        // Selection and sort order are ignored. No match gives an empty cursor, never null.
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The app only reads contacts, so any write fails the test here.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /** The text a screen's text view shows. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource whose picture a screen's image view shows. */
    static int picture(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        // This only works for drawables set from a bitmap resource.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static void idle() {
        // Runs every task now due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call rings: Android broadcasts the phone state. */
    static void ring(String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Lets the app's receiver handle the broadcast before this returns.
        idle();
    }

    /** The user dials: Android broadcasts the outgoing call. */
    static void dial(String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        idle();
    }

    /** The call state changes, and the screen's listeners hear it. */
    static void callState(Activity screen, int state, String number) {
        // Listeners registered with the telephony manager hear the new state once the looper runs.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        idle();
    }

    /** Opens a call screen while the phone is in the given state, as it is when Android opens it. */
    static <T extends Activity> T callScreen(Class<T> screen, Intent intent, int state) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The state is set before the activity is created, so the screen sees it from the start.
        callState(controller.get(), state, intent.getStringExtra("number"));
        return controller.setup().get();
    }

    static <T extends Activity> T callScreen(Class<T> screen, String number, int state) {
        return callScreen(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("number", number), state);
    }

    /** The activity that the app started last, checked to be the expected one. */
    static Intent started(Class<? extends Activity> expected) {
        // Each call takes the next started activity off the queue. If none is left, this line
        // throws a NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the activity that the app started last. */
    static <T extends Activity> T open(Class<T> expected) {
        // The activity gets the very intent the app sent, extras included.
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }
}
