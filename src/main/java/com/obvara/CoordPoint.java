package com.obvara;

/**
 * A point in pixels.
 */
class CoordPoint {
	int x;
	int y;

	/**
	 * A plain mutable holder; x and y may be changed after construction.
	 */
	CoordPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
