/*
 * Opens recipes through the recipe browser's search and checks the detail screen: the text and
 * pictures shown, the favourite button and the ids it saves, the SMS and e-mail intents, sharing
 * to Facebook with and without a stored token, and RecipeModel's step and unit parsing on a cursor
 * built by hand.
 */
package dk.mitador.android.dinner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dk.brivafen.android.ImageLoader;
import dk.mitador.android.dinner.models.RecipeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RecipeDetailTest extends AppTestCase {

	/**
	 * All visible texts of the detail view, one per line, so a whole screen compares as one
	 * string.
	 */
	private String shown() {
		return texts(top().findViewById(R.id.relative_detailed_view));
	}

	private int imageResource(int id) {
		// The resource id a shown drawable was made from, read through Robolectric's drawable
		// shadow.
		return shadowOf(((ImageView) top().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsTheWholeRecipe() throws Exception {
		launch();
		openRecipe("Svinemørbrad i flødesauce");
		assertTrue(top() instanceof RecipeDetailActivity);
		assertEquals("Svinemørbrad i flødesauce", ((TextView) top().findViewById(R.id.navBarTitle)).getText().toString());
		// Lines follow the screen: title, persons, time and description, then each ingredient as
		// an amount line and a name line under its group, then numbered steps and the author line.
		assertEquals("Svinemørbrad i flødesauce\nOpskrift til 6 personer\nDet tager ca. 60 min.\n"
				+ "Festmad, der er nem at lave.\n"
				+ "Sauce\n1 stk\nløg\n2.5 dl\nfløde\n2 fed\nhvidløg\n600 g\nsvinemørbrad\n"
				+ "1\nBrun mørbraden på alle sider.\n2\nSteg løget blødt, tilsæt fløde og hvidløg.\n"
				+ "3\nLad mørbraden simre i saucen til den er færdig.\n"
				+ "Opskriften er udarbejdet af Sæson for god smag\n", shown());
		assertEquals(R.drawable.saeson, imageResource(R.id.author_logo));
		// No bundled picture: the placeholder shows while the network picture is fetched.
		assertEquals(R.drawable.nopic_large, imageResource(R.id.recipe_image));
		// The image view's tag holds the URL ImageLoader was started with, built from the recipe's
		// file path.
		assertEquals(App.getImageUrlForPath("sites/default/files/morbrad.jpg"),
				top().findViewById(R.id.recipe_image).getTag(ImageLoader.IMAGE_URL_TAG));
		assertTrue(pageViews().contains("/recipe-android/opskrift/106"));
	}

	@Test
	public void detailLeavesOutWhatTheRecipeLacks() throws Exception {
		launch();
		openRecipe("Grøn salat med æbler");
		// The salad has no persons or time, so those lines and their icons are gone, and the
		// citronsaft row has a blank amount line.
		assertEquals("Grøn salat med æbler\n1 stk\nsalathoved\n2 stk\næbler\n   \ncitronsaft\n"
				+ "1\nSkyl salaten og riv den i stykker.\n2\nSkær æblerne i både og vend dem med salaten og citronsaft.\n"
				+ "Opskriften er udarbejdet af Samvirke\n", shown());
		assertEquals(View.GONE, top().findViewById(R.id.personsImage).getVisibility());
		assertEquals(View.GONE, top().findViewById(R.id.imageView1).getVisibility());
		// Here the picture view already holds a bitmap.
		assertTrue(((ImageView) top().findViewById(R.id.recipe_image)).getDrawable() instanceof BitmapDrawable);
		assertEquals(R.drawable.samvirke, imageResource(R.id.author_logo));
	}

	@Test
	public void favoriteButtonAddsAndRemovesTheRecipeAndSavesAtOnce() throws Exception {
		launch();
		openRecipe("Kylling i karry");
		View button = top().findViewById(R.id.favoriteButton);
		assertFalse(button.isSelected());
		// A click toggles the selection and saves at once, with no quit needed: Kylling i karry is
		// stored as "101".
		button.performClick();
		assertTrue(button.isSelected());
		assertEquals(main.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
		assertEquals("101", main.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("recipeIds", null));

		// After a restart the recipe is still a favourite.
		quit();
		launch();
		openRecipe("Kylling i karry");
		button = top().findViewById(R.id.favoriteButton);
		assertTrue(button.isSelected());
		button.performClick();
		assertFalse(button.isSelected());
		assertEquals(main.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
		// Removing the last favourite leaves an empty string under the key, not a missing one.
		assertEquals("", main.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("recipeIds", null));
	}

	@Test
	public void smsAndEmailCarryTheRecipe() throws Exception {
		launch();
		openRecipe("Laksefrikadeller med skyrdressing");
		// SMS is an ACTION_VIEW intent on an sms URI with the text in sms_body: the title, then
		// each group with its ingredients on " - " lines.
		selectMenuItem(R.id.send_sms);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		assertEquals("Laksefrikadeller med skyrdressing\n\nFrikadeller\n - 400 g laks\n - 1 stk æg\n - 1 dl havregryn\n"
				+ "\nDressing\n - 2 dl skyr\n - 1 bundt dild\n", sms.getStringExtra("sms_body"));

		// E-mail goes through a chooser around an ACTION_SEND text/html intent; its subject begins
		// with "Opskrift fra " and ends with the title, and the body is checked only for the parts
		// listed.
		selectMenuItem(R.id.send_email);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(subject, subject.startsWith("Opskrift fra ") && subject.endsWith(" - Laksefrikadeller med skyrdressing"));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		for (String part : asList("Opskrift til 4 personer", "Det tager ca. 30 min.", "Opskriften er udarbejdet af FDB",
				"Det skal du bruge", "Frikadeller", "400 g laks", "1 bundt dild", "Sådan gør du",
				"Rør skyr med hakket dild til dressingen.")) {
			assertTrue(part, text.contains(part));
		}

		// Without a messaging app the screen says so and stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		selectMenuItem(R.id.send_sms);
		assertEquals("There are no SMS clients installed.", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof RecipeDetailActivity);
	}

	@Test
	public void facebookShareFailsWithoutSignIn() throws Exception {
		launch();
		openRecipe("Kylling i karry");
		// With no stored token the share ends with the facebook_error toast.
		selectMenuItem(R.id.share_facebook);
		assertEquals(main.getString(R.string.facebook_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSharePostsTheLinkWithARestoredSession() throws Exception {
		// A token stored under facebook_token in App.FACEBOOK_TOKEN_STORAGE before launch is what
		// restores the session.
		RuntimeEnvironment.getApplication().getSharedPreferences(App.FACEBOOK_TOKEN_STORAGE, 0).edit()
				.putString("facebook_token", "token").commit();
		launch();
		openRecipe("Kylling i karry");
		selectMenuItem(R.id.share_facebook);
		// The post runs on another thread, so awaitPost waits for its result toast; the request
		// shows in the AsyncFacebookRunner log as method, path and form fields.
		awaitPost();
		assertEquals(main.getString(R.string.facebook_success), ShadowToast.getTextOfLatestToast());
		assertEquals("POST me/links\nlink=http://recipes.example/opskrifter/kylling-i-karry\nmessage=Kylling i karry",
				ShadowLog.getLogsForTag("AsyncFacebookRunner").get(0).msg);
	}

	@Test
	public void recipeModelExtractsStepsAndNamesUnits() {
		// Columns in the order RecipeModel reads them; bodyHtml holds the steps as list items.
		MatrixCursor cursor = new MatrixCursor(new String[] {"nid", "created", "title", "bodyHtml", "filePath",
				"persons", "time", "additionalInfoHtml", "author", "urlPath"});
		cursor.addRow(new Object[] {1, 0, "t", "<ol><li><b>Hak</b>&nbsp;løget </li>\n<li> </li>\n<li>Steg\nløget</li></ol>",
				"", 0, 0, "<null>", "a", "u"});
		cursor.moveToFirst();
		// Tags go, &nbsp; becomes a space and the text is trimmed to "Hak løget"; the blank item
		// and the item with a line break inside are not in the steps.
		assertEquals(asList("Hak løget"), new RecipeModel(cursor).getSteps());

		// nameForUnit maps a unit id to its name; an id with no name comes back unchanged, as "7"
		// does.
		assertEquals("g", RecipeModel.nameForUnit("1"));
		assertEquals("spsk", RecipeModel.nameForUnit("5"));
		assertEquals("kvist(e)", RecipeModel.nameForUnit("1153"));
		assertEquals("cl", RecipeModel.nameForUnit("1158"));
		assertEquals("7", RecipeModel.nameForUnit("7"));
	}
}
