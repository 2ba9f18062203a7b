/*
 * Shows contacts that can be narrowed by a name search. The constructor keeps the caller's list as
 * the shown rows and copies it into a master list. filter rebuilds the shown rows from that copy,
 * and updateContacts replaces only the copy. Each getView pass first drops rows whose phone number
 * repeats an earlier row, then binds name and number through a cached holder.
 */
package com.melvotro.fullscreencallerid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvotro.fullscreencallerid.Contact.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter { 

	private Context context; 

	private List<ContactItem> contacts = null; 
	/**
	 * Master copy that filter reads from; it is never bound to rows directly.
	 */
	private ArrayList<ContactItem> allContacts; 
	private LayoutInflater inflater;


	// Constructor 
	public ContactAdapter(Context context, List<ContactItem> contacts) { 
		this.context = context; 
		this.contacts = contacts; 
		inflater = LayoutInflater.from(this.context); 
		allContacts = new ArrayList<ContactItem>(); 
		allContacts.addAll(contacts); 
	}

	/**
	 * Lowercases both the query and the names with the default locale and keeps names containing
	 * the query, so "ann" matches "Joanne". An empty query restores every master entry, and the
	 * constructor's list is cleared and refilled in place.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault()); 
		contacts.clear(); 
		if (charText.length() == 0) { 
			contacts.addAll(allContacts); 
		} else { 
			for (ContactItem wp : allContacts) { 
				if (wp.name.toLowerCase(Locale.getDefault()).contains(charText)) { 
					contacts.add(wp); 
				} 
			} 
		} 
		notifyDataSetChanged(); 
	}

	/**
	 * Replaces the master copy only, so the shown rows change on the next filter call.
	 */
	public void updateContacts(ArrayList<ContactItem> results) { 
		try{
			allContacts.clear(); 
			allContacts.addAll(results); 
		}catch(Exception e){}
		notifyDataSetChanged(); 
	} 

	@Override 
	public int getCount() { 
		return contacts.size(); 
	} 

	@Override 
	public Object getItem(int position) { 
		return contacts.get(position); 
	} 

	@Override 
	public long getItemId(int position) { 
		return position; 
	} 

	@Override 
	public View getView(int position, View view, ViewGroup parent) { 
		ContactViewHolder holder = null; 
		if (view == null) { 
			view = inflater.inflate(R.layout.laycontact, null); 
			holder = new ContactViewHolder();  
			holder.nameView = (TextView) view.findViewById(R.id.txtName); 
			holder.phoneView = (TextView) view.findViewById(R.id.txtPhoneno); 
			view.setTag(holder); 
		} else { 
			holder = (ContactViewHolder) view.getTag(); 
		} 

		// Scans every shown row on each bind and removes later rows whose phone number was already
		// seen, keeping the first: numbers A, B, A become A, B, and the count drops to 2.
		try{
			// Drop entries whose phone number already appeared
			List<String> strcontacts=new ArrayList<String>();
			Iterator<ContactItem> it = contacts.iterator();
			while (it.hasNext()){ 
				String value = it.next().phoneNumber; 
				if (strcontacts.contains(value)) { 
					it.remove(); 
					notifyDataSetChanged(); 
				} 
				else { 
					strcontacts.add(value); 
				} 
			}

			holder.nameView.setText(contacts.get(position).name);
			holder.phoneView.setText(contacts.get(position).phoneNumber);

		}catch(Exception e){}

		return view; 
	}

	public class ContactViewHolder { 
		TextView nameView; 
		TextView phoneView; 
	} 

}
