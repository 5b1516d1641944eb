/*
 * Fills a given LinearLayout with one numbered row per cooking step, counting from 1 in list
 * order. Newlines are removed from each step before it is shown. createLayout only appends and
 * never clears, so calling it twice duplicates the rows.
 */
package dk.mitador.android.dinner.custom_views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dk.mitador.android.dinner.R;

import java.util.ArrayList;

public class StepToCookLayout {
	Activity context;
	ArrayList<String> data;
	private LayoutInflater inflater;
	private LinearLayout linearLayout;

	public StepToCookLayout(Activity context, ArrayList<String> data,
			LinearLayout linearLayout) {
		this.context = context;
		this.data = data;
		inflater = this.context.getLayoutInflater();
		this.linearLayout = linearLayout;
	}

	public void createLayout() {
		int stepNumber = 1;
		for (String text : this.data) {
			RelativeLayout viewExample = (RelativeLayout) inflater.inflate(
					R.layout.step_to_cook, null);
			TextView textView = (TextView) viewExample
					.findViewById(R.id.step_to_cook);
			// Removing newlines joins the lines with no space between them: "Stir\nwell" becomes
			// "Stirwell".
			text = text.replace("\n", "");
			textView.setText(text);
			TextView numberView = (TextView) viewExample
					.findViewById(R.id.number);
			numberView.setText(String.valueOf(stepNumber));
			this.linearLayout.addView(viewExample);
			stepNumber++;
		}

		// An extra invisible row follows the last step. INVISIBLE still takes up the row's height,
		// so this leaves one row of empty space at the end.
		RelativeLayout viewPlaceholder = (RelativeLayout) inflater.inflate(
				R.layout.step_to_cook, null);
		viewPlaceholder.setVisibility(View.INVISIBLE);
		this.linearLayout.addView(viewPlaceholder);
	}
}
