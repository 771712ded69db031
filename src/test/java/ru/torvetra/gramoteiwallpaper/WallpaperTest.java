package ru.torvetra.gramoteiwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.torvetra.gramoteifree.PK;

/** Live wallpaper: its engine's frames and touches, its settings screen, color and act. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	static final int W = 480, H = 800;

	/** A frame's canvas over a bitmap that remembers what was drawn on it. */
	static class Frame extends Canvas {
		final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		final List<PointF> at = new ArrayList<PointF>();
		final List<String> texts = new ArrayList<String>();
		/** Bitmaps and texts in the order they were drawn. */
		final List<Object> order = new ArrayList<Object>();
		String word;
		int wordColor;

		Frame() {
			super(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap b, float x, float y, Paint p) {
			bitmaps.add(b);
			at.add(new PointF(x, y));
			order.add(b);
			// Not drawn: Robolectric's legacy canvas throws on a bitmap that reaches past its
			// edge, such as a bubble rising at the border, where a device clips it.
		}

		@Override
		public void drawTextOnPath(String text, Path path, float h, float v, Paint p) {
			word = text;
			wordColor = p.getColor();
			super.drawTextOnPath(text, path, h, v, p);
		}

		@Override
		public void drawText(String text, float x, float y, Paint p) {
			texts.add(text);
			order.add(text);
			super.drawText(text, x, y, p);
		}

		/** Where bitmaps of this size were drawn. */
		List<PointF> drawn(int w, int h) {
			List<PointF> r = new ArrayList<PointF>();
			for (int i = 0; i < bitmaps.size(); i++) {
				if (bitmaps.get(i).getWidth() == w && bitmaps.get(i).getHeight() == h)
					r.add(at.get(i));
			}
			return r;
		}
	}

	/** The wallpaper window's surface: every lock hands out a fresh frame. */
	static class Screen extends Surface {
		Frame last;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return last = new Frame();
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
		}
	}

	private Application app;
	private Wallpaper service;
	private WallpaperService.Engine engine;
	private Screen screen;
	private final Set<String> words = new HashSet<String>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Wallpaper.painting = null;
		LiveWallpaperPainting.LastUpdate = 0;
		LiveWallpaperPainting.Right = null;
		LiveWallpaperPainting.look = true;
		LiveWallpaperPainting.folderY = false;
		LiveWallpaperPainting.color = Color.WHITE;
		LiveWallpaperPainting.offsetX = LiveWallpaperPainting.offsetY = 0;
		for (int i = 0; i < PK.world.length; i++) {
			words.add(LiveWallpaperPainting.GetString(i, 1));
		}
	}

	/** Starts the wallpaper as the system does: engine, its window's surface, size, visible. */
	private Frame start() {
		service = Robolectric.setupService(Wallpaper.class);
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// Robolectric plays no window manager for wallpapers: give the engine's own holder the
		// window's surface and allow drawing, as attaching the window does on a device.
		screen = new Screen();
		ReflectionHelpers.setField(engine.getSurfaceHolder(), "mSurface", screen);
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
		engine.onVisibilityChanged(true);
		return screen.last;
	}

	/** The next frame the engine draws by itself. */
	private Frame next() {
		Frame before = screen.last;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertNotEquals(before, screen.last);
		return screen.last;
	}

	private void touch(float x, float y) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(Wallpaper.PREFERENCES, 0);
	}

	/** What the frame drew as its background. */
	private static String background(Frame f) {
		return shadowOf(f.bitmaps.get(0)).getDescription();
	}

	/** Opens the settings screen and taps the preference with this key. */
	private LiveWallpaperSettings settingsClick(String key) {
		LiveWallpaperSettings s = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = s.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (key.equals(screen.getPreference(i).getKey()))
				s.getListView().performItemClick(null, i, 0);
		}
		return s;
	}

	/** Picks a file in the chooser that the settings screen opened. */
	private void pick(LiveWallpaperSettings s, Uri picked) {
		Intent chooser = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(s).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(s.isFinishing());
	}

	/** A slideshow folder with two images, chosen through the settings screen (Robolectric's
	 * media store names each bitmap after its file and does not read the file). */
	private String pickFolder() throws Exception {
		File dir = Files.createTempDirectory("slides").toFile();
		new File(dir, "p0.png").createNewFile();
		new File(dir, "p1.jpg").createNewFile();
		pick(settingsClick("pref_folder"), Uri.fromFile(new File(dir, "p0.png")));
		return dir.getPath();
	}

	/** Picks a new colour in the AmbilWarna dialog and presses OK; returns the colour shown. */
	private static int pickColour() {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		long t = SystemClock.uptimeMillis();
		for (int id : new int[] { yuku.ambilwarna.R.id.ambilwarna_viewHue, yuku.ambilwarna.R.id.ambilwarna_viewSatBri }) {
			View v = picker.findViewById(id);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 3f, 0));
		}
		int picked = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground())
				.getColor();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return picked;
	}

	private act menu(int item) {
		act a = Robolectric.buildActivity(act.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		return a;
	}

	// A frame draws background, bubbles and the word; touches add or pop bubbles.
	@Test
	public void framesAndTouches() {
		Frame f = start();
		assertEquals(2 * W, f.bitmaps.get(0).getWidth());
		assertEquals(new PointF(0, 0), f.at.get(0));
		assertTrue(words.contains(f.word));
		assertEquals(LiveWallpaperPainting.Right, f.word);
		assertEquals(Color.WHITE, f.wordColor);

		touch(300, 600);
		List<PointF> bubbles = next().drawn(80, 80);
		assertFalse(bubbles.isEmpty());
		PointF b = bubbles.get(bubbles.size() - 1);
		assertEquals(260, b.x, 10);
		assertEquals(560, b.y, 10);

		prefs().edit().putBoolean("bub", true).putBoolean("score", true).commit();
		int count = Wallpaper.painting.bubble.size();
		touch(b.x + 40, b.y + 40);
		assertEquals(count - 1, Wallpaper.painting.bubble.size());
		Frame popped = next();
		assertEquals(1, popped.drawn(63, 63).size());
		assertEquals(b.x, popped.drawn(63, 63).get(0).x, 10);
		assertTrue(popped.texts.contains("Счет: 1"));
		touch(5, 5);
		assertEquals(count - 1, Wallpaper.painting.bubble.size());
	}

	// Preference changes apply to the running wallpaper.
	@Test
	public void preferenceChangesApply() {
		start();
		prefs().edit().putString("word", "6").putString("poloz", "4").putString("slide", "60")
				.putString("kol", "3").putBoolean("score", true).putBoolean("look", false).commit();
		assertEquals(6, LiveWallpaperPainting.word);
		assertEquals(4, LiveWallpaperPainting.poloz);
		assertEquals(4 * H / 6, LiveWallpaperPainting.magnum);
		assertEquals(60, LiveWallpaperPainting.mDuration);
		assertEquals(3, LiveWallpaperPainting.kolly);
		assertFalse(LiveWallpaperPainting.scor);
		assertNull(next().word);

		// The word stays for its period (6 h) and changes after it.
		prefs().edit().putBoolean("look", true).commit();
		long set = LiveWallpaperPainting.LastUpdate;
		engine.onVisibilityChanged(false);
		ShadowSystemClock.advanceBy(Duration.ofHours(5));
		engine.onVisibilityChanged(true);
		assertEquals(set, LiveWallpaperPainting.LastUpdate);
		engine.onVisibilityChanged(false);
		ShadowSystemClock.advanceBy(Duration.ofHours(2));
		engine.onVisibilityChanged(true);
		assertEquals(SystemClock.elapsedRealtime(), LiveWallpaperPainting.LastUpdate);
		assertTrue(words.contains(screen.last.word));

		// Gravity is read when an engine starts.
		prefs().edit().putBoolean("grav", true).commit();
		service.onCreateEngine();
		assertTrue(LiveWallpaperPainting.grav);
	}

	// Settings screen; picked image becomes the background, a folder starts the
	// slideshow, colour OK recolours the word.
	@Test
	public void settingsPickImageFolderAndColour() throws Exception {
		start();
		Uri image = Uri.parse("content://media/external/images/media/7");
		LiveWallpaperSettings s = settingsClick("pref_pic");
		assertEquals(Wallpaper.PREFERENCES, s.getPreferenceManager().getSharedPreferencesName());
		assertEquals(11, s.getPreferenceScreen().getPreferenceCount());
		pick(s, image);
		Frame f = next();
		assertEquals(2 * W, f.bitmaps.get(0).getWidth());
		assertTrue(background(f).contains(image.toString()));

		String dir = pickFolder();
		assertTrue(LiveWallpaperPainting.folderY);
		assertTrue(background(next()).contains(dir));

		// a folder without images: the frame shows the message, and no picture is drawn over it
		File empty = Files.createTempDirectory("empty").toFile();
		pick(settingsClick("pref_folder"), Uri.fromFile(new File(empty, "none.png")));
		f = next();
		int message = f.order.indexOf("Изображения в данной папке не найдены, ");
		assertTrue(message >= 0);
		for (Object drawn : f.order.subList(message, f.order.size()))
			assertFalse(drawn instanceof Bitmap && ((Bitmap) drawn).getWidth() == 2 * W);

		Intent colour = shadowOf(settingsClick("color")).getNextStartedActivity();
		assertEquals(color.class.getName(), colour.getComponent().getClassName());
		color c = Robolectric.buildActivity(color.class, colour).setup().get();
		int picked = pickColour();
		assertNotEquals(Color.WHITE, picked);
		assertTrue(c.isFinishing());
		assertEquals(picked, LiveWallpaperPainting.color);
		assertEquals(picked, next().wordColor);
	}

	// With no wallpaper running, act opens the live wallpaper chooser and closes.
	@Test
	public void actWithoutWallpaperOpensChooser() {
		act a = Robolectric.buildActivity(act.class).setup().get();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals("Выберите \"Грамотей! Пузырьки\"", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	// Act's menu over a running wallpaper.
	@Test
	public void actMenu() throws Exception {
		start();
		String word = LiveWallpaperPainting.Right;
		Intent look = shadowOf(menu(0)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, look.getAction());
		assertEquals(Uri.parse("http://m.slovari.yandex.ru/spelling.xml?text=" + word), look.getData());

		long set = LiveWallpaperPainting.LastUpdate;
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		menu(1);
		assertTrue(LiveWallpaperPainting.LastUpdate > set);
		assertTrue(words.contains(LiveWallpaperPainting.Right));
		assertEquals(LiveWallpaperPainting.Right, next().word);

		menu(2);
		assertEquals("Включите режим слайд-шоу", ShadowToast.getTextOfLatestToast());
		pickFolder();
		String before = background(next());
		menu(2);
		assertNotEquals(before, background(next()));

		Intent settings = shadowOf(menu(3)).getNextStartedActivity();
		assertEquals(LiveWallpaperSettings.class.getName(), settings.getComponent().getClassName());
	}
}
