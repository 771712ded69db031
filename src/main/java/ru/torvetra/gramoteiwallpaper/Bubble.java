/*
 * Models one bubble that drifts upward. It starts at the bottom edge, at a random x within twice
 * the surface width, and its heading is tilted by the shared static Direction. Each onDraw moves
 * it by speed along that heading, then draws it only when it is near the visible window;
 * isCollition tests a point against its 80×80 box.
 */
package ru.torvetra.gramoteiwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Bubble
{
	public double angle;
	public int widht, height;
	public double speed;
	public int x, y;
	public static double Direction;
	public static boolean Pravo = true;
	LiveWallpaperPainting painting;
	Bitmap bmp;

	public Bubble(LiveWallpaperPainting painting, Bitmap bmp) {
		this.painting = painting;
		this.bmp=bmp;
		Random r = new Random(System.currentTimeMillis());
		y = LiveWallpaperPainting.height-LiveWallpaperPainting.offsetY;
		try {x =  r.nextInt(LiveWallpaperPainting.width*2);} catch (Exception e) {x=800;}
		// nextInt(10)+15 is 15..24, and integer division by 5 leaves 3 or 4 pixels per frame, e.g.
		// 19/5 = 3.
		speed = (r.nextInt(10) + 15) / 5;	
		widht = 80;
		height = 80;	
		angle = getRandomAngle();
	}
	public void update() {

		y -= speed * Math.cos(angle);
		x -= speed * Math.sin(angle);
	}
	private double getRandomAngle()
	{
		Random r = new Random(System.currentTimeMillis());
		
		return ((r.nextInt(40)-20) + Bubble.Direction) * 3.14/90;
	}
	public void onDraw(Canvas canvas)
	{
		update();
		if (x < -LiveWallpaperPainting.offsetX+LiveWallpaperPainting.width+40 && x > -LiveWallpaperPainting.offsetX-40)
		canvas.drawBitmap(bmp, x+LiveWallpaperPainting.offsetX, y + LiveWallpaperPainting.offsetY, null);
	}
	public boolean isCollition(float x2, float y2)
	{
		return x2 > x && x2 < x + widht && y2 > y && y2 < y + height;
	}
}
