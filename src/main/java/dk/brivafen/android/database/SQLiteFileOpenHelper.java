package dk.brivafen.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Contrary to SQLiteOpenHelper this class does not open the database until it's
 * first used. The database is stored on disk not in memory. Additionally,
 * callers of getReadableDatabase and getWritableDatabase are blocked until
 * database creation has completed.
 * 
 * The design is formed around not creating new SQLiteOpenHelper objects
 * whenever the database has to be upgraded. Instead a new database should be
 * created and the version should be up'ed.
 */
public abstract class SQLiteFileOpenHelper extends SQLiteOpenHelper {
	
	private final Context context;
	private String name;
	private boolean isDatabaseCreated;
	
	/**
	 * Constructor from SQLiteOpenHelper. All parameters are the same as
	 * SQLiteOpenHelper.
	 */
	public SQLiteFileOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, getNameForVersion(name, version), factory, version);
		// Only the application context is kept, so the helper does not hold on to the context
		// passed in.
		this.context = context.getApplicationContext();
		// The file on disk is the name with a version suffix, e.g. "app.db" at version 3 becomes
		// "app.db.3".
		this.name = getNameForVersion(name, version);
		File databaseFile = context.getDatabasePath(this.name);
		
		// Decided once here; when false, the first database access calls onCreateInitialDatabase.
		isDatabaseCreated = databaseFile.exists();
		if (!isDatabaseCreated) {
			// To be sure that the database is empty delete old instances of the
			// database.
			File oldDatabaseFile = context.getDatabasePath(name);
			if (oldDatabaseFile.exists()) {
				oldDatabaseFile.delete();
			}
			// The previous version of this database can also not be reused
			// therefore delete all earlier versions.
			for (int lowerVersion = 0 ; lowerVersion < version ; lowerVersion++) {
				File f = context.getDatabasePath(getNameForVersion(name, lowerVersion));
				if (f.exists()) {
					f.delete();	
				}
			}
			// This is a hack since SQLiteDatabase must be instantiated in order
			// to create the database.
			SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
			db.close();
		}
	}
	
	boolean isDatabaseCreated() {
		return isDatabaseCreated;
	}
	
	protected Context getContext() {
		return context;
	}
	
	/**
	 * Synchronized, so only one thread runs the creation at a time. If the subclass leaves no
	 * file, the flag stays false and the next access calls onCreateInitialDatabase again.
	 */
	private synchronized void checkOrCreateDatabase() {
		// If database has not been create yet, create the initial database for
		// subclasses.
		if (!isDatabaseCreated) {
			File databaseFile = context.getDatabasePath(name);
			onCreateInitialDatabase(databaseFile);
			isDatabaseCreated = databaseFile.exists();
		}
	}
	
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		checkOrCreateDatabase();
		return isDatabaseCreated ? super.getReadableDatabase() : null;
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		checkOrCreateDatabase();
		return isDatabaseCreated ? super.getWritableDatabase() : null;
	}
	
	/**
	 * Called by getReadableDatabase and getWritableDatabase if no database is
	 * found. The database is opened immediately afterwards; if the
	 * onCreateInitialDatabase call returns but no database file has been
	 * created, getReadableDatabase and getWritableDatabase return null.
	 * 
	 * @param databaseFile Database path to create.
	 */
	protected abstract void onCreateInitialDatabase(File databaseFile);
	
	/**
	 * This method formats a name with a version postfix.
	 * @param name Name of database.
	 * @param version Version number.
	 * @return Name with a version postfix.
	 */
	private static String getNameForVersion(String name, int version) {
		return String.format("%s.%d", name, Integer.valueOf(version));
	}
	
}
