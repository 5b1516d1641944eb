/*
 * Checks the first start: the four tabs, the screen each tab shows, the database built at launch,
 * the page-view reports, back navigation through a tab's stack, and which options menu items the
 * screen on top leaves visible.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TabWidget;

import org.junit.Test;

import java.util.Collections;

public class LaunchTest extends AppTestCase {

	@Test
	public void startShowsFourTabsOverTheRecipesDatabase() throws Exception {
		launch();

		TabWidget tabs = main.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		// texts gives one line for each visible label, so the tab names appear in tab order.
		assertEquals("Opskrifter\nIngredienser\nFavoritter\nMere\n", texts(tabs));
		// The recipes tab shows its first screen through its tab group.
		assertTrue(main.getCurrentActivity() instanceof RecipeActivityWrapper);
		assertTrue(top() instanceof RecipeBrowserActivity);
		// The database was joined from the asset parts into its versioned file.
		assertTrue(main.getDatabasePath("recipes.db.1").exists());
		Cursor cursor = App.getRecipesDatabase().rawQuery("SELECT COUNT(*) FROM recipes", null);
		cursor.moveToFirst();
		// The joined database holds six recipes.
		assertEquals(6, cursor.getInt(0));
		cursor.close();
		assertTrue(pageViews().contains("/recipe-android/tab/Opskrifter"));
	}

	@Test
	public void eachTabShowsItsScreenAndReportsIt() throws Exception {
		launch();
		tab(1);
		assertTrue(top() instanceof IngredientsActivity);
		tab(2);
		assertTrue(top() instanceof FavoritesActivity);
		tab(3);
		assertTrue(top() instanceof AboutActivity);
		assertEquals(main.getString(R.string.about_dinner) + "\n" + main.getString(R.string.about_text) + "\n",
				texts(top().getWindow().getDecorView()));
		// The other three tabs each report their page when selected.
		assertTrue(pageViews().containsAll(asList("/recipe-android/Tab/Ingredienser",
				"/recipe-android/tab/Favoritter", "/recipe-android/tab/Mere")));
	}

	@Test
	public void backReturnsToTheScreenBeforeAndLeavesAtTheFirst() throws Exception {
		launch();
		// The quick button opens a recipe list in the same tab, with three rows as checked below.
		top().findViewById(R.id.quick).performClick();
		settle();
		clickRow("Kylling i karry");
		assertTrue(top() instanceof RecipeDetailActivity);

		back();
		assertTrue(top() instanceof RecipeListActivity);
		assertEquals(3, rows().size());
		back();
		assertTrue(top() instanceof RecipeBrowserActivity);
		// Back from the browser, the tab's only screen left, makes TabGroupActivity call finish,
		// and main finishes with it; before that main keeps running.
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuShowsOnlyTheItemsOfTheScreenOnTop() throws Exception {
		launch();
		// The menu is built anew on each call and only the top screen's items stay visible:
		// refresh on the browser, the three share items on a recipe, start_edit on favourites
		// until editing swaps in done and cancel, and none on the about tab.
		assertEquals(asList(R.id.refresh), visibleMenuItems());
		top().findViewById(R.id.guests).performClick();
		settle();
		clickRow("Kylling i karry");
		assertEquals(asList(R.id.send_sms, R.id.send_email, R.id.share_facebook), visibleMenuItems());
		tab(2);
		assertEquals(asList(R.id.start_edit), visibleMenuItems());
		selectMenuItem(R.id.start_edit);
		assertEquals(asList(R.id.done_edit, R.id.cancel_edit), visibleMenuItems());
		tab(3);
		assertEquals(Collections.emptyList(), visibleMenuItems());
	}
}
