/*
 * Builds the rows of a list from a String array, one row per string, each inflated from
 * wallrowlayout. The string becomes the row's label in black text. The string also picks the row's
 * icon by an exact match against a fixed set of labels.
 */
package ru.torvetra.gramoteiwallpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.torvetra.gramoteifree.R;

public class MySimpleArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	public MySimpleArrayAdapter(Context context, String[] values) {
		super(context, R.layout.wallrowlayout, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.wallrowlayout, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.ico);
		textView.setText(values[position]);

		String s = values[position];

		// The tests are exact, case-sensitive string matches. The labels passed in, such as those
		// built in act, must be spelled identically to get an icon.
		if (s.equals("Толкование слова"))
			imageView.setImageResource(R.drawable.smile);

		if (s.equals("Настройки"))
			imageView.setImageResource(R.drawable.pref);

		if (s.equals("Следующее слово"))
			imageView.setImageResource(R.drawable.right);

		if (s.equals("Играть в Грамотей!"))
			imageView.setImageResource(R.drawable.cup);

		if (s.equals("Группа Вконтакте"))
			imageView.setImageResource(R.drawable.vk);

		if (s.equals("Группа Facebook"))
			imageView.setImageResource(R.drawable.vk);

		if (s.equals("Следующее изображение"))
			imageView.setImageResource(R.drawable.gl);

		textView.setTextColor(Color.BLACK);

		return rowView;
	}
}
