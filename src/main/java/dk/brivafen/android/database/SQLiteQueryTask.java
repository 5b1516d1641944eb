package dk.brivafen.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

/**
 * No automatic checking is done on whether the connection is open or not. It is
 * the caller's responsibility to ensure the database is open.
 */
public class SQLiteQueryTask extends AsyncTask<String, Void, Cursor> {
	
	private SQLiteException error;
	private SQLiteDatabase database;
	private String queryString;
	
	/**
	 * @param database Database to query.
	 * @param queryString Query string.
	 * @param queryArguments Arguments for the query string.
	 */
	protected SQLiteQueryTask(SQLiteDatabase database, String queryString, String... queryArguments) {
		if (database == null) {
			throw new IllegalArgumentException("database argument may not be null.");
		}
		if (queryString == null || queryString.length() == 0) {
			throw new IllegalArgumentException("queryString must be non-empty.");
		}
		this.database = database;
		this.queryString = queryString;
		// The task starts from the constructor, so it must be built on the UI thread, and fields a
		// subclass sets in its own constructor are assigned after execution has begun.
		this.execute(queryArguments);
	}
	
	public String getQueryString() {
		return queryString;
	}
	
	public SQLiteException getError() {
		return error;
	}
	
	@Override
	protected void onPreExecute() {
		// Keeps the database open during the query; released in exactly one of onCancelled or
		// onPostExecute.
		database.acquireReference();
	}
	
	@Override
	protected void onCancelled() {
		database.releaseReference();
	}
	
	@Override
	protected void onCancelled(Cursor result) {
		// A query that finished before the cancel reached it leaves a cursor that nobody takes.
		if (result != null) {
			result.close();
		}
		super.onCancelled(result);
	}
	
	@Override
	protected void onPostExecute(Cursor result) {
		database.releaseReference();
	}
	
	@Override
	protected Cursor doInBackground(String... params) {
		// If the task has been cancelled return immediately.
		if (isCancelled()) {
			return null;
		}
		
		// Attempt to execute the query and catch SQLiteException if any occur.
		Cursor result = null;
		try {
			// params are the bind values for the query's ? placeholders.
			result = database.rawQuery(getQueryString(), params);
		} catch (SQLiteException ex) {
			// On failure the result is null and the exception is kept for getError.
			setError(ex);
		}
		
		return result;
	}
	
	protected void setError(SQLiteException error) {
		this.error = error;
	}
	
}
