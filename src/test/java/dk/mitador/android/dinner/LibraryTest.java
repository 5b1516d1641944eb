/*
 * Exercises the helper library against the app's assets and Robolectric: joining the split
 * database asset, a helper that keeps one SQLite file per version, query tasks that keep their
 * error, and ImageLoader fed by a local HTTP server. No test here launches the app; each uses the
 * application context directly.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import dk.brivafen.android.AssetUtil;
import dk.brivafen.android.ImageLoader;
import dk.brivafen.android.database.SQLiteFileOpenHelper;
import dk.brivafen.android.database.SQLiteQueryTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The helper library: joining assets, the versioned database file, background queries and
 * network pictures.
 */
public class LibraryTest extends AppTestCase {
	/**
	 * The Robolectric application, used for assets, the cache directory and database paths.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void joinFromAssetsJoinsThePartsInNameOrder() throws Exception {
		File dest = new File(context.getCacheDir(), "joined.db");
		assertTrue(AssetUtil.joinFromAssets(context, "recipes.sqlite", dest.getPath()));

		// Only the parts in name order make up the database again.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dest.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT title FROM ingredients_info ORDER BY nid", null);
		assertEquals(5, cursor.getCount());
		cursor.close();
		db.close();

		File nowhere = new File(context.getCacheDir(), "missing/joined.db");
		// A destination in a directory that does not exist makes the join return false and leaves
		// no file.
		assertFalse(AssetUtil.joinFromAssets(context, "recipes.sqlite", nowhere.getPath()));
		assertFalse(nowhere.exists());
	}

	@Test
	public void joinFromAssetsTaskReportsProgressPerPart() throws Exception {
		final List<Integer> progress = new ArrayList<Integer>();
		// The override collects each reported percentage; with three parts they are 33, 66 and
		// 100, the share done so far as integer division gives it.
		AssetUtil.JoinFromAssetsTask task = new AssetUtil.JoinFromAssetsTask(context.getAssets()) {
			@Override
			protected void onProgressUpdate(Integer... values) {
				progress.addAll(asList(values));
			}
		};
		File dest = new File(context.getCacheDir(), "joined.db");
		task.execute("recipes.sqlite", dest.getPath());
		// get waits for the background work, but progress updates go through the main looper,
		// which must be idled before progress is read.
		assertTrue(task.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(33, 66, 100), progress);
	}

	/** Counts its calls; a null table leaves no file behind. */
	static class Helper extends SQLiteFileOpenHelper {
		/**
		 * How many times onCreateInitialDatabase ran on this instance.
		 */
		int creations;
		String table = "t";

		Helper(int version) {
			super(RuntimeEnvironment.getApplication(), "test.db", null, version);
		}

		@Override
		protected void onCreateInitialDatabase(File databaseFile) {
			creations++;
			if (table != null) {
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
				db.execSQL("CREATE TABLE " + table + " (x)");
				db.close();
			}
		}

		/**
		 * Left empty: these tests count only the building of the initial file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}

	@Test
	public void sqliteFileOpenHelperCreatesEachVersionOnce() throws Exception {
		Helper first = new Helper(1);
		// A readable and a writable open of version 1 share a single creation, and the file is
		// named test.db.1, the name plus a version suffix.
		assertNotNull(first.getReadableDatabase());
		assertNotNull(first.getWritableDatabase());
		assertEquals(1, first.creations);
		first.close();
		assertTrue(context.getDatabasePath("test.db.1").exists());

		// A second helper for the same version finds test.db.1 on disk and builds nothing.
		Helper again = new Helper(1);
		again.getReadableDatabase();
		assertEquals(0, again.creations);
		again.close();

		// A new version starts from a new file and drops the earlier ones.
		Helper next = new Helper(2);
		// Constructing the version 2 helper has already removed test.db.1, before any open.
		assertFalse(context.getDatabasePath("test.db.1").exists());
		next.table = null;
		// When creation leaves no file the open returns null, and the next open builds again, so
		// this instance counts 2 creations.
		assertNull(next.getReadableDatabase());
		next.table = "t";
		assertNotNull(next.getReadableDatabase());
		assertEquals(2, next.creations);
		next.close();
	}

	@Test
	public void sqliteQueryTaskKeepsItsError() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		SQLiteQueryTask task = new SQLiteQueryTask(db, "SELECT * FROM missing") {};
		// A failed query gives a null cursor from get and keeps its exception for getError; idling
		// the looper then runs whatever the task posted to the main thread.
		assertNull(task.get());
		assertNotNull(task.getError());
		shadowOf(Looper.getMainLooper()).idle();

		// Arguments bind to the ? placeholders: "41" plus 1 gives 42.
		SQLiteQueryTask good = new SQLiteQueryTask(db, "SELECT ? + 1", "41") {};
		Cursor cursor = good.get();
		assertTrue(cursor.moveToFirst());
		assertEquals(42, cursor.getInt(0));
		assertNull(good.getError());
		cursor.close();
		shadowOf(Looper.getMainLooper()).idle();
		db.close();
	}

	@Test
	public void imageLoaderShowsThePictureOrTheErrorWhileTheViewWaitsForIt() throws Exception {
		// The bundled placeholder PNG, 64 pixels wide, is served as the picture body.
		final byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/nopic_recipe.png"));
		final CountDownLatch release = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, read back below to build base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// /slow.png holds its handler until release is counted down, keeping that download
				// in flight.
				if (exchange.getRequestURI().getPath().equals("/slow.png")) {
					release.await();
				}
				boolean found = !exchange.getRequestURI().getPath().equals("/missing.png");
				// /missing.png answers 404 with no body, length -1; every other path gets the
				// picture with status 200.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? picture.length : -1);
				if (found) {
					OutputStream body = exchange.getResponseBody();
					body.write(picture);
					body.close();
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} finally {
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Binds the loader's handler to the main looper, where awaitPost runs the posted result.
		ImageLoader.initialize(context);
		Drawable placeholder = new ColorDrawable(0xFF000000);
		Drawable error = new ColorDrawable(0xFFFF0000);
		try {
			ImageView view = new ImageView(context);
			ImageLoader.start(base + "/picture.png", view, placeholder, error);
			// The placeholder shows at once; awaitPost then waits for the download thread to post
			// and runs that post, which sets the bitmap.
			assertSame(placeholder, view.getDrawable());
			awaitPost();
			assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

			ImageLoader.start(base + "/missing.png", view, placeholder, error);
			awaitPost();
			assertSame(error, view.getDrawable());

			// A recycled view no longer waits for the picture it asked for.
			ImageLoader.start(base + "/slow.png", view, placeholder, error);
			// The tag is cleared before the slow response arrives, so the posted result no longer
			// matches the view's URL and the placeholder stays.
			view.setTag(ImageLoader.IMAGE_URL_TAG, null);
			release.countDown();
			awaitPost();
			assertSame(placeholder, view.getDrawable());
		} finally {
			// Stops the server even when an assertion fails, so it does not outlive the test.
			server.stop(0);
		}
	}
}
