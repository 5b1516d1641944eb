/*
 * Drives the favourites tab, tab index 2, with ids seeded in the "favorites" shared preferences
 * under "recipeIds" before launch, and checks the list, the empty-state picture, edit mode and
 * FavoritesModel itself. Each test seeds the store or leaves it empty and then launches, so the
 * app reads the ids at start; a quit followed by a new launch shows what was saved.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.FavoritesModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class FavoritesTabTest extends AppTestCase {

	/**
	 * The same preferences file and key that RecipeDetailTest finds the favourite ids in, so a
	 * test can set them before launch or read them after.
	 */
	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("favorites", 0);
	}

	private void launchWithFavorites(String ids) throws Exception {
		// commit writes at once, so the ids are stored before launch reads them.
		saved().edit().putString("recipeIds", ids).commit();
		launch();
		tab(2);
	}

	/**
	 * Checks that the empty view shows exactly when the list has no rows, then returns the
	 * resource id of its picture, so callers can tell no_favorites from no_results.
	 */
	private int emptyPicture() {
		ImageView empty = (ImageView) top().findViewById(android.R.id.empty);
		assertEquals(rows().isEmpty(), empty.getVisibility() == View.VISIBLE);
		return shadowOf(empty.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void noFavoritesShowTheirPicture() throws Exception {
		launch();
		tab(2);
		assertEquals(new ArrayList<String>(), rows());
		assertEquals(R.drawable.no_favorites, emptyPicture());
	}

	@Test
	public void listShowsTheFavoritesFilteredByTypedWords() throws Exception {
		// Rows come in title order, whatever order the ids were saved in: 103 is the salad, 101
		// the chicken and 106 the pork, so the salad is listed first.
		launchWithFavorites("106,101,103");
		assertEquals(asList("Grøn salat med æbler", "Kylling i karry", "Svinemørbrad i flødesauce"), rows());
		type("karry");
		assertEquals(asList("Kylling i karry"), rows());
		type("laks");
		assertEquals(new ArrayList<String>(), rows());
		// Favourites exist but none match, so the empty view shows no_results rather than
		// no_favorites.
		assertEquals(R.drawable.no_results, emptyPicture());
		type("");
		assertEquals(3, rows().size());
	}

	@Test
	public void editRemovesTheCheckedRowsAndCancelKeepsThem() throws Exception {
		launchWithFavorites("106,101,103");
		selectMenuItem(R.id.start_edit);
		// In edit mode a row click checks the row instead of opening the recipe, so
		// FavoritesActivity stays on top; the checked view is child 1 because Kylling i karry is
		// the second row.
		clickRow("Kylling i karry");
		assertTrue(top() instanceof FavoritesActivity);
		ListView list = ((ListActivity) top()).getListView();
		assertTrue(((CheckedTextView) list.getChildAt(1).findViewById(R.id.unit_list_label)).isChecked());
		selectMenuItem(R.id.cancel_edit);
		assertEquals(3, rows().size());

		// Leaving the screen while editing keeps the favourites too.
		selectMenuItem(R.id.start_edit);
		clickRow("Kylling i karry");
		// Leaving the tab and coming back ends edit mode without dropping the checked row.
		tab(0);
		tab(2);
		assertFalse(((FavoritesActivity) top()).isEditing());
		assertEquals(3, rows().size());

		selectMenuItem(R.id.start_edit);
		clickRow("Kylling i karry");
		clickRow("Grøn salat med æbler");
		// Done removes both checked rows and leaves only 106; the quit and launch after it show
		// the removal was saved.
		selectMenuItem(R.id.done_edit);
		assertFalse(((FavoritesActivity) top()).isEditing());
		assertEquals(asList("Svinemørbrad i flødesauce"), rows());
		quit();
		launch();
		tab(2);
		assertEquals(asList("Svinemørbrad i flødesauce"), rows());
	}

	@Test
	public void rowOpensTheRecipeAndBackReturnsToTheList() throws Exception {
		launchWithFavorites("103");
		clickRow("Grøn salat med æbler");
		// The recipe opens inside the tab's FavoritesActivityWrapper group, so back pops it and
		// the list shows again.
		assertTrue(main.getCurrentActivity() instanceof FavoritesActivityWrapper);
		assertEquals("Grøn salat med æbler", ((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		back();
		assertTrue(top() instanceof FavoritesActivity);
		assertEquals(1, rows().size());
	}

	@Test
	public void favoritesModelLoadsTheSavedIdsAndQueriesThem() throws Exception {
		// Entries that are not numbers or are empty are skipped: "x,103,,101" loads only 103 and
		// 101, and the cursor here lists them as 103, then 101.
		saved().edit().putString("recipeIds", "x,103,,101").commit();
		launch();
		FavoritesModel model = App.getFavoritesModel();
		assertTrue(model.isFavorite(101) && model.isFavorite(103));
		assertFalse(model.isFavorite(102));
		assertEquals(asList(103L, 101L), ids(model.getCursor()));
		// setSearchText starts a background query, so settle must run before the cursor is read;
		// "salat" leaves only the salad.
		model.setSearchText("salat");
		settle();
		assertEquals(1, model.getCursor().getCount());

		// Without favourites there is nothing to query.
		model.removeRecipe(101);
		// Once the last favourite is gone the cursor is null, not an empty result.
		model.removeRecipe(103);
		settle();
		assertNull(model.getCursor());
	}
}
