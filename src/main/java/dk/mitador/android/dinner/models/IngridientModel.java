/*
 * Holds one ingredient line: its name, quantity and unit as strings, and the id of its subrecipe.
 * SubrecipeLayout treats an empty quantity as no amount.
 */
package dk.mitador.android.dinner.models;

public class IngridientModel {
	
	String name;
	String quantity;
	String unit;
	int subrecipeId;
	

	public int getSubrecipeId() {
		return subrecipeId;
	}

	public String getName() {
		return name;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public IngridientModel(String name, String quantity, int subrecipeId, String unit) {
		
		this.name = name;
		this.quantity = quantity;
		this.subrecipeId = subrecipeId;
		this.unit = unit;
		
	}
}
