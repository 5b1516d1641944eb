/*
 * Hosts the app's tabbed main screen: it initializes the shared App models or shows a blocking
 * error and finishes, builds four tabs, and restores a saved Facebook token from private
 * preferences. The options menu is shown and routed by looking at the innermost visible activity,
 * found by descending through nested TabGroupActivity containers. Sharing posts the current
 * recipe's link when the Facebook session is valid; otherwise it authorizes first, saves the token
 * and posts from the dialog callback. Request and dialog outcomes are reported to the user as
 * toasts run on the UI thread.
 */
package dk.mitador.android.dinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import dk.mitador.android.dinner.models.RecipeModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class MainActivity extends TabActivity implements Facebook.DialogListener, AsyncFacebookRunner.RequestListener {

	/**
	 * Preference keys inside App.FACEBOOK_TOKEN_STORAGE, read in onCreate and written in
	 * saveFacebookToken, so both places must use the same keys.
	 */
	private static final String sFacebookPrefsToken = "facebook_token"; 
	private static final String sFacebookPrefsExpireTime = "facebook_expire_time";
	
	// Facebook
	Facebook mFacebook = new Facebook(App.FACEBOOK_ID);

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the application models; show an error and quit if that fails.
        if (!App.initialize(this)) {
        	// The dialog cannot be cancelled, so OK, which finishes the activity, is the only way
        	// out; no tabs are added on this path, but the token restore below still runs.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder
        		.setMessage(getResources().getString(R.string.error_init))
        		.setCancelable(false)
        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				MainActivity.this.finish();
        			}
        		})
        		.show();
        } else {
	        // The layout has to supply the TabHost and TabWidget that addTab reaches through
	        // getTabHost and getTabWidget.
	        setContentView(R.layout.main);
	
	        //Create tabs
	        addTab(RecipeActivityWrapper.class, "Opskrifter", R.string.recipes, R.drawable.recipes_icon_selector);
	        addTab(IngridientActivityWrapper.class, "Ingredienser", R.string.ingredients, R.drawable.ingredients_icon_selector);
	        addTab(FavoritesActivityWrapper.class, "Favoritter", R.string.favorites, R.drawable.favorites_icon_selector);
	        addTab(AboutActivity.class, "Mere", R.string.more, R.drawable.about_icon_selector);
        }
        
		// Restore the Facebook access token from the preferences.
		SharedPreferences prefs = getSharedPreferences(App.FACEBOOK_TOKEN_STORAGE, MODE_PRIVATE);
		// With no saved token the session stays unset, so shareOnFacebook starts with
		// authorization.
		String token = prefs.getString(sFacebookPrefsToken, null);
		if (token != null) {
			mFacebook.setAccessToken(token);
		}
		// 0 is the default when nothing was saved and means no stored expiry, so the Facebook
		// object keeps its own value.
		long expireTime = prefs.getLong(sFacebookPrefsExpireTime, 0);
		if (expireTime != 0) {
			mFacebook.setAccessExpires(expireTime);
		}
    }
    
    @Override
    protected void onDestroy() {
    	// Pairs with App.initialize in onCreate and also runs when initialization failed.
    	App.shutdown();
    	super.onDestroy();
    }
    
	// Options menu
    @Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
    	MenuInflater inflater = getMenuInflater(); 
    	inflater.inflate(R.menu.options_menu, menu); 
		return true; 
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Visibility is recomputed each time the menu opens, based on the activity shown inside
    	// the current tab rather than the tab wrapper itself.
    	Activity activity = getTopActivity();
    	boolean recipesMenuVisible = activity instanceof RecipeBrowserActivity;
    	boolean detailMenuVisible = activity instanceof RecipeDetailActivity;
    	boolean editMenuVisible = activity instanceof FavoritesActivity;
    	MenuItem item = menu.findItem(R.id.refresh);
    	item.setVisible(recipesMenuVisible);
    	item = menu.findItem(R.id.send_sms);
    	item.setVisible(detailMenuVisible);
    	item = menu.findItem(R.id.send_email);
    	item.setVisible(detailMenuVisible);
    	item = menu.findItem(R.id.share_facebook);
    	item.setVisible(detailMenuVisible);
    	MenuItem startEditItem = menu.findItem(R.id.start_edit);
    	MenuItem commitEditItem = menu.findItem(R.id.done_edit);
    	MenuItem cancelEditItem = menu.findItem(R.id.cancel_edit);
    	// On the favorites screen Edit and Done/Cancel exclude each other: while editing only Done
    	// and Cancel show, otherwise only Edit.
    	if (editMenuVisible) {
    		FavoritesActivity fa = (FavoritesActivity)activity;
    		boolean isEditing = fa.isEditing();
    		startEditItem.setVisible(!isEditing);
    		commitEditItem.setVisible(isEditing);
    		cancelEditItem.setVisible(isEditing);
    	} else {
    		startEditItem.setVisible(false);
    		commitEditItem.setVisible(false);
    		cancelEditItem.setVisible(false);
    	}
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Each cast matches the activity type for which onPrepareOptionsMenu made that item
    	// visible; any id, matched or not, reports the item as handled.
    	switch (item.getItemId()) {
    	case R.id.refresh:
    		((RecipeBrowserActivity)getTopActivity()).performRefresh();
    		break;
    	case R.id.send_sms:
    		((RecipeDetailActivity)getTopActivity()).sendSms();
    		break;
    	case R.id.send_email:
    		((RecipeDetailActivity)getTopActivity()).sendEmail();
    		break;
    	case R.id.share_facebook:
    		shareOnFacebook();
    		break;
    	case R.id.start_edit:
    		((FavoritesActivity)getTopActivity()).startEditing();
    		break;
    	case R.id.done_edit:
    		((FavoritesActivity)getTopActivity()).commitEdits();
    		break;
    	case R.id.cancel_edit:
    		((FavoritesActivity)getTopActivity()).cancelEdits();
    		break;
    	}
    	return true;
    }
  
    /**
     * Adds a tab tagged with name whose content is an activity started from an Intent for class_,
     * with an indicator inflated from tab_indicator showing the label string and icon selector;
     * inflating with attachToRoot false leaves the view for setIndicator to place.
     */
    private <T> void addTab(Class<T> class_, String name, int label, int icon) {
        Intent i = new Intent(this, class_);

        // Create tab
        TabHost.TabSpec t = getTabHost().newTabSpec(name);

        // Create content view with custom indicator
        View view = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator,
                getTabWidget(), false);

        TextView lbl = (TextView) view.findViewById(R.id.title);
        lbl.setText(label);
        ImageView img = (ImageView) view.findViewById(R.id.icon);
        img.setImageResource(icon);

        // Add content to the tab
        t.setIndicator(view);
        t.setContent(i);

        getTabHost().addTab(t);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back key-down is consumed so the default handling is skipped; the app exits on the
        // matching key-up in onKeyUp.
        case KeyEvent.KEYCODE_BACK:
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Handle the back button to make sure the app 
    // exits when the button is pressed on the main menu.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Follows getCurrentActivity through nested tab groups until a non-group activity is reached,
     * e.g. the recipes tab's RecipeActivityWrapper leads to its current child
     * RecipeBrowserActivity.
     */
    private Activity getTopActivity() {
    	Activity activity = getCurrentActivity();
        while (activity instanceof TabGroupActivity) {
        	TabGroupActivity tg = (TabGroupActivity)activity;
        	activity = tg.getCurrentActivity();
        }
        return activity;
	}
    
    // Facebook stuff
    public void shareOnFacebook() {
		// See if there is a valid and recent access token already.
		if (mFacebook.isSessionValid()) {
			postLink();
		} else {
			// Asks for publish_stream; the result arrives through the DialogListener callbacks
			// below, and onActivityResult forwards to authorizeCallback for this flow.
			mFacebook.authorize(MainActivity.this, new String[] {"publish_stream"}, this);
		}
	}
	
	/**
	 * AsyncFacebookRunner calls its listener off the UI thread, so toasts are wrapped in runnables
	 * and posted with runOnUiThread.
	 */
	class FacebookSuccessRunnable implements Runnable {
		public void run() {
			Toast.makeText(MainActivity.this, getString(R.string.facebook_success), Toast.LENGTH_SHORT).show();
		}
	}
	
	class FacebookErrorRunnable implements Runnable {
		public void run() {
			Toast.makeText(MainActivity.this, getString(R.string.facebook_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	// Facebook callbacks
	@Override
	public void onComplete(String response, Object state) {
		// RequestListener result for the me/links post; any completion counts as success and the
		// response is not inspected.
		runOnUiThread(new FacebookSuccessRunnable());
	}
	
	@Override
	public void onIOException(IOException e, Object state) {
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onComplete(Bundle values) {
		Log.d("Facebook", "onComplete");
		// An empty result bundle from the login dialog is treated as a failed authorization.
		if (values.isEmpty()) {
			Log.e("Facebook", "Values empty");
			runOnUiThread(new FacebookErrorRunnable());
		} else {
			try {
				// The token and expiry are taken from mFacebook, not from values; an exception
				// from saving or from postLink shows the error toast.
				saveFacebookToken(values);
				// When the token has been successfully retrieved, re-try the post.
				postLink();
			} catch (Exception e) {
				Log.e("Facebook", String.format("onComplete exception: %s", e.getMessage()));
				runOnUiThread(new FacebookErrorRunnable());				
			}
		}
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", String.format("onFacebook exception: %s", e.getMessage()));
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onError(DialogError e) {
		Log.e("Facebook", String.format("onError exception: %s", e.getMessage()));
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onCancel() {
		// Cancelling the login dialog is shown to the user with the same error toast as a failure.
		Log.e("Facebook", "onCancel error");
		runOnUiThread(new FacebookErrorRunnable());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook SDK complete an authorization that returned here as an activity
		// result.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	private void postLink() {
		// Shares whichever recipe App's details model currently holds; the share item is visible
		// only on RecipeDetailActivity. The model's URL becomes the link and its title the
		// message, POSTed to me/links asynchronously with this activity as listener.
		RecipeModel model = App.getRecipeDetailsModel().getModel();
		Bundle params = new Bundle();
		params.putString("link", model.getUrl().toString());
		params.putString("message", model.getTitle());
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFacebook);
		asyncRunner.request("me/links", params, "POST", this, null);
	}

	private void saveFacebookToken(Bundle values) {
		SharedPreferences prefs = getSharedPreferences(App.FACEBOOK_TOKEN_STORAGE, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(sFacebookPrefsToken, mFacebook.getAccessToken());
		editor.putLong(sFacebookPrefsExpireTime, mFacebook.getAccessExpires());
		// commit writes the values synchronously before returning; its boolean result is not
		// checked.
		editor.commit();
	}
}
