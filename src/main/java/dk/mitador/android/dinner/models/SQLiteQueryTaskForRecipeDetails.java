/*
 * A background task that loads one recipe with its subrecipes and their ingredients from the
 * recipes database. The constructor starts it, so creating an instance is enough. doInBackground
 * reads the recipe row, then the subrecipe rows, then all their ingredients in one IN query,
 * attaching each ingredient to its subrecipe by id. A database reference is held from onPreExecute
 * until onCancelled or onPostExecute.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.TextUtils;

import dk.mitador.android.dinner.App;

import java.util.Collection;
import java.util.HashMap;

public class SQLiteQueryTaskForRecipeDetails extends AsyncTask<String, Void, RecipeModel> {

    private SQLiteDatabase database;
    private SQLiteException error;

    protected SQLiteQueryTaskForRecipeDetails(int recipeId) {
        this.database  = App.getRecipesDatabase();

        // Each instance runs once, and as with any AsyncTask it must be created on the main
        // thread.
        execute(new String[] { String.valueOf(recipeId) });
    }

    public SQLiteException getError() {
        return error;
    }

    @Override
    protected void onPreExecute() {
        database.acquireReference();
    }

    /**
     * Only one of onCancelled and onPostExecute runs for a task, so the reference taken in
     * onPreExecute is released exactly once.
     */
    @Override
    protected void onCancelled() {
        database.releaseReference();
    }

    @Override
    protected void onPostExecute(RecipeModel result) {
        database.releaseReference();
    }

    @Override
    protected RecipeModel doInBackground(String... arguments) {
       
    	
    	// A task cancelled before it starts does no query and returns null.
    	if(isCancelled()) return null;
        
        RecipeModel model = null;
        
        try {
            Cursor result = database.rawQuery("SELECT nid, created, title, bodyHtml, filePath, persons, time, additionalInfoHtml, author, urlPath FROM recipes WHERE nid=?", arguments);

            if(result.moveToFirst()) {
                model = new RecipeModel(result);

                Collection<Subrecipe> subrecipes = getSubrecipesForRecipes(model.getNid());

                for(Subrecipe subr : subrecipes) {
                    model.addSubrecipe(subr);
                }
            }

            result.close();
        } catch (SQLiteException error) {
            this.error = error;
        }

        return model;
    }
    
    private Collection<Subrecipe> getSubrecipesForRecipes(final int nid) {
        Cursor cursor = database.rawQuery("SELECT item_id, name FROM subrecipes WHERE recipe_id = ?", new String[] { String.valueOf(nid) });

        HashMap<Integer, Subrecipe> subrecipes = new HashMap<Integer, Subrecipe>();
        while(cursor.moveToNext()) {
            int id = cursor.getInt(RecipeModel.kSubrecipeColumn_ItemId);
            String title = cursor.getString(RecipeModel.kSubrecipeColumn_Name);

            subrecipes.put(id, new Subrecipe(title, id));
        }

        cursor.close();

        // The ids are integer map keys, for example "3,7"; each ingredient row is then matched
        // back through the map by subrecipe_id.
        String idStr = TextUtils.join(",", subrecipes.keySet());
        String query = String.format("SELECT subrecipe_id, name, quantity, unit FROM ingredients WHERE subrecipe_id IN (%s)", idStr);
        Cursor ingredientsCursor = database.rawQuery(query, null);
        while(ingredientsCursor.moveToNext()) {
            int subrecipeId = ingredientsCursor.getInt(0);
            String name = ingredientsCursor.getString(1);
            String quantity = ingredientsCursor.getString(2);
            String unit = ingredientsCursor.getString(3);
            // Now create an instance of IngridientModel
            IngridientModel im= new IngridientModel(name, quantity, subrecipeId, unit);
            subrecipes.get(subrecipeId).addIngredient(im);
        }
        ingredientsCursor.close();

        // The order follows the HashMap, not the order of the query.
        return subrecipes.values();
    }
}
