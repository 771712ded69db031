/*
 * Custom view that draws the records screen as a notebook page on each onDraw. It paints a cream
 * fill, ruled line pairs spaced 1.5 times a base size, and a red margin line. It then draws a
 * title, column headers and up to ten rows read from Records.mSettings. Every position is derived
 * from getWidth() and getHeight() at draw time, so the layout scales with the view.
 */
package ru.torvetra.gramoteifree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RecordsTable extends View {

	Resources res = getResources();
	Context context = getContext();
	Bitmap bitmap;
	/**
	 * Set to the canvas passed to the most recent onDraw call.
	 */
	Canvas canvas;
	Paint paint = new Paint();

	public RecordsTable(Context context) {
		super(context);

		// Asks for a redraw, which ends up in onDraw.
		postInvalidate();

	}


	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		canvas = c;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(255, 241, 244, 217));
		c.drawPaint(paint);
		

		// ruled notebook-paper background
		int size = getWidth() * 35 / 480;
		paint.setTypeface(Play.type);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize((int) (size * 0.9));
		// Each ruling is a pair: one line just below H/3 + k*1.5*size and one line size/3 + 3
		// above it. For height 800 and size 35, the first pair falls at y=267 and y=252.
		c.drawLine(0, (getHeight() / 3 + 1), getWidth(),
				(getHeight() / 3 + 1), paint);
		c.drawLine(0, (getHeight() / 3 - size / 3 - 3), getWidth(),
				(getHeight() / 3 - size / 3 - 3), paint);
		
		c.drawLine(0, (int) (getHeight() / 3 + 1 + size * 1.5),
				getWidth(), (int) (getHeight() / 3 + 1 + size * 1.5), paint);
		c.drawLine(0, (int) (getHeight() / 3 + size * 1.5) - size / 3 - 3 , getWidth(), (int) (getHeight() / 3 + size * 1.5) - size / 3 - 3, paint);
		
		c.drawLine(0, (int) (getHeight() / 3 + 1 + size * 2 * 1.5),
				getWidth(), (int) (getHeight() / 3 + 1 + size * 2 * 1.5), paint);
		c.drawLine(0, (int) (getHeight() / 3 + size * 2*1.5) -size / 3 - 3 , getWidth(), (int) (getHeight() / 3 + size * 2*1.5) - size / 3 - 3, paint);
		
		c.drawLine(0, (int) (getHeight() / 3 + 1 + size * 3 * 1.5),
				getWidth(), (int) (getHeight() / 3 + 1 + size * 3 * 1.5), paint);
		c.drawLine(0, (int) (getHeight() / 3 + size * 3*1.5) - size / 3 - 3 , getWidth(), (int) (getHeight() / 3 + size * 3*1.5) - size / 3 - 3, paint);
		
		c.drawLine(0, (int) (getHeight() / 3 + 1 + size * 4 * 1.5),
				getWidth(), (int) (getHeight() / 3 + 1 + size * 4 * 1.5), paint);
		c.drawLine(0, (int) (getHeight() / 3 + size * 4*1.5) - size / 3 - 3 , getWidth(), (int) (getHeight() / 3 + size * 4*1.5) - size / 3 - 3, paint);
		
		// The step is (int)(size*1.5), which is 52 for size 35. Pairs are repeated upward from one
		// step above the first fixed pair until y reaches 0.
		int YY = getHeight() / 3 + 1 - (int)(size*1.5);
		while(YY > 0) {
			c.drawLine(0, (YY + 1),
					getWidth(), (YY + 1), paint);
			c.drawLine(0, (YY - size / 3 - 3), getWidth(), (YY - size / 3 - 3),
					paint);
			YY-=(int)(size*1.5);
		}
		
		// Pairs continue downward, starting one step below the fifth fixed pair, until the bottom
		// edge.
		YY = (int) (getHeight() / 3 + 1 + size * 4 * 1.5) + (int)(size*1.5);
		while(YY < getHeight()) {
			c.drawLine(0, (YY + 1),
					getWidth(), (YY + 1), paint);
			c.drawLine(0, (YY - size / 3 - 3), getWidth(), (YY - size / 3 - 3),
					paint);
			YY+=(int)(size*1.5);
		}
		// red margin line
		paint.setColor(Color.RED);
		// The margin sits at nine tenths of the width, for example x=432 for a width of 480.
		c.drawLine((getWidth() - getWidth() / 10), 0, (getWidth() - getWidth() / 10), getHeight(), paint);
		
		paint.setColor(Color.argb(255, 1, 83, 130));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize((int) (size * 0.9));
		paint.setTypeface(StartScreen.type);


		// The title baseline sits four row steps above the first fixed ruling. For H=800 and size
		// 35 this gives (int)(266-210.0)+3 = 59.
		int YYY = (int) (getHeight() / 3 - size * 4 * 1.5) + 3;
		c.drawText(getResources().getString(R.string.rec_lite), getWidth() / 3, YYY,
				paint);
		// The column headers go one row lower, with a line drawn just under their baseline.
		YYY+=(int)(size * 1.5);
		c.drawLine(0, (YYY + 1),getWidth(), (YYY + 1), paint);
		c.drawText(getResources().getString(R.string.name), 0, YYY, paint);

		c.drawText(getResources().getString(R.string.date), getWidth() / 3, YYY, paint);

		// This header sits at three quarters of the width, but the row values below are drawn just
		// right of the red margin, and come from the Mark keys.
		c.drawText(getResources().getString(R.string.score), getWidth() * 3 / 4 - 5, YYY, paint);
		YYY+=(int)(size * 1.5);

		// Slots 0 to 9 are checked in order. An absent slot leaves its row blank, but YYY still
		// advances, so each row keeps its fixed position.
		for (int i = 0; i < 10; i++) {
			if (Records.mSettings.contains(Records.APP_PREFERENCES_NAME + i)) {
				// Names of 8 or more characters are cut to their first 8 so they fit the first
				// column.
				if (Records.mSettings.getString(Records.APP_PREFERENCES_NAME + i,
						"").length() >= 8) {
					c.drawText(Records.mSettings.getString(
							Records.APP_PREFERENCES_NAME + i, "").substring(0, 8),
							0, YYY, paint);
				} else {
					c.drawText(Records.mSettings.getString(
							Records.APP_PREFERENCES_NAME + i, ""), 0,YYY, paint);
				}

				c.drawText(
						Records.mSettings
								.getString(Records.APP_PREFERENCES_TIME + i, ""),
						getWidth() / 3,YYY, paint);
				c.drawText(
						Records.mSettings
								.getString(Records.APP_PREFERENCES_Mark + i, ""),
						getWidth()
								- (getWidth() / 10) + 2,YYY, paint);
			}
			YYY+=(int)(size * 1.5);
		}

	}

}
