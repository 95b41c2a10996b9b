package com.thuytrinh.android.collageviews;

import android.graphics.PointF;

/**
 * Stand-in for the collage-views library's vector, which can't be had here.
 */
public class Vector2D extends PointF {

	/**
	 * The signed angle in degrees that turns from onto to, between -360 and 360.
	 */
	public static float a(Vector2D from, Vector2D to) {
		return (float) Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
	}
}
