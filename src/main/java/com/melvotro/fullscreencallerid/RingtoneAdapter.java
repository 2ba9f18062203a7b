/*
 * Lists ringtone items, each showing its title and a tick when it is marked selected.
 * updateRingtones replaces the items and setSelected changes the marks; both trigger a redraw.
 * getView then binds the title, the file-name tag and the tick visibility onto a reused row.
 */
package com.melvotro.fullscreencallerid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotro.fullscreencallerid.ListRingtone.RingtoneItem;

import java.util.ArrayList;

public class RingtoneAdapter extends BaseAdapter { 

	private LayoutInflater inflater; 
	private ArrayList<RingtoneItem> ringtones = new ArrayList<RingtoneItem>();


	// Constructor 
	public RingtoneAdapter(Context context) { 
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	public RingtoneItem getRingtone(int position) 
	{
	    return ringtones.get(position);
	}
	
	/**
	 * Marks the item at position; every other item is cleared unless noneBoolean is true, in which
	 * case the others keep their state. From [on, off, off], setSelected(2, false) gives [off,
	 * off, on] and setSelected(2, true) gives [on, off, on].
	 */
	public void setSelected(int position, boolean noneBoolean)
	{
		int Count = 0;
		
		while(Count<ringtones.size())
		{
			if(position==Count)
			{
				// The negation runs only when the flag is false, so the item always ends up
				// selected.
				if(!ringtones.get(Count).selected)
				ringtones.get(Count).selected = !ringtones.get(Count).selected;
			}
			else if(noneBoolean)
			{
			}
			else 
			{
				ringtones.get(Count).selected = false;
			}
			
			Count++;
		}
		
		notifyDataSetChanged();
	}
	
	public void updateRingtones(ArrayList<RingtoneItem> rings) { 
		try{
			ringtones.clear(); 
			ringtones.addAll(rings); 
		}catch(Exception e){}
		notifyDataSetChanged(); 
	} 

	@Override 
	public int getCount() { 
		return ringtones.size(); 
	} 
	@Override 
	public Object getItem(int position) { 
		return getRingtone(position); 
	} 
	@Override 
	public long getItemId(int position) { 
		return position; 
	}
	@Override 
	public View getView(int position, View view, ViewGroup parent) { 
		RingtoneViewHolder holder; 
		if (view == null) {
			holder = new RingtoneViewHolder(); 
			view = inflater.inflate(R.layout.layringtone, null); 
			holder.nameView = (TextView) view.findViewById(R.id.ringname); 
			holder.tickView = (ImageView) view.findViewById(R.id.tickimage);
			view.setTag(holder); 
		} else { 
			holder = (RingtoneViewHolder) view.getTag(); 
		} 
		
		try{
			holder.nameView.setText(ringtones.get(position).title);
			// Stores the file name as the title view's tag next to the visible title.
			holder.nameView.setTag(ringtones.get(position).fileName);
			if(ringtones.get(position).selected)
			{
				holder.tickView.setVisibility(View.VISIBLE);
			}
			else
			{
				// The tick must be set on every bind because rows are reused; INVISIBLE rather
				// than GONE keeps its layout space.
				holder.tickView.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){}

		return view; 
	} 
	public class RingtoneViewHolder { 
		TextView nameView; 
		ImageView tickView;
	} 
}
