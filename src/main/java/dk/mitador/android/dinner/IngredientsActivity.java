/*
 * Lists ingredients with a search field. The shared IngredientListModel owns the cursor, search
 * text and scroll position, so they survive when the activity is created again. Each text change
 * goes to the model, which returns a new cursor through onCursorChanged, and the adapter then
 * switches to it. Selecting a row saves the scroll position, hides the keyboard and opens
 * IngredientDetailActivity inside the tab group, passing the ingredient title.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.IngredientListModel;

// Show and search ingredients
public class IngredientsActivity extends ListActivity implements IngredientListModel.Listener, TextWatcher, TextView.OnEditorActionListener {
	EditText searchText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ingredients);

		IngredientListModel model = App.getIngredientListModel();

		// Get initial Cursor and create List adapter
		Cursor initialCursor = model.isCursorDirty() ? null : model.getCursor();
		setListAdapter(new UnitListAdapter(this, initialCursor));

		// Restore the scroll position saved when an ingredient was selected
		if (model.getFirstVisiblePos() >= 0) {
			getListView().setSelection(model.getFirstVisiblePos());
		}

		// Restore search text and listen for changes to filter
		searchText = (EditText) findViewById(R.id.search_text);
		// The text is restored before the watcher is added, so restoring it does not send the same
		// search to the model again.
		searchText.setText(model.getSearchText());
		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(this);

		model.addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again after onPause removed the listener.
		App.getIngredientListModel().addListener(this);
		App.trackPage("Tab/Ingredienser");
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.getIngredientListModel().removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Same back handling as in IngredientDetailActivity: consumed on key-down and passed to
		// the tab group on key-up.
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
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.onBackPressed();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		IngredientListModel model = App.getIngredientListModel();

		// User selected an ingredient
		// Remember the current scroll position: it is restored when the list
		// is created again.
		model.setFirstVisiblePos(getListView().getFirstVisiblePosition());
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		
		// Navigate to the ingredient detail activity within the tab group
		TextView title = (TextView) v.findViewById(R.id.unit_list_label);
		Intent previewMessage = new Intent(getParent(), IngredientDetailActivity.class);
		// The label text is what identifies the ingredient; the detail screen passes it to
		// setIngredientTitle.
		previewMessage.putExtra("tag", title.getText().toString());
		((TabGroupActivity) getParent()).startChildActivity(".IngredientDetailActivity", previewMessage);
	}

	@Override
	public void onCursorChanged(Cursor searchCursor) {
		CursorAdapter adapter = (CursorAdapter) getListAdapter();
		// CursorAdapter.changeCursor also closes the previous cursor.
		adapter.changeCursor(searchCursor);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including clearing the field, is sent to the model as the new filter.
		App.getIngredientListModel().setSearchText(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			// Every editor action is consumed after hiding the keyboard.
			return true;
	}
}
