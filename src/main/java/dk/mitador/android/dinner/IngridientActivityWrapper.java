/*
 * Tab root that starts IngredientsActivity as the first child in its TabGroupActivity when it is
 * created.
 */
package dk.mitador.android.dinner;

import android.content.Intent;
import android.os.Bundle;

/**
 * Display and search for ingredient
 */
public class IngridientActivityWrapper extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity(".IngredientsActivity", new Intent(this, IngredientsActivity.class));
	}
}
