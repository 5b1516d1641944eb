/*
 * Recipe categories, each with its value in the database; All has none. The order of the constants
 * matters, because their ordinals index string arrays in the UI.
 */
package dk.mitador.android.dinner.models;

public enum FoodCategory {
	All(null), Fast("hurtig"), Healthy("spis med madpyramiden"), Guests("gæst"), Favorites(
			"favoritter"); 

	private String dbValue = null;

	FoodCategory() {

	}

	FoodCategory(String dbValue) {
		this.dbValue = dbValue;
	}

	public String getDBValue() {
		return this.dbValue;
	}
}
