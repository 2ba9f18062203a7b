/*
 * Lets the user pick one of eight bundled tones and either make it the phone's default ringtone or
 * play it. A click on a list row runs prepareRingtone, which ensures a hidden folder on external
 * storage, then copyAsset, which writes the matching mp3 from the app's assets there, then
 * showRingtoneOptions, whose buttons read that same folder path. Setting a tone inserts a
 * media-store audio row for the copied file and points the default ringtone at it. The chosen row
 * index is kept under the preference "SetRingtone" and restored as the selected row on the next
 * launch, and a native ad fills nativeLayout once the ad network reports it loaded.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListRingtone extends Activity{
    public NativeAd nativeAd;
    LinearLayout nativeLayout;
    ArrayList<RingtoneItem> ringtones;
    RingtoneAdapter ringtoneAdapter;
    /**
     * Rebuilt by prepareRingtone on every pick; copyAsset and both dialog buttons build their
     * paths from it.
     */
    File folder;
    /**
     * fileName is the asset base name without extension, e.g. "tone3"; the click handler appends
     * ".mp3" before the copy.
     */
    public class RingtoneItem{
        public String fileName;
        public String title;
        public boolean selected;
        public RingtoneItem(String fileName,String title){
            this.fileName=fileName;
            this.title=title;
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1: a 2500-byte asset takes writes of 1024,
     * 1024 and 452 bytes. Closing both streams is left to the caller.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[ 1024];
    int read;
    while ((read = in.read( buffer)) != -1) {
        out.write( buffer, 0, read);
    }
}

    /**
     * Writes the asset to folder/filename, replacing any earlier copy, so folder must be set first
     * (prepareRingtone does this). An IOException is logged, both streams are closed and false is
     * returned, so no options dialog opens for a file that was not written.
     */
    private boolean copyAsset( String filename) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open( filename);
            out = new FileOutputStream( this.folder + "/" + filename);
            copyStream( in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            Log.e( "tag", "Failed to copy asset file: " + filename, e);
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /**
     * Builds a two-button dialog over the file at folder/fileName: the positive button registers
     * the file with the media store and makes it the default ringtone, the negative one hands it
     * to an audio player.
     */
    private void showRingtoneOptions(final  String fileName, final String title) {
        new MaterialDialog.Builder(ListRingtone.this)
                .title("Change Ringtone")
                .positiveText("Set Ringtone")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Same path copyAsset wrote to; fileName here already ends in ".mp3".
                        String path = folder + "/" + fileName;
                        File file = new File(path);
                        ContentValues values = new ContentValues();
                        // DATA ties the new media row to the copied file's absolute path, which is
                        // how the ringtone entry reaches the actual audio.
                        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, title);
                        // Size and duration are the same fixed numbers for every tone; they are
                        // written as given, not read from the file.
                        values.put(MediaStore.MediaColumns.SIZE, 215454);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, "artist");
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        // Flags the row as a ringtone only, so it is not listed among
                        // notifications, alarms or music.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        // Chooses the audio content table that matches where the path lies,
                        // internal or external storage.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                        Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
                        // A failed insert gives null, which would silence the phone: the default
                        // then stays as it was.
                        if (newUri != null) {
                            RingtoneManager.setActualDefaultRingtoneUri(ListRingtone.this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                        }

                        dialog.cancel();
                        Toast.makeText(ListRingtone.this, newUri != null ? "Ringtone Change Successfully" : "Ringtone not changed", Toast.LENGTH_SHORT).show();
                    }
                })
                .negativeText("Play Rington")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String path = folder + "/" + fileName;
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        File file = new File(path);
                        intent.setDataAndType(Uri.fromFile(file), "audio/*");
                        startActivity(intent);
                    }
                })
                .show();
    }
    /**
     * The list order matters: positions 0 to 7 are what gets saved under "SetRingtone", so
     * reordering entries changes which tone a stored index refers to.
     */
    public void loadRingtones(){
        ringtones=new ArrayList<RingtoneItem>();
        RingtoneItem ringtoneItem=new RingtoneItem("tone1","Opening (Default)");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone2","Apex");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone3","Beacon");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone4","Bulletin");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone5","Chimes");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone6","Playtime");
        ringtones.add(ringtoneItem);
        ringtoneItem=new RingtoneItem("tone7","Slow Rise");
        ringtones.add(ringtoneItem);

        ringtoneItem=new RingtoneItem("tone8","Classic");
        ringtones.add(ringtoneItem);
    }
    /**
     * Fills the icon, title, subtitle and call-to-action views inside adView from the loaded ad,
     * registers adView for ad clicks, and only afterwards makes nativeLayout visible.
     */
    public void populateNativeAd(NativeAd nativeAd, View adView) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.nativeAdSubTitle);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
         nativeAd.registerViewForInteraction(adView);
        nativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the folder path on every pick and copies before showing the dialog, so both dialog
     * actions find the file; a copy that fails shows no dialog.
     */
    protected void prepareRingtone(String filename,String ringtoneName){
        // The leading dot in ".CallerId" marks the folder as hidden by the usual convention; mkdir
        // below creates only this last level under the storage root.
        folder = new File( Environment.getExternalStorageDirectory() + "/.CallerId");
        // Copy the asset only when the folder exists or could be created
        if ((folder.exists() || folder.mkdir()) && copyAsset(filename)) {
            showRingtoneOptions(filename,ringtoneName);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listringtone);
        loadRingtones();
        nativeLayout=(LinearLayout)findViewById(R.id.nativelayout);
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_NATIVE_AD_ID");
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ignores callbacks for any ad object other than the one this activity holds.
                if (nativeAd == null || nativeAd != ad) {

                    return;
                }
                // Drops any earlier view registration before populateNativeAd registers
                // nativeLayout again.
                nativeAd.unregisterView();
                populateNativeAd(nativeAd,nativeLayout);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                super.onError(ad, adError);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                super.onAdClicked(ad);


            }
        });
        // Loading is asynchronous; onCreate carries on at once and the listener fills the layout
        // later.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        ListView listview=(ListView)findViewById(R.id.listview);
        this.ringtoneAdapter=new RingtoneAdapter(getApplicationContext());

        listview.setAdapter(this.ringtoneAdapter);
        // The adapter receives the list built by loadRingtones, so loadRingtones must run earlier
        // in onCreate.
        this.ringtoneAdapter.updateRingtones(ringtones);

        // Restores the last picked row, or row 0, the first tone, when nothing was saved yet.
        int prevIndex= AdHelper.getPreference(getApplicationContext(), "SetRingtone",0);
        this.ringtoneAdapter.setSelected(prevIndex,false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file name with its extension, e.g. "tone3.mp3", and the display title, e.g.
                // "Beacon", which the media store keeps as the ringtone's title.
                prepareRingtone(ringtoneAdapter.getRingtone(position).fileName+".mp3",ringtoneAdapter.getRingtone(position).title);
                // The selection and saved index change on every click, whether or not
                // prepareRingtone got as far as its dialog.
                ringtoneAdapter.setSelected(position,false);
                AdHelper.setPreference(getApplicationContext(), "SetRingtone",position);
            }
        });
    }
}
