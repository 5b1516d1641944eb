/*
 * Keeps the filter state of a recipe list (a category, search text, or an ingredient name) and
 * turns it into an SQL query for a background task, then gives the resulting cursor to listeners.
 * Every setter that changes the filter calls updateQuery. updateQuery either starts a task or, if
 * one is running, cancels it and marks a restart as pending. The task callbacks clear queryTask
 * and, when a restart is pending, query again from the current state. That way only the newest
 * filter's result reaches listeners.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import dk.mitador.android.dinner.App;
import dk.brivafen.android.database.SQLiteQueryTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RecipeListModel extends BaseModel<RecipeListModel.Listener> {

    public interface Listener {
        public void onCursorChanged(Cursor newCursor);
    }

    private String ingredientTitle;
	private FoodCategory foodCategory = FoodCategory.All;
    private String searchText = "";
    private ArrayList<String> searchTerms = new ArrayList<String> ();

    private Cursor cursor = null;
    private boolean isCursorDirty = true;

    /**
     * -1 means no saved position.
     */
    private int firstVisiblePos= -1;

    private SQLiteQueryTask queryTask = null;
    /**
     * Set when a filter changes while a task is running, so that the task's completion or
     * cancellation starts a new query instead of publishing.
     */
    private boolean isQueryTaskDirty = false;

    public boolean isCursorDirty() { return isCursorDirty; }
    protected void setCursorDirty(boolean dirty) {isCursorDirty=dirty;}

  // get this pressed ingredient title
    public String getIngredientTitle() {
       return ingredientTitle;
    }
    // set this pressed ingredient title
    public void setIngredientTitle(String ingTitle){
        ingredientTitle = ingTitle;
        // There is no equality check here, so setting the same title still reruns the query.
        updateQuery();
    }
    
    // get this food category type
	public final FoodCategory getFoodCategory() {
	    return foodCategory;
	}
	//set this food category type
	public void setFoodCategory(FoodCategory newCategory) {
	    if(newCategory != foodCategory) {
            isCursorDirty = true;
	        foodCategory = newCategory;
            // Changing category also discards any typed search, so the new category starts without
            // a title filter.
            searchText = "";
            searchTerms.clear();
            updateQuery();
	    }
	}

    // return this searched text
    public final String getSearchText() { return searchText; }
	// set the searched text and rerun the query when the search terms change.
    public void setSearchText(CharSequence newSearchText) {
        if(newSearchText == null) newSearchText = "";
        if(newSearchText.equals(searchText)) return;
        searchText =  newSearchText.toString();
        ArrayList<String> newSearchTerms = buildSearchTerms(searchText);
        // Edits that leave the terms unchanged stop here. For example, "pasta" to "pasta " still
        // splits to [pasta], so searchText is stored but no query runs.
        if(newSearchTerms.equals(searchTerms)) return;
        searchTerms = newSearchTerms;
        isCursorDirty = true;
        updateQuery();
    }

    // return the first visible list position.
    public int getFirstVisiblePos() { return firstVisiblePos; }
    // set the first visible list position.
    public void setFirstVisiblePos(int pos) { firstVisiblePos = pos; }

    // return the search terms collection
    protected Collection<String> getSearchTerms() { return Collections.unmodifiableCollection(searchTerms); }

    /* update the DB query. A running query is cancelled and restarted afterwards. */
	public void updateQuery() {
        if(queryTask != null) {
            queryTask.cancel(false);
            // The restart happens in the task's onCancelled or onPostExecute, whichever of them
            // runs.
            isQueryTaskDirty = true;
        } else {
            startQueryTask();
        }
    }

	// get all the search words.
    private static ArrayList<String> buildSearchTerms(String text) {
        ArrayList<String> searchTerms = new ArrayList<String>();

        // Any character other than a letter, digit or underscore separates terms; consecutive
        // separators give empty pieces, which are dropped.
        for (String term : text.split("[^\\p{L}\\p{N}_]")) {
            if(!term.equals(""))
                searchTerms.add(term);
        }

        // Sorting makes word order irrelevant: "suppe tomat" and "tomat suppe" both give [suppe,
        // tomat].
        Collections.sort(searchTerms);

        return searchTerms;
    }

    public Cursor getCursor() {
        return cursor;
    }

    private void setCursor(Cursor newCursor) {
        // A new result drops any saved scroll position.
        firstVisiblePos = -1;
        cursor = newCursor;
        isCursorDirty = false;
        for (Listener listener : getListeners()) {
            listener.onCursorChanged(newCursor);
        }
    }

    // runs the query and hands the resulting cursor to the model
    private class UpdateCursorTask extends SQLiteQueryTask {
        public UpdateCursorTask(String query, String... queryArguments) {
            super(App.getRecipesDatabase(), query, queryArguments);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            queryTask = null;

            // A cancelled task restarts only if a newer filter is pending.
            if(isQueryTaskDirty)
                startQueryTask();
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);

            queryTask = null;

            // When a newer request is pending, this result is closed instead of reaching
            // listeners.
            if(!isQueryTaskDirty) {
                if (getError() != null) {
                    Toast.makeText(App.getContext(), getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
                setCursor(result);
            } else {
                // The stale cursor is closed because no listener will receive it.
                if (result != null) result.close();
                startQueryTask();
            }
        }
    }

    private void startSearchTask() {
    	
    	// DISTINCT is needed because the joins yield one row per matching ingredient, so a recipe
    	// with two matching ingredients would otherwise appear twice.
    	String queryBuf="SELECT DISTINCT nid AS _id ," 
                  +" title, filePath "
                  + "FROM recipes "
                  +   "INNER JOIN subrecipes ON recipes.nid=subrecipes.recipe_id "
                  +	  "INNER JOIN ingredients ON ingredients.subrecipe_id=subrecipes.item_id "
                  +"WHERE ingredients.name LIKE ? ORDER BY title" ;
    	  	
    	// This is a prefix match: "tom" matches ingredient names that start with "tom", such as
    	// "tomat".
    	String arg=  this.ingredientTitle +"%";
    	
    	queryTask = new UpdateCursorTask(queryBuf,arg) ;
    	
    	isCursorDirty=true;
    	isQueryTaskDirty = false;
    }
// using this to setup the query arguments...
    protected boolean buildQuery(ArrayList<String> whereClauses, ArrayList<String> arguments) {
        // Clauses and arguments are added in matching order because each ? binds by position. A
        // category plus the terms [pasta] gives tags LIKE ? and title LIKE ?, bound to the
        // category's DB value and to pasta, each wrapped in %.
        if(foodCategory != FoodCategory.All) {
            whereClauses.add("tags LIKE ?");
            arguments.add("%" + foodCategory.getDBValue() + "%");
        }

        if(!searchTerms.isEmpty()) {
            // Each term adds its own clause, and these are joined with AND, so a title must
            // contain every term.
            for (String term : searchTerms) {
                whereClauses.add("title LIKE ?");
                arguments.add("%"+term+"%");
            }
        }

        // Returning false makes startQueryTask publish a null cursor instead of querying.
        return true;
    }
// set the sort ordering
    protected String getSortOrder() {
        // A category browsed without search terms is shown in random order; any search, or the All
        // category, sorts by title.
        return (foodCategory != FoodCategory.All && searchTerms.isEmpty()) ? "RANDOM()" : "title";
    }

    private void startQueryTask() {
        // A model that searches by ingredient restarts that search instead.
        if (ingredientTitle != null) {
            startSearchTask();
            return;
        }
    	ArrayList<String> whereClauses = new ArrayList<String>();
        ArrayList<String> arguments = new ArrayList<String>();

        if (buildQuery(whereClauses, arguments)){
            String[] args = new String[arguments.size()];
            arguments.toArray(args);

            StringBuilder qb = new StringBuilder("SELECT nid AS _id, title, filePath FROM recipes");
            if (!whereClauses.isEmpty())
                qb.append(" WHERE " + TextUtils.join(" AND ",whereClauses));

            String sortOrder = getSortOrder();

            // A null sort order, which is possible only in an overriding getSortOrder, leaves out
            // ORDER BY.
            if(sortOrder !=null)
            	qb.append(" ORDER BY "+sortOrder);

            queryTask = new UpdateCursorTask(qb.toString(), args);

            isQueryTaskDirty = false;
        } else {
            setCursor(null);
        }
    }
}
