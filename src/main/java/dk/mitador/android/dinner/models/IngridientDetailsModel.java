/*
 * Looks up the ingredient info row whose title matches exactly and hands the cursor to listeners.
 * Each updateQuery cancels any running task and creates a new one.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;

import dk.mitador.android.dinner.App;
import dk.brivafen.android.database.SQLiteQueryTask;

public class IngridientDetailsModel extends BaseModel<IngridientDetailsModel.Listener> {
	public static interface Listener {
		void onIngridientDetailsCursorChanged(Cursor newCursor);
	}

	private Cursor cursor = null;
	private boolean isCursorDirty = true;
	private SQLiteQueryTask queryTask = null;

	public boolean isCursorDirty() {
		return isCursorDirty;
	}

	public Cursor getCursor() {
		return cursor;
	}

	private void setCursor(Cursor newCursor) {
		cursor = newCursor;
		isCursorDirty = false;

		for (Listener listener : getListeners()) {
			listener.onIngridientDetailsCursorChanged(newCursor);
		}
	}
	public void updateQuery(String title) {
		if (queryTask != null) {
			
			queryTask.cancel(false);
			
		} 
		// There is no dirty flag here, so the new task is created right away, even while the old
		// one is being cancelled.
		startQueryTask(title);
	}
	private class UpdateCursorTask extends SQLiteQueryTask {
		public UpdateCursorTask(String query, String... queryArguments) {
			super(App.getRecipesDatabase(), query, queryArguments);
		}


		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			
			// An empty result is closed, keeping the previous cursor and notifying no one. A cursor
			// that is passed on is already on its first row.
			if (result.moveToFirst())
			setCursor(result);
			else
				result.close();
			
			queryTask = null;
		}
	}

	private void startQueryTask(String title) {
		// SELECT * returns every column of ingredients_info in the table's order, which
		// IngredientInfoModel reads by position.
		String query = "SELECT * FROM ingredients_info" + 
				" WHERE title =  ?";
		String[] args = new String[1];
		args[0] = title;
		queryTask = new UpdateCursorTask(query, args);
	}
}
