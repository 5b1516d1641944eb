/*
 * Fetches recipes that have an image file, in random order, and hands the cursor to listeners.
 * RefreshRecipes starts a fetch only when none is running, and its return value says which
 * happened. mCurrentPos is a position stored for callers, and this code only reads and writes it.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;

import dk.mitador.android.dinner.App;
import dk.brivafen.android.database.SQLiteQueryTask;

public class RecipeBrowserModel extends BaseModel<RecipeBrowserModel.Listener> {
	public static interface Listener {
		void onRecipesReceived(Cursor cursor);
	}

	private FetchRecipesTask mFetchTask = null;
	private Cursor mCursor;
	private int mCurrentPos = 200;

	public Cursor getCursor() {
		return mCursor;
	}

	public boolean isFetching() {
		return (mFetchTask != null);
	}

	public int getCurrentPos() {
		return mCurrentPos;
	}

	public void setCurrentPos(int currentPos) {
		mCurrentPos = currentPos;
	}

	public boolean RefreshRecipes() {
		if (mFetchTask != null) {
			return false;
		} else {
			mFetchTask = new FetchRecipesTask();
			return true;
		}
	}

	private class FetchRecipesTask extends SQLiteQueryTask {
		/**
		 * Rows need a non-empty filePath, and one author is excluded. ORDER BY RANDOM() reshuffles
		 * the order on each fetch.
		 */
		final static String query = "SELECT nid AS _id, title, filePath FROM recipes"
				+ " WHERE filePath NOT NULL AND filePath <> ''"
				+ " AND author <> 'Irma'"
				+ " ORDER BY RANDOM()";

		public FetchRecipesTask() {
			super(App.getRecipesDatabase(), query);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			mFetchTask = null;
			// The old cursor is closed only after every listener has received the new one, so no
			// listener is left holding a closed cursor while it switches.
			Cursor oldCursor = mCursor; /* stash for close */
			mCursor = result;
			for (Listener listener: getListeners()) {
				listener.onRecipesReceived(result);
			}
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}
}
