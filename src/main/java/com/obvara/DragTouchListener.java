/*
 * Drags a handle view and its target together. On each move, both views get their left and top
 * margins set to where they were at DOWN, plus the same raw finger offset. Raw screen coordinates
 * are used because the handle moves under the finger, which would shift view-local coordinates.
 */
package com.obvara;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class DragTouchListener implements View.OnTouchListener {
	FrameLayout.LayoutParams viewParams;
	FrameLayout.LayoutParams targetParams;
	CoordPoint downPoint;

	int startLeft;
	int startTop;
	int startTargetLeft;
	int startTargetTop;

	private View target;
	private SingleFingerView.OnViewSelectedListener listener;

	DragTouchListener(View target, SingleFingerView.OnViewSelectedListener listener) {
		super();
		this.target = target;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event, moves included, marks the target as selected.
		listener.onViewSelected(target);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The params are fetched once and kept, so later drags edit the same objects.
				if (viewParams == null)
					viewParams = (FrameLayout.LayoutParams) view.getLayoutParams();

				if (targetParams == null)
					targetParams = (FrameLayout.LayoutParams) target.getLayoutParams();

				downPoint = touchPoint(event);
				startLeft = viewParams.leftMargin;
				startTop = viewParams.topMargin;
				startTargetLeft = targetParams.leftMargin;
				startTargetTop = targetParams.topMargin;
				break;

			case MotionEvent.ACTION_MOVE:
				CoordPoint movePoint = touchPoint(event);
				float xChanged = movePoint.x - downPoint.x;
				float yChanged = movePoint.y - downPoint.y;

				viewParams.leftMargin = (int) (startLeft + xChanged);
				viewParams.topMargin = (int) (startTop + yChanged);
				view.setLayoutParams(viewParams);

				targetParams.leftMargin = (int) (xChanged + startTargetLeft);
				targetParams.topMargin = (int) (yChanged + startTargetTop);
				target.setLayoutParams(targetParams);
				break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	private CoordPoint touchPoint(MotionEvent event) {
		return new CoordPoint((int) event.getRawX(), (int) event.getRawY());
	}
}
