// Device stand-in: starts the app as a phone would, on Robolectric (see README):
// mvn -q test -Dtest=Phone [-Dsongs=FILE]. It sets the device up with the song list, starts the
// activity that the manifest names as launcher and prints each tab's rows as the screen shows
// them: "[x]" for a ticked box.
package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.music.myapp1.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone {

	@Test
	public void start() throws Exception {
		MediaStoreStandIn.install(System.getProperty("songs", "stubs/songs.tsv"));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity app = Robolectric.buildActivity(launcher, launch).setup().get();
		int[] lists = { R.id.list01, R.id.list02 };
		for (int tab = 0; tab < lists.length; tab++) {
			System.out.println("tab " + (tab + 1) + ":");
			ListView list = app.findViewById(lists[tab]);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				boolean ticked = ((CheckBox) row.findViewById(R.id.chk)).isChecked();
				System.out.println("  [" + (ticked ? "x" : " ") + "] "
						+ ((TextView) row.findViewById(R.id.text)).getText());
			}
		}
	}
}
