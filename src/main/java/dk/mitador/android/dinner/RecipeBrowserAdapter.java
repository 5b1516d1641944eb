/*
 * Turns a recipe cursor into gallery pages, with column 0 as the recipe id and column 1 as the
 * title. Each new page is three quarters of the gallery's inner width and its full inner height.
 * bindView shows a bundled image or a placeholder, and leaves the label hidden until
 * RecipeBrowserActivity fades it in.
 */
package dk.mitador.android.dinner;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import dk.brivafen.android.ImageLoader;

public class RecipeBrowserAdapter extends CursorAdapter
{
	private LayoutInflater mInflater;

	public RecipeBrowserAdapter(Context context, Cursor c) 
	{
		super(context, c);
		
		mInflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View root = mInflater.inflate(R.layout.gallery_page, parent, false);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        // Example: a gallery 480 wide with 10 padding on each side has an inner width of 460, so
        // each page is 345 wide.
        Gallery.LayoutParams layout = new Gallery.LayoutParams((int)(0.75 * width), height);
        root.setLayoutParams(layout);
		return root;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		ImageView image = (ImageView)view.findViewById(R.id.image);
		if(image != null)
		{
			// Clears the ImageLoader URL tag on a possibly reused view before the local image is
			// set.
			image.setTag(ImageLoader.IMAGE_URL_TAG, null);
			int id = cursor.getInt(0);
			
			Bitmap bitmap = App.getAssetImage(id);
			if(bitmap != null)
			{
				image.setImageBitmap(bitmap);
			}
			else
			{
				image.setImageResource(R.drawable.nopic_recipe);
			}
		}
		
		TextView label = (TextView)view.findViewById(R.id.recipe_label);
		if(label != null)
		{
			// Stops any fade left over from the view's earlier use, and hides the label until its
			// page is selected.
			label.clearAnimation();
			label.setVisibility(View.INVISIBLE);
			label.setText(cursor.getString(1));
		}
	}

}
