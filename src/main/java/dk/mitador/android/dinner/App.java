/*
 * Holds the app's process-wide state as statics: the application context, the recipes database
 * manager and one instance of each screen model, all created once by initialize and read by
 * activities through the getters. The getters return null until initialize has run. shutdown
 * closes the database, stops analytics and clears the context, so a later initialize builds
 * everything again. It also has helpers for analytics page names, network status, remote image
 * URLs and bundled recipe images.
 */
package dk.mitador.android.dinner;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import dk.mitador.android.dinner.database.RecipesDatabaseManager;
import dk.mitador.android.dinner.models.FavoritesModel;
import dk.mitador.android.dinner.models.IngredientListModel;
import dk.mitador.android.dinner.models.IngridientDetailsModel;
import dk.mitador.android.dinner.models.RecipeBrowserModel;
import dk.mitador.android.dinner.models.RecipeDetailsModel;
import dk.mitador.android.dinner.models.RecipeListModel;
import dk.brivafen.android.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App extends Application {

	public static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String FACEBOOK_TOKEN_STORAGE = "facebook_storage";
	
	/**
	 * A null context doubles as the "not initialized" flag: initialize only sets up while it is
	 * null, and shutdown sets it back.
	 */
	private static Context context = null;

	public static String TAG = "RecipeApp";
	private static String GOOGLE_ANALYTICS_ACCOUNT = "YOUR_ANALYTICS_ACCOUNT_ID";
	private static String GOOGLE_ANALYTICS_PREFIX = "/recipe-android";

	private static RecipesDatabaseManager recipesDatabaseManager;
	
	// Models 
	private static RecipeBrowserModel recipeBrowserModel;
	private static RecipeListModel recipeListModel;
	private static RecipeListModel ingridientRecipesModel;
	private static FavoritesModel favoritesModel;
	private static IngredientListModel ingredientListModel;
	private static IngridientDetailsModel ingridientDetailsModel;
	private static RecipeDetailsModel recipeDetailsModel;
	
	public static RecipeDetailsModel getRecipeDetailsModel() {
		return recipeDetailsModel;
	}
	
	public static IngridientDetailsModel getIngridientDetailsModel() {
		return ingridientDetailsModel;
	}
	
	/**
	 * Only valid between initialize and shutdown, because closeDatabases sets the manager to null.
	 */
	public static SQLiteDatabase getRecipesDatabase() {
		return recipesDatabaseManager.getReadableDatabase();
	}
	
	public static RecipeListModel getRecipeListModel() {
		return recipeListModel;
	}
	
	public static RecipeListModel getIngredientRecipesModel()
	{
		return ingridientRecipesModel;
	}
	
	public static FavoritesModel getFavoritesModel() {
		return favoritesModel;
	}

	public static IngredientListModel getIngredientListModel() {
		return ingredientListModel;
	}
	
	public static RecipeBrowserModel getRecipeBrowserModel() {
		return recipeBrowserModel;
	}
	
	public static Context getContext() {
		return context;
	}

	/**
	 * Initialize all databases, models, etc.
	 * 
	 * @param contextIn
	 * @return true if initialization was successful
	 */
	public static boolean initialize(Context contextIn) {
		if (context == null) {
			// The application context is kept rather than the caller's, so the static field does
			// not hold on to one activity; it must be set before openDataBaseFromAssets, which
			// reads getContext().
			context = contextIn.getApplicationContext();
			if (!openDataBaseFromAssets()) {
				return false;
			}
			ImageLoader.initialize(contextIn);
			recipeBrowserModel = new RecipeBrowserModel();
			recipeListModel = new RecipeListModel();
			// Only the main recipe list starts its query here; ingridientRecipesModel waits until
			// IngredientDetailActivity gives it an ingredient title.
			recipeListModel.updateQuery();
			ingridientRecipesModel = new RecipeListModel();
			favoritesModel = new FavoritesModel();
			favoritesModel.load();
			ingredientListModel = new IngredientListModel();
			ingridientDetailsModel = new IngridientDetailsModel();
			recipeDetailsModel = new RecipeDetailsModel();
			
			GoogleAnalyticsTracker.getInstance().start(GOOGLE_ANALYTICS_ACCOUNT, 300, context);
		}
		return true;
	}

	public static void shutdown() {
		// The guard makes repeated shutdown calls do nothing; clearing the context last lets
		// initialize run its full setup again.
		if (context != null) {
			closeDatabases();
			GoogleAnalyticsTracker.getInstance().stop();
			context = null;
		}
	}

	/**
	 * Send a page view to Google Analytics
	 * 
	 * @param pageName
	 */
	public static void trackPage(String pageName) {
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// For example pageName "tab/Favoritter" is sent as "/recipe-android/tab/Favoritter".
		tracker.trackPageView(String.format("%s/%s", GOOGLE_ANALYTICS_PREFIX, pageName));
	}

	/**
	 * Open the recipes database
	 */
	private static boolean openDataBaseFromAssets() {
		recipesDatabaseManager = new RecipesDatabaseManager(getContext());
		return true;
	}

	/**
	 * Close all databases and set static references to null.
	 */
	private static void closeDatabases() {
		recipesDatabaseManager.close();
		recipesDatabaseManager = null;
	}

	public static boolean isOnline() {
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A network that is still connecting counts as online; no connectivity service or no
			// active network gives false.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				status = true;
			}
		}
		return status;
	}

	
	public static String getImageUrlForPath(String path)
	{
		String url = null;
		try {
			// Only the last path segment is used and URL-encoded, so "a/b/foo bar.jpg" becomes
			// "foo+bar.jpg" after the fixed image base; the result is null only if UTF-8 encoding
			// fails.
			int index = path.lastIndexOf("/");
			String fileName = index >= 0 ? path.substring(index + 1) : path;
			url = "http://recipes.example/sites/default/files/imagecache/frontpage_news_small_image_296x/"
					+ URLEncoder.encode(fileName, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		return url;
	}
	
	public static Bitmap getAssetImage(int tag) {
		Bitmap b = null;
		// For example tag 42 reads the asset "images/42.jpg"; a missing or undecodable file gives
		// null.
		String imagePath = String.format("images/%d.jpg", tag);
		InputStream is = null;
		try {
			is = getContext().getAssets().open(imagePath);
			b = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			b = null;
		} finally {
			if (is != null) {
				// The stream is closed on every path, and an error while closing is ignored.
				try { is.close(); } catch (Exception e) { }
			}
		}
		return b;
	}
	
	
}
