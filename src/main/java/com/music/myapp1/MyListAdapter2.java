/*
 * Adapts favorite songs to the same row layout as MyListAdapter, with the same parallel-array
 * snapshot and the same tap-through to Activity2. Its check box can only remove a song. A tap on a
 * row whose isChecked is 1 clears that song's checked column, then rebuilds both lists from the
 * database. The favorites list (list02) gets a new MyListAdapter2 built from the checked=1 rows,
 * and the full list (list01) gets a new MyListAdapter so its check boxes show the change.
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
class MyListAdapter2 extends BaseAdapter {	
	private Context ctx;
	private LayoutInflater Inflater;
	private ArrayList<MyItem> arSrc;
	private int layout;
	private Cursor cursor2;
	private Cursor cursor;
	private int size;
	private String[] musics;
	private SQLiteDatabase db;
	private String[] allMusicPath;
	private String[] allAlbumPath;
	private String[] allMusicSinger;
	private String[] allMusicDuration;
	private int[] allMusicId;
	private Bitmap albumArtImage;
	private ListView list1;
	private ListView list2;
	
	/**
	 * Same snapshot as MyListAdapter: index i of each array describes item i, and an empty list
	 * gives zero-length arrays.
	 */
	public MyListAdapter2(Context context,int alayout,ArrayList<MyItem> aarSrc,SQLiteDatabase mDb ){
		//초기화
		ctx = context;
		Inflater= (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arSrc = aarSrc;
		layout = alayout;
		
		size = arSrc.size();
		musics = new String[size];
        for(int i=0;i<size;i++){
        	musics[i]=arSrc.get(i).name;
        }
        
        db = mDb;
        
        allMusicPath = new String[aarSrc.size()];
        for(int i=0;i<allMusicPath.length;i++){
        	allMusicPath[i]=arSrc.get(i).mpPath;
        }
        
        allAlbumPath = new String[aarSrc.size()];
        for(int i=0;i<allAlbumPath.length;i++){
        	allAlbumPath[i]=arSrc.get(i).aPath;
        }
        
        allMusicSinger = new String[aarSrc.size()];
        for(int i=0;i<allAlbumPath.length;i++){
        	allMusicSinger[i]=arSrc.get(i).singer;
        }
        
        allMusicDuration = new String[aarSrc.size()];
        for(int i=0;i<allAlbumPath.length;i++){
        	allMusicDuration[i]=arSrc.get(i).duration;
        }
        
		allMusicId = new int[aarSrc.size()];
		for (int i = 0; i < allMusicId.length; i++) {
			allMusicId[i] = arSrc.get(i).id;
		}
	}
	
	public int getCount(){
		return arSrc.size();
	}
	
	/**
	 * Unlike MyListAdapter, this returns the song's name string rather than the MyItem.
	 */
	public Object getItem(int position){
		return arSrc.get(position).name;
	}
	
	public long getItemId(int position){
		return position;
	}
	
	@SuppressLint("ParserError")
	public View getView(int position, View convertView, ViewGroup parent){
		final int pos = position;
		if(convertView == null){
			convertView = Inflater.inflate(layout, parent, false);
		}
		
        // Both lists are looked up on every bind, so the remove listener can replace the adapters
        // of both.
        list2 = (ListView) parent.getRootView().findViewById(R.id.list02);
        list1 = (ListView) parent.getRootView().findViewById(R.id.list01);
        
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        String albumPath = arSrc.get(position).aPath;
        if (albumPath == null) {
            img.setImageResource(R.drawable.img);
        } else {
            albumArtImage = BitmapFactory.decodeFile(albumPath);
            img.setImageBitmap(albumArtImage);
        }
        
        TextView txt = (TextView) convertView.findViewById(R.id.text);
        txt.setText(arSrc.get(position).name+" - "+arSrc.get(position).singer);

		// 리스트의 텍스트를 클릭한 뒤 자세한 내용을 보는 액티비티로 넘어가는 부분입니다
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 자세한 내용을 보여줄 액티비티로 전환해 모든 곡 이름을 배열로 보냅니다.
				Intent intent = new Intent(ctx, Activity2.class);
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

		CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
        // When this list is built from the checked=1 query, every item has isChecked 1, so every
        // box starts ticked.
        if(arSrc.get(pos).isChecked==1){
        	chk.setChecked(true);
        }
		chk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
            	//isChecked가 1이면 즐겨찾기에서 삭제
            	if(arSrc.get(pos).isChecked == 1){
                String msg = arSrc.get(pos).name+ "를 즐겨찾기에서 삭제합니다.";
                // The item's isChecked flag is left as it is, since the whole adapter, including
                // this item, is replaced below.
                db.execSQL("UPDATE music SET checked=0 WHERE _id="+arSrc.get(pos).id);
            	Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            	
            	// Columns are read by position in the same order as in MyListAdapter: title,
            	// checked, album path, song path, singer, duration, id.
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
				
				// The full list is rebuilt too, because MyListAdapter rows take their check box
				// state from isChecked, which only changes here by re-reading the table.
				cursor = db.rawQuery("SELECT * FROM music", null);// 쿼리 수행

				ArrayList<MyItem> arGeneral = new ArrayList<MyItem>();// 배열에 쿼리 데이터 담아서 보냅니다.
				while (cursor.moveToNext()) {
					String title = cursor.getString(0);
					int ischecked = cursor.getInt(1);
					String aPath = cursor.getString(2);
					String mpPath = cursor.getString(3);
					String singer = cursor.getString(4);
					String duration = cursor.getString(5);
					int id = cursor.getInt(6);
					arGeneral.add(new MyItem(title, ischecked, aPath, mpPath, singer, duration, id));
				}
				cursor.close();
				MyListAdapter adapter1 = new MyListAdapter(ctx, R.layout.item,
						arGeneral, db);

				// 어댑터 연결
				list1.setAdapter(adapter1);

            	}
            }
        });
		
		return convertView;
	}
	
}
