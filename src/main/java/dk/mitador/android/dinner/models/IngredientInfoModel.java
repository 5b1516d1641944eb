/*
 * Holds one ingredient's info read from a cursor row, with its HTML body converted to plain text.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;
import android.text.Html;

public class IngredientInfoModel {
	/**
	 * These positions assume the columns come in the order nid, title, body, filePath.
	 * IngridientDetailsModel selects with *, so the table's own column order must match.
	 */
	static final int kColumnIngredientModel_Nid 		= 0;
	static final int kColumnIngredientModel_Title 		= 1;
	static final int kColumnIngredientModel_Body 		= 2;
	static final int kColumnIngredientModel_FilePath 	= 3;
	
	Integer nid;
	String title;
	String ingredientDescription;
	String filePath;
	
	public Integer getNid() {
		return nid;
	}
	public String getTitle() {
		return title;
	}
	
	public String getIngredientDescription() {
		return ingredientDescription;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public IngredientInfoModel(Cursor cursor) {
		nid = cursor.getInt(kColumnIngredientModel_Nid);
		title = cursor.getString(kColumnIngredientModel_Title);
		// Html.fromHtml drops the markup, so the description keeps only the text.
		ingredientDescription = Html.fromHtml(cursor.getString(kColumnIngredientModel_Body)).toString();
		filePath = cursor.getString(kColumnIngredientModel_FilePath);
	}
	
	public IngredientInfoModel() {
		this.nid = 1;
		this.title = "shit";
		this.ingredientDescription = "html";
		this.filePath = "";
	}
}
