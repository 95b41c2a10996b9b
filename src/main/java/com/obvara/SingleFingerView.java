package com.obvara;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a content view and a handle at its bottom-right corner. Dragging the content moves both
 * and reports the selection; dragging the handle scales and rotates the content.
 */
public class SingleFingerView extends FrameLayout {

	public interface OnViewSelectedListener {
		void onViewSelected(View view);
	}

	/**
	 * Handle side in pixels; the content is inset by this much so the handle fits around it.
	 */
	static final int HANDLE_SIZE = 48;

	public SingleFingerView(Context context, View content, int width, int height,
			OnViewSelectedListener listener) {
		super(context);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width, height);
		// The inset leaves room for the handle that overhangs the content's corner.
		contentParams.leftMargin = HANDLE_SIZE;
		contentParams.topMargin = HANDLE_SIZE;
		addView(content, contentParams);

		View handle = new View(context);
		handle.setBackgroundColor(0xff1e88e5);
		FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(HANDLE_SIZE,
				HANDLE_SIZE);
		// Handle centred on the content's bottom-right corner: for width 200, left = 48 + 200 - 24
		// = 224.
		handleParams.leftMargin = HANDLE_SIZE + width - HANDLE_SIZE / 2;
		handleParams.topMargin = HANDLE_SIZE + height - HANDLE_SIZE / 2;
		addView(handle, handleParams);

		// Both listeners return false, so the views must be clickable to keep getting the gesture.
		content.setClickable(true);
		handle.setClickable(true);
		// The drag listener gets the handle so the two move together.
		content.setOnTouchListener(new DragTouchListener(handle, listener));
		handle.setOnTouchListener(new ScaleRotateListener(content));
	}
}
