/*
 * Callback interface whose single method receives a Dialog when a press is reported.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.app.Dialog;

public interface SSButtonPressListener {
	public abstract void onPress(Dialog paused_dialog);
}
