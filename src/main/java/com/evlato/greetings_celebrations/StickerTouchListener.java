/*
 * Drags, scales and rotates sticker image views, and turns a near-still touch into a click. Each
 * raw event goes first to the `a` object, which was built with a GestureListener; those callbacks
 * fill a TransformState, and applyTransform applies its pivot, translation, clamped scale and
 * wrapped rotation in that order. Single-finger moves call translateView directly. ACTION_DOWN
 * shows Create_new_Greeting2.trashView and each ACTION_MOVE compares screen positions against it,
 * so that view must be set before any touch arrives.
 */
package com.evlato.greetings_celebrations;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.thuytrinh.android.collageviews.Vector2D;
import com.thuytrinh.android.collageviews.a;
import com.obvara.Create_new_Greeting2;

/**
 * Moves stickers by dragging, treats a near-still touch as a click, and hides a sticker dragged
 * onto Create_new_Greeting2.trashView.
 */
@SuppressLint("NewApi")
public class StickerTouchListener implements OnTouchListener {
	
	/**
	 * rotateEnabled and scaleEnabled only affect the GestureListener path. moveEnabled also gates
	 * the whole event switch in onTouch, so turning it off stops dragging, clicks and trash checks
	 * alike.
	 */
	public boolean rotateEnabled = true;
	public boolean moveEnabled = true;
	public boolean scaleEnabled = true;
	/**
	 * These are bounds on the absolute view scale. A gesture that would take a view at 2.0 by a
	 * factor of 6 ends at 10.0, not 12.0.
	 */
	public float minScale = 0.5f;	
	public float maxScale = 10.0f;
	private final a scaleDetector;
	private float lastX;
	private float lastY;
	private int activePointerId = -1;
	float downx;
    float downy;
    float upx;
    float upy;
	/**
	 * Because it is static, every listener instance shares it, and it keeps the view of the most
	 * recent ACTION_DOWN. The cast means the listener must only be attached to ImageView
	 * instances.
	 */
	public static ImageView touchedView;
	
	public StickerTouchListener() {		
		scaleDetector = new a(new GestureListener());
	}
	
	/**
	 * Folds the angle by a single 360 step: 190 gives -170 and -200 gives 160, while an input past
	 * ±540, such as 600, comes back as 240.
	 */
	private static float wrapAngle(float angle) {
		return angle > 180
				? angle - 360
				: angle < -180 ? angle + 360 : angle;
	}

	/**
	 * The pivot moves first so that scale and rotation turn about the gesture's start focus
	 * without shifting the view. The Y scale copies the clamped X value, so scaling stays uniform
	 * even if scaleY differed.
	 */
	private static void applyTransform(View view, TransformState s) {
		setPivotKeepPosition(view, s.pivotX, s.pivotY);
		translateView(view, s.deltaX, s.deltaY);

		// scale the view
		// make sure new scale is in allowed range
		final float newScaleX =
				view.getScaleX()
						* s.scaleFactor;
		final float newScaleY = newScaleX;
		final float effectiveScaleX =
				Math.max(s.minScaleLimit,
						Math.min(s.maxScaleLimit, newScaleX));
		final float effectiveScaleY =
				Math.max(s.minScaleLimit,
						Math.min(s.maxScaleLimit, newScaleY));
		view.setScaleX(effectiveScaleX);
		view.setScaleY(effectiveScaleY);

		// rotate the view
		final float currentAngle = view.getRotation();
		view.setRotation(wrapAngle(currentAngle + s.rotationDelta));
	}

	private static void translateView(View view, float deltaX, float deltaY) {
		final float[] v = new float[] { deltaX, deltaY };
		// mapVectors applies the view's scale and rotation but not its translation, so a local
		// delta of (10, 0) on a view at scale 2 becomes (20, 0) in parent units.
		view.getMatrix().mapVectors(v);

		view.setTranslationX(view.getTranslationX() + v[0]);
		view.setTranslationY(view.getTranslationY() + v[1]);
	}

	private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
		if(view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
			return;
		}
		// Measures where local (0, 0) lands before and after the pivot change, then subtracts the
		// shift from the translation, so the view stays put on screen while its pivot moves.
		float[] p = new float[] { 0, 0 };
		view.getMatrix().mapPoints(p);
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		float[] p2 = new float[] { 0, 0 };
		view.getMatrix().mapPoints(p2);
		float dx = p2[0] - p[0];
		float dy = p2[1] - p[1];
		view.setTranslationX(view.getTranslationX() - dx);
		view.setTranslationY(view.getTranslationY() - dy);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		
		scaleDetector.a(v, ev);

		if (moveEnabled)
		{
			final int action = ev.getAction();
			
			switch (action & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN: {
					Create_new_Greeting2.trashView.setVisibility(View.VISIBLE);
					downx=ev.getX();
		            downy=ev.getY();
					
					
					final float x = ev.getX();
					final float y = ev.getY();
					lastX = x;
					lastY = y;
					com.thuytrinh.android.collageviews.b.a(1);
					activePointerId = ev.getPointerId(0);
					touchedView = (ImageView) v;
					break;
					
				}
				case MotionEvent.ACTION_POINTER_UP: {
					final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = ev.getPointerId(pointerIndex);
					if (pointerId == activePointerId )
					{
						// This was our active pointer going up. Choose a new active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						// Rebasing lastX and lastY on the remaining pointer keeps the next move
						// from jumping by the distance between the two fingers.
						lastX = ev.getX(newPointerIndex);
						lastY = ev.getY(newPointerIndex);
						activePointerId = ev.getPointerId(newPointerIndex);
						
					}
										
					com.thuytrinh.android.collageviews.b.a(0);
					
					break;
				}
				case MotionEvent.ACTION_UP: {	
					
					Create_new_Greeting2.trashView.setVisibility(View.INVISIBLE);
					upx=ev.getX();
	                upy=ev.getY();
	                
	                
	                // Movement under one pixel on both axes counts as a click: down at (100, 100)
	                // and up at (100.5, 100.8) clicks, while up at (101, 100) does not.
	                if (Math.abs(upx - downx) < 1 && Math.abs(upy - downy) < 1) {
	                 // it wasn't a slide, but a click
	                 v.performClick();
	                }
	                
					com.thuytrinh.android.collageviews.b.a(0);
					activePointerId = -1;
					
					
	                
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					activePointerId = -1;
									
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final int pointerIndex = ev.findPointerIndex(activePointerId);
					if (pointerIndex != -1)
					{
						final float x = ev.getX(pointerIndex);
						final float y = ev.getY(pointerIndex);						
						
						if( !scaleDetector.a())
						{							
							// lastX and lastY stay at the down point. Event coordinates are in the
							// view's own space, and moving the view by the delta brings the finger
							// back near that same local point.
							translateView(v, x - lastX, y - lastY);
							
						}
					}
					

					int[] location = new int[2];
					v.getLocationOnScreen(location);
					final int  imageX = location[0];
					final int imageY = location[1];
					Log.d("coort view", imageX+" yis"+imageY);
					
					
					// screen position of the drop target view
					
					int[] trashLocation = new int[2];
					Create_new_Greeting2.trashView.getLocationOnScreen(trashLocation);
					final int  trashX = trashLocation[0];
					final int trashY = trashLocation[1];
					Log.d("coort static", trashX+" yis"+trashY);
					
					// hide the sticker once it is dragged onto the drop target
					if (imageX +150 >= trashX && imageY + 100 >= trashY) {
						
						Log.d("i am ready ", trashX+" y is"+trashY+"image"+imageX+" yi is"+imageY);
						v.setVisibility(View.GONE);
						Create_new_Greeting2.trashView.setVisibility(View.INVISIBLE);
						

				        }
						
					
					break;
				}
			}
		}		
		// Returning true for every action claims the whole touch sequence, so later events of the
		// same gesture keep arriving here.
		return true;
	}

	private class GestureListener extends a.b {

		private final Vector2D startVector = new Vector2D();
		private float startFocusX;
		private float startFocusY;

		@Override
		public boolean a(View view, a detector) {
			// The start focus and vector are captured once per gesture, and b() measures each
			// update from them rather than from the previous update.
			startFocusX = detector.b();
			startFocusY = detector.c();
			startVector.set(detector.e());
			return true;
		}

		@Override
		public boolean b(View view, a detector) {
			TransformState s = new TransformState();
			final float scale = scaleEnabled ? detector.g() : 1;
			final float rotation = rotateEnabled
					? Vector2D.a(startVector, detector.e())
					: 0;
			final float deltaX = moveEnabled ? (detector.b() - startFocusX) : 0;
			final float deltaY = moveEnabled ? (detector.c() - startFocusY) : 0;
			s.scaleFactor = scale;
			s.rotationDelta = rotation;
			s.deltaX = deltaX;
			s.deltaY = deltaY;
			s.pivotX = startFocusX;
			s.pivotY = startFocusY;
			s.minScaleLimit = minScale;
			s.maxScaleLimit = maxScale;
			applyTransform(view, s);
			return false;
		}
	}

	private class TransformState {
		public float deltaX;
		public float deltaY;
		public float rotationDelta;
		public float scaleFactor;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}
}
