/*
 * Creates the "music" table and fills it from the device media store, both when the database is
 * first created and whenever its version changes. onCreate reads every audio row and every album
 * row into parallel arrays and gives each song the art path of its album when one matches by album
 * id. It then sorts the songs by title and inserts them with checked 0 and _id equal to their
 * sorted position. onUpgrade and onDowngrade drop the table and call onCreate, so a version change
 * rebuilds the rows from the current media store and resets every checked flag.
 */
package com.music.myapp1;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

@SuppressLint("ParserError")
public class MusicDBHelper extends SQLiteOpenHelper {

	private Context ctx;
	private Cursor mpCur;
	private Cursor albumCur;
	private String[] mpPath;
	private String[] mpSinger;
	private String[] mpTitle;
	private String[] mpDuration;
	private int[] mpAlId;
	private int[] mpId;
	private int[] albumArtId;
	private String[] albumArtPath;
	/**
	 * Per-song flag that records whether an album match was found; it is cleared after each song.
	 */
	private boolean albumCheck;

	public MusicDBHelper(Context context) {
		// Version 4. When the stored version differs, onUpgrade (onDowngrade for a version above
		// 4) drops and rebuilds the music table.
		super(context, "music.db", null, 4);
		ctx = context;
		albumCheck = false;
	}

	@SuppressLint("ParserError")
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " + "music"
				+ " ( title TEXT, checked INTEGER, aPath TEXT, mpPath TEXT, singer TEXT, duration TEXT, _id INTEGER primary key autoincrement );");

		// When external storage is not mounted, the music table stays empty.
		String ext = android.os.Environment.getExternalStorageState();
		Log.i("ext", ext);
		if (ext.equals(android.os.Environment.MEDIA_MOUNTED)) {
			// 이 메소드를 사용하기 위해서 SDCard의 접근 권한을 설정해 주어야 한다.

			String[] acols = new String[] {
					MediaStore.Audio.Albums._ID,
					MediaStore.Audio.Albums.ALBUM_ART
			};

			String[] mcols = new String[] { 
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST, 
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media._ID
			};

			// 미디어 데이터베이스 쿼리
			mpCur = ctx.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mcols,
					null, null, null);

			// The arrays are sized to the cursor count and filled in cursor order, so position i
			// describes the same song in each array.
			int mcount = mpCur.getCount();
			mpPath = new String[mcount];
			mpAlId = new int[mcount];
			mpTitle = new String[mcount];
			mpSinger = new String[mcount];
			mpDuration = new String[mcount];

			if (mpCur.moveToFirst()) {

				int row = 0;
				//컬럼 인덱스 가져옴 
				int mpDataColumn = mpCur.getColumnIndex(MediaStore.Audio.Media.DATA);
				int mpAlIdColumn = mpCur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
				int mpTitleColumn = mpCur.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int mpArtistColumn = mpCur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int mpDurationColumn = mpCur.getColumnIndex(MediaStore.Audio.Media.DURATION);
				do {
					mpPath[row] = mpCur.getString(mpDataColumn);
					mpAlId[row] = mpCur.getInt(mpAlIdColumn);
					mpTitle[row] = mpCur.getString(mpTitleColumn);
					mpSinger[row] = mpCur.getString(mpArtistColumn);
					mpDuration[row] = mpCur.getString(mpDurationColumn);
					row++;
				} while (mpCur.moveToNext());
			}

			albumCur = ctx.getContentResolver().query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, acols,
					null, null, null);

			// Album ids and art paths are kept in matching positions for the join below.
			int acount = albumCur.getCount();
			albumArtId = new int[acount];
			albumArtPath = new String[acount];

			if (albumCur.moveToFirst()) {

				int row = 0;
				int albumIdColumn = albumCur.getColumnIndex(MediaStore.Audio.Albums._ID);
				int albumartColumn = albumCur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

				do {

					albumArtId[row] = albumCur.getInt(albumIdColumn);
					albumArtPath[row] = albumCur.getString(albumartColumn);

					row++;

				} while (albumCur.moveToNext());

			}
		
			ArrayList<MyItem> arGeneral = new ArrayList<MyItem>();

			// The first album whose id equals the song's album id supplies aPath; with no match
			// aPath is null. The cost is songs times albums comparisons.
			for (int i = 0; i < mpCur.getCount(); i++) {
				for (int j = 0; j < albumCur.getCount(); j++) {
					if (mpAlId[i] == albumArtId[j]) {
						arGeneral.add(new MyItem(mpTitle[i], 0, albumArtPath[j],
								mpPath[i], mpSinger[i], mpDuration[i], 0));
						albumCheck = true;
						break;
					}
				}
				if (albumCheck == false) {
					arGeneral.add(new MyItem(mpTitle[i], 0, null, mpPath[i],
							mpSinger[i], mpDuration[i], 0));
				}
				albumCheck = false;
			}
			mpCur.close();
			albumCur.close();

			// Exchange sort, ascending by title: after each outer pass position i holds the
			// smallest remaining title. Example: ["b","a","c"] swaps positions 0 and 1 to give
			// ["a","b","c"]. Equal titles are also swapped because the test is >= 0.
			for (int i = 0; i < arGeneral.size() - 1; i++) {
				for (int j = i + 1; j < arGeneral.size(); j++) {
					if (arGeneral.get(i).name.compareTo(arGeneral.get(j).name) >= 0) {
						MyItem temp = arGeneral.get(i);
						arGeneral.set(i, arGeneral.get(j));
						arGeneral.set(j, temp);
					}
				}
			}

			for (int i = 0; i < arGeneral.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("title", arGeneral.get(i).name);
				values.put("checked", arGeneral.get(i).isChecked);
				values.put("aPath", arGeneral.get(i).aPath);
				values.put("mpPath", arGeneral.get(i).mpPath);
				values.put("singer", arGeneral.get(i).singer);
				values.put("duration", arGeneral.get(i).duration);
				// _id is set to the sorted position 0..n-1 rather than left to autoincrement, so
				// ids follow title order.
				values.put("_id", i);
				db.insert("music", null, values);
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping the table discards the checked flags before onCreate refills it.
		db.execSQL("DROP TABLE IF EXISTS music");
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A stored version above 4 is handled the same way as an older one.
		onUpgrade(db, oldVersion, newVersion);
	}

}
