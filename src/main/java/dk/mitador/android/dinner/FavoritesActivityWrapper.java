package dk.mitador.android.dinner;

import android.content.Intent;
import android.os.Bundle;

// Create a new instance of the FavoritesActivity and add it as a root
// activity in the tab activity group
public class FavoritesActivityWrapper extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the list as the first child, under the id ".FavoritesActivity".
		startChildActivity(".FavoritesActivity", new Intent(this, FavoritesActivity.class));
	}
}
