/*
 * Opens the recipe database file recipes.db through SQLiteFileOpenHelper. When the file is first
 * created, onCreateInitialDatabase fills it from the recipes.sqlite entry in the app's assets.
 * onCreate and onUpgrade are empty.
 */
package dk.mitador.android.dinner.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dk.brivafen.android.AssetUtil;
import dk.brivafen.android.database.SQLiteFileOpenHelper;

import java.io.File;

public class RecipesDatabaseManager extends SQLiteFileOpenHelper {
	private static final String DB_NAME = "recipes.db";
	private static final String DB_ASSET_DIR = "recipes.sqlite";
	private static final int DB_VERSION = 1;

	public RecipesDatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	protected void onCreateInitialDatabase(File dbFile) {
		String dbPath = dbFile.getPath();
		// A failure is only logged; the method returns normally either way.
		if (!AssetUtil.joinFromAssets(getContext(), DB_ASSET_DIR, dbPath)) {
			Log.e("RecipesDatabaseManager", "Error: Couldn't open recipes database.");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
