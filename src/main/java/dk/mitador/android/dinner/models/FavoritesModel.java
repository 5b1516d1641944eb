/*
 * Keeps the set of favorite recipe ids, saves it as a comma-joined string in shared preferences,
 * and limits the recipe list query to those ids. Each add or remove that changes the set marks the
 * cursor dirty and asks for a new query.
 */
package dk.mitador.android.dinner.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dk.mitador.android.dinner.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class FavoritesModel extends RecipeListModel {
	private HashSet<Integer> favorites = new HashSet<Integer>();

	public FavoritesModel() {
		setFoodCategory(FoodCategory.Favorites);
	}

	public void addRecipe(int recipeId) {
		if (favorites.add(recipeId)) {
			setCursorDirty(true);
			updateQuery();
		}
	}

	public void removeRecipe(int recipeId) {
		if (favorites.remove(recipeId)) {
			setCursorDirty(true);
			updateQuery();
		}
	}

	public boolean isFavorite(int recipeId) {
		return favorites.contains(recipeId);
	}

	public void load() {
		// An empty or missing value splits into a single empty string, which fails to parse and is
		// skipped, giving an empty set. Any malformed entry is skipped the same way.
		String[] ids = App.getContext().getSharedPreferences("favorites", Context.MODE_PRIVATE)
				.getString("recipeIds", "").split(",");

		// Parse saved ids into a hash set.
		HashSet<Integer> loadedFavorites = new HashSet<Integer>();
		for (String idStr : ids) {
			try {
				Integer id = Integer.parseInt(idStr);
				if (id != null) {
					loadedFavorites.add(id);
				}
			} catch (NumberFormatException e) {}
		}

		// Update query if the set actually changed.
		if (!loadedFavorites.equals(favorites)) {
			favorites = loadedFavorites;
			// Unlike addRecipe and removeRecipe, loading does not mark the cursor dirty before
			// requerying.
			updateQuery();
		}
	}

	public void save() {
		// For ids 3 and 17 this stores "3,17", in the set's iteration order.
		String ids = TextUtils.join(",", favorites);
		SharedPreferences prefs = App.getContext().getSharedPreferences("favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("recipeIds", ids);
		// commit writes the value synchronously.
		editor.commit();
	}

	@Override
	protected String getSortOrder() {
		return "title";
	}

	@Override
	protected boolean buildQuery(ArrayList<String> whereClauses, ArrayList<String> arguments) {
		boolean hasFavorites = false;

		if (!favorites.isEmpty()) {
			String favoriteList = TextUtils.join(",", favorites);

			// The ids are integers, so they are joined straight into the SQL, as in "nid IN
			// (3,17)". Search terms, in contrast, are bound as arguments.
			whereClauses.add(String.format("nid IN (%s)", favoriteList));

			Collection<String> searchTerms = getSearchTerms();
			if (!searchTerms.isEmpty()) {
				for (String term : searchTerms) {
					// Each term adds its own LIKE clause, wrapped in % so it matches anywhere in
					// the title.
					whereClauses.add("title LIKE ?");
					arguments.add("%" + term + "%");
				}
			}

			hasFavorites = true;
		}

		// With no favorites, no clause is added and false is returned.
		return hasFavorites;
	}
}
