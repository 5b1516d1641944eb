/*
 * Shows one ingredient: a header with image, title and cleaned description, above the list of
 * recipes that use it. onCreate hands the title from the "tag" extra to the shared
 * ingredient-recipes model. When that model delivers its cursor, the activity stores it and asks
 * the details model to query; when the details cursor arrives, the header and list adapter are
 * built. So the recipe cursor must arrive before the details cursor. The back key is passed on to
 * the parent tab group.
 */
package dk.mitador.android.dinner;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dk.mitador.android.dinner.models.IngridientDetailsModel;
import dk.mitador.android.dinner.models.RecipeListModel;
import dk.brivafen.android.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IngredientDetailActivity extends ListActivity implements RecipeListModel.Listener, 
	IngridientDetailsModel.Listener {
	private Cursor mCursorRecipe;
	private UnitListAdapter lsAdapter;
	private RelativeLayout header;
	private String ingredientTitle;
	/**
	 * Non-greedy, so "<b>a</b>" loses each tag separately and keeps "a".
	 */
	private static Pattern tagPattern = Pattern.compile("<.*?>");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ingredient_detail);

		// Get search parameter
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras the title stays null: no page is tracked and updateQuery gets null.
			ingredientTitle = extras.getString("tag");
			App.getIngredientRecipesModel().setIngredientTitle(ingredientTitle);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ingredientTitle != null) {
			App.trackPage(String.format("ingredient/%s", ingredientTitle));
		}
		// Listeners are registered only while resumed and removed again in onPause.
		App.getIngredientRecipesModel().addListener(this);
		App.getIngridientDetailsModel().addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.getIngredientRecipesModel().removeListener(this);
		App.getIngridientDetailsModel().removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed on key-down so the default handling does not run; the press is acted on
		// in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The parent tab group handles back for its child activities.
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.onBackPressed();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {

		// Get the user selected recipe
		int tag = (Integer) view.getTag();

		// Navigate to the selected recipe within the tab group
		Intent previewMessage = new Intent(getParent(), RecipeDetailActivity.class);
		previewMessage.putExtra("tag", tag);
		((TabGroupActivity) getParent()).startChildActivity(".RecipeDetailActivity", previewMessage);
	}

	@Override
	public void onCursorChanged(Cursor searchCursor) {
		// Only stored here; onIngridientDetailsCursorChanged later builds the list from it and
		// needs it to be non-null.
		mCursorRecipe = searchCursor;
		App.getIngridientDetailsModel().updateQuery(ingredientTitle);
	}

	private void layoutHeaderView(String title, String body, String path, int tag) {
		ImageView igImage = (ImageView) findViewById(R.id.ingridientigImage);
		// When a bundled image exists it is shown as the placeholder and error image while
		// ImageLoader fetches the remote one, or shown directly when offline; without one, the
		// image and its border are hidden and nothing is fetched.
		Bitmap immediate = App.getAssetImage(tag);
		if(immediate != null)
		{
			Drawable immediateDrawable = new BitmapDrawable(immediate);
			if (App.isOnline()) {
				ImageLoader.start(App.getImageUrlForPath(path), igImage, immediateDrawable, immediateDrawable);
			} else {
				igImage.setImageBitmap(immediate);
			}
		} else {
			
			igImage.setVisibility(View.GONE);
			
			View border = findViewById(R.id.image_border);
			border.setVisibility(View.GONE);
		}
		TextView textBody = (TextView) findViewById(R.id.ingridientTitle);
		textBody.setText(title);

		textBody = (TextView) findViewById(R.id.ingridientdescription);
		textBody.setText(body);

		TextView titleBar = (TextView) findViewById(R.id.navBarTitle);
		titleBar.setText(title);
	}

	@Override
	public void onIngridientDetailsCursorChanged(Cursor searchCursor) {
		LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.ingredientDetailsLayout);
		View view = findViewById(R.id.relative_detailed_view_placeholder);
		detailsLayout.removeView(view);
		
		header = (RelativeLayout) getLayoutInflater().inflate(R.layout.ingridients_details_header_view, null);
		// The header is not selectable; clicks read the recipe id from the row tag, so the header
		// shifting positions does not matter.
		getListView().addHeaderView(header, null, false);
		lsAdapter = new UnitListAdapter(this, mCursorRecipe);
		setListAdapter(lsAdapter);
		// The bottom image is shown only when at least one recipe uses the ingredient.
		if (mCursorRecipe.getCount() > 0) {
			View bottomImage = header.findViewById(R.id.bottomImage);
			bottomImage.setVisibility(View.VISIBLE);
		}
		
		// No move is made, so the details cursor must already be on a row when it is delivered.
		String title = searchCursor.getString(searchCursor.getColumnIndex("title"));
		String body = searchCursor.getString(searchCursor.getColumnIndex("body"));
		String path = searchCursor.getString(searchCursor.getColumnIndex("filePath"));

		// remove tags from body data.
		body = body.replace("</p>", "\n");
		body = body.replace("&nbsp;", " ");
		Matcher matcher = tagPattern.matcher(body);
		body = matcher.replaceAll("");

		layoutHeaderView(title, body, path, searchCursor.getInt(searchCursor.getColumnIndex("nid")));
	}
}
