/*
 * Builds the audio list once, in onCreate, from the regular files lying directly in the Music
 * folder. It sorts them and keeps them in audioFiles, so a row position maps straight to a file.
 * Every tap uses the same MediaPlayer, which is made on the first tap and released when the screen
 * is destroyed.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The audio screen: lists the files in the public Music folder by name, and plays the tapped one.
 * The equalizer works on the global mix, so it acts on what plays here.
 */
public class ExplorationActivity extends Activity implements AdapterView.OnItemClickListener {

	private List<File> audioFiles = new ArrayList<File>();
	private MediaPlayer mediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.furry_activity_exploration);

		File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		// listFiles gives null when the folder is missing or cannot be read; the list then stays
		// empty.
		File[] files = musicDir.listFiles();
		List<String> names = new ArrayList<String>();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					audioFiles.add(file);
				}
			}
		}
		// File compares by path, and all the files share one folder, so this is name order: a.mp3
		// comes before b.ogg. names is filled after the sort, so row i names audioFiles[i].
		Collections.sort(audioFiles);
		for (File file : audioFiles) {
			names.add(file.getName());
		}

		ListView audioList = (ListView) findViewById(R.id.audioList);
		audioList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		audioList.setOnItemClickListener(this);
	}

	/**
	 * One player serves every tap: a second tap resets it and plays the other file instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// reset stops any current playback and returns the player to the idle state, the only
			// state in which setDataSource is accepted.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setDataSource(audioFiles.get(position).getPath());
			// prepare loads synchronously, so start can follow at once. If the file cannot be
			// opened, an IOException is only logged.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e("ExplorationActivity", "cannot play " + audioFiles.get(position), e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling the field keeps a released player from being reused.
			mediaPlayer = null;
		}
	}
}
