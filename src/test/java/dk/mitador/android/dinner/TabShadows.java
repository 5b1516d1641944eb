package dk.mitador.android.dinner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own shadows of the tab classes start no activities. These implement nothing, so
 * the framework's real code runs; the SdkSandboxActivityAuthority one lets LocalActivityManager
 * through on sdk 35. Robolectric's ShadowActivity answers no parent and finishes a child alone;
 * ActivityShadow gives a child its real parent and finish, which asks the parent to finish it.
 */
public class TabShadows {
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@RealObject Activity realActivity;

		@Implementation
		protected Activity getParent() {
			return reflector(RealActivity.class, realActivity).getParent();
		}

		@Implementation
		protected void finish() {
			if (getParent() != null) {
				reflector(RealActivity.class, realActivity).finish();
			} else {
				super.finish();
			}
		}
	}

	@ForType(Activity.class)
	interface RealActivity {
		@Direct
		Activity getParent();

		@Direct
		void finish();
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityShadow {}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
