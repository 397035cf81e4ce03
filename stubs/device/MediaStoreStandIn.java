// Device stand-in: the MediaStore of the device, a ContentProvider for the authority "media"
// that answers MediaStore.Audio.Media and MediaStore.Audio.Albums queries from a song list file
// (one song a line, tab-separated: path, title, artist, album, length in ms, album art file,
// which may be empty and is taken from the list file's folder). install() also does the rest of
// the device's part: it mounts external storage and gives the media player each song's length.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaStoreStandIn extends ContentProvider {

	private final List<Map<String, Object>> songs = new ArrayList<>();
	private final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();

	/** Sets the device up with the songs of the list file, replacing any earlier list. */
	public static void install(String songList) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreStandIn store = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		File file = new File(songList).getAbsoluteFile();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] f = (line + "\t").split("\t", -1);
			Map<String, Object> album = store.albums.get(f[3]);
			if (album == null) {
				album = new LinkedHashMap<>();
				album.put(MediaStore.Audio.Albums._ID, (long) store.albums.size() + 1);
				album.put(MediaStore.Audio.Albums.ALBUM_ART, null);
				store.albums.put(f[3], album);
			}
			if (!f[5].isEmpty()) {
				album.put(MediaStore.Audio.Albums.ALBUM_ART, new File(file.getParentFile(), f[5]).getPath());
			}
			Map<String, Object> song = new LinkedHashMap<>();
			song.put(MediaStore.Audio.Media._ID, (long) store.songs.size() + 1);
			song.put(MediaStore.Audio.Media.DATA, f[0]);
			song.put(MediaStore.Audio.Media.ALBUM_ID, album.get(MediaStore.Audio.Albums._ID));
			song.put(MediaStore.Audio.Media.TITLE, f[1]);
			song.put(MediaStore.Audio.Media.ARTIST, f[2]);
			song.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[4]));
			store.songs.add(song);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[0]),
					new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[4]), 0));
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Any uri but the albums one answers with the song rows, and selection, selectionArgs and
		// sortOrder are ignored, unlike the device's MediaStore, which filters and sorts by them.
		List<Map<String, Object>> rows = uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)
				? new ArrayList<>(albums.values()) : songs;
		if (projection == null) {
			projection = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts, deletes and updates throw here, while the device's MediaStore accepts writes to
		// its tables.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
