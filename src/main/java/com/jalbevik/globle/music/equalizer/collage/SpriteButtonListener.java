/*
 * Callback reporting a visibility flag together with an integer control type.
 */
package com.jalbevik.globle.music.equalizer.collage;

public interface SpriteButtonListener {
	public abstract void onChange(boolean visibility, int controlType);
}
