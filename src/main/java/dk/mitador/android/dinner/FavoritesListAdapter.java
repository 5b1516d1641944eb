/*
 * Cursor adapter for the favorites list in edit mode. newView inflates a row and caches its label,
 * image and parent list in a ViewWrapper stored under a keyed tag. bindView puts the recipe id
 * from column 0 in the row's plain tag for click handlers, shows the title from column 1, loads
 * the bundled image under a rounded-corner overlay, and copies the list's checked state into the
 * row's check mark.
 */
package dk.mitador.android.dinner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Favorites adapter adds an icon to the list item and supports single and
 * multiple item selection.
 */
public class FavoritesListAdapter extends CursorAdapter {

	/**
	 * Used as a keyed-tag id, so the wrapper can sit beside the plain Integer tag that bindView
	 * sets on the same row.
	 */
	static final int WRAPPER_TAG = R.id.unit_list;

	/**
	 * Object to optimize access to the views in the list item
	 */
	static class ViewWrapper {
		CheckedTextView label;
		ImageView image;
		ListView parent;

		ViewWrapper(View row, ListView parent) {
			this.parent = parent;
			this.label = (CheckedTextView) row.findViewById(R.id.unit_list_label);
			this.image = (ImageView) row.findViewById(R.id.unit_icon);
		}
	}

	private Activity activity;

	public FavoritesListAdapter(Activity activity, Cursor c) {
		// Auto-requery is off; new data arrives as new cursors pushed in by the activity.
		super(activity, c, false);
		this.activity = activity;
	}

	/**
	 * Inflate the list item using the Favorites layout.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View row = inflater.inflate(R.layout.favorite_list_item, viewGroup, false);
		// The parent is cast to ListView because bindView needs it to read checked state.
		row.setTag(WRAPPER_TAG, new ViewWrapper(row, (ListView) viewGroup));
		return row;
	}

	/**
	 * Update the list item with data from the Cursor.
	 */
	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		ViewWrapper wrapper = (ViewWrapper) row.getTag(WRAPPER_TAG);
		int tag = cursor.getInt(0);
		row.setTag(tag);

		if (wrapper != null) {
			wrapper.label.setText(cursor.getString(1));
			// load Image.
			String imagePath = String.format("images/%d.jpg", tag);
			InputStream is = null;
			try {
				is = activity.getAssets().open(imagePath);
				Bitmap bm = BitmapFactory.decodeStream(is);
				if (bm != null) {
					Resources res = wrapper.image.getResources();
					// LayerDrawable draws in array order, so the recipe bitmap at index 0 sits
					// under the rounded-corner overlay at index 1.
					Drawable d[] = new Drawable[2];
					d[1] = res.getDrawable(R.drawable.roundcorners_table);
					d[0] = new BitmapDrawable(bm);
					LayerDrawable ld = new LayerDrawable(d);
					wrapper.image.setImageDrawable(ld);
				} else {
					wrapper.image.setImageResource(R.drawable.nopic_recipe);
				}
				is.close();
			} catch (IOException e) {
				wrapper.image.setImageResource(R.drawable.nopic_recipe);
			} finally {
				if (is != null) {
					try { is.close(); } catch (Exception e) { }
				}
			}
			
			// Rows are reused, so the check mark is taken from the list's checked state at this
			// cursor position on every bind, not kept in the row.
			boolean checked = wrapper.parent.isItemChecked(cursor.getPosition());
			wrapper.label.setChecked(checked);
		}
	}
}
