/*
 * Tests of the quick-reply editor. It is reached by tapping the change-message row in Settings. A
 * tapped row opens a dialog with an edit field, prefilled with the current text. OK saves the
 * typed text, so it shows at once and again after the screens are opened afresh. Cancel changes
 * neither the row nor its stored preference.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static com.melvotro.fullscreencallerid.FakePhone.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a row, types into the edit dialog and presses one of its buttons; returns the text it was prefilled with. */
    private static String edit(ListMessage list, int row, String typed, int button) {
        // Assumes the row tap opens an AlertDialog whose custom view is the EditText itself.
        list.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        String prefilled = input.getText().toString();
        input.setText(typed);
        dialog.getButton(button).performClick();
        // Runs any work posted by the button before the caller checks the screen.
        FakePhone.idle();
        return prefilled;
    }

    private ListMessage openFromSettings() {
        // Opens Settings, taps its change-message row, then builds ListMessage from the intent
        // that tap started.
        Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.lychangemsg).performClick();
        return FakePhone.open(ListMessage.class);
    }

    @Test
    public void anEditedQuickReplyIsShownAndOutlivesARestart() {
        ListMessage list = openFromSettings();
        // The defaults, shown when nothing has been edited yet.
        assertEquals("Sorry, I can't talk right now.", text(list, R.id.msg1));
        assertEquals("Can I call you later", text(list, R.id.msg3));
        assertEquals("Custom...", text(list, R.id.msg4));

        assertEquals("I'm on my way", edit(list, R.id.ly2, "Driving, call you soon", AlertDialog.BUTTON_POSITIVE));
        assertEquals("Driving, call you soon", text(list, R.id.msg2));

        // A new Settings and ListMessage pair reads the edited text back from preferences.
        assertEquals("Driving, call you soon", text(openFromSettings(), R.id.msg2));
    }

    @Test
    public void cancelKeepsTheText() {
        ListMessage list = openFromSettings();
        edit(list, R.id.ly4, "Never saved", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Custom...", text(list, R.id.msg4));
        // "Msg4" already holds "Custom..." rather than the empty fallback, so opening the screens
        // stored the default, and Cancel did not overwrite it.
        assertEquals("Custom...", AdHelper.getPreference(app, "Msg4", ""));
    }
}
