/*
 * Adapter that turns two parallel string arrays into list rows inflated from rowlayout2, with both
 * texts drawn in black. Each getView call inflates a new row rather than reusing convertView.
 */
package ru.torvetra.gramoteifree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MySimpleArrayAdapter2 extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final String[] ranks;

	/**
	 * The values array is handed to ArrayAdapter, so the row count comes from its length; ranks
	 * must be at least as long, or getView throws ArrayIndexOutOfBoundsException for the extra
	 * positions.
	 */
	public MySimpleArrayAdapter2(Context context, String[] values, String[] ranks) {
		super(context, R.layout.rowlayout2, values);
		this.context = context;
		this.values = values;
		this.ranks = ranks;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.rowlayout2, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		TextView textView2 = (TextView) rowView.findViewById(R.id.score);
		
		// The names cross over here: values[position] goes into the score view, while
		// ranks[position] goes into the label view.
		String s = values[position];
		textView2.setText(s);
		s = ranks[position];
		textView.setText(s);
		
		textView.setTextColor(Color.BLACK);
		textView2.setTextColor(Color.BLACK);

		return rowView;
	}
}
