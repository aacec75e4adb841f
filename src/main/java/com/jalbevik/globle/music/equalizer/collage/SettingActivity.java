/*
 * Settings screen built from the settings XML resource, with this activity listening to every
 * preference it looks up. onCreate loads the resource, then registers itself as the change
 * listener for the two checkboxes and the click listener for rate and feedBack. Checkbox changes
 * are copied into the private "settings" SharedPreferences file, while clicks only print a line to
 * standard output.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity implements OnPreferenceChangeListener,OnPreferenceClickListener {
	
	private CheckBoxPreference flipAnimation;
	private CheckBoxPreference showNotification;
	private Preference rate;
	private Preference feedBack;
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findPreference, because the lookups below return null until the resource
		// has been added.
		addPreferencesFromResource(R.xml.settings);
		
		flipAnimation=(CheckBoxPreference) findPreference("flipAnimation");
		showNotification=(CheckBoxPreference) findPreference("showNotification");
		rate=findPreference("rate");
		feedBack=findPreference("feedBack");
		
		flipAnimation.setOnPreferenceChangeListener(this);
		showNotification.setOnPreferenceChangeListener(this);
		rate.setOnPreferenceClickListener(this);
		feedBack.setOnPreferenceClickListener(this);
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("flipAnimation")) {
			// commit writes synchronously.
			settings=getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			// newValue is the value the checkbox is about to take, so it is stored under the same
			// key it came from.
			Boolean isFlipChecked=(Boolean) newValue;
			editor.putBoolean("flipAnimation", isFlipChecked);
			editor.commit();
		} else if (preference.getKey().equals("showNotification")) {
			settings=getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			Boolean isNoteChecked=(Boolean) newValue;
			editor.putBoolean("showNotification", isNoteChecked);
			editor.commit();
		}
		// Returning true accepts the change, so the checkbox also updates its own state.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("exit")) {
			System.out.println("prefer  exit click");
		} else if (preference.getKey().equals("rate")) {
			System.out.println("preference  rate click");
		} else if (preference.getKey().equals("feedBack")) {
			System.out.println("preference  feedBack click");
		}
		// Returning false leaves the click unhandled, so the preference's default click handling
		// still runs.
		return false;
	}

}
