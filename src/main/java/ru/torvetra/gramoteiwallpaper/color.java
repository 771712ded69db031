package ru.torvetra.gramoteiwallpaper;

import android.app.Activity;
import android.os.Bundle;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Picks the colour of the wallpaper's word with the AmbilWarna dialog. OK applies the colour and
 * closes; Cancel closes.
 */
public class color extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, LiveWallpaperPainting.color,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						LiveWallpaperPainting.color = color;
						if (LiveWallpaperPainting.shadowPaint != null)
							LiveWallpaperPainting.shadowPaint.setColor(color);
						finish();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						finish();
					}
				});
		dialog.show();
	}
}
