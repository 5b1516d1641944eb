/*
 * Shows one recipe's details, taken from the shared details model for the id in the "tag" extra. A
 * placeholder layout is shown first. putDataTolayout swaps in the full layout and fills it, either
 * at once in onCreate when the model is not dirty or later from onRecipeDetailsChanged. The Back
 * key is passed to the parent tab group. The loaded model also feeds sendEmail and sendSms, which
 * return false and do nothing until it is set.
 */
package dk.mitador.android.dinner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import dk.mitador.android.dinner.custom_views.StepToCookLayout;
import dk.mitador.android.dinner.custom_views.SubrecipeLayout;
import dk.mitador.android.dinner.models.IngridientModel;
import dk.mitador.android.dinner.models.RecipeDetailsModel;
import dk.mitador.android.dinner.models.RecipeModel;
import dk.mitador.android.dinner.models.Subrecipe;
import dk.brivafen.android.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RecipeDetailActivity extends Activity implements RecipeDetailsModel.Listener 
{
	/**
	 * Keys are lowercase author names, because putDataTolayout lowercases the author before the
	 * lookup; an author with no entry keeps the layout's default logo.
	 */
	private static final Map<String, Integer> sLogoMap = new HashMap<String, Integer>();
	/**
	 * The id from the "tag" extra; Bundle.getInt gives 0 when the key is absent.
	 */
	private int						recipeId;
	/**
	 * Set only in putDataTolayout, so it is null until the details have been shown.
	 */
	private RecipeModel				model;
	
	static
	{
		sLogoMap.put("2 gange om ugen", R.drawable.togangeomugen);
		sLogoMap.put("fdb", R.drawable.fdb);
		sLogoMap.put("irma", R.drawable.irma);
		sLogoMap.put("kvickly", R.drawable.kvickly);
		sLogoMap.put("landbrug og fødevarer", R.drawable.landbrug_fodevarer);
		sLogoMap.put("økologisk landsforening - www.okologi.dk", R.drawable.okologisk_landsforening);
		sLogoMap.put("samvirke", R.drawable.samvirke);
		sLogoMap.put("superbrugsen", R.drawable.superbrugsen);
		sLogoMap.put("sæson for god smag", R.drawable.saeson);
		sLogoMap.put("vegetarforening", R.drawable.vegetarforeningen);
		sLogoMap.put("voresmad.dk", R.drawable.voresmaddk);
		sLogoMap.put("mad eller hvad", R.drawable.madellerhvad);
		sLogoMap.put("opus på life - ku", R.drawable.opus);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recipe_details_placeholder);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			recipeId = extras.getInt("tag");
			RecipeDetailsModel detailsModel = App.getRecipeDetailsModel();
			// The id is set before the dirty check, so the check and any later callback concern
			// this recipe.
			detailsModel.setRecipeId(recipeId);
			
			//We make sure that we display the model right away if we fire up the activity and the model is clean.
			if(!detailsModel.isModelDirty())
			{
				putDataTolayout(detailsModel.getModel());
			}
			
			detailsModel.addListener(this);
		}
	}
	
	@Override 
	protected void onResume() 
	{
		super.onResume();
		RecipeDetailsModel detailsModel = App.getRecipeDetailsModel();
		detailsModel.addListener(this);
		
		// Page name built from the id, for example "opskrift/123".
		App.trackPage(String.format("opskrift/%d", recipeId));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		RecipeDetailsModel detailsModel = App.getRecipeDetailsModel();
		detailsModel.removeListener(this);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed on key down so the default handling does not finish this activity;
			// the action happens in onKeyUp.
			handled = true;
		}
		else
		{
		    handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			// Back is handled by the parent tab group rather than by this child activity.
			parentActivity.onBackPressed(); 
			handled = true;
		}
		else
		{
		    handled = super.onKeyUp(keyCode, event);
		}
    	return handled;
    }
	
	private void putDataTolayout(RecipeModel recipeModel)
	{
        // Replaces the placeholder layout, so every view lookup below searches recipe_detail.
        setContentView(R.layout.recipe_detail);

        ImageButton favoriteButton = (ImageButton)findViewById(R.id.favoriteButton);
        boolean isFavorite = App.getFavoritesModel().isFavorite(recipeId);
        favoriteButton.setSelected(isFavorite);
        
        model=recipeModel;
        
        final RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relative_detailed_view);
        relLayout.removeView(findViewById(R.id.progress_bar));
        relLayout.removeView(findViewById(R.id.loadTextView));
        
        // title:
        final TextView title = (TextView) findViewById(R.id.navBarTitle);
        title.setText(model.getTitle());
        
        // image:
        Bitmap offlineBitmap = App.getAssetImage(recipeId);
        Drawable offlineDrawable;
        if(offlineBitmap != null)
        {
        	offlineDrawable = new BitmapDrawable(offlineBitmap);
        }
        else
        {
        	offlineDrawable = getResources().getDrawable(R.drawable.nopic_large);
        }
        
        ImageView image = (ImageView) findViewById(R.id.recipe_image);
        // When online, ImageLoader fetches the image from the URL and gets the local drawable as
        // both of its drawable arguments; when offline, the bundled bitmap is set directly.
        if(App.isOnline())
        {
	        String url = App.getImageUrlForPath(model.getFilePath());
	        ImageLoader.start(url, image, offlineDrawable, offlineDrawable);
        }
        else
        {
        	image.setImageBitmap(offlineBitmap);
        }
        
        // title
        final TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(model.getTitle());
        titleView.setVisibility(View.VISIBLE);
        
        // number of persons:
        final TextView personNumber = (TextView) findViewById(R.id.numberOfPersons);
        // A count of zero or less hides both the text and its icon.
        if(model.getPersons() > 0)
        {
        	personNumber.setText("Opskrift til " + model.getPersons() + " personer");
        }else
        {
        	personNumber.setVisibility(View.GONE);
        	View refImage = findViewById(R.id.personsImage);
        	refImage.setVisibility(View.GONE);
        }

        // description
        final TextView description = (TextView) findViewById(R.id.description);
        // The literal string "<null>" marks missing extra info.
        if(model.getAdditionalInfoHtml().contentEquals("<null>"))
        {
        		description.setVisibility(View.GONE);
        } else
        {
        	description.setText(Html.fromHtml(model.getAdditionalInfoHtml()));
        }
        
        // author
        final TextView author = (TextView) findViewById(R.id.additionalInfo);
        author.setText("Opskriften er udarbejdet af "+model.getAuthor());
        final ImageView authorLogo = (ImageView) findViewById(R.id.author_logo);
        // The lookup is case-insensitive on the author side, for example "Irma" becomes "irma" and
        // finds its logo.
        Integer authorLogoId = sLogoMap.get(model.getAuthor().toLowerCase());
        if (authorLogoId != null)
        {
            authorLogo.setImageResource(authorLogoId);
        }
        
        // minutes to cook
        final TextView timeToCook = (TextView) findViewById(R.id.TimeToCookFood);
        // A time of 0 hides the text and its icon.
        if(model.getTime()!=0)
        {
        	timeToCook.setText("Det tager ca. "+model.getTime()+" min.");
        }else
        {
        	timeToCook.setVisibility(View.GONE);
        	View refImage = findViewById(R.id.imageView1);
        	refImage.setVisibility(View.GONE);
        }
        
        // step to cook holder:
        new StepToCookLayout(this, model.getSteps(), (LinearLayout)findViewById(R.id.stepToCookWrapper)).createLayout();

        // subrecipe holder:
        new SubrecipeLayout(this, model.getSubrecipes(), (TableLayout)findViewById(R.id.subrecipeWrapper)).createLayout();
        
	}
	
	/**
	 * The button's selected state mirrors the favorite status; a click flips both the model and
	 * the button, and the favorites are saved in either case.
	 */
	public void onFavoriteClicked(View v)
	{
		if(v.isSelected())
		{
			App.getFavoritesModel().removeRecipe(recipeId);
			v.setSelected(false);
			
			Toast.makeText(this, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
		}
		else
		{
			App.getFavoritesModel().addRecipe(recipeId);
			v.setSelected(true);
			Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
		}
		
		App.getFavoritesModel().save();
 	}

	@Override
	public void onRecipeDetailsChanged(RecipeModel model)
	{
		putDataTolayout(model);
	}
	
	/**
	 * Arrays.binarySearch needs this array sorted by String order, and "<null>" < "Defaults" <
	 * "defaults" holds because '<' < 'D' < 'd'. Any added name must keep that order.
	 */
	private static final String ignoredSubrecipeNames[] = new String[]{"<null>", "Defaults", "defaults" };
	
	public boolean sendEmail()
	{
		boolean handled = false;
		if(model != null)
		{
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			// Title and body are HTML; the body is converted to styled text before it is sent.
			i.putExtra(Intent.EXTRA_SUBJECT, String.format("Opskrift fra Aftensmad - %s", model.getTitle()));
			StringBuilder html = new StringBuilder("<html>");
			html.append("<head>");
			html.append("<title></title>");
			html.append("</head>");
			html.append("<body>");
			html.append("<h1>").append(model.getTitle()).append("</h1>");
			html.append("<p>");
			// The persons and time lines appear only when their value is positive.
			if(model.getPersons() > 0)
				html.append("Opskrift til ").append(model.getPersons()).append(" personer<br>");
			if(model.getTime() > 0)
				html.append("Det tager ca. ").append(model.getTime()).append(" min.<br>");
			html.append("</p>");
			
			html.append("<p>");
			if(model.getAdditionalInfoHtml() != null && !model.getAdditionalInfoHtml().equals("<null>"))
				html.append(model.getAdditionalInfoHtml());
			if(model.getAuthor() != null && model.getAuthor().length() > 0)
				html.append("<i>Opskriften er udarbejdet af ").append(model.getAuthor()).append("</i><br>");
			html.append("</p>");
			if(model.getSubrecipes().size() > 0)
			{
				html.append("<h4>Det skal du bruge</h4>");
				for(Subrecipe subRecipe : model.getSubrecipes())
				{
					html.append("<p>");
					
					//Write title
					if(Arrays.binarySearch(ignoredSubrecipeNames, subRecipe.getSubrecipeName()) < 0)
					{
						html.append("<b>");
						html.append(subRecipe.getSubrecipeName());
						html.append("</b><br>");
					}

					//Write ingredients
					for(IngridientModel ingredient : subRecipe.getArrayIngridients())
					{
						String quantity = ingredient.getQuantity();
						// The quantity and unit are written only for a non-empty quantity. For
						// example, quantity "2" gives "2 " + the unit name + " " + the ingredient
						// name; an empty quantity gives just " " + the name.
						if(quantity != null && !quantity.equals(""))
						{
							String unitString = RecipeModel.nameForUnit(ingredient.getUnit());
							html.append(ingredient.getQuantity()).append(" ");
							html.append(unitString);
						}
						html.append(" ").append(ingredient.getName()).append("<br>");
					}
					html.append("</p>");
				}
			}
			
			if(model.getSteps().size() > 0)
			{
				// HTML entities are used because the text goes through Html.fromHtml.
				html.append("<h4>S&aring;dan g&oslash;r du</h4>");
				html.append("<ol>");
				for(String step : model.getSteps())
					html.append("<p><li>").append(step).append("</li></p>");
				html.append("</ol>");
			}
			
			html.append("</body>");
			html.append("</html>");
			// Html.fromHtml turns the markup into styled text, and that text is what goes into
			// EXTRA_TEXT.
			i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
			try
			{
				// A chooser lets the user pick the mail app; if none can handle the intent, a
				// toast says so.
				startActivity(Intent.createChooser(i, "Send mail..."));
			} 
			catch (ActivityNotFoundException ex)
			{
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}

			// Returns true whenever a model is loaded, whether or not an app was found.
			handled = true;
		}
	
		return handled;
	}

	public boolean sendSms() {
		boolean handled = false;
		if(model != null)
		{
			// prepare Intent
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
			sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			// build recipe text
			StringBuilder sms = new StringBuilder();
			sms.append(model.getTitle()).append("\n\n");
			for(Subrecipe subRecipe : model.getSubrecipes())
			{
				// add blank line before each subrecipe but first
				if(subRecipe != model.getSubrecipes().get(0))
					sms.append("\n");
				// Write title
				if(Arrays.binarySearch(ignoredSubrecipeNames, subRecipe.getSubrecipeName()) < 0)
					sms.append(subRecipe.getSubrecipeName()).append("\n");
				// Write ingredients
				for(IngridientModel ingredient : subRecipe.getArrayIngridients())
				{
					// Each ingredient line looks like " - 2 <unit name> <ingredient name>", and
					// lines with an empty quantity drop the quantity and unit.
					sms.append(" -");
					String quantity = ingredient.getQuantity();
					if(quantity != null && !quantity.equals(""))
					{
						String unitString = RecipeModel.nameForUnit(ingredient.getUnit());
						sms.append(" ").append(ingredient.getQuantity());
						sms.append(" ").append(unitString);
					}
					sms.append(" ").append(ingredient.getName());
					sms.append("\n");
				}
			}
			// inject recipe into Intent
			sendIntent.putExtra("sms_body", sms.toString());
			// send intent
			try
			{
				startActivity(sendIntent);
			}
			catch (ActivityNotFoundException ex)
			{
				Toast.makeText(this, "There are no SMS clients installed.", Toast.LENGTH_SHORT).show();
			}
			
			// Returns true once a model exists, even when no SMS app could be started.
			handled = true;
		}
		return handled;
	}

}
