/*
 * Holds a subrecipe's name, its id and its ingredients, which the details task appends through
 * addIngredient; getArrayIngridients returns that same list, not a copy.
 */
package dk.mitador.android.dinner.models;

import java.util.ArrayList;

public class Subrecipe {
    ArrayList<IngridientModel> arrayIngridients = new ArrayList<IngridientModel>();
    String subrecipeName;
    int subrecipeId;

    public Subrecipe(String name, int id) {
        subrecipeName = name;
        subrecipeId=id;
    }

    public ArrayList<IngridientModel> getArrayIngridients() {
        return arrayIngridients;
    }

    public String getSubrecipeName() {
        return subrecipeName;
    }

    public int getSubrecipeId() {
        return subrecipeId;
    }
    public void addIngredient(IngridientModel ingredient) {
        arrayIngridients.add(ingredient);
    }

}
