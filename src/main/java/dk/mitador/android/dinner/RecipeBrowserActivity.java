/*
 * Shows the recipes from a shared browser model as pages in a horizontal gallery, with three
 * category images and a search action that open a recipe list inside the parent tab group. The
 * activity listens to the model only between onResume and onPause. On resume it reuses the model's
 * cursor and saved position if the model has one, and otherwise asks the model to refresh; the
 * model then answers through onRecipesReceived. Selecting a page saves its position, fades the old
 * label out and the new one in, and a second later loads that page's image if it is still
 * selected.
 */
package dk.mitador.android.dinner;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import dk.mitador.android.dinner.models.FoodCategory;
import dk.mitador.android.dinner.models.RecipeBrowserModel;
import dk.brivafen.android.ImageLoader;

public class RecipeBrowserActivity extends Activity  implements View.OnClickListener, RecipeBrowserModel.Listener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{
	private Gallery				        mGallery;
	private CursorAdapter 		        mGalleryAdapter;
	private ImageView					mImageViewGuests;
	private ImageView					mImageViewQuick;
	private ImageView					mImageViewHealthy;
	/**
	 * Created with the activity, so every runnable posted below runs on the thread that created
	 * it.
	 */
	private Handler	                    mHandler = new Handler();
	/**
	 * Label of the page shown last; onItemSelected compares against it so that reselecting the
	 * same page does not restart its fade.
	 */
	private TextView                    mRecipeLabel;
	/**
	 * Loaded once and reused for every fade-in, which is why onItemSelected resets it before each
	 * start.
	 */
	private Animation                   mFadeInAnimation;

	/**
	 * Shared model from App that keeps the cursor and the current position, so they outlast this
	 * activity instance.
	 */
	private RecipeBrowserModel model = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_browser);
		
		mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_animation);

		mImageViewGuests = (ImageView)findViewById(R.id.guests);
		mImageViewGuests.setOnClickListener(this);
		// onClick reads this tag to pick the category that is sent to the list screen.
		mImageViewGuests.setTag(FoodCategory.Guests);
		
		mImageViewQuick = (ImageView)findViewById(R.id.quick);
		mImageViewQuick.setOnClickListener(this);
		mImageViewQuick.setTag(FoodCategory.Fast);
		
		mImageViewHealthy = (ImageView)findViewById(R.id.healthy);
		mImageViewHealthy.setOnClickListener(this);
		mImageViewHealthy.setTag(FoodCategory.Healthy);

		model = App.getRecipeBrowserModel();
		
		// Starts without a cursor; onResume or onRecipesReceived supplies one later.
		mGalleryAdapter = new RecipeBrowserAdapter(this, null);
		mGallery = (Gallery) findViewById(R.id.gallery);
	    mGallery.setAdapter(mGalleryAdapter);
	    mGallery.setOnItemClickListener(this);
	    mGallery.setOnItemSelectedListener(this);
	}
	
	@Override 
	protected void onResume() 
	{
		super.onResume();
		model.addListener(this);
		// A cursor left from an earlier visit is shown again at its saved page, with no new load.
		if(model.getCursor() != null)
		{
			mGalleryAdapter.changeCursor(model.getCursor());
			mGallery.setSelection(model.getCurrentPos());
		}
		else
		{
			model.RefreshRecipes();
		}
		
		App.trackPage("tab/Opskrifter");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		model.removeListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		// Assumes this activity is hosted by a TabGroupActivity; child screens are started through
		// it so they stay inside the tab.
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		Object tag = v.getTag();
		
		if(tag instanceof FoodCategory)
		{
			FoodCategory category = (FoodCategory)tag;
			Intent previewMessage = new Intent(getParent(), RecipeListActivity.class);
			previewMessage.putExtra("category", category.name());
			parentActivity.startChildActivity(".RecipeListActivity", previewMessage);
		}
		else
		{
			Intent previewMessage = new Intent(getParent(), RecipeDetailActivity.class);
			// A tag that is not a FoodCategory is read as an Integer recipe id for the detail
			// screen.
			previewMessage.putExtra("tag", (Integer)tag);
			parentActivity.startChildActivity(".RecipeDetailActivity", previewMessage);
		}
	}
	
	public void onSearchClicked(View v)
	{
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		
		Intent intent = new Intent(getParent(), RecipeListActivity.class);
		
		// Search opens the same list screen with the All category.
		intent.putExtra("category", FoodCategory.All.name());	
		parentActivity.startChildActivity(".RecipeListActivity", intent);
	}
	
    public void performRefresh()
    {
		model.RefreshRecipes();
    }
	/**
	 * Model callback: swaps in the new cursor and restores the page the model remembers.
	 */
	public void onRecipesReceived(Cursor cursor)
	{
		mGalleryAdapter.changeCursor(cursor);
		mGallery.setSelection(model.getCurrentPos());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, final long id) 
	{
		// The position is saved before leaving, so coming back from the detail screen restores
		// this page.
		model.setCurrentPos(position);
		//Open the detail activity for the clicked recipe.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				Intent previewMessage = new Intent(getParent(), RecipeDetailActivity.class);
				// id is the row id the cursor adapter reports for the clicked page, narrowed to
				// int as the recipe id.
				previewMessage.putExtra("tag", (int)id);
				((TabGroupActivity)getParent()).startChildActivity(".RecipeDetailActivity", previewMessage);
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
	{
		// Saved on every page change, so leaving by a category, the search or another tab restores
		// the page shown rather than a position the gallery may not hold.
		model.setCurrentPos(position);
		TextView recipeLabel = (TextView)view.findViewById(R.id.recipe_label);
		if (recipeLabel != mRecipeLabel)
		{
			if (mRecipeLabel != null)
			{
				// A fresh animation, so a label still fading out keeps its own listener.
				Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_animation);
				fadeOutAnimation.setAnimationListener(
						new FadeOutListener(mRecipeLabel));
				mRecipeLabel.startAnimation(fadeOutAnimation);
			}
			if (recipeLabel != null)
			{
				// Reset so the shared animation restarts from its first frame even if it ran on
				// another label.
				mFadeInAnimation.reset();
				recipeLabel.startAnimation(mFadeInAnimation);
				// bindView leaves every label invisible, so only the selected page's label is
				// shown.
				recipeLabel.setVisibility(View.VISIBLE);
			}
			mRecipeLabel = recipeLabel;
		}
		
		//We only consider the picture change if we actually have a picture control.
		final ImageView image = (ImageView)view.findViewById(R.id.image);
		if(image != null)
		{
			// The cursor adapter returns its cursor moved to this position; column 2 holds the
			// image path.
			Cursor recipe = (Cursor)parent.getItemAtPosition(position);
			String imagePath = recipe.getString(2);
			final String url = App.getImageUrlForPath(imagePath);
			
			// The one-second delay together with the position check means quick scrolling loads
			// only the page the user stops on. For example, if page 3 and then page 4 are selected
			// within a second, page 3's runnable sees position 4 and does nothing.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					int currentPos  = mGallery.getSelectedItemPosition();
					if(currentPos == position)
						ImageLoader.start(url, image, image.getDrawable(), image.getDrawable());
				}
			}, 1000);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
	}
	/**
	 * Makes the faded-out label invisible once its animation ends, so it stays hidden afterwards.
	 */
	private class FadeOutListener implements Animation.AnimationListener
	{
		private View mView;
		public FadeOutListener(View view)
		{
			mView = view;
		}
		@Override
		public void onAnimationStart(Animation animation){}
		@Override
		public void onAnimationEnd(Animation animation) {
			mView.setVisibility(View.INVISIBLE);
		}
		@Override
		public void onAnimationRepeat(Animation animation){}
		
	}
}
