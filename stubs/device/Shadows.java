// Device stand-in: shadows that let Android's own TabActivity, TabHost, TabHost.TabSpec and
// WallpaperManager run on Robolectric, in place of Robolectric's fakes, and a media player that
// rewinds on stop() and has nothing to prepare or measure before a song is set, as a device's
// (see README). robolectric.properties lists them.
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

	/**
	 * After stop() and prepare(), a device's player plays from 0. With no song set (new, reset, or
	 * its file missing) it ignores stop(), can't prepare and has no length.
	 */
	@Implements(MediaPlayer.class)
	public static class MediaPlayerShadow extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void _stop() {
			if (getState() != State.IDLE) {
				super._stop();
				setCurrentPosition(0);
			}
		}

		@Implementation
		@Override
		protected void prepare() {
			if (getState() == State.IDLE) {
				throw new IllegalStateException("prepare() with no song set");
			}
			super.prepare();
		}

		@Implementation
		@Override
		protected int getDuration() {
			return getState() == State.IDLE ? 0 : super.getDuration();
		}
	}
}
