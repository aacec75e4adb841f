/*
 * Holds the preset levels as static tables that are read by index. One column across the five band
 * arrays is one preset, so adding a preset means adding an entry at the same index to every array
 * and to soundEffect.
 */
package com.jalbevik.globle.music.equalizer.collage;

/**
 * The preset table. Entry i of each band array and of soundEffect belong to the same preset, in
 * the order normal, hiphop, rock, dance, popular, latin, metal, classical, flat. Levels run
 * -15..15.
 */
public class EQValues {

	/**
	 * Preset names, filled by MainActivity.onCreate from the string resources.
	 */
	public static String[] soundEffect;

	public static int[] se60Hz = { 3, 5, 5, 6, -1, 5, 4, 5, 0 };
	public static int[] se230Hz = { 0, 3, 3, 0, 2, 0, 1, 3, 0 };
	public static int[] se910Hz = { 0, 0, -1, 2, 5, 0, 9, -2, 0 };
	public static int[] se3600Hz = { 0, 1, 3, 4, 1, 3, 3, 4, 0 };
	public static int[] se14000Hz = { 3, 3, 5, 1, -2, 5, 0, 4, 0 };
}
