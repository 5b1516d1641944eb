/*
 * Shows a searchable list of recipes for one food category, backed by the shared recipe list model
 * from App. onCreate takes the category from the launching intent, reuses the model's cursor when
 * it is still valid, and wires the search box to the model. The model then pushes new cursors back
 * through onCursorChanged into the list adapter. The activity subscribes in onCreate and onResume
 * and unsubscribes in onPause, so cursor changes reach it while it is in front. Back presses and
 * item clicks go to the parent activity, which must be a TabGroupActivity.
 */
package dk.mitador.android.dinner;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.FoodCategory;
import dk.mitador.android.dinner.models.RecipeListModel;

public class RecipeListActivity extends ListActivity implements RecipeListModel.Listener, TextWatcher,
		TextView.OnEditorActionListener {
	EditText searchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_list_activity);

		RecipeListModel model = App.getRecipeListModel();

		// The extra must be the exact name of a FoodCategory constant, such as "Fast", because
		// valueOf throws IllegalArgumentException for anything else. Without the extra, the model
		// keeps whatever category it already had.
		String categoryStr = getIntent().getStringExtra("category");
		if (categoryStr != null) {
			FoodCategory foodCategory = FoodCategory.valueOf(categoryStr);
			model.setFoodCategory(foodCategory);
		}

		/*
		 * Do our best to preserve the cursor in case this activity is launched
		 * for the second time for the same tab.
		 */
		Cursor cursor = (model.isCursorDirty() ? null : model.getCursor());
		// A null cursor leaves the list empty until the model delivers one through
		// onCursorChanged.
		setListAdapter(new UnitListAdapter(this, cursor));
		// A negative position means no position was saved, so the list starts at the top.
		if (model.getFirstVisiblePos() >= 0) {
			getListView().setSelection(model.getFirstVisiblePos());
		}

		TextView navBar = (TextView) findViewById(R.id.navbar);
		navBar.setText(getActivityTitle());

		searchText = (EditText) findViewById(R.id.search_text);
		searchText.setHint(getSearchHint());
		// The text is restored before the watcher is added, so restoring it does not reach the
		// model as a new search.
		searchText.setText(model.getSearchText());
		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(this);

		model.addListener(this);
	}

	private String getActivityTitle() {
		String[] titles = getResources().getStringArray(R.array.recipe_list_titles);
		// Titles and hints are picked by the category's ordinal, so both string arrays must list
		// their entries in the same order as the FoodCategory constants.
		return titles[App.getRecipeListModel().getFoodCategory().ordinal()];
	}

	private String getSearchHint() {
		String[] hints = getResources().getStringArray(R.array.recipe_search_hints);
		return hints[App.getRecipeListModel().getFoodCategory().ordinal()];
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This re-adds the listener removed in onPause. Adding it here right after onCreate added
		// it does no harm, because BaseModel keeps listeners in a set.
		App.getRecipeListModel().addListener(this);

		// The All category has no database value, so it is not tracked.
		String category = App.getRecipeListModel().getFoodCategory().getDBValue();
		if (category != null) {
			App.trackPage(String.format("kategori/%s", category));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		App.getRecipeListModel().removeListener(this);
	}

	// always catch the hardware back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true claims the back key when it is pressed; the action itself happens on
		// release in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// catch the hardware back button and produce a navbar-back
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to the parent tab group instead of being handled by this activity, so
			// the cast requires the parent to be a TabGroupActivity.
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.onBackPressed();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		RecipeListModel model = App.getRecipeListModel();

		/*
		 * Remember first visible position so that we can restore it later if
		 * the user presses back.
		 */
		model.setFirstVisiblePos(getListView().getFirstVisiblePosition());

		// Hides the soft keyboard opened by the search box before the detail screen is shown.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

		// The tag is the recipe id that UnitListAdapter.bindView stores as an Integer on each row.
		int tag = (Integer) view.getTag();

		Intent previewMessage = new Intent(getParent(), RecipeDetailActivity.class);
		// The detail activity receives the recipe id under the "tag" extra and is started inside
		// the tab group rather than on its own.
		previewMessage.putExtra("tag", tag);
		((TabGroupActivity) getParent()).startChildActivity(".RecipeDetailActivity", previewMessage);
	}

	public void onCursorChanged(Cursor cursor) {
		CursorAdapter adapter = (CursorAdapter) getListAdapter();
		// changeCursor closes the previous cursor, so that cursor must not be used again once a
		// new one is handed over.
		adapter.changeCursor(cursor);
	}

	public void afterTextChanged(Editable s) {
		// Every completed edit passes the whole current text to the model.
		App.getRecipeListModel().setSearchText(s);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		/* do nothing */
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/* do nothing */
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action, such as the keyboard's search or done key, only hides the keyboard,
		// and returning true consumes it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		return true;
	}

}
