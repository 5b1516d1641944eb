package dk.mitador.android.dinner;

import android.app.ListActivity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.FavoritesModel;
import dk.mitador.android.dinner.models.RecipeListModel;

// Show favorite recipes
public class FavoritesActivity extends ListActivity implements RecipeListModel.Listener, TextWatcher,
		TextView.OnEditorActionListener {
	/**
	 * True while the checkbox adapter is shown. Checked rows are pending deletions until
	 * commitEdits.
	 */
	private boolean inEditMode = false;
	private EditText searchText;
	private ImageView listEmptyImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		FavoritesModel model = App.getFavoritesModel();

		// Get initial Cursor and create List adapter
		Cursor initialCursor = model.isCursorDirty() ? null : model.getCursor();
		// A dirty cursor is not handed to the adapter. The list starts empty and fills when
		// onCursorChanged delivers the new cursor.
		setListAdapter(new UnitListAdapter(this, initialCursor));
		getListView().setItemsCanFocus(false);
		listEmptyImage = (ImageView) findViewById(android.R.id.empty); 
		
		// Restore the scroll position saved when a recipe was selected
		if (model.getFirstVisiblePos() >= 0) {
			// A negative saved position means no scroll position was stored.
			getListView().setSelection(model.getFirstVisiblePos());
		}

		// Restore search text and listen for changes to filter
		searchText = (EditText) findViewById(R.id.search_text);
		// The text is restored before the watcher is added, so restoring it does not send
		// setSearchText back to the model.
		searchText.setText(model.getSearchText());
		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(this);
		
		// Also added in onResume. Each add is paired with a removal in onPause.
		model.addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FavoritesModel model = App.getFavoritesModel();

		// Update list if the model cursor is ready. Otherwise we
		// update when the cursor changes
		if (!model.isCursorDirty()) {
			CursorAdapter adapter = (CursorAdapter) getListAdapter();
			adapter.changeCursor(model.getCursor());
		}
		model.addListener(this);
		App.trackPage("tab/Favoritter");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// If the user leaves the screen while in edit mode, discard changes
		if (isEditing()) {
			// Pending checks are dropped. Nothing is removed from the model.
			cancelEdits();
		}
		App.getFavoritesModel().removeListener(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		

		// In edit mode a click only toggles the row's check state and does not navigate.
		if (!isEditing()) {
			FavoritesModel model = App.getFavoritesModel();

			// User selected a recipe
			model.setFirstVisiblePos(getListView().getFirstVisiblePosition());

			// Navigate to the selected recipe within the tab group
			int tag = (Integer) v.getTag();
			// The row tag holds the recipe id, passed on as the "tag" extra.
			Intent previewMessage = new Intent(getParent(), RecipeDetailActivity.class);
			previewMessage.putExtra("tag", tag);
			((TabGroupActivity) getParent()).startChildActivity(".RecipeDetailActivity", previewMessage);
		} else {
			// The list doesn't rebind its rows when a check toggles, so the rows are bound again to
			// show their check marks.
			((CursorAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Whether the user is editing favorites
	 * 
	 * @return true if in edit mode
	 */
	public boolean isEditing() {
		return inEditMode;
	}

	/**
	 * Start editing favorites - adds selection checkboxes to all recipes
	 */
	public void startEditing() {
		inEditMode = true;
		// Swapping adapters resets the scroll, so the position is saved and restored around the
		// swap. Multiple-choice mode is what makes getCheckItemIds report the selections.
		int pos = getListView().getFirstVisiblePosition();
		setListAdapter(new FavoritesListAdapter(this, App.getFavoritesModel().getCursor()));
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		getListView().setSelection(pos);
	}

	/**
	 * Cancel edits to the Favorites list and ignore any selections
	 */
	public void cancelEdits() {
		stopEditing();
	}

	/**
	 * Save the favorites list - deleting all items that were checked
	 */
	public void commitEdits() {
		FavoritesModel model = App.getFavoritesModel();

		// Remove all recipes that are selected
		for (long id : getListView().getCheckItemIds()) {
			// Ids come from the adapter's row ids and are cast to int. The model is saved once,
			// after all removals.
			model.removeRecipe((int) id);
		}
		model.save();
		stopEditing();
	}

	/**
	 * Reset UI and remove all selection checkboxes
	 */
	private void stopEditing() {
		// The new adapter drops the check state. The scroll position is kept across the swap as in
		// startEditing.
		int pos = getListView().getFirstVisiblePosition();
		setListAdapter(new UnitListAdapter(this, App.getFavoritesModel().getCursor()));
		inEditMode = false;
		getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
		getListView().setSelection(pos);
	}

	@Override
	public void onCursorChanged(Cursor searchCursor) {
		// Update the list when the Model changes the cursor
		CursorAdapter adapter = (CursorAdapter) getListAdapter();
		adapter.changeCursor(searchCursor);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-empty search shows the "no results" image; an empty search shows the "no
		// favorites" image.
		if (!(s.toString().length() == 0)) {
		listEmptyImage.setImageResource(R.drawable.no_results);
		} else {
			listEmptyImage.setImageResource(R.drawable.no_favorites);
		}
		App.getFavoritesModel().setSearchText(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Hide soft keyboard when search button is pressed on keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			// Returning true consumes the editor action.
			return true;
	}
}
