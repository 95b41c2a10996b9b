package com.thuytrinh.android.collageviews;

/**
 * Stand-in for the collage-views library's touch state, which can't be had here: a(1) records a
 * finger down on a sticker, a(0) its release.
 */
public class b {
	private static int touchState;

	public static void a(int state) {
		touchState = state;
	}
}
