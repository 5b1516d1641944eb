/*
 * Fills a TableLayout with each subrecipe's title row, followed by one row per ingredient, in list
 * order. A placeholder subrecipe name hides the title but still adds the row. Each ingredient row
 * shows the quantity and unit in one cell and the name in the next. createLayout only appends, so
 * the table should be empty before it runs.
 */
package dk.mitador.android.dinner.custom_views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import dk.mitador.android.dinner.R;
import dk.mitador.android.dinner.models.IngridientModel;
import dk.mitador.android.dinner.models.RecipeModel;
import dk.mitador.android.dinner.models.Subrecipe;

import java.util.ArrayList;

public class SubrecipeLayout {
	
	private Activity context;
	private ArrayList<Subrecipe> data;
	private TableLayout table;
	private LayoutInflater inflater;
	
	public SubrecipeLayout(final Activity context, ArrayList<Subrecipe> data, TableLayout table) {
		this.context = context;
		this.data = data;
		this.table = table;
		this.inflater = this.context.getLayoutInflater();
	} 
	
	public void createLayout() {
		for (Subrecipe model: this.data) {
			// Inflating with a null root ignores the layout attributes on the XML root, so the row
			// takes the table's default row parameters when it is added.
			TableRow subrecipeExample = (TableRow)this.inflater.inflate(R.layout.table_row_sigle,null);
			TextView subrecipeView=(TextView)subrecipeExample.findViewById(R.id.titleRow);
			// placeholder subrecipe names get no visible title
			if (!(model.getSubrecipeName().contentEquals("<null>")) && !(model.getSubrecipeName().contentEquals("Defaults")) && !(model.getSubrecipeName().contentEquals("defaults"))) {
				subrecipeView.setText(model.getSubrecipeName());
			} else {
				subrecipeView.setVisibility(View.GONE);
			}
			this.table.addView(subrecipeExample);
			for (IngridientModel ingridient: model.getArrayIngridients()) {
				TableRow rowExample = (TableRow)inflater.inflate(R.layout.table_row,null);
				TextView unitView=(TextView)rowExample.findViewById(R.id.unitRow);
				// An empty quantity shows three spaces, so the unit cell still has some width.
				if (ingridient.getQuantity().contentEquals("")) {
					unitView.setText("   ");
				}
				else {
					// The cell shows the quantity, a space, and the text RecipeModel.nameForUnit
					// returns for the unit; a quantity of "2" becomes "2 " followed by that name.
					// A minimum width of 30 pixels is set only for these filled cells.
					unitView.setText(ingridient.getQuantity() + " " + RecipeModel.nameForUnit(ingridient.getUnit()));
					unitView.setMinWidth(30);
				}
				TextView ingridientView = (TextView)rowExample.findViewById(R.id.ingridient);
				ingridientView.setText(ingridient.getName());
				// Ten pixels of left padding separate the name from the unit cell, and the name's
				// width is capped at 170 pixels.
				ingridientView.setPadding(10, 0, 0, 0);
				ingridientView.setMaxWidth(170);
				this.table.addView(rowExample);				
			}
		}		
	}	
}
