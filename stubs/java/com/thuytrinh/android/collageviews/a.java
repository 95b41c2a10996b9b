package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the collage-views library's two-finger gesture detector, which can't be had here.
 * Fed every touch event through a(View, MotionEvent), it tracks the first two pointers: b() and
 * c() give their midpoint, e() the vector between them, g() how much that vector has grown since
 * the listener last accepted a step. The listener's a(View, a) starts a gesture and b(View, a)
 * gets each step; b returning true makes the current span the base of the next scale factor.
 */
public class a {

	public abstract static class b {
		public abstract boolean a(View view, a detector);

		public abstract boolean b(View view, a detector);
	}

	private final b listener;
	private boolean inProgress;
	private float focusX, focusY;
	private final Vector2D span = new Vector2D();
	private float baseLength;

	public a(b listener) {
		this.listener = listener;
	}

	public boolean a(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			inProgress = false;
			return true;
		}
		focusX = (event.getX(0) + event.getX(1)) / 2;
		focusY = (event.getY(0) + event.getY(1)) / 2;
		span.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		if (!inProgress) {
			baseLength = span.length();
			inProgress = listener.a(view, this);
		} else if (action == MotionEvent.ACTION_MOVE && listener.b(view, this)) {
			baseLength = span.length();
		}
		return true;
	}

	public boolean a() {
		return inProgress;
	}

	public float b() {
		return focusX;
	}

	public float c() {
		return focusY;
	}

	public Vector2D e() {
		return span;
	}

	public float g() {
		return baseLength > 0 ? span.length() / baseLength : 1;
	}
}
