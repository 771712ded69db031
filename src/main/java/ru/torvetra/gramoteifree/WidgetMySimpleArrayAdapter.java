package ru.torvetra.gramoteifree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

	/**
	 * Row adapter for the Widgetact menu. Icons are chosen by position, so the order of the values
	 * array there must match: 0 search, 1 next, 2 play, 3 preferences, 4 social link.
	 */
	public class WidgetMySimpleArrayAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;

		public WidgetMySimpleArrayAdapter(Context context, String[] values) {

			// Create The Adapter with the given items
			super(context, R.layout.rowlayoutwiget, values);
			// Store the context
			this.context = context;
			// Store the items list
			this.values = values;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Create and inflate The layout for each list row
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is ignored, so every call inflates a fresh row.
			View rowView = inflater.inflate(R.layout.rowlayoutwiget, parent, false);

			// Get The TextView and ImageView Controls from
			// The Layout
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			// Only positions 0 to 4 get an icon. Any other row keeps the image set in the layout.
			ImageView imageView = (ImageView) rowView.findViewById(R.id.ico);

			// Set the text on the TextView

			textView.setText(values[position]);

			// Set the ImageView Icon by the row position

			if (position == 0) {
				imageView.setImageResource(R.drawable.smile);

			}
			if (position == 3) {
				imageView.setImageResource(R.drawable.pref);

			}
			if (position == 1) {
				imageView.setImageResource(R.drawable.right);

			}
			if (position == 2) {
				imageView.setImageResource(R.drawable.cup);

			}
			if (position == 4) {
				imageView.setImageResource(R.drawable.vk);

			}

			
			// Text is forced to black whatever the dialog theme is.
			textView.setTextColor(Color.BLACK);
			// Return the view
			return rowView;

		}

	}
