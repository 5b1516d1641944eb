package dk.mitador.android.dinner;

import android.app.Activity;
import android.os.Bundle;

/**
 * The "Mere" tab: a few words about the app.
 */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.trackPage("tab/Mere");
	}
}
