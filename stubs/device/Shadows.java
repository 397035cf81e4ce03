// Device stand-in: shadows that let Android's own TabActivity, TabHost, TabHost.TabSpec and
// WallpaperManager run on Robolectric, in place of Robolectric's fakes, and a media player that
// rewinds on stop() as a device's does (see README). robolectric.properties lists them.
package device;

import android.app.TabActivity;
import android.app.WallpaperManager;
import android.media.MediaPlayer;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

public class Shadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(WallpaperManager.class)
	public static class WallpaperManagerShadow {
	}

	/** After stop() and prepare(), a device's player plays from 0. */
	@Implements(MediaPlayer.class)
	public static class MediaPlayerShadow extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void _stop() {
			super._stop();
			setCurrentPosition(0);
		}
	}
}
