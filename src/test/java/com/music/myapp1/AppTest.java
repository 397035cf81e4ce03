/*
 * Drives MainActivity and Activity2 under Robolectric against the five songs that
 * MediaStoreStandIn loads before each test, covering the library and favourites tabs, ticking, the
 * player's buttons, seek bar and play modes, and then the edge cases beneath them. Each test calls
 * start() first, and most helpers read rows, tabs and ticks from the activity it leaves in main,
 * so a later start() replaces that activity. The player is reached only by clicking a view and
 * building Activity2 from the intent MainActivity started. Time moves only through idle(), which
 * runs the main looper for the given milliseconds, so progress, song ends and posted list updates
 * all happen inside idle calls. Favourite state is read straight from music.db through
 * MusicDBHelper.
 */
package com.music.myapp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import device.MediaStoreStandIn;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Each thing the app does, through the app as it joins itself, then the rules those rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Relative to the working directory, and read both by MediaStoreStandIn.install and by
	 * songs(), which copies its first lines.
	 */
	private static final String SONGS = "stubs/songs.tsv";
	// Colours of the placeholder art: stubs/cover.png and the default image img.
	private static final int COVER = 0xff28a05a;
	private static final int DEFAULT_ART = 0xff787878;
	/**
	 * The one property of the player's album image that is checked.
	 */
	private static final int COVER_WIDTH = 32;

	/**
	 * Holds the shortened song lists that songs() writes; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by start(); helpers that use it fail with a NullPointerException if called before
	 * start().
	 */
	private MainActivity main;

	@Before
	public void device() throws Exception {
		// Also mounts storage, so each test begins with all five songs; a test that installs again
		// replaces that list.
		MediaStoreStandIn.install(SONGS);
	}

	@Test
	public void libraryListsEverySongByTitleWithItsAlbumArt() {
		start();
		assertEquals(Arrays.asList("Autumn Leaves - Choi Yuna", "Blue Night - Han Suji",
				"Morning - Park Hana", "River - Kim Minsu", "봄날 - Lee Jiwon"), rows(R.id.list01));
		// Only the top-left pixel of each row's image is compared with the two known colours.
		int[] art = new int[5];
		for (int i = 0; i < art.length; i++) {
			art[i] = pixel(((ImageView) row(R.id.list01, i).findViewById(R.id.img)).getDrawable());
		}
		// River and 봄날 share the album with a cover; the others' albums have none.
		assertEquals(Arrays.toString(new int[] { DEFAULT_ART, DEFAULT_ART, DEFAULT_ART, COVER, COVER }),
				Arrays.toString(art));
	}

	@Test
	public void choosingATabSwapsBothIcons() {
		start();
		tab(1);
		assertEquals(R.drawable.musicx, icon(0));
		assertEquals(R.drawable.mylisto, icon(1));
		tab(0);
		assertEquals(R.drawable.musico, icon(0));
		assertEquals(R.drawable.mylistx, icon(1));
	}

	@Test
	public void tickingASongAddsItToFavourites() {
		start();
		// Position 2 is Morning, the third row in library order.
		tick(R.id.list01, 2);
		assertEquals("Morning를 즐겨찾기에 추가합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, checked("Morning"));
		tab(1);
		assertEquals(Arrays.asList("Morning - Park Hana"), rows(R.id.list02));
	}

	@Test
	public void tickingAFavouriteInTheLibraryRemovesIt() {
		start();
		tick(R.id.list01, 2);
		// A second tick of the same box toggles the favourite off again.
		tick(R.id.list01, 2);
		assertEquals("Morning를 즐겨찾기에서 삭제합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, checked("Morning"));
		tab(1);
		assertEquals(0, rows(R.id.list02).size());
	}

	// Its library box shows cleared, the other favourite's stays.
	@Test
	public void tickingAFavouriteInItsTabRemovesItFromBothLists() {
		start();
		tick(R.id.list01, 2);
		tick(R.id.list01, 3);
		tab(1);
		// Row 0 of the favourites is Morning, ahead of River as in the library.
		tick(R.id.list02, 0);
		assertEquals(0, checked("Morning"));
		assertEquals(Arrays.asList("River - Kim Minsu"), rows(R.id.list02));
		tab(0);
		assertFalse(ticked(row(R.id.list01, 2)));
		assertTrue(ticked(row(R.id.list01, 3)));
	}

	@Test
	public void favouritesLastToTheNextStart() {
		start();
		tick(R.id.list01, 2);
		// A new MainActivity over the same music.db, so the tick must come back from the database,
		// not from the first activity's views.
		start();
		assertTrue(ticked(row(R.id.list01, 2)));
		tab(1);
		assertEquals(Arrays.asList("Morning - Park Hana"), rows(R.id.list02));
	}

	// Opened from the row's text in the library and from the row in the favourites
	@Test
	public void tappingARowOpensThePlayerWithThatList() throws Exception {
		start();
		// The tapped view is the row's text; open() takes the intent this click started.
		Activity2 player = open(row(R.id.list01, 3).findViewById(R.id.text));
		assertEquals("River - Kim Minsu", text(player, R.id.txt));
		// Robolectric decodes a drawable made from a path with blank pixels, but at its size.
		assertEquals(COVER_WIDTH, ((BitmapDrawable) player.findViewById(R.id.alImg).getBackground())
				.getBitmap().getWidth());
		// River's 185000 ms is 3 min 5 s, hence "03:05".
		assertEquals(185000, seekBar(player).getMax());
		assertEquals("03:05", text(player, R.id.timepicker));
		// Reads the private allMusicDuration field of the player: one entry for each song in the
		// list it was opened with.
		assertEquals(5, durations(player).length);
		// Playback starts on open, so a second of clock moves the bar.
		idle(1000);
		assertTrue(seekBar(player).getProgress() > 0);

		// Ticking Blue Night makes it the only favourite, so the player opened from that tab holds
		// just its 3725000 ms, which is 62 min 5 s.
		tick(R.id.list01, 1);
		tab(1);
		player = open(row(R.id.list02, 0));
		assertEquals("Blue Night - Han Suji", text(player, R.id.txt));
		assertEquals(Arrays.asList("3725000"), Arrays.asList(durations(player)));
	}

	// Stop goes back to 0 and start plays again from there.
	@Test
	public void playPauseAndStop() {
		start();
		Activity2 player = open(row(R.id.list01, 3));
		SeekBar bar = seekBar(player);
		idle(2000);
		player.findViewById(R.id.pause).performClick();
		// Pause must freeze the bar: the same value a second later.
		int paused = bar.getProgress();
		idle(1000);
		assertEquals(paused, bar.getProgress());
		player.findViewById(R.id.start).performClick();
		idle(1000);
		assertTrue(bar.getProgress() > paused);
		// Stop rewinds the player to 0, so the following start gives at most the 1000 ms that pass
		// after it.
		player.findViewById(R.id.stop).performClick();
		idle(1000);
		assertEquals(0, bar.getProgress());
		player.findViewById(R.id.start).performClick();
		idle(1000);
		assertTrue(bar.getProgress() > 0 && bar.getProgress() <= 1000);
	}

	// Wraps round at both ends.
	@Test
	public void previousAndNextWrapRound() {
		start();
		Activity2 player = open(row(R.id.list01, 0));
		// From the first row, previous wraps to the last song, whose bar max is its 200000 ms.
		player.findViewById(R.id.pre).performClick();
		assertEquals("봄날 - Lee Jiwon", text(player, R.id.txt));
		assertEquals(200000, seekBar(player).getMax());
		// From the last song, next wraps to the first, and a further next goes on to the second.
		player.findViewById(R.id.next).performClick();
		assertEquals("Autumn Leaves - Choi Yuna", text(player, R.id.txt));
		player.findViewById(R.id.next).performClick();
		assertEquals("Blue Night - Han Suji", text(player, R.id.txt));
	}

	// A finger at a quarter of River's 185000 ms, then at its middle
	@Test
	public void draggingTheSeekBarMovesPlaybackThatGoesOnOnlyIfItWasPlaying() {
		start();
		Activity2 player = open(row(R.id.list01, 3));
		SeekBar bar = seekBar(player);
		// Progress maps the touch point through the bar's side padding, so a quarter gives 41111
		// rather than 46250 (a quarter of 185000), while the middle still gives exactly 92500;
		// 41111 ms shows as "00:41".
		drag(bar, 0.25f);
		assertEquals(41111, bar.getProgress());
		assertEquals("00:41", text(player, R.id.timepicker));
		// It was playing before the drag, so it goes on from the new point.
		idle(1000);
		assertTrue(bar.getProgress() > 41111);

		// Paused before this drag, so the bar stays at 92500 through the next second.
		player.findViewById(R.id.pause).performClick();
		drag(bar, 0.5f);
		assertEquals(92500, bar.getProgress());
		idle(1000);
		assertEquals(92500, bar.getProgress());
	}

	@Test
	public void seekBarAndTimeFollowPlayback() {
		start();
		Activity2 player = open(row(R.id.list01, 3));
		idle(65000);
		int progress = seekBar(player).getProgress();
		// The bar may trail the clock by up to a second, and the time text must read one minute
		// four seconds.
		assertTrue(progress > 64000 && progress <= 65000);
		assertEquals("01:04", text(player, R.id.timepicker));
	}

	@Test
	public void playModeDecidesWhatPlaysAtASongsEnd() {
		start();
		Activity2 player = open(row(R.id.list01, 3));
		// The first click sets the one-song mode; every wait runs one second past River's 185000
		// ms, and River must start over each time.
		player.findViewById(R.id.suffle).performClick();
		assertEquals("한곡", text(player, R.id.suffle));
		for (int i = 0; i < 5; i++) {
			idle(185000 + 1000);
			assertEquals("River - Kim Minsu", text(player, R.id.txt));
			assertTrue(seekBar(player).getProgress() < 185000);
		}

		// The second click sets random mode; each wait runs one second past the current song's
		// max, and within 30 song ends at least two different titles must have played, since a
		// random pick may repeat a song.
		player.findViewById(R.id.suffle).performClick();
		assertEquals("무작위", text(player, R.id.suffle));
		Set<String> played = new HashSet<>();
		for (int i = 0; i < 30 && played.size() < 2; i++) {
			idle(seekBar(player).getMax() + 1000);
			played.add(text(player, R.id.txt));
		}
		assertEquals(2, played.size());
	}

	// The start after a count change still shows the old list, the next one the new list.
	@Test
	public void aChangedSongCountRebuildsTheLibraryAtTheNextStart() throws Exception {
		MediaStoreStandIn.install(songs(3));
		start();
		// A favourite ticked before the count changes must be gone once the library is rebuilt.
		tick(R.id.list01, 0);
		MediaStoreStandIn.install(songs(4));
		start();
		assertEquals(3, rows(R.id.list01).size());
		start();
		assertEquals(4, rows(R.id.list01).size());
		tab(1);
		assertEquals(0, rows(R.id.list02).size());
	}

	// The rules those rest on

	// A music.db first made while storage is unmounted is built once it is mounted.
	@Test
	public void aLibraryFirstMadeWithoutStorageIsBuiltOnceStorageIsMounted() {
		// Unmounted before the first start, so music.db is made with no songs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start();
		assertEquals(0, rows(R.id.list01).size());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		assertEquals(5, rows(R.id.list01).size());
	}

	// A song whose file is gone shows, but neither plays nor stops the player.
	@Test
	public void aSongWhoseFileIsGoneShowsButDoesNotPlay() {
		start();
		// Setting River's file on the media player now throws, so its length is never known.
		gone("river.mp3");
		Activity2 player = open(row(R.id.list01, 3));
		assertEquals("River - Kim Minsu", text(player, R.id.txt));
		assertEquals("00:00", text(player, R.id.timepicker));
		// The net moves here (back, on, on, back) return to River, and none of these buttons may
		// crash or leave the song.
		player.findViewById(R.id.stop).performClick();
		player.findViewById(R.id.pre).performClick();
		player.findViewById(R.id.next).performClick();
		player.findViewById(R.id.next).performClick();
		player.findViewById(R.id.pre).performClick();
		assertEquals("River - Kim Minsu", text(player, R.id.txt));
		assertEquals(0, seekBar(player).getMax());

		// Next moves to the fifth song, 200000 ms long, and one-song mode is set; with spring.mp3
		// gone, the restart at its end leaves the bar's max at 0.
		player.findViewById(R.id.next).performClick();
		player.findViewById(R.id.suffle).performClick();
		gone("spring.mp3");
		idle(200000 + 1000);
		assertEquals(0, seekBar(player).getMax());
		player.findViewById(R.id.next).performClick();
		assertEquals("Autumn Leaves - Choi Yuna", text(player, R.id.txt));
		// Random mode, with the files of all five songs now gone, so whatever song is picked at
		// the end fails and the max stays 0.
		player.findViewById(R.id.suffle).performClick();
		gone("morning.mp3", "night.mp3", "autumn.mp3");
		idle(245000 + 1000);
		assertEquals(0, seekBar(player).getMax());
	}

	@Test
	public void anIdNotInTheListPlaysTheFirstSong() {
		start();
		row(R.id.list01, 3).performClick();
		// The intent the row click started, with its ID extra overwritten by an id no song has.
		Intent intent = shadowOf((Activity) main).getNextStartedActivity().putExtra("ID", 99);
		Activity2 player = Robolectric.buildActivity(Activity2.class, intent).setup().get();
		assertEquals("Autumn Leaves - Choi Yuna", text(player, R.id.txt));
	}

	// Helpers: the device's clock, the screen and music.db

	private void start() {
		// setup() runs create, start and resume; idle(0) then runs whatever those posted to the
		// main looper, so the lists are filled.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
	}

	private static void idle(long millis) {
		// Moves Robolectric's clock forward and runs every task that falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View row(int list, int position) {
		idle(0);
		// getChildAt returns only rows the ListView has already laid out, and null past them,
		// hence the idle first.
		return ((ListView) main.findViewById(list)).getChildAt(position);
	}

	private List<String> rows(int list) {
		idle(0);
		ListView view = main.findViewById(list);
		List<String> rows = new ArrayList<>();
		// Counts only the row views the ListView has made.
		for (int i = 0; i < view.getChildCount(); i++) {
			rows.add(((TextView) view.getChildAt(i).findViewById(R.id.text)).getText().toString());
		}
		return rows;
	}

	private void tick(int list, int position) {
		row(list, position).findViewById(R.id.chk).performClick();
	}

	private static boolean ticked(View row) {
		return ((CheckBox) row.findViewById(R.id.chk)).isChecked();
	}

	private void tab(int tab) {
		// Clicking the tab widget's child selects that tab, and idle lets the switch finish.
		main.getTabHost().getTabWidget().getChildAt(tab).performClick();
		idle(0);
	}

	private int icon(int tab) {
		// The drawable resource id the tab's current background was created from.
		return shadowOf(main.getTabHost().getTabWidget().getChildAt(tab).getBackground())
				.getCreatedFromResId();
	}

	private static int pixel(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	private int checked(String title) {
		// A new helper on main opens the same music.db; the title must exist, since getInt on a
		// cursor with no rows throws.
		Cursor cursor = new MusicDBHelper(main).getReadableDatabase()
				.rawQuery("SELECT checked FROM music WHERE title=?", new String[] { title });
		cursor.moveToFirst();
		int checked = cursor.getInt(0);
		cursor.close();
		return checked;
	}

	private Activity2 open(View tapped) {
		tapped.performClick();
		// Takes the started intent off the queue, so each click can be opened only once.
		Intent intent = shadowOf((Activity) main).getNextStartedActivity();
		Activity2 player = Robolectric.buildActivity(Activity2.class, intent).setup().get();
		idle(0);
		return player;
	}

	private static SeekBar seekBar(Activity2 player) {
		return player.findViewById(R.id.seekbar);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String[] durations(Activity2 player) throws Exception {
		// Found by name through reflection, so renaming the field breaks this helper.
		java.lang.reflect.Field field = Activity2.class.getDeclaredField("allMusicDuration");
		field.setAccessible(true);
		return (String[]) field.get(player);
	}

	/** A finger put down at a point along the bar and lifted there. */
	private static void drag(SeekBar bar, float along) {
		// Down and up at the same instant and point, with no move between them; idle then runs the
		// bar's listeners.
		long now = SystemClock.uptimeMillis();
		float x = bar.getWidth() * along;
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	/** The device finds no file at these paths of stubs/songs.tsv. */
	private static void gone(String... files) {
		for (String file : files) {
			// The prefix must match the paths in stubs/songs.tsv; setting a registered path as the
			// media player's source then throws this exception.
			ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/" + file),
					new FileNotFoundException(file));
		}
	}

	/** The first songs of stubs/songs.tsv as a list file of their own. */
	private String songs(int count) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), Files.readAllLines(Paths.get(SONGS)).subList(0, count));
		return file.getPath();
	}
}
