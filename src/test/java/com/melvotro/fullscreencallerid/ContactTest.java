/*
 * Tests of the contacts list and contact detail. The call screen's contacts button opens Contact,
 * which lists every number, filters by name without regard to case, and opens ContactDetail for
 * the tapped row of the filtered list. The adapter tests check that a number shared by two items
 * is shown once, while filtering still searches every item.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /** The names the list shows, drawn through the adapter as the list draws them. */
    private static List<String> shown(ListView list) {
        // getView is called with no recycled view, so each row is built fresh and read as "name
        // number".
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtName)).getText() + " " + ((TextView) row.findViewById(R.id.txtPhoneno)).getText());
        }
        return names;
    }

    @Test
    public void theCallScreensContactsButtonListsSearchesAndShowsAContact() {
        FakePhone.contacts().add("Ada Lovelace", "5551234567").add("Alan Turing", "5559876543").add("Grace Hopper", "5550001111");
        CallIncoming call = FakePhone.callScreen(CallIncoming.class, "5551234567", TelephonyManager.CALL_STATE_RINGING);
        call.findViewById(R.id.imgcontact).performClick();
        Contact contacts = FakePhone.open(Contact.class);
        ListView list = contacts.findViewById(R.id.listview);
        // FakePhone ignores the sort order and returns rows in the order they were added, which
        // here is already alphabetical.
        assertEquals(Arrays.asList("Ada Lovelace 5551234567", "Alan Turing 5559876543", "Grace Hopper 5550001111"), shown(list));

        EditText search = contacts.findViewById(R.id.search);
        // Upper-case "TUR" still matches, so filtering ignores case.
        search.setText("TUR");
        assertEquals(Arrays.asList("Alan Turing 5559876543"), shown(list));
        search.setText("");
        assertEquals(3, shown(list).size());

        search.setText("grace");
        // Position 0 of the filtered list is the only match, not the first contact overall.
        list.performItemClick(null, 0, 0);
        ContactDetail detail = FakePhone.open(ContactDetail.class);
        assertEquals("Grace Hopper", ((TextView) detail.findViewById(R.id.textname)).getText().toString());
        assertEquals("5550001111", ((TextView) detail.findViewById(R.id.textno)).getText().toString());
        // With a name, the detail screen's picture is a TextDrawable from the textdrawable
        // library.
        assertTrue(((ImageView) detail.findViewById(R.id.image_view)).getDrawable() instanceof com.amulyakhare.textdrawable.TextDrawable);
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());

        // Built directly with a name of a single space; the screen must still open and show the
        // number.
        detail = Robolectric.buildActivity(ContactDetail.class, new Intent().putExtra("Name", " ").putExtra("Mobileno", "5550001111")).setup().get();
        assertEquals("5550001111", FakePhone.text(detail, R.id.textno));
    }

    @Test
    public void theAdapterShowsEachNumberOnceAndFiltersTheWholeList() {
        Contact host = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = host.findViewById(R.id.listview);
        // A separate adapter over a hand-built list in which two items share one number.
        ContactAdapter adapter = new ContactAdapter(host, new ArrayList<Contact.ContactItem>(Arrays.asList(
                host.new ContactItem("Ada Lovelace", "5551234567"),
                host.new ContactItem("Ada (work)", "5551234567"),
                host.new ContactItem("Alan Turing", "5559876543"))));
        list.setAdapter(adapter);
        // The shared number appears once, under the first item's name.
        assertEquals(Arrays.asList("Ada Lovelace 5551234567", "Alan Turing 5559876543"), shown(list));

        adapter.filter("ada");
        assertEquals(Arrays.asList("Ada Lovelace 5551234567"), shown(list));
        // "WORK" finds the second item, although the unfiltered list hides it, so the filter
        // searches every item and not only the rows shown.
        adapter.filter("WORK");
        assertEquals(Arrays.asList("Ada (work) 5551234567"), shown(list));
        adapter.filter("");
        // An empty filter goes back to the two rows, with the duplicate hidden again.
        assertEquals(2, shown(list).size());
    }
}
