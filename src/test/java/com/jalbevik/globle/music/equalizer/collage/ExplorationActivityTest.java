/*
 * Checks the audio screen end to end. The test makes two empty files in the emulated Music folder
 * and registers fake media info for them. It reaches ExplorationActivity through the ivAudio click
 * on MainActivity, then checks the listed names and which file the single player plays after each
 * tap.
 */
package com.jalbevik.globle.music.equalizer.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ExplorationActivityTest {

	@Test
	public void audioScreenListsMusicAndPlaysTheTappedFile() throws Exception {
		File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		music.mkdirs();
		File first = new File(music, "a.mp3");
		File second = new File(music, "b.ogg");
		for (File file : new File[] { first, second }) {
			assertTrue(file.createNewFile());
			// The shadow player needs info registered for a path before it will play it. Here each
			// file gets a 1000 ms length and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer built during the test, so the test can show that taps reuse
		// one player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.ivAudio).performClick());
		// The click only records the start request; the test then builds the activity from that
		// intent itself.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ExplorationActivity activity = Robolectric.buildActivity(ExplorationActivity.class, intent)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.audioList);

		assertEquals(2, list.getCount());
		assertEquals("a.mp3", list.getItemAtPosition(0));
		assertEquals("b.ogg", list.getItemAtPosition(1));

		// Row 1 is b.ogg because the list is sorted. A null view is accepted because the
		// activity's listener does not read it.
		list.performItemClick(null, 1, 1);
		ShadowMediaPlayer player = Shadow.extract(players.get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(second.getPath()), player.getDataSource());

		// A second tap plays the other file on the same player.
		list.performItemClick(null, 0, 0);
		// Still one player after two taps.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(first.getPath()), player.getDataSource());
	}
}
