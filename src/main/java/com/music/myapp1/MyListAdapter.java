/*
 * Adapts a list of MyItem songs to rows of the given layout, each showing album art, "name -
 * singer" and a favorite check box. The constructor copies each item field into parallel arrays in
 * list order, so index i of every array describes the same song. A tap on a row or on its text
 * sends all arrays, plus the tapped song's name and id, to Activity2. Toggling the check box
 * writes the checked column of the music table, re-reads every row with checked=1 and installs a
 * fresh MyListAdapter2 on the list02 view, so the favorites list follows the database after each
 * toggle.
 */
package com.music.myapp1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ParserError")
class MyListAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater Inflater;
	/**
	 * Backing list, read live by getCount and getView; the parallel arrays below are snapshots
	 * taken once, at construction.
	 */
	private ArrayList<MyItem> arSrc;
	private int layout;
	private Cursor cursor2;
	private int size;
	private String[] musics;
	private SQLiteDatabase db;
	private String[] allMusicPath;
	private String[] allAlbumPath;
	private String[] allMusicSinger;
	private String[] allMusicDuration;
	private int[] allMusicId;
	private Bitmap albumArtImage;
	/**
	 * Favorites list, looked up again on every getView call and given a new adapter after each
	 * check box toggle.
	 */
	private ListView list2;

	/**
	 * Builds the parallel arrays from aarSrc; for example, three items give arrays of length 3
	 * whose slot 1 all describe the second item, and an empty list gives zero-length arrays.
	 */
	public MyListAdapter(Context context, int alayout, ArrayList<MyItem> aarSrc,
			SQLiteDatabase mDb) {
		// 초기화
		ctx = context;
		Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arSrc = aarSrc;
		layout = alayout;

		size = arSrc.size();
		musics = new String[size];

		for (int i = 0; i < size; i++) {
			musics[i] = arSrc.get(i).name;
		}

		db = mDb;

		allMusicPath = new String[aarSrc.size()];
		for (int i = 0; i < allMusicPath.length; i++) {
			allMusicPath[i] = arSrc.get(i).mpPath;
		}

		allAlbumPath = new String[aarSrc.size()];
		for (int i = 0; i < allAlbumPath.length; i++) {
			allAlbumPath[i] = arSrc.get(i).aPath;
		}

		allMusicSinger = new String[aarSrc.size()];
		for (int i = 0; i < allAlbumPath.length; i++) {
			allMusicSinger[i] = arSrc.get(i).singer;
		}

		allMusicDuration = new String[aarSrc.size()];
		for (int i = 0; i < allAlbumPath.length; i++) {
			allMusicDuration[i] = arSrc.get(i).duration;
		}
		
		allMusicId = new int[aarSrc.size()];
		for (int i = 0; i < allMusicId.length; i++) {
			allMusicId[i] = arSrc.get(i).id;
		}
	}

	public int getCount() {
		return arSrc.size();
	}

	public Object getItem(int position) {
		return arSrc.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ParserError")
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// list02 lies outside this row's views, so it is found through the root view; it is
		// assigned here, before any listener below can be clicked.
		list2 = (ListView) parent.getRootView().findViewById(R.id.list02);
		if (convertView == null) {
			convertView = Inflater.inflate(layout, parent, false);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		String albumPath = arSrc.get(position).aPath;
		// A null album path falls back to the bundled img drawable; otherwise the file is decoded
		// on every bind, including for recycled rows.
		if (albumPath == null) {
			img.setImageResource(R.drawable.img);
		} else {
			albumArtImage = BitmapFactory.decodeFile(albumPath);
			img.setImageBitmap(albumArtImage);
		}

		TextView txt = (TextView) convertView.findViewById(R.id.text);
		txt.setText(arSrc.get(position).name + " - " + arSrc.get(position).singer);
		// 리스트의 텍스트를 클릭한 뒤 자세한 내용을 보는 액티비티로 넘어가는 부분입니다
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 자세한 내용을 보여줄 액티비티로 전환해 모든 곡 이름을 배열로 보냅니다.
				Intent intent = new Intent(ctx, Activity2.class);
				// Both listeners send the same extras, so Activity2 gets the whole list's arrays
				// alongside the tapped song's name and id.
				intent.putExtra("AllMusicName", musics);
				intent.putExtra("MusicName", arSrc.get(pos).name);
				intent.putExtra("ID", arSrc.get(pos).id);
				intent.putExtra("AllMusicPath", allMusicPath);// 모든 곡 경로를 저장한 배열 보내기
				intent.putExtra("AllAlbumPath", allAlbumPath);// 모든 앨범 경로를 저장한 배열 보내기
				intent.putExtra("AllMusicSinger", allMusicSinger);////// 모든 곡 가수 보내기
				intent.putExtra("AllMusicDuration", allMusicDuration);// 모든 곡 시간 보내기
				intent.putExtra("AllMusicId", allMusicId);// 모든 곡 아이디 보내기
				ctx.startActivity(intent);
			}
		});

		// 리스트 뷰의 항목을 클릭했을 때 뮤직 정보 액티비티로 이동합니다.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, Activity2.class);
				intent.putExtra("AllMusicName", musics);// 모든 곡 이름 보냅니다.
				intent.putExtra("MusicName", arSrc.get(pos).name);
				intent.putExtra("ID", arSrc.get(pos).id);
				intent.putExtra("AllMusicPath", allMusicPath);// 모든 곡 경로를 저장한 배열 보내기
				intent.putExtra("AllAlbumPath", allAlbumPath);// 모든 앨범 경로를 저장한 배열 보내기
				intent.putExtra("AllMusicSinger", allMusicSinger);////// 모든 곡 가수 보내기
				intent.putExtra("AllMusicDuration", allMusicDuration);// 모든 곡 시간 보내기
				intent.putExtra("AllMusicId", allMusicId);// 모든 곡 아이디 보내기
				ctx.startActivity(intent);
			}
		});

		// 리스트 뷰의 체크 박스를 체크하면 즐겨찾기에 추가되며 두번째 리스트 뷰에 나타납니다.
		CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
        // The box first mirrors the ListView's own checked state for this position, then an
        // isChecked value of 1 turns it on.
        chk.setChecked(((ListView) parent).isItemChecked(position));
        if(arSrc.get(pos).isChecked==1){
        	arSrc.get(pos).isChecked = 1;
        	chk.setChecked(true);
        }
		chk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
            	//isChecked가 0이면 추가
            	if(arSrc.get(pos).isChecked == 0){
                String msg = arSrc.get(pos).name+"를 즐겨찾기에 추가합니다.";
                db.execSQL("UPDATE music SET checked=1 WHERE _id="+arSrc.get(pos).id);
            	Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            	arSrc.get(pos).isChecked = 1;
            	
            	// Columns are read by position 0 to 6 as title, checked, album path, song path,
            	// singer, duration and id, so this loop depends on that column order in the music
            	// table.
            	cursor2 = db.rawQuery("SELECT * FROM music where checked=1",null);//쿼리 수행 =1 은 true입니다.
				
				ArrayList<MyItem> arGeneral2 =
			             new ArrayList<MyItem>();
				
				while(cursor2.moveToNext()){
					String title = cursor2.getString(0);
					int ischecked = cursor2.getInt(1);
					String aPath = cursor2.getString(2);
					String mpPath = cursor2.getString(3);
					String singer = cursor2.getString(4);
					String duration = cursor2.getString(5);
					int id = cursor2.getInt(6);
					arGeneral2.add(new MyItem(title,ischecked,aPath,mpPath,singer,duration,id));
				}
				cursor2.close();
				// A new adapter is built rather than the old one being changed, because its arrays
				// are snapshots fixed in its constructor.
				MyListAdapter2 adapter2 = 
						new MyListAdapter2(ctx, R.layout.item, arGeneral2,db);
				list2.setAdapter(adapter2);
            	}
            	else{
            		// Removal mirrors the add branch with checked=0 and flag 0, so the rebuilt
            		// favorites list no longer contains this song.
            		String msg2 = arSrc.get(pos).name+"를 즐겨찾기에서 삭제합니다.";
            		db.execSQL("UPDATE music SET checked=0 WHERE _id="+arSrc.get(pos).id);
                	Toast.makeText(ctx, msg2, Toast.LENGTH_SHORT).show();
                	arSrc.get(pos).isChecked = 0;
                	
                	cursor2 = db.rawQuery("SELECT * FROM music where checked=1",null);//쿼리 수행 =1 은 true입니다.
    				
    				ArrayList<MyItem> arGeneral2 =
    			             new ArrayList<MyItem>();
    				
    				while(cursor2.moveToNext()){
    					String title = cursor2.getString(0);
    					int ischecked = cursor2.getInt(1);
    					String aPath = cursor2.getString(2);
    					String mpPath = cursor2.getString(3);
    					String singer = cursor2.getString(4);
    					String duration = cursor2.getString(5);
    					int id = cursor2.getInt(6);
    					arGeneral2.add(new MyItem(title,ischecked,aPath,mpPath,singer,duration,id));
    				}
    				cursor2.close();
    				MyListAdapter2 adapter2 = 
    						new MyListAdapter2(ctx, R.layout.item, arGeneral2,db);
    				list2.setAdapter(adapter2);
            	}
            }
        });
		
		return convertView;
	}

}
