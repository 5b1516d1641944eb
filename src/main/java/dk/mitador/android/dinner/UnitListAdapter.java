/*
 * Binds rows of a recipe cursor to list rows that show a title and an image, with column 0 as the
 * id and column 1 as the title. Each row keeps a ViewWrapper under a keyed tag so its views are
 * looked up once. The row's plain tag holds the id that RecipeListActivity reads on click.
 */
package dk.mitador.android.dinner;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class UnitListAdapter extends CursorAdapter {
	private Activity activity;
	static final int WRAPPER_TAG = R.id.unit_list;

	public UnitListAdapter(Activity activity, Cursor cursor) {
		// Passing false turns off automatic requery, so new data arrives only through
		// changeCursor.
		super(activity, cursor, false);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		View view = this.activity.getLayoutInflater().inflate(R.layout.unit_list, viewGroup, false);
		view.setTag(WRAPPER_TAG, new ViewWrapper(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Column 0 is the _id column that CursorAdapter requires, here the recipe id.
		int id = cursor.getInt(0);

		ViewWrapper wrapper = (ViewWrapper) view.getTag(WRAPPER_TAG);
		if (wrapper != null) {
			wrapper.label.setText(cursor.getString(1));

			// A missing image falls back to the placeholder drawable, which also replaces a
			// recycled row's old picture.
			Bitmap bitmap = App.getAssetImage(id);
			if (bitmap != null) {
				wrapper.image.setImageBitmap(bitmap);
			} else {
				wrapper.image.setImageResource(R.drawable.nopic_recipe);
			}
		}

		// This untyped tag is separate from the keyed WRAPPER_TAG, so setting it does not remove
		// the wrapper.
		view.setTag(Integer.valueOf(id));
	}

	static class ViewWrapper {
		TextView label;
		ImageView image;

		ViewWrapper(View row) {
			label = (TextView) row.findViewById(R.id.unit_list_label);
			image = (ImageView) row.findViewById(R.id.unit_icon);
		}
	}
}
