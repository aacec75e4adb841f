/*
 * Shows the exit prompt; all its buttons share onExitClick, which tells them apart only by view
 * id.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave. MainActivity has already finished itself when this opens, so Yes only
 * closes this screen, and No opens MainActivity again.
 */
public class Activity_Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.furry_activity_exit);
	}

	public void onExitClick(View v) {
		if (v.getId() == R.id.btnNo) {
			startActivity(new Intent(this, MainActivity.class));
		}
		// Runs for every button, so any id other than btnNo only closes the prompt. After No, the
		// start of the new MainActivity is already queued.
		finish();
	}
}
