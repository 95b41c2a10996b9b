/*
 * Drives a corner handle that scales and rotates a target view about the target's center. DOWN
 * records the target's size, margins and rotation, plus that center. On each move, the ratio of
 * the finger's distance from the center now to its distance at DOWN scales the target. The angle
 * swept between those two vectors is added to the starting rotation, and the handle is moved onto
 * the target's rotated bottom-right corner.
 */
package com.obvara;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ScaleRotateListener implements View.OnTouchListener {
	private View target;
	private CoordPoint center;

	/** start point of the touched view when screen touched */
	CoordPoint startPoint;

	/** width when screen touched */
	int startWidth;

	/** height when screen touched */
	int startHeight;

	/** leftMargin when screen touched */
	int startLeftMargin;

	/** topMargin when screen touched */
	int startTopMargin;

	/** last rotation value */
	double lastAngle;

	/** rotation when screen touched */
	int startRotation;

	/** width of touched view */
	int viewWidth;

	/** height of touched view */
	int viewHeight;

	/** left margin of touched view */
	int viewLeft;

	/** top margin of touched view */
	int viewTop;

	/** LayoutParams of the touched view */
	private FrameLayout.LayoutParams viewParams;

	/**
	 * Both params are the views' own objects, so setting margins on them and calling
	 * setLayoutParams moves the views.
	 */
	private FrameLayout.LayoutParams targetParams;

	/**
	 * -1 means no sample yet; a move of less than 5 raw pixels on both axes from the last handled
	 * one is skipped.
	 */
	float lastX = -1;
	float lastY = -1;

	public ScaleRotateListener(View target) {
		super();
		this.target = target;

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				viewParams = (FrameLayout.LayoutParams) view.getLayoutParams();
				targetParams = (FrameLayout.LayoutParams) target.getLayoutParams();
				startPoint = pointOf(viewParams, event);
				startWidth = targetParams.width;
				startHeight = targetParams.height;
				startLeftMargin = targetParams.leftMargin;
				startTopMargin = targetParams.topMargin;
				startRotation = (int) target.getRotation();

				viewLeft = viewParams.leftMargin;
				viewTop = viewParams.topMargin;
				viewWidth = viewParams.width;
				viewHeight = viewParams.height;

				lastX = event.getRawX();
				lastY = event.getRawY();

				captureCenter();
				break;
			case MotionEvent.ACTION_MOVE:
				float cX = event.getRawX();
				float cY = event.getRawY();
				if (lastX == -1 || Math.abs(cX - lastX) >= 5 || Math.abs(cY - lastY) >= 5) {
					lastX = cX;
					lastY = cY;

					CoordPoint touchStart = startPoint;
					CoordPoint currentPoint = pointOf(viewParams, event);

					float preDistance = distance(center, touchStart);
					float nowDistance = distance(center, currentPoint);
					float ratio = nowDistance / preDistance;

					// With a start distance of 100 and a current one of 150, ratio is 1.5, so a
					// 200 px wide target becomes 300 px and its left margin drops by 50, which
					// keeps the center in place.
					int tarWidth = (int) (startWidth * ratio);
					int tarHeight = (int) (startHeight * ratio);

					targetParams.leftMargin = startLeftMargin - (tarWidth - startWidth) / 2;
					targetParams.topMargin = startTopMargin - (tarHeight - startHeight) / 2;
					targetParams.width = tarWidth;
					targetParams.height = tarHeight;
					target.setLayoutParams(targetParams);

					double cosAngle = ((touchStart.x - center.x) * (currentPoint.x - center.x) + (touchStart.y - center.y)
							* (currentPoint.y - center.y))
							/ (preDistance * nowDistance);
					// acos covers only 0 to 180 degrees; the cross-product test below tells which
					// way the finger turned and maps the other side to 360 - angle.
					double angle = Math.acos(cosAngle) * 180 / 3.14159265359;

					double curAngle;
					// distance truncates to hundredths, so the product of the two distances can
					// fall just below the exact dot product and push cosAngle past 1. acos then
					// returns NaN, and the angle snaps to 0 or 180, whichever side lastAngle was
					// on.
					if (Double.isNaN(angle)) {
						if (lastAngle >= 90 && lastAngle <= 270)
							curAngle = 180;
						else
							curAngle = 0;
					} else if ((currentPoint.y - center.y) * (touchStart.x - center.x) < (touchStart.y - center.y)
							* (currentPoint.x - center.x))
						curAngle = 360 - angle;
					else
						curAngle = angle;

					lastAngle = curAngle;
					float rotateAngle = (float) (curAngle + startRotation) % 360;
					target.setRotation(rotateAngle);
					// The corner is taken from the params just set, as the target is not laid out anew yet.
					CoordPoint newPosition = rotatePoint(center, new CoordPoint(targetParams.leftMargin + tarWidth,
							targetParams.topMargin + tarHeight), rotateAngle);

					// The handle is centered on the rotated corner.
					viewParams.leftMargin = newPosition.x - viewWidth / 2;
					viewParams.topMargin = newPosition.y - viewHeight / 2;
					view.setLayoutParams(viewParams);
				}
				break;
		}
		return false;
	}

	private void captureCenter() {
		int x = target.getLeft() + target.getWidth() / 2;
		int y = target.getTop() + target.getHeight() / 2;
		center = new CoordPoint(x, y);
	}

	/**
	 * The handle's margin plus the touch offset inside the handle gives the touch in margin
	 * coordinates; viewParams changes on each move, so the point follows the moved handle.
	 */
	private CoordPoint pointOf(FrameLayout.LayoutParams params, MotionEvent event) {
		return new CoordPoint(params.leftMargin + (int) event.getX(), params.topMargin + (int) event.getY());
	}

	private float distance(CoordPoint p1, CoordPoint p2) {
		return (int) (Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y)) * 100) / 100f;
	}

	/**
	 * acos alone gives the corner's starting angle because the bottom-right corner lies below the
	 * center, where angles run 0 to 180 degrees; adding the rotation then carries the corner
	 * around a circle of radius r.
	 */
	private CoordPoint rotatePoint(CoordPoint center, CoordPoint bottomRight, float rotation) {
		float r = distance(center, bottomRight);
		double a = rotation * 3.14159265359 / 180;
		double a0 = Math.acos((bottomRight.x - center.x) / r);
		int x = (int) (center.x + r * Math.cos(a0 + a));
		int y = (int) (center.y + r * Math.sin(a + a0));
		return new CoordPoint(x, y);
	}
}
