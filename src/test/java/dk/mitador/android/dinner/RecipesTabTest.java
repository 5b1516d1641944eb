/*
 * Robolectric tests that drive the recipes tab through AppTestCase helpers: each test calls
 * launch() first, and settle() lets queued work finish before a check. They cover the gallery's
 * rows and pictures, refreshing, the category and search lists with their page views, opening a
 * recipe from a page or a row, and RecipeListModel's queries.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import dk.brivafen.android.ImageLoader;
import dk.mitador.android.dinner.models.FoodCategory;
import dk.mitador.android.dinner.models.RecipeListModel;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RecipesTabTest extends AppTestCase {

	/**
	 * The gallery is looked up again on each call, so it belongs to whatever activity is on top at
	 * that moment.
	 */
	private Gallery gallery() {
		return (Gallery) top().findViewById(R.id.gallery);
	}

	/**
	 * Turns the cursor's ids into a set, so row order and repeated ids don't affect the
	 * comparison.
	 */
	private static Set<Long> idSet(Cursor cursor) {
		return new HashSet<Long>(ids(cursor));
	}

	@Test
	public void galleryShowsTheRecipesWithPicturesNotByIrma() throws Exception {
		launch();
		Gallery gallery = gallery();
		Cursor cursor = ((android.widget.CursorAdapter) gallery.getAdapter()).getCursor();
		// Only which recipes appear is checked, not the order the gallery shows them in.
		assertEquals(new HashSet<Long>(asList(101L, 102L, 103L, 106L)), idSet(cursor));

		// Only the selected page's label shows, with its recipe's title.
		View selected = gallery.getSelectedView();
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View label = gallery.getChildAt(i).findViewById(R.id.recipe_label);
			// Comparing the two booleans checks both ways: the selected page's label is visible,
			// and every other label is hidden.
			assertEquals(gallery.getChildAt(i) == selected, label.getVisibility() == View.VISIBLE);
		}
		// Moves the cursor to the selected row, so column 1 is the title the visible label should
		// show.
		cursor.moveToPosition(gallery.getSelectedItemPosition());
		assertEquals(cursor.getString(1), ((TextView) selected.findViewById(R.id.recipe_label)).getText().toString());

		// A bundled picture where there is one, else the placeholder.
		for (int i = 0; i < cursor.getCount(); i++) {
			// A null convertView builds a fresh page for each position, including pages that
			// aren't on screen.
			ImageView image = (ImageView) gallery.getAdapter().getView(i, null, gallery).findViewById(R.id.image);
			// Recipes 101 and 103 should show a decoded bitmap; every other id should show the
			// nopic_recipe resource.
			if (gallery.getItemIdAtPosition(i) == 101 || gallery.getItemIdAtPosition(i) == 103) {
				assertTrue(image.getDrawable() instanceof BitmapDrawable);
			} else {
				assertEquals(R.drawable.nopic_recipe, shadowOf(image.getDrawable()).getCreatedFromResId());
			}
		}
		// A second on the page, and its picture is asked for from the network.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The URL that App builds from column 2's image path must match the tag ImageLoader left
		// on the selected page's image.
		assertEquals(App.getImageUrlForPath(cursor.getString(2)),
				selected.findViewById(R.id.image).getTag(ImageLoader.IMAGE_URL_TAG));
	}

	@Test
	public void refreshFetchesTheRecipesAgain() throws Exception {
		launch();
		Cursor before = ((android.widget.CursorAdapter) gallery().getAdapter()).getCursor();
		selectMenuItem(R.id.refresh);
		Cursor after = ((android.widget.CursorAdapter) gallery().getAdapter()).getCursor();
		// Refresh must swap in a new cursor, not keep the old one; the new cursor still holds the
		// same four recipes.
		assertNotSame(before, after);
		assertEquals(new HashSet<Long>(asList(101L, 102L, 103L, 106L)), idSet(after));
	}

	/**
	 * Clicks a button on the top activity, then settles so the opened list is on top before any
	 * check.
	 */
	private void openList(int button) throws Exception {
		top().findViewById(button).performClick();
		settle();
	}

	/**
	 * Checks the navbar title, the search field's hint, and the rows as a set, so row order
	 * doesn't matter.
	 */
	private void checkList(String title, String hint, String... recipes) {
		assertTrue(top() instanceof RecipeListActivity);
		assertEquals(title, ((TextView) top().findViewById(R.id.navbar)).getText().toString());
		assertEquals(hint, ((EditText) top().findViewById(R.id.search_text)).getHint().toString());
		assertEquals(new HashSet<String>(asList(recipes)), new HashSet<String>(rows()));
	}

	@Test
	public void categoryButtonsAndSearchOpenTheirLists() throws Exception {
		launch();
		openList(R.id.guests);
		checkList("Mad til gæster", "Søg i mad til gæster",
				"Kylling i karry", "Gammeldags æblekage", "Svinemørbrad i flødesauce");
		back();
		openList(R.id.quick);
		checkList("Hurtig mad", "Søg i hurtig mad", "Kylling i karry", "Grøn salat med æbler", "Hakkebøf med bløde løg");
		back();
		openList(R.id.healthy);
		checkList("Sund mad", "Søg i sund mad", "Laksefrikadeller med skyrdressing", "Grøn salat med æbler");
		back();
		openSearch();
		checkList("Alle opskrifter", "Søg i alle opskrifter", "Gammeldags æblekage", "Grøn salat med æbler",
				"Hakkebøf med bløde løg", "Kylling i karry", "Laksefrikadeller med skyrdressing",
				"Svinemørbrad i flødesauce");
		// Other page views may also have been logged; only these three category paths must be
		// among them.
		assertTrue(pageViews().containsAll(asList("/recipe-android/kategori/gæst", "/recipe-android/kategori/hurtig",
				"/recipe-android/kategori/spis med madpyramiden")));
	}

	@Test
	public void typedWordsFilterTheTitles() throws Exception {
		launch();
		openSearch();
		// Words match in any order and regardless of case, so "karry kylling" finds "Kylling i
		// karry".
		type("karry kylling");
		assertEquals(asList("Kylling i karry"), rows());
		type("med");
		assertEquals(asList("Grøn salat med æbler", "Hakkebøf med bløde løg", "Laksefrikadeller med skyrdressing"),
				rows());
		// Every word must match: "med" and "karry" never occur in the same title, so the list is
		// empty.
		type("med karry");
		assertEquals(new ArrayList<String>(), rows());
		type("løg");
		assertEquals(asList("Hakkebøf med bløde løg"), rows());
		// Clearing the text brings back all six recipes.
		type("");
		assertEquals(6, rows().size());
	}

	@Test
	public void pagesAndRowsOpenTheirRecipeInTheTab() throws Exception {
		launch();
		Gallery gallery = gallery();
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(),
				gallery.getSelectedItemId());
		settle();
		assertTrue(top() instanceof RecipeDetailActivity);
		assertEquals(((TextView) gallery.getSelectedView().findViewById(R.id.recipe_label)).getText().toString(),
				((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		back();

		openList(R.id.healthy);
		clickRow("Grøn salat med æbler");
		// A row opens its recipe inside the wrapper activity in the tab, not as a separate top
		// activity.
		assertTrue(main.getCurrentActivity() instanceof RecipeActivityWrapper);
		assertEquals("Grøn salat med æbler", ((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		back();
		// Going back shows the healthy list again with its two rows.
		assertEquals(2, rows().size());
		back();
		assertTrue(top() instanceof RecipeBrowserActivity);
	}

	@Test
	public void recipeListModelQueriesByCategoryAndSearchTerms() throws Exception {
		launch();
		RecipeListModel model = new RecipeListModel();
		model.setFoodCategory(FoodCategory.Healthy);
		settle();
		assertEquals(new HashSet<Long>(asList(102L, 103L)), idSet(model.getCursor()));

		model.setSearchText("salat");
		settle();
		assertEquals(new HashSet<Long>(asList(103L)), idSet(model.getCursor()));

		// The same words in other form ask for no new query.
		Cursor cursor = model.getCursor();
		model.setSearchText(" salat,");
		// " salat," reduces to the same word as "salat", so the cursor isn't marked dirty and
		// stays the same object.
		assertFalse(model.isCursorDirty());
		settle();
		assertSame(cursor, model.getCursor());

		// Another category starts without search words; all recipes come sorted by title.
		model.setFoodCategory(FoodCategory.All);
		// Changing the category clears the search text.
		assertEquals("", model.getSearchText());
		// "i" also matches inside "Laksefrikadeller", so a word matches any part of a title; the
		// results come back sorted by title.
		model.setSearchText("i");
		settle();
		assertEquals(asList("Kylling i karry", "Laksefrikadeller med skyrdressing", "Svinemørbrad i flødesauce"),
				labels(model.getCursor()));
	}
}
