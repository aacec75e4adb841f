/*
 * Shows the preset names as plain text rows. The array is passed in at construction, so
 * EQValues.soundEffect must already be filled by then.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row per preset name, in the order of EQValues.soundEffect, so a row's position is also the
 * preset's index.
 */
public class PresetEQAdapter extends ArrayAdapter<String> {

	public PresetEQAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, EQValues.soundEffect);
	}
}
