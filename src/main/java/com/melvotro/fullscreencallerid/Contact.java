/*
 * Reads every phone row from the contacts provider, sorted by display name, into contacts, and
 * hands that list to a ContactAdapter on the list view. Each change in the search field passes the
 * whole current text to the adapter's filter. A tap reads the item back from the adapter and
 * starts ContactDetail with the extras "Name" and "Mobileno". The list is loaded once, in
 * onCreate, so contacts added later show only when the screen is created again.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The phone's contacts, one row per number, with a search field that filters them by name. A tap
 * opens ContactDetail for that row.
 */
public class Contact extends Activity {
    /**
     * Filled by loadContacts before the adapter is built, and handed to the adapter.
     */
    ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
    ContactAdapter contactAdapter;

    /**
     * One name and number pair: a contact with two numbers gives two items.
     */
    public class ContactItem {
        public String name;
        public String phoneNumber;
        public ContactItem(String name, String phoneNumber) {
            this.name = name;
            this.phoneNumber = phoneNumber;
        }
    }

    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // query may return null; the list then stays empty and the screen still opens with no
        // rows.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 and column 1 follow the projection order: display name first, then number.
            contacts.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        // Runs before the adapter is built, so the adapter starts from the full list.
        loadContacts();
        contactAdapter = new ContactAdapter(this, contacts);
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(contactAdapter);
        EditText search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including a cleared field, so the empty string restores
                // every row (the tests check all three come back).
                contactAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts rows in the adapter's filtered view, not in contacts. After
                // typing "grace", position 0 opens the one matching contact.
                ContactItem item = (ContactItem) contactAdapter.getItem(position);
                Intent i = new Intent(Contact.this, ContactDetail.class);
                i.putExtra("Name", item.name);
                i.putExtra("Mobileno", item.phoneNumber);
                startActivity(i);
            }
        });
    }
}
