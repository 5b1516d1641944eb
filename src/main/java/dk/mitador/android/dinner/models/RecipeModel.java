/*
 * Holds one recipe's data, built either from a full row of the recipe details query or from just
 * its id, title and file path. The cursor constructor reads columns by fixed index, so the kColumn
 * constants must follow the column order of that SELECT. It also turns the HTML body into a list
 * of plain-text steps. Subrecipes are added afterwards through addSubrecipe.
 */
package dk.mitador.android.dinner.models;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeModel {
    private static final Uri sBaseUrl = Uri.parse("http://recipes.example");

    /**
     * These indexes match the SELECT in SQLiteQueryTaskForRecipeDetails: nid, created, title,
     * bodyHtml, filePath, persons, time, additionalInfoHtml, author, urlPath.
     */
    static final int kColumn_Nid = 0;
    static final int kColumn_Created = 1;
    static final int kColumn_Title = 2;
    static final int kColumn_BodyHtml = 3;
    static final int kColumn_FilePath = 4;
    static final int kColumn_Persons = 5;
    static final int kColumn_Time = 6;
    static final int kColumn_AdditionalInfoHtml = 7;
    static final int kColumn_Author = 8;
    static final int kColumn_Url = 9;

    /**
     * Indexes into the subrecipes query, which selects item_id and then name.
     */
    static final int kSubrecipeColumn_ItemId = 0;
    static final int kSubrecipeColumn_Name = 1;

    /**
     * Indexes into the ingredients query, where column 0 is subrecipe_id.
     */
    static final int kIngredientColumn_Name = 1;
    static final int kIngredientColumn_Quantity = 2;
    static final int kIngredientColumn_Unit = 3;

    int nid;
    Date created;

    boolean isFullyLoaded;

    String title;
    String filePath;

    int persons;
    int time;
    String additionalInfoHtml;
    String author;
    String urlPath;

    ArrayList<String> steps;
    ArrayList<Subrecipe> subrecipes;

    /**
     * The match is non-greedy, so each <li>...</li> pair is captured separately. Without DOTALL,
     * an item whose content spans a line break is not matched.
     */
    private static Pattern listPattern = Pattern.compile("<li>(.*?)</li>");
    /**
     * Matches any tag, so that markup can be stripped from a step.
     */
    private static Pattern tagPattern = Pattern.compile("<.*?>");

    /**
     * Requires the list created by the cursor constructor; the three-argument constructor leaves
     * it null.
     */
    public void addSubrecipe(Subrecipe subr) {
        subrecipes.add(subr);
    }

    public int getNid() { return nid; }

    public String getTitle() { return title; }
    public String getFilePath() { return filePath; }
    public int getPersons() { return persons; }
    public int getTime() { return time; }
    public String getAdditionalInfoHtml() { return additionalInfoHtml; }

    public ArrayList<String> getSteps() { return steps; }
    public ArrayList<Subrecipe> getSubrecipes() {
        return subrecipes;
    }

    public String getAuthor() { return author; }
    /**
     * The stored urlPath is appended as a path segment to the fixed base Uri.
     */
    public Uri getUrl() { return Uri.withAppendedPath(sBaseUrl, urlPath); }

    public boolean getIsFullyLoaded() {
        return isFullyLoaded;
    }

    /**
     * Maps a unit code string to a unit name; any code not listed, such as "7", is returned
     * unchanged. unit must not be null, since equals is called on it.
     */
    public static String nameForUnit(String unit) {
        if(unit.equals("1")) {
            unit = "g";
        } else if(unit.equals("2")) {
            unit = "ml";
        } else if(unit.equals("3")) {
            unit = "dl";
        } else if(unit.equals("4")) {
            unit = "l";
        } else if(unit.equals("5")) {
            unit = "spsk";
        } else if(unit.equals("6")) {
            unit = "teske";
        } else if(unit.equals("9")) {
            unit = "stk";
        } else if(unit.equals("42")) {
            unit = "kg";
        } else if(unit.equals("43")) {
            unit = "dåse";
        } else if(unit.equals("44")) {
            unit = "tsk";
        } else if(unit.equals("1149")) {
            unit = "håndfuld";
        } else if(unit.equals("1150")) {
            unit = "bundt";
        } else if(unit.equals("1151")) {
            unit = "fed";
        } else if(unit.equals("1153")) {
            unit = "kvist(e)";
        } else if(unit.equals("1154")) {
            unit = "skive(r)";
        } else if(unit.equals("1155")) {
            unit = "stilk(e)";
        } else if(unit.equals("1157")) {
            unit = "knivspids";
        } else if(unit.equals("1158")) {
            unit = "cl";
        }

        return unit;
    }

    /**
     * Expects the cursor to be positioned on a row with the detail query's columns; subrecipes
     * start empty and are filled by the caller.
     */
    public RecipeModel(Cursor cur) {
        subrecipes = new ArrayList<Subrecipe>();
        nid = cur.getInt(kColumn_Nid);
        // The stored value is seconds since the epoch.
        created = new Date(cur.getLong(kColumn_Created) * 1000L);
        title = cur.getString(kColumn_Title);
        filePath = cur.getString(kColumn_FilePath);
        persons = cur.getInt(kColumn_Persons);
        time = cur.getInt(kColumn_Time);
        additionalInfoHtml = cur.getString(kColumn_AdditionalInfoHtml);
        author = cur.getString(kColumn_Author);
        urlPath = cur.getString(kColumn_Url);

        String bodyHtml = cur.getString(kColumn_BodyHtml);
        
        // extract the list items of the body as plain-text steps
        steps = new ArrayList<String>();
        // bodyHtml must not be null, because Pattern.matcher rejects null input.
        Matcher m = listPattern.matcher(bodyHtml);
        while(m.find()) {
            String step = m.group(1);
            // As "<b>Chop</b>&nbsp;onions " becomes "Chop onions"; items left empty are skipped.
            step = tagPattern.matcher(step).replaceAll("").replaceAll("&nbsp;", " ").trim();
            if(step.length() > 0) {
                steps.add(step);
            }
        }
    }

    /**
     * Fields not passed in keep their defaults, including null steps and subrecipes.
     */
    public RecipeModel(final int nid, final String title, final String filePath) {
        this.nid = nid;
        this.title = title;
        this.filePath = filePath;
    }
}
