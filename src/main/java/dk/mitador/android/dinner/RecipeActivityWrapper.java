/*
 * Recipes tab container: on creation it starts RecipeBrowserActivity as this tab group's first
 * child, tagged ".RecipeBrowserActivity".
 */
package dk.mitador.android.dinner;

import android.content.Intent;
import android.os.Bundle;

public class RecipeActivityWrapper extends TabGroupActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    startChildActivity(".RecipeBrowserActivity", new Intent(this, RecipeBrowserActivity.class));
	}
}
