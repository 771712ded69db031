package ru.torvetra.gramoteiwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * The mark a popped bubble leaves where it was. The painting adds it to its list and drops the
 * oldest one itself.
 */
public class Boms
{
	public int x, y;
	LiveWallpaperPainting painting;
	Bitmap bmp;

	public Boms(List<Boms> temps, LiveWallpaperPainting painting, Bitmap bmp, int x, int y) {
		this.painting = painting;
		this.bmp = bmp;
		this.x = x;
		this.y = y;
	}
	public void onDraw(Canvas canvas)
	{
		// Same placement as Bubble: bubble coordinates shifted by the wallpaper's offsets.
		canvas.drawBitmap(bmp, x + LiveWallpaperPainting.offsetX, y + LiveWallpaperPainting.offsetY, null);
	}
}
