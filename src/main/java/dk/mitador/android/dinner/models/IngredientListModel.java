/*
 * Keeps the searchable ingredient list: the search text, the sorted terms taken from it, and the
 * cursor from the last finished query, which is handed to listeners. queryTask is non-null while a
 * query is in flight. A request during a run cancels that query and sets isQueryTaskDirty.
 * Whichever of onCancelled or onPostExecute then runs clears queryTask and starts a fresh query
 * from the latest terms. The constructor starts the first query.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import dk.mitador.android.dinner.App;
import dk.brivafen.android.database.SQLiteQueryTask;

import java.util.ArrayList;
import java.util.Collections;

public class IngredientListModel extends BaseModel<IngredientListModel.Listener> {
	public static interface Listener {
		void onCursorChanged(Cursor newCursor);
	}

	private String searchText = "";
	private ArrayList<String> searchTerms = new ArrayList<String>();
	private Cursor cursor = null;
	private boolean isCursorDirty = true;
	private int firstVisiblePos = -1;
	private SQLiteQueryTask queryTask = null;
	private boolean isQueryTaskDirty = false;

	public IngredientListModel() {
		updateQuery();
	}

	public boolean isCursorDirty() {
		return isCursorDirty;
	}

	public Cursor getCursor() {
		return cursor;
	}

	private void setCursor(Cursor newCursor) {
		// A new cursor makes the saved scroll position meaningless, so it is reset to -1, meaning
		// none.
		firstVisiblePos = -1;
		cursor = newCursor;
		isCursorDirty = false;

		for (Listener listener : getListeners()) {
			listener.onCursorChanged(newCursor);
		}
	}

	public final String getSearchText() {
		return searchText;
	}

	public void setSearchText(CharSequence newSearchText) {
		if (newSearchText == null) {
			newSearchText = "";
		}
		if (!newSearchText.equals(searchText)) {
			searchText = newSearchText.toString();
			ArrayList<String> newSearchTerms = buildSearchTerms(searchText);
			// Only a change in the term list triggers a query. "salt, peber" and "peber salt" both
			// give ["peber", "salt"], so switching between them keeps the current cursor.
			if (!newSearchTerms.equals(searchTerms)) {
				searchTerms = newSearchTerms;
				isCursorDirty = true;
				updateQuery();
			}
		}
	}

	public int getFirstVisiblePos() {
		return firstVisiblePos;
	}

	public void setFirstVisiblePos(int pos) {
		firstVisiblePos = pos;
	}

	public void updateQuery() {
		if (queryTask != null) {
			// cancel(false) lets a running query finish, and the dirty flag makes its completion
			// start the replacement.
			queryTask.cancel(false);
			isQueryTaskDirty = true;
		} else {
			startQueryTask();
		}
	}

	private static ArrayList<String> buildSearchTerms(String text) {
		ArrayList<String> searchTerms = new ArrayList<String>();
		// Anything but a letter (æ, ø and å too), a digit or _ separates words. Leading or doubled
		// separators leave empty strings, which are dropped.
		for (String term : text.split("[^\\p{L}\\p{N}_]")) {
			if (!term.equals("")) {
				searchTerms.add(term);
			}
		}
		// Sorting makes word order irrelevant when term lists are compared.
		Collections.sort(searchTerms);
		return searchTerms;
	}

	private class UpdateCursorTask extends SQLiteQueryTask {
		public UpdateCursorTask(String query, String... queryArguments) {
			super(App.getRecipesDatabase(), query, queryArguments);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			queryTask = null;
			if (isQueryTaskDirty) {
				startQueryTask();
			}
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			queryTask = null;

			if (!isQueryTaskDirty) {
				// An error is shown as a toast, but the result is still passed to setCursor.
				if (getError() != null) {
					Toast.makeText(App.getContext(), getError().getMessage(), Toast.LENGTH_SHORT).show();
				}

				setCursor(result);
			} else {
				// Our query was dirty while we were running. Close its result and start a new one.
				if (result != null) result.close();
				startQueryTask();
			}
		}
	}

	private void startQueryTask() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> arguments = new ArrayList<String>();
		for (String term : searchTerms) {
			whereClauses.add("title LIKE ?");
			arguments.add("%" + term + "%");
		}

		// The id column is aliased to _id as CursorAdapter requires. For the terms ["ost", "salt"]
		// this builds "... WHERE title LIKE ? AND title LIKE ? ORDER BY title" with the arguments
		// "%ost%" and "%salt%". With no terms, every ingredient is listed.
		StringBuilder qb = new StringBuilder(
				"SELECT nid AS _id, title, filePath FROM ingredients_info");

		if (!whereClauses.isEmpty()) {
			qb.append(" WHERE " + TextUtils.join(" AND ", whereClauses));
		}

		qb.append(" ORDER BY title");

		String[] args = new String[arguments.size()];
		arguments.toArray(args);

		queryTask = new UpdateCursorTask(qb.toString(), args);
		// The flag is cleared only after the new task is stored, so a later request cancels this
		// task and marks it dirty.
		isQueryTaskDirty = false;
	}
}
