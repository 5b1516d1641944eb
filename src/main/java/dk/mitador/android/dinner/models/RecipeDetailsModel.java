/*
 * Loads one recipe by id in the background and passes it to listeners. setRecipeId cancels a
 * pending load and starts a new one. That load's result, if not null, replaces the model and is
 * announced to listeners.
 */
package dk.mitador.android.dinner.models;

public class RecipeDetailsModel extends BaseModel<RecipeDetailsModel.Listener>{

    public static interface Listener {
        public void onRecipeDetailsChanged(RecipeModel model);
    }

    private RecipeModel model = null;
    private int recipeId = -1;

    private SQLiteQueryTaskForRecipeDetails queryTask = null;

    public boolean isModelDirty() { return queryTask != null; }

    public RecipeModel getModel() { return model; }

    public int getRecipeId() { return recipeId; }
    public void setRecipeId(int nid) {
        if(nid != recipeId) {
            recipeId = nid;

            if(queryTask != null) {
                queryTask.cancel(false);
            }

            // recipeId must be assigned before this line, because the task's constructor reads it
            // and starts the query at once.
            queryTask = new UpdateCursorTask();
        }
    }

    private void setModel(RecipeModel newModel) {
        model = newModel;
        for (Listener listener : getListeners()) {
            listener.onRecipeDetailsChanged(newModel);
        }
    }

    private class UpdateCursorTask extends SQLiteQueryTaskForRecipeDetails {

        public UpdateCursorTask() {
            super(recipeId);
        }

        @Override
        protected void onPostExecute(RecipeModel result) {
            super.onPostExecute(result);

            if(result != null) {
                setModel(result);
            }

            // Clearing the task makes isModelDirty report false again; a missing recipe leaves the
            // previous model in place.
            queryTask = null;
        }
    }
}
