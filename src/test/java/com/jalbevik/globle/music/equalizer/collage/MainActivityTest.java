/*
 * Drives MainActivity through Robolectric and checks the visible labels, the audio effect objects
 * it holds, the notification, the stream volume and the screens it starts. Each test calls start,
 * so views are laid out and have sizes for the touch maths. field reads the activity's private
 * effects by reflection, and touch, drag and turnToTop feed made-up motion events to a view.
 * Settings are seeded in the settings preferences before start so the activity finds them.
 */
package com.jalbevik.globle.music.equalizer.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Band labels in the same order as the EQValues band arrays, so LABELS[b] shows band b.
	 */
	private static final int[] LABELS = { R.id.eq60Text, R.id.eq230Text, R.id.eq910Text,
			R.id.eq36kText, R.id.eq14kText };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	private void start() {
		// setup runs the activity up to visible, so views have the widths and heights that the
		// touch helpers read.
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	/** One of MainActivity's own fields: the effects it attached and its visualizer. */
	private <T> T field(String name) {
		try {
			Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// The cast is unchecked, so a wrong T fails only where the caller uses the value.
			return (T) field.get(activity);
		} catch (ReflectiveOperationException e) {
			// A renamed field becomes a test failure rather than a silently skipped check.
			throw new AssertionError(e);
		}
	}

	private void touch(int id, int action, float x, float y) {
		View view = activity.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal. The receiving views read only the action and the
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Puts the finger down at (x, y) and lifts it there. */
	private void drag(int id, float x, float y) {
		touch(id, MotionEvent.ACTION_DOWN, x, y);
		// UP does not move either control, so the value set on DOWN stands.
		touch(id, MotionEvent.ACTION_UP, x, y);
	}

	/** A touch straight above the knob's centre: half of a sweep that is symmetric at the bottom. */
	private void turnToTop(int id) {
		// x at the centre and y 0 at the top edge make atan2 give -90 degrees, whatever the view's
		// size.
		drag(id, activity.findViewById(id).getWidth() / 2f, 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void assertPresetShown(int index) {
		// Rows are bands and columns are presets, so levels[band][index] is one preset's level.
		int[][] levels = { EQValues.se60Hz, EQValues.se230Hz, EQValues.se910Hz,
				EQValues.se3600Hz, EQValues.se14000Hz };
		Equalizer equalizer = this.<Equalizer>field("equalizer");
		for (int band = 0; band < 5; band++) {
			// The label shows the plain level, for example 5 for rock's 60 Hz band.
			assertEquals(String.valueOf(levels[band][index]), text(LABELS[band]));
			// The device's range is -1500..1500, so a level of 1 is 100 mB.
			assertEquals(levels[band][index] * 100, equalizer.getBandLevel((short) band));
		}
		assertEquals(EQValues.soundEffect[index], text(R.id.presetSoundEffectName));
	}

	@Test
	public void startAppliesSavedPresetAndPostsNotification() {
		// commit writes synchronously, so the activity finds preset 2, rock, when it starts.
		settings().edit().putInt("preset", 2).commit();
		start();

		assertPresetShown(2);
		assertTrue(this.<Equalizer>field("equalizer").getEnabled());
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification, whose tap intent opens MainActivity again.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(manager)
				.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent()
				.getClassName());
	}

	@Test
	public void volumeKnobSetsMusicVolume() {
		start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		turnToTop(R.id.volumnBar);

		// Half of the maximum, rounded: a maximum of 15 would give 8.
		assertEquals(Math.round(max * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void volumeKnobClampsInTheGapToTheNearerEnd() {
		start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		View knob = activity.findViewById(R.id.volumnBar);
		float cx = knob.getWidth() / 2f;
		// The bottom edge straight below the centre lies inside the gap; 5 pixels either side
		// decides which end is nearer.
		float bottom = knob.getHeight();

		// Just right of the bottom is past the end of the sweep.
		drag(R.id.volumnBar, cx + 5, bottom);
		// Past the end pins progress to 1, which is full volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Just left of the bottom is before its start.
		drag(R.id.volumnBar, cx - 5, bottom);
		// Pinned to the start, progress 0 gives volume 0.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bassKnobSetsBassBoostStrength() {
		start();
		turnToTop(R.id.vbBass);
		// Half the sweep gives 500, half of the effect's 0..1000 strength range.
		assertEquals(500, this.<BassBoost>field("bassBoost").getRoundedStrength());
	}

	@Test
	public void stereoKnobSetsVirtualizerStrength() {
		start();
		turnToTop(R.id.vbStereo);
		// The stereo knob maps the same way, onto the Virtualizer's strength.
		assertEquals(500, this.<Virtualizer>field("stereo").getRoundedStrength());
	}

	@Test
	public void captureIsDrawnByVisualizerView() {
		start();
		ShadowVisualizer visualizer = shadowOf(this.<Visualizer>field("visualizer"));
		// Replaces the capture source, so triggerDataCapture hands this waveform to the activity's
		// capture listener.
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				// Top, middle, bottom, then the middle again.
				for (int i = 0; i < waveform.length; i++) {
					// The pattern 0, 128, 255, 128 makes the first segment run from top to middle
					// and the next from middle to bottom.
					waveform[i] = (byte) new int[] { 0, 128, 255, 128 }[i % 4];
				}
				return Visualizer.SUCCESS;
			}
		});
		visualizer.triggerDataCapture();

		View view = activity.findViewById(R.id.visualizerView);
		final float[][] drawn = new float[1][];
		// A Canvas subclass records the points instead of drawing them; clone keeps them even if
		// the view's buffer is reused.
		view.draw(new Canvas() {
			@Override
			public void drawLines(float[] pts, int offset, int count, Paint paint) {
				drawn[0] = pts.clone();
			}
		});
		float half = view.getHeight() / 2f;
		// points[1] is sample 0's y at the top, and points[3] is sample 1's y at the middle.
		// points[7] is sample 2's y: half plus 127/128 of half, which is half times 255/128.
		assertEquals(0f, drawn[0][1], 0.01f);
		assertEquals(half, drawn[0][3], 0.01f);
		assertEquals(half * 255 / 128, drawn[0][7], 0.01f);

		// A pause releases the visualizer, and the resume makes a new one that captures.
		final Visualizer first = field("visualizer");
		// Pause then resume, without a destroy.
		controller.pause().resume();
		// A released Visualizer throws IllegalStateException on use, which shows that the pause
		// released it.
		assertThrows(IllegalStateException.class, () -> first.getEnabled());
		assertTrue(this.<Visualizer>field("visualizer").getEnabled());
	}

	@Test
	public void flipTurnsToEqualizerFaceAndBack() {
		start();
		// Going by these names, index 0 is the virtualizer face and index 1 the equalizer face.
		View virtualizer = ((Rotate3DView) activity.findViewById(R.id.rotate3dView))
				.getRotate3DView()[0];
		View equalizer = ((Rotate3DView) activity.findViewById(R.id.rotate3dView))
				.getRotate3DView()[1];

		click(R.id.ivEqualizer);
		// Idling the main looper for a second lets the flip animation finish before visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, virtualizer.getVisibility());
		assertEquals(View.VISIBLE, equalizer.getVisibility());

		click(R.id.ivBack);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, virtualizer.getVisibility());
		assertEquals(View.GONE, equalizer.getVisibility());
	}

	@Test
	public void flipWithoutAnimationSwapsByVisibility() {
		// With flipAnimation false the faces swap within the click, so no idling is needed.
		settings().edit().putBoolean("flipAnimation", false).commit();
		start();
		View[] faces = ((Rotate3DView) activity.findViewById(R.id.rotate3dView)).getRotate3DView();

		click(R.id.ivEqualizer);
		assertEquals(View.GONE, faces[0].getVisibility());
		assertEquals(View.VISIBLE, faces[1].getVisibility());

		click(R.id.ivBack);
		assertEquals(View.VISIBLE, faces[0].getVisibility());
		assertEquals(View.GONE, faces[1].getVisibility());
	}

	@Test
	public void sliderDragSetsLabelBandAndCustomName() {
		start();
		// The top of the bar is the highest level.
		drag(R.id.eqSeekbar60, 10, 0);

		// Progress 0 at the top maps to level 15, which is 1500 mB.
		assertEquals("15", text(R.id.eq60Text));
		assertEquals(1500, this.<Equalizer>field("equalizer").getBandLevel((short) 0));
		// A hand-set level replaces the preset name with the custom label.
		assertEquals(activity.getString(R.string.furry_eqvalue_custom),
				text(R.id.presetSoundEffectName));
	}

	@Test
	public void chosenPresetIsAppliedAndSaved() {
		start();
		click(R.id.prestSoundEffect);
		ListView list = (ListView) activity.findViewById(R.id.prsetEQList);
		assertEquals(View.VISIBLE, list.getVisibility());

		// Position 6 is metal: levels 4, 1, 9, 3, 0.
		list.performItemClick(null, 6, 6);

		assertEquals(View.GONE, list.getVisibility());
		assertPresetShown(6);
		assertEquals(6, settings().getInt("preset", 0));
		// (15 - 9) / 30 gives 0.2.
		VerticalSeekBar bar = (VerticalSeekBar) activity.findViewById(R.id.eqSeekbar910);
		// Level 9 of -15..15, counted from the top.
		assertEquals(0.2f, bar.getProgress(), 0.001f);
	}

	@Test
	public void presetListOpensOnlyWhileEqualizerIsOnAndMaskClosesIt() {
		start();
		View list = activity.findViewById(R.id.prsetEQList);
		click(R.id.prestSoundEffect);
		// Tapping the mask closes the list without choosing a preset.
		click(R.id.mask);
		assertEquals(View.GONE, list.getVisibility());

		// With the equalizer off, the preset button no longer opens the list.
		click(R.id.ivToggle);
		click(R.id.prestSoundEffect);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void toggleOffRestoresPresetZeroAndLocksControlsOnReapplies() {
		start();
		drag(R.id.eqSeekbar60, 10, 0);
		// Before switching off, the 60 Hz band is at 15 and bass is at 500.
		turnToTop(R.id.vbBass);

		click(R.id.ivToggle);
		Equalizer equalizer = this.<Equalizer>field("equalizer");
		assertFalse(equalizer.getEnabled());
		assertFalse(this.<BassBoost>field("bassBoost").getEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow).getVisibility());
		// Switching off puts preset 0's level of 3 on the 60 Hz band, which is 300.
		assertEquals(EQValues.se60Hz[0] * 100, equalizer.getBandLevel((short) 0));
		// Disabled controls ignore a drag.
		drag(R.id.eqSeekbar60, 10, activity.findViewById(R.id.eqSeekbar60).getHeight());
		drag(R.id.vbBass, 0, activity.findViewById(R.id.vbBass).getHeight() / 2f);
		// The label keeps 15, the custom value, even though the band itself now holds preset 0's
		// level.
		assertEquals("15", text(R.id.eq60Text));
		assertEquals(500, this.<BassBoost>field("bassBoost").getRoundedStrength());

		click(R.id.ivToggle);
		assertTrue(equalizer.getEnabled());
		// Switching back on reapplies the custom 15.
		assertEquals(1500, equalizer.getBandLevel((short) 0));
	}

	@Test
	public void notificationFollowsTheSettingsScreen() {
		start();
		click(R.id.ivSetting);
		Intent intent = nextStarted();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		PreferenceActivity screen = Robolectric.buildActivity(SettingActivity.class, intent)
				.setup().get();
		CheckBoxPreference show = (CheckBoxPreference) screen.findPreference("showNotification");

		// Unchecks the box; the assertion below shows it lands in the same settings file the
		// activity reads.
		show.performClick(screen.getPreferenceScreen());
		// The resume is where MainActivity picks up the changed setting and removes its
		// notification.
		controller.pause().resume();

		assertFalse(settings().getBoolean("showNotification", true));
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void backKeyOpensExitAndNoReturnsToMain() {
		start();
		// Back goes in as a down and up pair, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent intent = nextStarted();
		assertEquals(Activity_Exit.class.getName(), intent.getComponent().getClassName());
		// MainActivity finishes itself once it starts the exit screen.
		assertTrue(activity.isFinishing());

		Activity exit = Robolectric.buildActivity(Activity_Exit.class, intent).setup().get();
		assertTrue(exit.findViewById(R.id.btnNo).performClick());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}
}
