/*
 * Drives a screen of global audio effects: it attaches an Equalizer, BassBoost, Virtualizer and
 * Visualizer to audio session 0 and binds them to custom vertical seek bars and rotary knobs.
 * initViews, called from onCreate, creates the effects and reads the band range and stream volume
 * before building any views, because the view setup reads those values. Band levels in the UI run
 * from -15 to 15 and are converted to seek-bar progress and to equalizer levels by the three
 * caculate helpers. The chosen preset index is saved in the "settings" preferences and applied
 * again once, on the first window focus. The two layouts sit on the faces of a Rotate3DView and
 * are switched either by a flip or by plain visibility.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {

	/**
	 * Holds the live instance so that a later onCreate can finish the earlier one, leaving one
	 * screen that drives the shared global effects.
	 */
	private static MainActivity mainActivity = null;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	private AudioManager audioMananger = null;
	private int curVolumn;

	private BassBoost bassBoost = null;

	/**
	 * Lower bound from getBandLevelRange, in millibels, set in initViews before any conversion
	 * uses it.
	 */
	private short minEQLevel;

	private Equalizer equalizer = null;

	private short maxEQLevel;

	private int maxVolumn;
	private Virtualizer stereo = null;
	private SharedPreferences settings;
	/**
	 * Mirrors the toggle. It decides which way ivToggle flips and whether the preset list may be
	 * opened or closed.
	 */
	private boolean isEqualizerEnable = true;
	private boolean flipAnimationEnable = true;
	/**
	 * Guards onWindowFocusChanged so the saved preset is applied only on the first focus gain.
	 */
	private boolean isFirstStart = true;

	private VerticalSeekBar eq60Hz = null;
	private VerticalSeekBar eq230Hz = null;
	
	private VerticalSeekBar eq910Hz = null;

	private VerticalSeekBar eq3600Hz = null;

	private VerticalSeekBar eq14000Hz = null;

	private TextView eq60HzText = null;

	private TextView eq230HzText = null;

	private TextView eq910HzText = null;

	private TextView eq3600HzText = null;

	private TextView eq14000HzText = null;

	private VolumnBar volumnBar = null;

	private VolumnBar vbBass = null;

	private VolumnBar vbStereo = null;

	private Rotate3DView rotate3dView = null;

	private RelativeLayout equalizerContainer = null;

	private LinearLayout virtualizerContainer = null;
	
	private Visualizer visualizer = null;
	private VisualizerView visualizerView = null;
	private ImageView playBtn = null;
	
	private SpriteButtonListener giftButtonListener = null;

	private TextView presetSoundEffectName = null;
	private ListView presetEQList = null;
	private ImageView mask = null;

	private ImageView shadow = null;
	private ImageView ivToggle = null;

	private boolean isPresetListShow = false;
	
	AdView adView;
	InterstitialAd mInterstitialAd;
	
	private ImageView ivHide = null;
	private ImageView ivQuit = null;

	// Maps a UI level in -15..15 onto the equalizer's band level range.
	private short caculateEQLevel(int level) {
		// Example: with a range of -1500..1500, level 0 gives 15/30*3000-1500 = 0 and level 15
		// gives 1500.
		return (short) ((level + 15) / 30f * (maxEQLevel - minEQLevel) + minEQLevel);
	}

	/**
	 * Turns seek-bar progress into a UI level, where progress 0 is the top (+15) and 1 is the
	 * bottom (-15). For example, 0.5 gives round(-15)+15 = 0.
	 */
	private int caculateLevelByProgress(float progress) {
		return Math.round(-30 * progress) + 15;
	}

	/**
	 * Inverse of caculateLevelByProgress: level 15 gives 0, level -15 gives 1, and level 5 gives
	 * -10/-30 = 0.333, which converts back to round(-10)+15 = 5.
	 */
	private float caculateVSeekProgress(int level) {
		return (level - 15) / -30f;
	}

	/**
	 * cancelAll removes every notification this app has posted, including the ongoing one from
	 * showNotification.
	 */
	private void hideNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		mNotificationManager.cancelAll();
	}

	/**
	 * Each seek bar's listener gets the Equalizer band index it writes, 0 to 4 from low to high.
	 * The preset list starts hidden.
	 */
	private void initEqualizerViews(Context context) {
		presetEQList = (ListView) findViewById(R.id.prsetEQList);
		presetEQList.setAdapter(new PresetEQAdapter(context));
		presetEQList
				.setOnItemClickListener(new OnPresetListItemClickListener());
		mask = (ImageView) findViewById(R.id.mask);
		shadow = (ImageView) findViewById(R.id.shadow);
		ivToggle = (ImageView) findViewById(R.id.ivToggle);
		presetSoundEffectName = (TextView) findViewById(R.id.presetSoundEffectName);

		showPresetList(false);
		isPresetListShow = false;

		eq60Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar60);
		eq60Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq60Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq60Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq60Hz.setThumbRes(R.drawable.eq_seekbar);
		eq60Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(0));

		eq230Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar230);
		eq230Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq230Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq230Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq230Hz.setThumbRes(R.drawable.eq_seekbar);
		eq230Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(1));

		eq910Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar910);
		eq910Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq910Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq910Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq910Hz.setThumbRes(R.drawable.eq_seekbar);
		eq910Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(2));

		eq3600Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar36k);
		eq3600Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq3600Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq3600Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq3600Hz.setThumbRes(R.drawable.eq_seekbar);
		eq3600Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(3));

		eq14000Hz = (VerticalSeekBar) findViewById(R.id.eqSeekbar14k);
		eq14000Hz.setSeekBarBgRes(R.drawable.eq_vertical_seekbar_bg);
		eq14000Hz.setThumbDisabledRes(R.drawable.eq_seekbar_disabled);
		eq14000Hz.setThumbPressedRes(R.drawable.eq_seekbar_pressed);
		eq14000Hz.setThumbRes(R.drawable.eq_seekbar);
		eq14000Hz.setOnVSeekBarChangeListener(new OnEQLevelChangeListener(4));

		eq60HzText = (TextView) findViewById(R.id.eq60Text);
		eq230HzText = (TextView) findViewById(R.id.eq230Text);
		eq910HzText = (TextView) findViewById(R.id.eq910Text);
		eq3600HzText = (TextView) findViewById(R.id.eq36kText);
		eq14000HzText = (TextView) findViewById(R.id.eq14kText);

	}

	/**
	 * Sets up three rotary knobs. The volume knob maps progress to a STREAM_MUSIC level, and the
	 * bass and stereo knobs map progress 0..1 to effect strength 0..1000. It needs curVolumn,
	 * maxVolumn, bassBoost and stereo already set by initViews.
	 */
	private void initSoundEffectViews(Context context) {
		volumnBar = (VolumnBar) findViewById(R.id.volumnBar);
		vbBass = (VolumnBar) findViewById(R.id.vbBass);
		vbStereo = (VolumnBar) findViewById(R.id.vbStereo);

		volumnBar.setInvalidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress_bg);
		volumnBar.setValidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress);
		volumnBar.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		volumnBar.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		volumnBar.setIndicatorRes(R.drawable.eq_vl_seekbar_volume_indicator);
		volumnBar.setStartAngle(130);
		volumnBar.setMaxSweepAngle(280);
		// For example, volume 7 of a maximum of 15 places the knob at 7/15 = 0.467.
		volumnBar.setProgress((float) curVolumn / maxVolumn);
		volumnBar.setEnable(true);
		volumnBar.setOnVolumnBarRotatedListener(new OnVolumnChangeListener());

		vbBass.setInvalidateProgressRes(R.drawable.eq_vb_bg);
		vbBass.setValidateProgressRes(R.drawable.eq_vb_progress);
		vbBass.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		vbBass.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		vbBass.setIndicatorRes(R.drawable.eq_vb_indicator);
		vbBass.setInvalidateIndicatorRes(R.drawable.eq_vb_indicator_disable);
		vbBass.setStartAngle(140);
		vbBass.setMaxSweepAngle(260);
		float progress = 0;
		// When the effect reports no strength support, the knob starts at 0.
		if (bassBoost.getStrengthSupported()) {
			progress = bassBoost.getRoundedStrength() / 1000f;
		}
		vbBass.setProgress(progress);
		vbBass.setEnable(true);
		vbBass.setOnVolumnBarRotatedListener(new OnBassBootChangeListener());

		vbStereo.setInvalidateProgressRes(R.drawable.eq_vb_bg);
		vbStereo.setValidateProgressRes(R.drawable.eq_vb_progress);
		vbStereo.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
		vbStereo.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
		vbStereo.setIndicatorRes(R.drawable.eq_vb_indicator);
		vbStereo.setInvalidateIndicatorRes(R.drawable.eq_vb_indicator_disable);
		vbStereo.setStartAngle(140);
		vbStereo.setMaxSweepAngle(260);
		progress = 0;
		if (stereo.getStrengthSupported()) {
			progress = stereo.getRoundedStrength() / 1000f;
		}
		vbStereo.setProgress(progress);
		vbStereo.setEnable(true);
		vbStereo.setOnVolumnBarRotatedListener(new OnStereoChangeListener());

	}

	/**
	 * The order matters here: the effects and the volume values are created first, because
	 * initSoundEffectViews reads them. The virtualizer layout is the front face and the equalizer
	 * layout is the back face.
	 */
	private void initViews(Context context) {
		rotate3dView = (Rotate3DView) findViewById(R.id.rotate3dView);

		View frontView = getLayoutInflater().inflate(R.layout.furry_virtualizer,
				null);
		View backView = getLayoutInflater().inflate(R.layout.furry_layout_equalizer,
				null);
		virtualizerContainer = (LinearLayout) frontView;
		equalizerContainer = (RelativeLayout) backView;
		rotate3dView.setFrontView(frontView);
		rotate3dView.setBackView(backView);
		rotate3dView.setPivot(Rotate3DView.RotatePivot.yPivot);
		rotate3dView.setDepthZ(500);
		rotate3dView.setAnimationDuration(300);

		audioMananger = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Priority 0 on session 0 attaches the equalizer to the global output mix. The band range
		// is read at once so that later level conversions have bounds.
		equalizer = new Equalizer(0, 0);
		equalizer.setEnabled(true);
		minEQLevel = equalizer.getBandLevelRange()[0];
		maxEQLevel = equalizer.getBandLevelRange()[1];

		maxVolumn = audioMananger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolumn = audioMananger.getStreamVolume(AudioManager.STREAM_MUSIC);

		bassBoost = new BassBoost(0, 0);
		if (bassBoost.getStrengthSupported()) {
			// Applies the strength the effect currently reports again, so the level stays where it
			// is.
			bassBoost.setStrength(bassBoost.getRoundedStrength());
		}

		stereo = new Virtualizer(0, 0);
		if (stereo.getStrengthSupported()) {
			stereo.setStrength(stereo.getRoundedStrength());
		}
		
		// Must follow the effect setup above, since this call dereferences bassBoost and stereo
		// and uses curVolumn/maxVolumn.
		initSoundEffectViews(context);
		initVirtualizerView(context);
		initEqualizerViews(context);
		
		ivQuit = (ImageView)findViewById(R.id.ivQuit);
		ivQuit.setOnLongClickListener(new OnQuitLongClickListener());
		
		ivHide = (ImageView)findViewById(R.id.ivHide);
		// ivHide shares the quit long-click handler, so a long press on either image resets the
		// preset and exits.
		ivHide.setOnLongClickListener(new OnQuitLongClickListener());
		
	}
	
	/**
	 * Creates a Visualizer on session 0 that sends waveform bytes to visualizerView. It runs from
	 * initViews and on every onResume, and onPause releases the instance.
	 */
	private void initVirtualizerView(Context context){
		playBtn = (ImageView)findViewById(R.id.play);
		visualizerView = (VisualizerView)findViewById(R.id.visualizerView);
		
		visualizer = new Visualizer(0);
		// The capture size can only be changed while the Visualizer is disabled, so it is
		// disabled, resized to the largest size, and then enabled again.
		visualizer.setEnabled(false);
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		visualizer.setDataCaptureListener(
		
				new Visualizer.OnDataCaptureListener() {
					
					@Override
					public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
							int samplingRate) {
						visualizerView.updateVisualizer(bytes);
						
					}
					@Override
					public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
							int samplingRate) {}
				}
				,Visualizer.getMaxCaptureRate()/2,true,false);
		visualizer.setEnabled(true);
		
		
	}

	/**
	 * Writes the first row of each EQValues array straight to the equalizer and leaves the seek
	 * bars alone, so their positions survive for a later restorePreset.
	 */
	private void restoreDefaultPrest() {
		equalizer.setBandLevel((short) 0, caculateEQLevel(EQValues.se60Hz[0]));
		equalizer.setBandLevel((short) 1, caculateEQLevel(EQValues.se230Hz[0]));
		equalizer.setBandLevel((short) 2, caculateEQLevel(EQValues.se910Hz[0]));
		equalizer
				.setBandLevel((short) 3, caculateEQLevel(EQValues.se3600Hz[0]));
		equalizer.setBandLevel((short) 4,
				caculateEQLevel(EQValues.se14000Hz[0]));
	}

	/**
	 * Takes band levels from the current seek-bar positions rather than a saved preset. The minus
	 * sign maps the top of the bar to the high end: with a range of -1500..1500, progress 0 gives
	 * -(-1500) = 1500 and progress 1 gives -1500.
	 */
	private void restorePreset() {

		equalizer.setBandLevel((short) 0,
				(short) -((eq60Hz.getProgress() * (maxEQLevel - minEQLevel) + minEQLevel)));
		equalizer
				.setBandLevel((short) 1, (short) -((eq230Hz.getProgress()
						* (maxEQLevel - minEQLevel) + minEQLevel)));
		equalizer
		.setBandLevel((short) 2, (short) -((eq910Hz.getProgress()
				* (maxEQLevel - minEQLevel) + minEQLevel)));
		equalizer

				.setBandLevel((short) 3, (short) -((eq3600Hz.getProgress()
						* (maxEQLevel - minEQLevel) + minEQLevel)));
		equalizer.setBandLevel(
				(short) 4,
				(short) -((eq14000Hz.getProgress() * (maxEQLevel - minEQLevel) + minEQLevel)));
	}

	/**
	 * Enabling applies the seek-bar levels again. Disabling shows an ad, writes the preset 0
	 * levels and dims the panel with the shadow view. Band levels are written before the effects'
	 * enabled state changes. Only the band bars and the bass and stereo knobs follow the flag; the
	 * volume knob stays active.
	 */
	private void setEqualizerEnable(boolean isEnable) {
		if (isEnable) {
			shadow.setVisibility(View.GONE);
			ivToggle.setImageResource(R.drawable.eq_toggle_on);
			restorePreset();
		} else {
			startAppAd.show();
			startAppAd.loadAd();
			shadow.setVisibility(View.VISIBLE);
			ivToggle.setImageResource(R.drawable.eq_toggle_off);
			restoreDefaultPrest();
		}

		eq60Hz.setEnable(isEnable);
		eq230Hz.setEnable(isEnable);
		eq910Hz.setEnable(isEnable);
		eq3600Hz.setEnable(isEnable);
		eq14000Hz.setEnable(isEnable);
		vbBass.setEnable(isEnable);
		vbStereo.setEnable(isEnable);

		equalizer.setEnabled(isEnable);
		bassBoost.setEnabled(isEnable);
		stereo.setEnabled(isEnable);

		isEqualizerEnable = isEnable;
	}

	/**
	 * Moves each seek bar, label and equalizer band to row index of EQValues, shows the preset
	 * name and saves the index. The index must be valid for all five level arrays and for
	 * soundEffect.
	 */
	private void setPreset(int index) {
		eq60Hz.setProgress(caculateVSeekProgress(EQValues.se60Hz[index]));
		eq60HzText.setText(String.valueOf(EQValues.se60Hz[index]));
		equalizer
				.setBandLevel((short) 0, caculateEQLevel(EQValues.se60Hz[index]));

		eq230Hz.setProgress(caculateVSeekProgress(EQValues.se230Hz[index]));
		eq230HzText.setText(String.valueOf(EQValues.se230Hz[index]));
		equalizer.setBandLevel((short) 1,
				caculateEQLevel(EQValues.se230Hz[index]));
		eq910Hz.setProgress(caculateVSeekProgress(EQValues.se910Hz[index]));
		eq910HzText.setText(String.valueOf(EQValues.se910Hz[index]));
		equalizer.setBandLevel((short) 2,
				caculateEQLevel(EQValues.se910Hz[index]));
		
		eq3600Hz.setProgress(caculateVSeekProgress(EQValues.se3600Hz[index]));
		eq3600HzText.setText(String.valueOf(EQValues.se3600Hz[index]));
		equalizer.setBandLevel((short) 3,
				caculateEQLevel(EQValues.se3600Hz[index]));

		eq14000Hz.setProgress(caculateVSeekProgress(EQValues.se14000Hz[index]));
		eq14000HzText.setText(String.valueOf(EQValues.se14000Hz[index]));
		equalizer.setBandLevel((short) 4,
				caculateEQLevel(EQValues.se14000Hz[index]));

		presetSoundEffectName.setText(EQValues.soundEffect[index]);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("preset", index);
		// commit writes synchronously, so the saved index is on disk before the quit long-press
		// calls System.exit right after setPreset(0).
		editor.commit();
	}

	/**
	 * Posts a notification whose tap reopens MainActivity. The drawable id is also the
	 * notification id, and FLAG_UPDATE_CURRENT reuses any matching PendingIntent.
	 */
	private void showNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_small_log;
		CharSequence tickerText = getString(R.string.furry_notifi_name);
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		// An ongoing notification cannot be swiped away; it stays until hideNotification cancels
		// it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		CharSequence contentTitle = getString(R.string.furry_notifi_name);
		CharSequence contentText = "";

		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(R.drawable.ic_small_log, notification);
	}

	/**
	 * The mask is shown behind the list, and tapping it closes the list through onEqualizerClick.
	 */
	private void showPresetList(boolean isShow) {

		if (isShow) {
			mask.setVisibility(View.VISIBLE);
			presetEQList.setVisibility(View.VISIBLE);
		} else {
			mask.setVisibility(View.GONE);
			presetEQList.setVisibility(View.GONE);
		}
		isPresetListShow = isShow;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Finishes the previous instance before this one takes its place in the static field.
		if (mainActivity != null) {
			mainActivity.finish();
		}
		mainActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.furry_activity_main);
		
		// Initialises both ad SDKs and preloads a StartApp ad, a banner and an interstitial, so
		// that later show calls have content.
		StartAppSDK.init(this, getString(R.string.ApplicationID), true);
		startAppAd.loadAd();
		
		
		AdRequest adRequest = new AdRequest.Builder().build();
		 adView = (AdView)findViewById(R.id.adView);
		 adView.loadAd(adRequest);
		 
		 mInterstitialAd = new InterstitialAd(this);
		 mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_full_id));
		 mInterstitialAd.loadAd(adRequest);
		
		
		

		// Index i names row i of the EQValues level arrays. It is set before initViews, and
		// setPreset reads it on the first window focus.
		EQValues.soundEffect = new String[] {
				getString(R.string.furry_eqvalue_normal),
				getString(R.string.furry_eqvalue_hiphop),
				getString(R.string.furry_eqvalue_rock),
				getString(R.string.furry_eqvalue_dance),
				getString(R.string.furry_eqvalue_popular),
				getString(R.string.furry_eqvalue_latin),
				getString(R.string.furry_eqvalue_metal),
				getString(R.string.furry_eqvalue_classical),
				getString(R.string.furry_eqvalue_flat) };

		initViews(this);

	}
	
	/**
	 * Loads a fresh interstitial. Both close listeners call it so the next click has an ad ready.
	 */
	public void requestIntrestial(){
		 mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Click handler for the equalizer face, dispatched by view id. Without flip animation it swaps
	 * the two faces by visibility.
	 */
	public void onEqualizerClick(View v) {
		if (v.getId() == R.id.ivBack) {
			if (flipAnimationEnable) {
				rotate3dView.rotateBackViewToFrontView();
			} else {
				virtualizerContainer.setVisibility(View.VISIBLE);
				equalizerContainer.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.ivToggle) {
			// Inverts the current state.
			boolean status = false;
			if (!isEqualizerEnable) {
				status = true;
			}
			setEqualizerEnable(status);
		} else if (v.getId() == R.id.prestSoundEffect) {
			// The preset list opens only while the equalizer is enabled.
			if (isEqualizerEnable) {
				showPresetList(true);
			}
		} else if (v.getId() == R.id.mask) {
			if (isEqualizerEnable) {
				showPresetList(false);
			}
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// onResume makes a new Visualizer each time, so this one is released here.
		visualizer.release();
	}
	
	/**
	 * Rebuilds the visualizer and rereads the flip and notification settings each time, so changes
	 * made in SettingActivity apply on return.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		initVirtualizerView(this);
		
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		flipAnimationEnable = settings.getBoolean("flipAnimation", true);
		if (settings.getBoolean("showNotification", true)) {
			showNotification(getApplicationContext());
		} else {
			hideNotification();
		}
		
		if(audioMananger.isMusicActive()){
			playBtn.setVisibility(View.GONE);
		}else{
			playBtn.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Click handler for the virtualizer face, dispatched by view id.
	 */
	public void onVirtualizerClick(View v) {
		if (v.getId() == R.id.ivEqualizer) {
			if (flipAnimationEnable) {
				rotate3dView.rotateFrontViewToBackView();
				// The interstitial is shown only once it has loaded. The listener loads another
				// after it is closed.
				if (mInterstitialAd.isLoaded()) {
					  mInterstitialAd.show();
				}
				mInterstitialAd.setAdListener(new FlipAdCloseListener());
			} else {
				virtualizerContainer.setVisibility(View.GONE);
				equalizerContainer.setVisibility(View.VISIBLE);
			}

		} else if (v.getId() == R.id.ivAudio){
			startActivity(new Intent(this,ExplorationActivity.class));
			   if (mInterstitialAd.isLoaded()) {
				      mInterstitialAd.show();
				 }
		      mInterstitialAd.setAdListener(new ExplorationAdCloseListener());
		} else if(v.getId() == R.id.ivQuit){
			Intent i =new Intent(getApplicationContext(),Activity_Exit.class);
            startActivity(i);
			finish();
		} else if(v.getId() == R.id.ivHide){
			moveTaskToBack(true);
		} else if (v.getId() == R.id.ivSetting){
			startActivity(new Intent(this, SettingActivity.class));
		} else if (v.getId() == R.id.play){
			// Sends the generic music-player action. FLAG_ACTIVITY_NEW_TASK opens the player in
			// its own task.
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.MUSIC_PLAYER");
			startActivity(intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Applies the saved preset only on the first focus gain, defaulting to row 0.
		if (hasFocus) {
			if (isFirstStart) {
				settings = getSharedPreferences("settings", MODE_PRIVATE);
				setPreset(settings.getInt("preset", 0));
				isFirstStart = false;
			}
		}
	}

	/**
	 * Loads the next interstitial once the one shown on a flip is dismissed.
	 */
	class FlipAdCloseListener extends AdListener{
		 @Override
       public void onAdClosed() {
         requestIntrestial(); 
       }
	 }
	
	/**
	 * Does the same for the interstitial shown when ExplorationActivity is opened.
	 */
	class ExplorationAdCloseListener extends AdListener{
		 @Override
      public void onAdClosed() {
        requestIntrestial(); 
      }
	 }
	
	/**
	 * Scales knob progress 0..1 to bass strength 0..1000, so 0.25 gives 250. It does nothing when
	 * the effect reports no strength support.
	 */
	private class OnBassBootChangeListener implements
			VolumnBar.OnVolumnBarRotatedListener {
		@Override
		public void onVolumnUpdate(float progress) {
			if (bassBoost.getStrengthSupported()) {
				bassBoost.setStrength((short) (progress * 1000));
			}
		}

	}

	/**
	 * Applies one band's level while its seek bar moves. The band index is fixed at construction.
	 */
	private class OnEQLevelChangeListener  implements VerticalSeekBar.OnVSeekBarChangeListener{

        private int band;

        public OnEQLevelChangeListener(int band) {
            this.band = band;
        }

		@Override
		public void onProgressChange(float progress) {
            Log.i("lbo","progress:"+progress);
			// Updates the label of the moved band with its UI level in -15..15.
			switch (band) {
			case 0:
				eq60HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			case 1:
				eq230HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			case 2:
				eq910HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			case 3:
				eq3600HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			case 4:
				eq14000HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			case 5:
				eq60HzText.setText(String.valueOf(caculateLevelByProgress(progress)));
				break;
			}
			// Any manual move relabels the current preset as custom.
			if (presetSoundEffectName.getText() != getString(R.string.furry_eqvalue_custom)) {
				presetSoundEffectName.setText(getString(R.string.furry_eqvalue_custom));
			}
			// Uses the same negated mapping as restorePreset: with a range of -1500..1500,
			// progress 0.25 gives -(750-1500) = 750.
			equalizer.setBandLevel((short) band,
					(short) -(((maxEQLevel - minEQLevel) * progress + minEQLevel)));
		}

	}

	/**
	 * Applies the tapped preset row. Positions 1, 3 and 8 also show a StartApp ad and preload the
	 * next one.
	 */
	private class OnPresetListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			presetSoundEffectName.setText(EQValues.soundEffect[position]);
			showPresetList(false);
			setPreset(position);
			
				if(position == 1){
					startAppAd.show();
					startAppAd.loadAd();
				} else if (position == 3){
					startAppAd.show();
					startAppAd.loadAd();
				} else if (position == 8){
					startAppAd.show();
					startAppAd.loadAd();
				}
				
		}
	}

	/**
	 * Resets to preset 0 and saves it, removes the notification, then ends the process with
	 * System.exit.
	 */
	private class OnQuitLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			setPreset(0);
			hideNotification();
			System.exit(0);
			Intent i =new Intent(getApplicationContext(),Activity_Exit.class);
            startActivity(i);
			finish();
			return true;
		}
		
	}
	
	
	/**
	 * Scales knob progress 0..1 to virtualizer strength 0..1000, so 0.6 gives 600. It is skipped
	 * when strength is unsupported.
	 */
	private class OnStereoChangeListener implements VolumnBar.OnVolumnBarRotatedListener {
		@Override
		public void onVolumnUpdate(float progress) {
			if (stereo.getStrengthSupported()) {
				stereo.setStrength((short) (progress * 1000));
			}
		}

	}

	/**
	 * Maps knob progress to a music-stream volume. With a maximum of 15, progress 0.4 gives
	 * round(6.0) = 6.
	 */
	private class OnVolumnChangeListener implements VolumnBar.OnVolumnBarRotatedListener {
		@Override
		public void onVolumnUpdate(float progress) {
			int level = Math.round(maxVolumn * progress);
			// Clamps the level so that progress above 1 cannot exceed the stream maximum.
			if (level > maxVolumn) {
				level = maxVolumn;
			}
			// Flags 0 sets the volume without showing the system volume UI.
			audioMananger.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
		}

	}

	/**
	 * Back opens the exit screen and finishes this activity instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed(){
		Intent i =new Intent(getApplicationContext(),Activity_Exit.class);
        startActivity(i);
		finish();
		
	}
	
}
