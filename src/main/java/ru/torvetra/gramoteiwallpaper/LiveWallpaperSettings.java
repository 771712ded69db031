/*
 * Preference screen for the wallpaper, stored under Wallpaper.PREFERENCES. Both image preferences
 * open the same system image chooser, and the static folder flag records which one was tapped.
 * onActivityResult turns the returned URI into a path or URI and stores it in
 * LiveWallpaperPainting's static fields. It applies the choice to the running painting if one
 * exists, then closes the screen. A third preference opens the color activity.
 */
package ru.torvetra.gramoteiwallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;

import ru.torvetra.gramoteifree.R;

public class LiveWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private static final int SELECT_PICTURE = 1;
	public static boolean folder;
	Preference mPath,mFolder,mcolor;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The preferences name must be set before the XML is inflated so the entries use that
		// file; the listener registered here is removed in onDestroy.
		getPreferenceManager().setSharedPreferencesName(Wallpaper.PREFERENCES);
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		mPath = findPreference("pref_pic");
		mPath.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference)
			{
				folder = false;
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Выберите изображение"), SELECT_PICTURE);
				return true;
			}
		});//setOnPreferenceClick
		mFolder = findPreference("pref_folder");
		mFolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference)
			{
				folder = true;
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Выберите изображение"), SELECT_PICTURE);
				return true;
			}
		});//setOnPreferenceClick
		mcolor = findPreference("color");
		mcolor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference)
			{
				Intent settingIntent=new Intent();
				settingIntent.setClass(getApplicationContext(), color.class);
				startActivity(settingIntent);
	
				return true;
			}
		});
	}//onCreate
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {

	     if (resultCode == RESULT_OK) {
	         if (requestCode == SELECT_PICTURE) {
	             			try{
	                 	  if (folder) {
	             			if (data!=null) {
	             				if (data.getData().toString().indexOf("file:/")>=0) {
	             					if (data.getData().toString().indexOf("file:///mnt")>=0) { 
	             						LiveWallpaperPainting.ImagePath = data.getData().toString().replaceFirst("file:///mnt", "");   
	             				}
	             					else
	             						LiveWallpaperPainting.ImagePath = data.getData().toString().replaceFirst("file://", "");   
	             				} else LiveWallpaperPainting.ImagePath = getPath(data.getData());
	             			}     						
	     					// folder() strips the file name, so the directory holding the picked
	     					// image becomes the source.
	     					if (Wallpaper.painting!=null) Wallpaper.painting.folder();
	                   	  }else {
                        if (data!=null) {

	    					// Single-image mode keeps a Uri: a file path is reparsed as a
	    					// scheme-less Uri, and anything else is kept as returned.
	    					if (data.getData().toString().indexOf("file:/")>=0) {
	    						if (data.getData().toString().indexOf("file:///mnt")>=0) LiveWallpaperPainting.selectedImagePath = Uri.parse(data.getData().toString().replaceFirst("file:///mnt", ""));
	    						else {  
	    						LiveWallpaperPainting.selectedImagePath = Uri.parse(data.getData().toString().replaceFirst("file://", ""));
	    					}} else LiveWallpaperPainting.selectedImagePath = data.getData();}
                        if (Wallpaper.painting!=null) Wallpaper.painting.newpic(); 
	             	  }
	             			// Any exception, including a failed path lookup, skips the rest of
	             			// this block, so the screen then stays open.
	             			finish();
	             			} catch (Exception e) {};
	         }
	     }
	 }
	 	
	 /**
	  * Queries the URI for the DATA column and returns the first row's value. A null cursor or an
	  * empty result throws, which onActivityResult's catch absorbs.
	  */
	 public String getPath(Uri uri) {

	     String[] projection = { MediaStore.Images.Media.DATA };
	     Cursor cursor = managedQuery(uri, projection, null, null, null);

	     int column_index = cursor
	     .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

	     cursor.moveToFirst();

	     return cursor.getString(column_index);
	     }

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {}

	@Override
	protected void onDestroy() 
	{
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}
}
