package dk.mitador.android.dinner;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * The content of one tab: a stack of child activities, of which only the top one is shown. Its
 * window becomes this activity's content view, so getCurrentActivity() answers the child shown.
 */
public class TabGroupActivity extends ActivityGroup {
	private ArrayList<String> mIdList = new ArrayList<String>();

	/**
	 * Starts the child under the given id, or brings it back when that id already holds the same
	 * intent, and shows it on top of the stack.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			mIdList.remove(id);
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Drops the child on top and shows the one below it again. At the tab's first screen the
	 * whole tab, and with it the app, finishes.
	 */
	@Override
	public void onBackPressed() {
		int top = mIdList.size() - 1;
		if (top < 1) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(mIdList.remove(top), true);
		String id = mIdList.get(top - 1);
		setContentView(manager.startActivity(id, manager.getActivity(id).getIntent()).getDecorView());
	}
}
