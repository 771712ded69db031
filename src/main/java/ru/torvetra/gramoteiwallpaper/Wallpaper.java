/*
 * Runs a live wallpaper whose engines all draw one shared LiveWallpaperPainting, redrawing about
 * every 20 ms while visible. Each engine copies settings from a private preferences file into
 * static fields of LiveWallpaperPainting, first in its constructor and again on every preference
 * change. The engine forwards touches, home-screen scroll offsets and surface sizes to the
 * painting. drawFrame locks the canvas, lets painting.run draw into it, posts it and reschedules
 * itself on the shared Handler. Hiding the wallpaper, destroying its surface or destroying the
 * engine removes the pending frame.
 */
package ru.torvetra.gramoteiwallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import ru.torvetra.gramoteifree.R;

public class Wallpaper extends WallpaperService {

	/**
	 * One Handler is shared by every engine. Each engine posts and removes only its own mDrawCube
	 * Runnable, so cancelling frames in one engine leaves the others running.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * This is the name of the preferences file that both the constructor and the change listener
	 * read.
	 */
	public static final String PREFERENCES = "GramoteiBubblelivewallpaper";
	/**
	 * The painting is shared by all engines and read directly by act. The first engine creates it,
	 * and nothing here clears it afterwards.
	 */
	public static LiveWallpaperPainting painting;

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}

	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private float mTouchX = -1;
		private float mTouchY = -1;
		private float mOffset;
		/**
		 * This flag decides whether drawFrame schedules another frame. It is set by
		 * onVisibilityChanged and cleared when the surface is destroyed.
		 */
		private boolean mVisible;

		private final Paint mPaint = new Paint();
		/**
		 * The field initializer runs before the constructor body, so prefs is already set when the
		 * constructor registers the listener.
		 */
		private SharedPreferences prefs = Wallpaper.this.getSharedPreferences(
				PREFERENCES, MODE_PRIVATE);

		/**
		 * Re-reads every setting whatever key changed. Each chain of equals tests maps a stored
		 * string to a number, for example "slide" = "3600" sets mDuration to 3600. A stored string
		 * outside the listed values leaves that field unchanged.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// The default "1 час" matches none of the tested values, so a missing "word" key keeps
			// the previous word. The same holds for the "poloz" default "2 уровень".
			if (prefs.getString("word", "1 час").equals("1"))
				LiveWallpaperPainting.word = 1;

			if (prefs.getString("word", "1 час").equals("3"))
				LiveWallpaperPainting.word = 3;

			if (prefs.getString("word", "1 час").equals("6"))
				LiveWallpaperPainting.word = 6;

			if (prefs.getString("word", "1 час").equals("12"))
				LiveWallpaperPainting.word = 12;

			if (prefs.getString("word", "1 час").equals("24"))
				LiveWallpaperPainting.word = 24;

			if (prefs.getString("poloz", "2 уровень").equals("1"))
				LiveWallpaperPainting.poloz = 1;

			if (prefs.getString("poloz", "2 уровень").equals("2"))
				LiveWallpaperPainting.poloz = 2;

			if (prefs.getString("poloz", "2 уровень").equals("3"))
				LiveWallpaperPainting.poloz = 3;

			if (prefs.getString("poloz", "2 уровень").equals("4"))
				LiveWallpaperPainting.poloz = 4;

			if (prefs.getString("poloz", "2 уровень").equals("5"))
				LiveWallpaperPainting.poloz = 5;

			if (prefs.getString("slide", "86400").equals("1800"))
				LiveWallpaperPainting.mDuration = 1800;
			
			if (prefs.getString("slide", "86400").equals("5"))
				LiveWallpaperPainting.mDuration = 5;

			if (prefs.getString("slide", "86400").equals("60"))
				LiveWallpaperPainting.mDuration = 60;

			if (prefs.getString("slide", "86400").equals("3600"))
				LiveWallpaperPainting.mDuration = 3600;
			
			if (prefs.getString("slide", "86400").equals("21600"))
				LiveWallpaperPainting.mDuration = 21600;

			if (prefs.getString("slide", "86400").equals("86400"))
				LiveWallpaperPainting.mDuration = 86400;
		
			if (prefs.getString("kol", "10").equals("40"))
				LiveWallpaperPainting.kolly = 40;
			
			if (prefs.getString("kol", "10").equals("20"))
				LiveWallpaperPainting.kolly = 20;

			if (prefs.getString("kol", "10").equals("10"))
				LiveWallpaperPainting.kolly = 10;
			
			if (prefs.getString("kol", "10").equals("3"))
				LiveWallpaperPainting.kolly = 3;
			
			if (prefs.getString("kol", "10").equals("0"))
				LiveWallpaperPainting.kolly = 0;
			
			// magnum must be computed after poloz is updated. For example, poloz 3 with height
			// 1200 gives 3 * 1200 / 6 = 600.
			LiveWallpaperPainting.magnum = LiveWallpaperPainting.poloz
					* LiveWallpaperPainting.height / 6;

			// The key for this flag comes from a string resource, not a literal, so it must match
			// the key the settings screen writes.
			LiveWallpaperPainting.bub = prefs.getBoolean(
					getString(R.string.bub), false);

			// scor can only be true while bub is on; turning bub off forces it to false.
			if (LiveWallpaperPainting.bub)
				LiveWallpaperPainting.scor = prefs.getBoolean(
						"score", false);
			else
				LiveWallpaperPainting.scor = false;

			LiveWallpaperPainting.look = prefs
					.getBoolean("look", true);
			LiveWallpaperPainting.grav = prefs.getBoolean("grav", false);
			
			 // Re-applies the static color to shadowPaint; this method never changes color itself.
			 LiveWallpaperPainting.shadowPaint.setColor(LiveWallpaperPainting.color);

			 // The blood bitmap is decoded and scaled only when bub is on: 63x63 when tablet() is
			 // false, 43x43 when it is true. When bub is off, any earlier bitmap stays in place.
			 if (LiveWallpaperPainting.bub)
			 {
				 LiveWallpaperPainting.blood = BitmapFactory.decodeResource(
							getResources(), R.drawable.kill);
					if (!LiveWallpaperPainting.tablet())
						LiveWallpaperPainting.blood = Bitmap.createScaledBitmap(
								LiveWallpaperPainting.blood, 63, 63, true);
					else
						LiveWallpaperPainting.blood = Bitmap.createScaledBitmap(
								LiveWallpaperPainting.blood, 43, 43, true);
			 }
		}

		/**
		 * The same Runnable instance is both posted and removed, which is what lets
		 * removeCallbacks find and cancel the pending frame.
		 */
		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		/**
		 * Registers the listener first, creates the shared painting only if it is absent, then
		 * loads the settings. Unlike the listener, this accepts poloz 6, but does not read look or
		 * recompute magnum.
		 */
		CubeEngine() {
			prefs.registerOnSharedPreferenceChangeListener(this);

			if (painting == null)
				painting = new LiveWallpaperPainting(
						Wallpaper.this.getApplicationContext());

			// Unlike the listener, these defaults are themselves matching values. Missing keys
			// therefore yield word 1, poloz 2, mDuration 86400 and kolly 10.
			if (prefs.getString("word", "1").equals("1"))
				LiveWallpaperPainting.word = 1;

			if (prefs.getString("word", "1").equals("3"))
				LiveWallpaperPainting.word = 3;

			if (prefs.getString("word", "1").equals("6"))
				LiveWallpaperPainting.word = 6;

			if (prefs.getString("word", "1").equals("12"))
				LiveWallpaperPainting.word = 12;

			if (prefs.getString("word", "1").equals("24"))
				LiveWallpaperPainting.word = 24;

			if (prefs.getString("poloz", "2").equals("1"))
				LiveWallpaperPainting.poloz = 1;

			if (prefs.getString("poloz", "2").equals("2"))
				LiveWallpaperPainting.poloz = 2;

			if (prefs.getString("poloz", "2").equals("3"))
				LiveWallpaperPainting.poloz = 3;

			if (prefs.getString("poloz", "2").equals("4"))
				LiveWallpaperPainting.poloz = 4;

			if (prefs.getString("poloz", "2").equals("5"))
				LiveWallpaperPainting.poloz = 5;
			
			if (prefs.getString("poloz", "2").equals("6"))
				LiveWallpaperPainting.poloz = 6;

			if (prefs.getString("slide", "86400").equals("1800"))
				LiveWallpaperPainting.mDuration = 1800;
			
			if (prefs.getString("slide", "86400").equals("5"))
				LiveWallpaperPainting.mDuration = 5;

			if (prefs.getString("slide", "86400").equals("60"))
				LiveWallpaperPainting.mDuration = 60;

			if (prefs.getString("slide", "86400").equals("3600"))
				LiveWallpaperPainting.mDuration = 3600;
			
			if (prefs.getString("slide", "86400").equals("21600"))
				LiveWallpaperPainting.mDuration = 21600;

			if (prefs.getString("slide", "86400").equals("86400"))
				LiveWallpaperPainting.mDuration = 86400;
			
			if (prefs.getString("kol", "10").equals("40"))
				LiveWallpaperPainting.kolly = 40;
					
			if (prefs.getString("kol", "10").equals("20"))
				LiveWallpaperPainting.kolly = 20;
			
			if (prefs.getString("kol", "10").equals("10"))
				LiveWallpaperPainting.kolly = 10;
			
			if (prefs.getString("kol", "10").equals("3"))
				LiveWallpaperPainting.kolly = 3;
			
			if (prefs.getString("kol", "10").equals("0"))
				LiveWallpaperPainting.kolly = 0;

			LiveWallpaperPainting.bub = prefs.getBoolean(
					getString(R.string.bub), false);

			if (LiveWallpaperPainting.bub)
				LiveWallpaperPainting.scor = prefs.getBoolean(
						"score", false);
			else
				LiveWallpaperPainting.scor = false;
			LiveWallpaperPainting.grav = prefs.getBoolean(
					"grav", false);
			
			 LiveWallpaperPainting.shadowPaint.setColor(LiveWallpaperPainting.color);
			 
			 if (LiveWallpaperPainting.bub)
			 {
				 LiveWallpaperPainting.blood = BitmapFactory.decodeResource(
							getResources(), R.drawable.kill);
					if (!LiveWallpaperPainting.tablet())
						LiveWallpaperPainting.blood = Bitmap.createScaledBitmap(
								LiveWallpaperPainting.blood, 63, 63, true);
					else
						LiveWallpaperPainting.blood = Bitmap.createScaledBitmap(
								LiveWallpaperPainting.blood, 43, 43, true);
			 }
		}

		/**
		 * Turns on touch delivery, then reaches setOffsetNotificationsEnabled through tablet() and
		 * dop(). Once this runs, onTouchEvent and onOffsetsChanged start receiving events.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			setTouchEventsEnabled(true);

			tablet();
		}

		/**
		 * Only delegates to dop(). It is a different method from the static
		 * LiveWallpaperPainting.tablet() used above.
		 */
		public void tablet() {
			dop();
		}

		public void dop() {
			setOffsetNotificationsEnabled(true);
		}

		@Override
		public void onDestroy() {
			// Unregisters the listener and drops any pending frame, so this engine neither reloads
			// settings nor draws after destruction.
			super.onDestroy();
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Becoming visible draws at once, which restarts the 20 ms loop. Hiding removes the
			// pending frame, and mVisible being false stops drawFrame from posting another.
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// The painting gets the new size before drawFrame runs, so the first frame after a
			// resize uses the new dimensions.
			super.onSurfaceChanged(holder, format, width, height);
			if (painting != null)
				painting.setSurfaceSize(width, height);

			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared together with the callback removal so that a drawFrame already in progress
			// does not schedule a frame on a destroyed surface.
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int offsetY) {

			// Scrolls horizontally across the part of the image wider than the screen. For
			// example, width 720, magnumY 2 and xOffset 0.5 give -(int)(0.5 * (1440 - 720)) =
			// -360.
			LiveWallpaperPainting.offsetX = -(int) (xOffset
					* (LiveWallpaperPainting.width
							* LiveWallpaperPainting.magnumY - LiveWallpaperPainting.width));

			// The vertical offset is taken straight from the pixel offset argument, unlike the
			// horizontal one, which is derived from the fractional xOffset.
			LiveWallpaperPainting.offsetY = offsetY;

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The painting sees the touch before the base Engine handles it; with no painting yet,
			// only super gets the event.
			if (painting != null)
				painting.doTouchEvent(event);
			super.onTouchEvent(event);
		}

		/**
		 * lockCanvas may return null when the surface is not ready, so the painting draws only
		 * when both the canvas and the painting exist. The canvas is posted in finally, so it is
		 * released even if run throws. Afterwards any queued frame is removed and, while visible,
		 * one new frame is posted 20 ms later, for at most about 50 frames a second.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null && painting != null) {
					painting.run(c);
				}
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {

					}
			}

			mHandler.removeCallbacks(mDrawCube);
			if (mVisible) {
				mHandler.postDelayed(mDrawCube, 20);
			}
		}
	}
}
