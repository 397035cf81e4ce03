/*
 * Plays one song chosen from a list that arrives in the launching Intent as parallel arrays of
 * path, name, singer, album-art path, duration and id, with the "ID" extra picking the starting
 * position. The start, stop, pause, previous and next buttons drive one MediaPlayer, and previous
 * and next wrap around the list. Each song change resets the player, loads the new path, then
 * refreshes the title, background and seek bar range. Two Handlers poll the player and reschedule
 * themselves until onDestroy nulls mPlayer. When a song ends, the text of the shuffle label
 * decides whether the same song repeats or a random one plays.
 */
package com.music.myapp1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Random;

@SuppressLint("ParserError")
public class Activity2 extends Activity implements View.OnClickListener {

	private Button startBtn;
	private Button stopBtn;
	private Button pauseBtn;
	private Button preBtn;
	private Button nextBtn;

	private LinearLayout linear;
	private MediaPlayer mPlayer;
	private SeekBar seekBar;
	private TextView tView;
	private TextView sView;
	private TextView timeView;

	private Intent intent;
	private String mName;
	private String[] allMusicPath;
	private String[] allMusicName;
	private String[] allMusicSinger;
	private String[] allMusicDuration;
	private String[] allAlbumPath;
	private int[] allMusicId;
	/**
	 * Position of the loaded song in every parallel array; all arrays are indexed by it together.
	 */
	private int index;
	private int id;
	/**
	 * Recorded when a seek-bar drag begins; mOnSeekComplete reads it to decide whether to resume.
	 */
	private boolean wasPlaying;
	/**
	 * Set when a drag begins while paused and cleared when the drag ends; while set, a press of
	 * next is swallowed.
	 */
	private boolean isLongClick;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);

		intent = getIntent();
		mName = intent.getStringExtra("MusicName");
		// Defaults to 0 when the extra is absent.
		id = intent.getIntExtra("ID", 0);
		allMusicPath = intent.getStringArrayExtra("AllMusicPath");
		allMusicName = intent.getStringArrayExtra("AllMusicName");
		allAlbumPath = intent.getStringArrayExtra("AllAlbumPath");
		allMusicSinger = intent.getStringArrayExtra("AllMusicSinger");
		allMusicDuration = intent.getStringArrayExtra("AllMusicDuration"); 
		allMusicId = intent.getIntArrayExtra("AllMusicId");
		
		Toast.makeText(this, mName, Toast.LENGTH_SHORT).show();

		startBtn = (Button) findViewById(R.id.start);
		startBtn.setOnClickListener(this);

		stopBtn = (Button) findViewById(R.id.stop);
		stopBtn.setOnClickListener(this);

		pauseBtn = (Button) findViewById(R.id.pause);
		pauseBtn.setOnClickListener(this);

		preBtn = (Button) findViewById(R.id.pre);
		preBtn.setOnClickListener(this);

		nextBtn = (Button) findViewById(R.id.next);
		nextBtn.setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(mOnSeek);
		// Starts the 200 ms seek-bar polling loop; seekBarHandler keeps rescheduling itself from
		// here on.
		seekBarHandler.sendEmptyMessageDelayed(0, 200);
		
		// Linear search for the song id; with no match index keeps its default 0. Example: ids {5,
		// 9, 12} and id 9 give index 1.
		for (int i = 0; i < allMusicId.length; i++) {
			if (id == allMusicId[i]) {
				index = i;
				break;
			} 
		}

		tView = (TextView) findViewById(R.id.txt);
		tView.setSelected(true);
		tView.setText(allMusicName[index] + " - " + allMusicSinger[index]);

		linear = (LinearLayout) findViewById(R.id.alImg); 
		// 배경화면을 불러오지만 결과는 사용하지 않음
		getWallpaper();
		linear.setBackgroundDrawable(Drawable.createFromPath(allAlbumPath[index]));
		
		sView = (TextView) findViewById(R.id.suffle);
		sView.setText("무작위");
		sView.setOnClickListener(this);
		

		mPlayer = new MediaPlayer();
		mPlayer.setOnSeekCompleteListener(mOnSeekComplete);
		mPlayer.setOnCompletionListener(mOnComplete);
		// A failed setDataSource or prepare is logged, and the song is then not started.
		try {
			mPlayer.setDataSource(allMusicPath[index]);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// getDuration is in milliseconds, so seek-bar progress shares units with seekTo and
		// getCurrentPosition.
		seekBar.setMax(mPlayer.getDuration()); // 현재 재생 중인 곡의 재생시간을 시크바의 최대 범위로 지정
		
		timeView = (TextView) findViewById(R.id.timepicker);
		// First tick after one second, then timeHandler repeats every 500 ms.
		timeHandler.sendEmptyMessageDelayed(1, 1000);
		// Shows the total length until the first tick replaces it; 185000 ms shows "03:05".
		setTime(mPlayer.getDuration());
	}

	SeekBar.OnSeekBarChangeListener mOnSeek = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isLongClick = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			wasPlaying = mPlayer.isPlaying();
			// Only a drag that starts while playback is already stopped sets this flag.
			isLongClick = !mPlayer.isPlaying();

			if (wasPlaying) {
				mPlayer.pause();
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress set by seekBarHandler arrives with fromUser false, so only user drags seek
			// the player.
			if (fromUser) {
				mPlayer.seekTo(progress);
				setTime(seekBar.getProgress());
			}
		}
	};

	MediaPlayer.OnSeekCompleteListener mOnSeekComplete = new MediaPlayer.OnSeekCompleteListener() {

		public void onSeekComplete(MediaPlayer mp) {

			// Resumes only when the drag began during playback; a paused song stays paused after
			// seeking.
			if (wasPlaying == true) {
				mPlayer.start();

			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With mPlayer null, both handler loops stop at their next tick because they reschedule
		// only while it is non-null.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Neighbours with wrap-around. With 4 songs, index 3 gives nextPos 0 and index 0 gives
		// prePos 3.
		int prePos = index - 1;
		int nextPos = index + 1;

		if (index >= allMusicName.length - 1)
			nextPos = 0;
		if (index <= 0)
			prePos = allMusicName.length-1;

		switch (v.getId()) {
		
		case R.id.start:
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
			break;
		case R.id.stop:
			seekBar.setProgress(0);
			// stop followed by prepare returns the player to the prepared state, so a later start
			// plays again from the beginning.
			mPlayer.stop();
			try {
				mPlayer.prepare();
			} catch (IOException | IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.pause:
			mPlayer.pause();
			break;

		case R.id.pre:
			// reset is needed before setDataSource because the player already holds a source.
			mPlayer.reset();
			try {
				mPlayer.setDataSource(allMusicPath[prePos]);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tView.setText(allMusicName[prePos] + " - " + allMusicSinger[prePos]);
			linear = (LinearLayout) findViewById(R.id.alImg);
			getWallpaper();
			linear.setBackgroundDrawable(Drawable.createFromPath(allAlbumPath[prePos]));
			seekBar.setMax(mPlayer.getDuration());

			// index moves only after the new song is loaded, using the same wrap rule as prePos.
			if (index <= 0)
				index = allMusicName.length - 1;
			else
				index--;
			break;

		case R.id.next:
			// A next press during a drag that began while paused only clears the flag and leaves
			// the song unchanged.
			if(isLongClick){
				isLongClick = false;
				break;
			}
			mPlayer.reset();
			try {
				mPlayer.setDataSource(allMusicPath[nextPos]);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tView.setText(allMusicName[nextPos] + " - " + allMusicSinger[nextPos]);
			linear = (LinearLayout) findViewById(R.id.alImg);
			getWallpaper();
			linear.setBackgroundDrawable(Drawable.createFromPath(allAlbumPath[nextPos]));
			seekBar.setMax(mPlayer.getDuration());

			if (index >= allMusicName.length - 1)
				index = 0;
			else
				index++;
			break;

		case R.id.suffle:
			// The label text itself holds the repeat mode that mOnComplete reads; onCreate starts
			// it at "무작위".
			TextView t = (TextView)findViewById(R.id.suffle);
			if(t.getText().equals("한곡")){
				t.setText("무작위");
			} else{
				t.setText("한곡");
			}
			
		}

	}

	Handler seekBarHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					// Updates only while playing, so a paused bar keeps the position the user
					// dragged to.
					seekBar.setProgress(mPlayer.getCurrentPosition());
				}
				// Reschedules on every tick while the player exists, paused or not.
				seekBarHandler.sendEmptyMessageDelayed(0, 200);
			}
		}
	};

	MediaPlayer.OnCompletionListener mOnComplete = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			int size;
			// sView is the view that the suffle case toggles, so its text selects the mode: "한곡"
			// replays the current index.
			if(sView.getText().equals("한곡")){
				mPlayer.reset();
				try {
					mPlayer.setDataSource(allMusicPath[index]);
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				tView.setText(allMusicName[index] + " - " + allMusicSinger[index]);
				linear = (LinearLayout) findViewById(R.id.alImg);
				getWallpaper();
				linear.setBackgroundDrawable(Drawable.createFromPath(allAlbumPath[index]));
				seekBar.setMax(mPlayer.getDuration());
			} else{
				size = allMusicName.length;
				Random ran = new Random();
				// Uniform over 0..size-1 and can pick the song that just ended; with 5 songs the
				// result is 0 to 4.
				index = ran.nextInt(size);
				mPlayer.reset();
				try {
					mPlayer.setDataSource(allMusicPath[index]);
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				tView.setText(allMusicName[index] + " - " + allMusicSinger[index]);
				linear = (LinearLayout) findViewById(R.id.alImg);
				getWallpaper();
				linear.setBackgroundDrawable(Drawable.createFromPath(allAlbumPath[index]));
				seekBar.setMax(mPlayer.getDuration());
			}
		}
	};

	/**
	 * Reads the named column from the cursor's current row as text.
	 */
	String getColumnValue(Cursor cursor, String cname) {
		return cursor.getString(cursor.getColumnIndex(cname));
	}
	
	/**
	 * Formats milliseconds as mm:ss. Example: 125000 gives 125 s, shown as "02:05"; minutes are
	 * not capped, so 3900000 shows "65:00".
	 */
	void setTime(int millis) {
        String s = String.format("%02d:%02d",
                 millis/1000/60, millis/1000%60);
        timeView.setText(s);
    }
	
	Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
           if (mPlayer!=null) {
              if (mPlayer.isPlaying()) {
                 // Takes the time from the seek bar's progress, which seekBarHandler keeps in step
                 // with the player.
                 setTime(seekBar.getProgress());
              }
              timeHandler.sendEmptyMessageDelayed(1, 500);
           }
        }
     };
}
