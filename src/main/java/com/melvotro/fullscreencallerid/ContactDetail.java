/*
 * Shows a contact's name and number from the "Name" and "Mobileno" intent extras beside a gray
 * letter tile, and closes when the back layout is tapped.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

public class ContactDetail extends Activity{
	TextView nameText,numberText;
	LinearLayout backLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlayout);
		nameText = (TextView)findViewById(R.id.textname);
		numberText = (TextView)findViewById(R.id.textno);
		backLayout = (LinearLayout)findViewById(R.id.back);
		Bundle b = getIntent().getExtras();
		String name = "";
		String phone = "";
		if(b != null) {
			name = (String)b.get("Name");
			nameText.setText(name);
			phone = (String)b.get("Mobileno");
			numberText.setText(phone);
		}

		// Collects the first character of each space-separated word in the text the name view
		// shows, skipping the empty pieces left by repeated spaces, so "Ann  Lee" gives "AL".
		// Without extras, that text is whatever the layout set.
		String iteration = "";
		//Split on space and create an array
		String[] words = nameText.getText().toString().split(" ");
		for(int w=0;w<words.length;w++) {
			//Not an empty string
			if(!words[w].isEmpty()) {
				System.out.println(words[w].charAt(0));
				iteration += words[w].charAt(0);
			}
		}
		// 60x60 tile showing the first initial, blank for a name without letters
		TextDrawable drawable = TextDrawable.builder()
				.beginConfig()
				.width(60)
				.height(60)
				.endConfig()
				.buildRect(iteration.substring(0, Math.min(1, iteration.length())), Color.GRAY);
		ImageView image = (ImageView) findViewById(R.id.image_view);

		image.setImageDrawable(drawable);


		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});


	}
}
