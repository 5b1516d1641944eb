package dk.mitador.android.dinner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity as a user does and drives it through its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	protected void launch() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		settle();
	}

	/** Ends the app as the system does; a later launch starts it over. */
	protected void quit() throws Exception {
		settle();
		controller.pause().stop().destroy();
		controller = null;
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			quit();
		}
	}

	/** Lets the background queries finish and delivers their results, for ten rounds: enough for
	 * the longest chain of queries that one result starts. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until another thread posts to the UI thread, then runs what it posted. */
	protected static void awaitPost() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tab(int index) throws Exception {
		main.getTabHost().setCurrentTab(index);
		settle();
	}

	/** The screen shown in the current tab. */
	protected Activity top() {
		Activity activity = main.getCurrentActivity();
		return activity instanceof TabGroupActivity ? ((TabGroupActivity) activity).getCurrentActivity() : activity;
	}

	protected void back() throws Exception {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The options menu as it is prepared when the user opens it. */
	protected Menu menu() {
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	protected List<Integer> visibleMenuItems() {
		List<Integer> ids = new ArrayList<Integer>();
		Menu menu = menu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				ids.add(menu.getItem(i).getItemId());
			}
		}
		return ids;
	}

	protected void selectMenuItem(int id) throws Exception {
		main.onOptionsItemSelected(menu().findItem(id));
		settle();
	}

	/** Clicks the recipe browser's search field, which opens the list of all recipes. */
	protected void openSearch() throws Exception {
		ViewGroup page = (ViewGroup) top().findViewById(R.id.gallery).getParent();
		page.getChildAt(page.getChildCount() - 1).performClick();
		settle();
	}

	protected void openRecipe(String title) throws Exception {
		openSearch();
		clickRow(title);
	}

	protected void type(String text) throws Exception {
		((EditText) top().findViewById(R.id.search_text)).setText(text);
		settle();
	}

	/** The labels of the list's rows, headers left out. */
	protected static List<String> rows(ListActivity list) {
		return labels(((android.widget.CursorAdapter) list.getListAdapter()).getCursor());
	}

	/** Column 1 of each row: the title. */
	protected static List<String> labels(Cursor cursor) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
			labels.add(cursor.getString(1));
		}
		return labels;
	}

	/** Column 0 of each row: the id. */
	protected static List<Long> ids(Cursor cursor) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; cursor.moveToPosition(i); i++) {
			ids.add(cursor.getLong(0));
		}
		return ids;
	}

	protected List<String> rows() {
		return rows((ListActivity) top());
	}

	/** Scrolls to the row labelled so in the list on top and clicks it. */
	protected void clickRow(String label) throws Exception {
		ListView list = ((ListActivity) top()).getListView();
		int position = list.getHeaderViewsCount() + rows().indexOf(label);
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		settle();
	}

	/** The texts that the view shows, a line each, hidden views left out. */
	protected static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				texts.append(((TextView) view).getText()).append('\n');
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts.toString();
	}

	protected static List<String> pageViews() {
		List<String> pages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			pages.add(item.msg);
		}
		return pages;
	}
}
