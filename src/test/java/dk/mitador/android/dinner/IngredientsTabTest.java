/*
 * Covers the ingredients tab, tab index 1: word filtering of the ingredient list, the detail
 * screen with its header and the recipes that use the ingredient, and the two models behind them.
 * Each test launches first, which sets up the recipes database that LaunchTest checks.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.IngredientListModel;
import dk.mitador.android.dinner.models.RecipeListModel;

import org.junit.Test;

import java.util.ArrayList;

public class IngredientsTabTest extends AppTestCase {

	/**
	 * The text of the list's first child, the header above the recipe rows, one line for each
	 * visible text view.
	 */
	private String header() {
		return texts(((android.app.ListActivity) top()).getListView().getChildAt(0));
	}

	@Test
	public void listShowsEveryIngredientFilteredByTypedWords() throws Exception {
		launch();
		tab(1);
		assertEquals(asList("Fløde", "Karry", "Kyllingebryst", "Laks", "Løg"), rows());
		// The list filters as the user types: "ky" matches Kyllingebryst only, "bryst kyl" shows
		// every word must match in any order, and "bryst laks" matches nothing since no title
		// holds both.
		type("ky");
		assertEquals(asList("Kyllingebryst"), rows());
		type("bryst kyl");
		assertEquals(asList("Kyllingebryst"), rows());
		type("bryst laks");
		assertEquals(new ArrayList<String>(), rows());
		// Lower-case "løg" still matches "Løg", ø included.
		type("løg");
		assertEquals(asList("Løg"), rows());
		type("");
		assertEquals(5, rows().size());
	}

	@Test
	public void rowOpensTheIngredientWithTheRecipesThatUseIt() throws Exception {
		launch();
		tab(1);
		clickRow("Løg");
		assertTrue(top() instanceof IngredientDetailActivity);
		assertEquals("Løg", ((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		assertEquals("Løg\nLøg er en af køkkenets vigtigste grøntsager.\n\nOpskrifter med ingrediensen\n", header());
		// Løg has a picture, so the image view holds a bitmap; Fløde below shows the case without
		// one.
		assertTrue(((ImageView) top().findViewById(R.id.ingridientigImage)).getDrawable() instanceof BitmapDrawable);
		assertEquals(asList("Hakkebøf med bløde løg", "Kylling i karry", "Svinemørbrad i flødesauce"), rows());
		// The detail screen reports its page view under the ingredient's title.
		assertTrue(pageViews().contains("/recipe-android/ingredient/Løg"));
		back();
		assertTrue(top() instanceof IngredientsActivity);

		// Without a picture the header shows none; &nbsp; and tags are taken out of the text.
		clickRow("Fløde");
		// Fløde's text comes out as two plain lines; with no picture both the image and its border
		// are GONE, not just empty.
		assertEquals("Fløde\nPiskefløde har et fedtindhold på 38 procent.\nDen kan koges uden at skille.\n\n"
				+ "Opskrifter med ingrediensen\n", header());
		assertEquals(View.GONE, top().findViewById(R.id.ingridientigImage).getVisibility());
		assertEquals(View.GONE, top().findViewById(R.id.image_border).getVisibility());
		assertEquals(asList("Kylling i karry", "Svinemørbrad i flødesauce"), rows());
	}

	@Test
	public void recipeRowOpensTheRecipeAndBackReturnsToTheIngredient() throws Exception {
		launch();
		tab(1);
		clickRow("Laks");
		clickRow("Laksefrikadeller med skyrdressing");
		// A recipe opened from an ingredient is stacked in the same IngridientActivityWrapper
		// group above the ingredient screen, so back returns to Laks.
		assertTrue(main.getCurrentActivity() instanceof IngridientActivityWrapper);
		assertTrue(top() instanceof RecipeDetailActivity);
		assertEquals("Laksefrikadeller med skyrdressing",
				((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		back();
		assertTrue(top() instanceof IngredientDetailActivity);
		assertEquals("Laks", ((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
	}

	@Test
	public void ingredientListModelMatchesEveryWordInAnyOrder() throws Exception {
		launch();
		IngredientListModel model = new IngredientListModel();
		// Words match in any order: "ry ka" finds only Karry.
		model.setSearchText("ry ka");
		settle();
		Cursor cursor = model.getCursor();
		assertEquals(1, cursor.getCount());
		// The comma makes no difference, so "ka, ry" is the same search: the model is not marked
		// dirty and keeps the very same cursor, with no new query.
		model.setSearchText("ka, ry");
		assertFalse(model.isCursorDirty());
		settle();
		assertSame(cursor, model.getCursor());
	}

	@Test
	public void ingredientRecipesAreThoseWhoseIngredientsBeginWithTheTitle() throws Exception {
		launch();
		RecipeListModel model = App.getIngredientRecipesModel();
		// Recipes whose ingredients begin with Fløde come back as 101 and 106.
		model.setIngredientTitle("Fløde");
		settle();
		assertEquals(asList(101L, 106L), ids(model.getCursor()));

		// A title set while the last search still runs is searched once that one ends.
		model.setIngredientTitle("Laks");
		model.setIngredientTitle("Løg");
		settle();
		// Only Løg's recipes are left, not those for Laks; the ids come in title order, as 105,
		// Hakkebøf med bløde løg, sorts before 101, Kylling i karry.
		assertEquals(asList(105L, 101L, 106L), ids(model.getCursor()));
	}
}
