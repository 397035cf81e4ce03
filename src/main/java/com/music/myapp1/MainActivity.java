/*
 * Builds a two-tab screen, with every stored song on the first tab and songs whose checked column
 * is 1 on the second, all read from the "music" table that MusicDBHelper creates. Each tab
 * indicator is a plain View with a drawable background, and the tab-change listener swaps both
 * backgrounds depending on which tab is current. updateSongList compares the media-store row count
 * with the table's row count, bumps the database version on a mismatch, then loads both row sets
 * into MyItem lists for two adapters that share mDb.
 */
package com.music.myapp1;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;

@SuppressLint({ "ParserError", "ShowToast" })

public class MainActivity extends TabActivity {
	
	private MusicDBHelper mHelper;
	private SQLiteDatabase mDb;
	private TabHost tabs;

	@SuppressLint("ParserError")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mHelper = new MusicDBHelper(getApplicationContext());
		
		tabs = getTabHost();
		TabHost.TabSpec spec = tabs.newTabSpec("보유목록");
		spec.setContent(R.id.linear1);
		View tabIcon1 = new View(this);
		tabIcon1.setBackgroundResource(R.drawable.musico);
		spec.setIndicator(tabIcon1);
		tabs.addTab(spec);
		// Only the first indicator's height is set to 100 pixels.
		tabs.getTabWidget().getChildAt(0).getLayoutParams().height = 100;

		spec = tabs.newTabSpec("즐겨찾기");
		spec.setContent(R.id.linear2);
		View tabIcon2 = new View(this);
		tabIcon2.setBackgroundResource(R.drawable.mylistx);
		spec.setIndicator(tabIcon2);
		tabs.addTab(spec);

		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Tab 1 is the checked-songs tab; any other index restores the first pair of
				// drawables.
				if(getTabHost().getCurrentTab() == 1){
					getTabHost().getTabWidget().getChildAt(0)
						.setBackgroundResource(R.drawable.musicx);
					getTabHost().getTabWidget().getChildAt(1)
						.setBackgroundResource(R.drawable.mylisto);
				} else{
					getTabHost().getTabWidget().getChildAt(0)
						.setBackgroundResource(R.drawable.musico);
					getTabHost().getTabWidget().getChildAt(1)
						.setBackgroundResource(R.drawable.mylistx);
				}
			}
		});
		
		tabs.setCurrentTab(0);
		
		// A NullPointerException from loading is printed, and the tabs then stay without list
		// adapters.
		try{
			updateSongList();
		} catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	public void updateSongList() {
		
		mDb = mHelper.getWritableDatabase();

		String[] mcols = new String[] { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, 
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media._ID
		};
		Cursor mpCur = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mcols, null, null,
				null);

		Cursor cursor = mDb
				.rawQuery("SELECT * FROM music", null);
		
		// Moving the stored version away from the helper's version 4 makes a later open of the
		// database rebuild the table through onUpgrade or onDowngrade; the rows read below still
		// come from the current table.
		if (mpCur.getCount() != cursor.getCount()) {
			mDb.setVersion(mDb.getVersion() + 1);
		}
		mpCur.close();
		cursor.close();
		
		cursor = mDb.rawQuery("SELECT * FROM music", null);

		Cursor checkedCursor = mDb
				.rawQuery("SELECT * FROM music where checked=" + 1, null);

		ArrayList<MyItem> arGeneral = new ArrayList<MyItem>();
		MyItem mymusic = null;

		// Column positions 0 to 6 follow the CREATE TABLE order: title, checked, aPath, mpPath,
		// singer, duration, _id.
		while (cursor.moveToNext()) {
			String title = cursor.getString(0);
			int ischecked = cursor.getInt(1);
			String aPath = cursor.getString(2);
			String mpPath = cursor.getString(3);
			String singer = cursor.getString(4);
			String duration = cursor.getString(5);
			int id = cursor.getInt(6);
			mymusic = new MyItem(title, ischecked, aPath, mpPath, singer, duration, id);
			arGeneral.add(mymusic);
		}
		cursor.close();

		ArrayList<MyItem> arChecked = new ArrayList<MyItem>();
		MyItem mychecked = null;

		while (checkedCursor.moveToNext()) {
			String title = checkedCursor.getString(0);
			int ischecked = checkedCursor.getInt(1);
			String aPath = checkedCursor.getString(2);
			String mpPath = checkedCursor.getString(3);
			String singer = checkedCursor.getString(4);
			String duration = checkedCursor.getString(5);
			int id = checkedCursor.getInt(6);
			mychecked = new MyItem(title, ischecked, aPath, mpPath, singer, duration, id);
			arChecked.add(mychecked);
		}
		checkedCursor.close();
		
		// Both adapters receive mDb so they can write to the table that these rows came from.
		MyListAdapter myListAdapter = new MyListAdapter(this, R.layout.item,
				arGeneral, mDb);
		MyListAdapter2 myListAdapter2 = new MyListAdapter2(this, R.layout.item,
				arChecked, mDb);

		ListView list1 = (ListView) findViewById(R.id.list01);
		ListView list2 = (ListView) findViewById(R.id.list02);

		// Only the full list allows multiple selection.
		list1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list1.setAdapter(myListAdapter);
		list2.setAdapter(myListAdapter2);

	}
	
	
}
