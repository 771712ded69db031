/*
 * Lets the user act on the running wallpaper. If no engine has created Wallpaper.painting yet, it
 * opens the system live-wallpaper chooser, shows a toast naming the wallpaper to pick, and
 * finishes. Otherwise it shows a dialog of four actions built with MySimpleArrayAdapter. Choosing
 * any action, or pressing Back, finishes the activity.
 */
package ru.torvetra.gramoteiwallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import ru.torvetra.gramoteifree.R;

public class act extends Activity {
	final int DIALOG_EXIT = 1;
	public static Bundle Extras;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallact);

		// A null painting means no engine has been constructed in this process, so none of the
		// dialog actions would have a painting to work on.
		if (Wallpaper.painting == null) {

			Intent intent = new Intent(
					WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

			startActivity(intent);

			Toast.makeText(getBaseContext(), "Выберите \"Грамотей! Пузырьки\"",
					Toast.LENGTH_SHORT).show();
			finish();

		} else {

			AlertDialog.Builder adb = new AlertDialog.Builder(this);

			adb.setTitle("Грамотей! Пузырьки");

			adb.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {

					// On Back key-down the dialog is cancelled and the activity finishes. The
					// listener returns false, so the dialog still sees the key itself.
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							arg0.cancel();
							finish();
							break;

						default:
						}

					if (event.getAction() == 4) {
						arg0.cancel();
						finish();
					}

					return false;
				}
			});

			// The order of this array fixes the item indices tested in onClick: 0 opens the word's
			// meaning, 1 the next word, 2 the next image, 3 the settings. The adapter also picks
			// each icon by exact label, so reordering or rewording needs matching changes there.
			String[] s1 = { "Толкование слова", "Следующее слово",
					"Следующее изображение", "Настройки" };
			MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this, s1);
			adb.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					if (item == 2) {
						// The next image is requested only while folderY is set. Otherwise a toast
						// asks the user to turn on slide-show mode.
						if (LiveWallpaperPainting.folderY)
							Wallpaper.painting.getImage();
						else
							Toast.makeText(getBaseContext(),
									"Включите режим слайд-шоу",
									Toast.LENGTH_SHORT).show();
					}

					if (item == 3) {
						Intent intent = new Intent(act.this,
								LiveWallpaperSettings.class);
						startActivity(intent);
					}

					if (item == 0) {
						// The lookup URI is built by appending the current word
						// LiveWallpaperPainting.Right to a query string, then opened with
						// ACTION_VIEW in a new task.
						Uri uri = Uri
								.parse("http://m.slovari.yandex.ru/spelling.xml?text="
										+ LiveWallpaperPainting.Right);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

					}

					if (item == 1) {
						getIntent().getExtras();
						LiveWallpaperPainting.NewWord();
					}

					// Runs after whichever item was chosen, so the activity always closes once an
					// action has been started.
					finish();
				}
			});

			adb.show();

		}

	}

	protected void onStop() {
		super.onStop();

	}

	public void onStart() {
		super.onStart();

	}

}
