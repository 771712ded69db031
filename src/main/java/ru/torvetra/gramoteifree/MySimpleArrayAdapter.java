/*
 * Builds list rows for positions 0 to 11 whose colour and icon show which items are unlocked.
 * getView inflates a new rowlayout row for every position, writes values[position] as its text,
 * then styles it from StartScreen's ownership flags and saved preferences. Rows 1, 3, 5 and 7
 * depend on bbdop, rows 2, 4, 6, 8 and 9 on bbdop2, row 10 on bbpoly and row 11 on bbpoly2, while
 * row 0 is always shown as open. For most unlocked rows, a saved preference decides between black
 * and light grey.
 */
package ru.torvetra.gramoteifree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MySimpleArrayAdapter extends ArrayAdapter<String> {

  private final Context context;

  private final String[] values;

  public MySimpleArrayAdapter(Context context, String[] values) {

	// The row layout passed to the superclass is also inflated in getView, which ignores
	// convertView and builds a fresh row each time.
	super(context, R.layout.rowlayout, values);

	this.context = context;

	this.values = values;


  }

  @Override

  public View getView(int position, View convertView, ViewGroup parent) {

	LayoutInflater inflater = (LayoutInflater)

		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View rowView = inflater.inflate(R.layout.rowlayout, parent, false);

	TextView rTextView =

		(TextView) rowView.findViewById(R.id.label);

	ImageView imageView = (ImageView) rowView.findViewById(R.id.ico);

	rTextView.setText(values[position]);



	// Any exception while styling is swallowed, so the row is still returned with its text already
	// set.
	try {

    	if (position==0)
    	{
      		rTextView.setTextColor(Color.BLACK);
      		imageView.setImageResource(R.drawable.smile);
    	}


    	if (position==1)
    	{

      		if (StartScreen.bbdop)
      		{
      			// Three states per gated row: black if unlocked and the saved preference "Kuzia"
      			// plus the row number equals "true"; light grey if unlocked but that value is
      			// anything else or the preferences are null; pink argb(255, 244, 158, 158) with no
      			// image if locked. For row 1 with bbdop true and "Kuzia1" saved as "true", the
      			// text is black with image a2.
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "1", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.a2);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

    	if (position==2)
    	{

      		if (StartScreen.bbdop2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "2", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);

      			imageView.setImageResource(R.drawable.a3);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

    	if (position==3)
    	{
      		// Row 3 only checks bbdop, so it turns black with the smile image as soon as dop is
      		// owned, without a preference lookup.
      		if (StartScreen.bbdop)
      		{
      			rTextView.setTextColor(Color.BLACK);
      			imageView.setImageResource(R.drawable.smile);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

    	if (position==4)
    	{

      		if (StartScreen.bbdop2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "4", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.wood);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}


     	if (position==5)
    	{

      		if (StartScreen.bbdop)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "5", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.i3);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

     	if (position==6)
    	{

      		if (StartScreen.bbdop2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "6", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.pervo);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

     	if (position==7)
    	{

      		if (StartScreen.bbdop)
      		{
      			if ((StartScreen.mUserSharedPrefs != null)  && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "7", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.cup);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

     	if (position==8)
    	{

      		if (StartScreen.bbdop2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "8", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.gold_55555);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

     	if (position==9)
    	{

      		// Row 9 is gated by bbdop2 like row 8, not by bbdop as the alternating pattern of rows
      		// 1 to 8 would suggest.
      		if (StartScreen.bbdop2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "9", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.win);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

    	if (position==10)
    	{

      		// Like row 3, row 10 uses only the ownership flag and skips the preference check.
      		if (StartScreen.bbpoly)
      		{
      			rTextView.setTextColor(Color.BLACK);
      			imageView.setImageResource(R.drawable.poly);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

     	if (position==11)
    	{

      		if (StartScreen.bbpoly2)
      		{
      			if ((StartScreen.mUserSharedPrefs != null) && (StartScreen.mUserSharedPrefs.getString("Kuzia" + "11", "").equals("true")))
      				rTextView.setTextColor(Color.BLACK);
      			else
      				rTextView.setTextColor(Color.LTGRAY);
      			imageView.setImageResource(R.drawable.i8);
      		}
      		else
      			rTextView.setTextColor(Color.argb(255, 244, 158, 158));
    	}

} catch (Exception ex)
{

}



	// Positions above 11 match no branch and keep the layout's default colour and image.
	return rowView;

  }

}
