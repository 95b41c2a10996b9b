/*
 * Shows adapter items in a vertical column and draws each one as two faces of a block that turns
 * about the horizontal axis, like a rotating drum. Touch handling moves through modes 0 (idle), 1
 * (pressed, which may become a click or a long press) and 2 (dragging). Dragging calls scrollBy,
 * which sets scrollOffset and rotation and requests a layout. onLayout then recycles views that
 * left the screen, fills new ones from the adapter above and below, and places them from
 * scrollOffset plus hiddenTop. On release, fling seeds the Dynamics with the offset and velocity,
 * and a posted runnable steps it until it settles; clampScroll pins the Dynamics bounds to the
 * nearest quarter turn.
 */
package com.evlato.greetings_celebrations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

public class My3DListView extends AdapterView<Adapter>{

	private final LinkedList<View> recycledViews = new LinkedList<View>();
	
	private Adapter adapter;
	
	private int touchMode = 0;
	
	private boolean rotateEnabled = true;
	
	private boolean useColorFilter = true;
	
	/**
	 * Current scroll distance in pixels; layoutChildren places the first attached child's slot at
	 * scrollOffset + hiddenTop.
	 */
	private int scrollOffset;
	
	/**
	 * Scroll offset captured at touch down and again on each fling frame; scrollBy adds the drag
	 * or step delta to this value, not to the live offset.
	 */
	private int anchorOffset;
	
	/**
	 * Summed slot heights of the items before firstPosition that are no longer attached, so the
	 * remaining children keep their place after recycling.
	 */
	private int hiddenTop;

	/**
	 * Lowest scroll offset allowed. It is fixed the first time the last item is attached with its
	 * bottom above the view's bottom; Integer.MIN_VALUE means it is not known yet.
	 */
	private int minScroll = Integer.MIN_VALUE;

	private int rotation;
	private int downX, downY;
	private int firstPosition;
	private int lastPosition;
	
	private Rect hitRect;
	
	private Camera camera;
	private Paint paint;
	private Matrix matrix;
	
	
	private Dynamics dynamics;

	private VelocityTracker velocityTracker;

	private Runnable longPressRunnable;

	private Runnable flingRunnable;
	
	public My3DListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void setAdapter(Adapter a) {
		adapter = a;
		firstPosition = 0;
		hiddenTop = 0;
		scrollOffset = 0;
		minScroll = Integer.MIN_VALUE;
		removeAllViewsInLayout();
		requestLayout();
		
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	public View getSelectedView() {
		throw new UnsupportedOperationException("Not supported");
	}
	
	/**
	 * Carries the old model's position and velocity into the new one, so a swap during a fling
	 * continues from the same state; with rotation off, a max of 0 stops scrolling past the start
	 * of the list.
	 */
	public void setDynamics(Dynamics dynamics) {
		if (this.dynamics != null)
			dynamics.setState(this.dynamics.getPosition(), this.dynamics.getVelocity(), AnimationUtils.currentAnimationTimeMillis());
		this.dynamics = dynamics;
		if (!rotateEnabled)
			this.dynamics.setMaxPosition(0.0f);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;

		// Up, cancel and other actions end the gesture through fling(0); the catch absorbs the
		// exception fling throws when no velocity tracker is held.
		default:
			try{ 
				fling(0.0f);
			}
			catch (Exception e) {
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Once the finger leaves the slop square this returns true, which takes the gesture
			// from the child and puts the list in drag mode.
			intercept = hasMovedBeyondSlop(ev);
			break;				
		}
		return intercept;
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float velocity;
		if (getChildCount() == 0) return false;
	
		switch (e.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			startTouch(e);
			break;
			
		case MotionEvent.ACTION_UP:
			velocity = 0;
			// Mode 1 means the finger stayed inside the slop, so the release is a tap; mode 2
			// measures the release speed in pixels per second.
			if (touchMode == 1)
				performItemClickAt((int)e.getX(), (int)e.getY());
			else if (touchMode == 2) {
				velocityTracker.addMovement(e);
				velocityTracker.computeCurrentVelocity(1000);
				velocity = velocityTracker.getYVelocity();
			}
			try{
				fling(velocity);
			}
			catch (Exception ex) {
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1)
				hasMovedBeyondSlop(e);
			if (touchMode == 2) {
				velocityTracker.addMovement(e);
				// The distance is measured from the down point and added to anchorOffset in
				// scrollBy, so each move sets an absolute offset instead of summing deltas.
				int dy = ((int)e.getY()) - downY;
				scrollBy(dy);
			}
			break;	
			
		default: 
			try{ 
				fling(0.0f);
			}
			catch (Exception ex) {
			}
			break;
		}
		return true;
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (adapter == null) return;
		
		// With lastPosition at -1, fillBelow starts with adapter item 0 at the current scroll
		// offset.
		if (getChildCount() == 0) {
			lastPosition = -1;
			fillBelow(scrollOffset, 0);
		}
		else {
			// offset is how far the first child's slot must move to reach its new place; recycling
			// and filling test positions shifted by it before layoutChildren moves anything.
			int offset = scrollOffset + hiddenTop - getChildTop(getChildAt(0));
			recycleOffscreenViews(offset);
			fillViews(offset);
		}
		
		layoutChildren();
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		long st=System.currentTimeMillis();
		super.dispatchDraw(canvas);
		Log.e("DEGUB","Time to render frame: "+(System.currentTimeMillis()-st));
		
	}

	/**
	 * Without a drawing cache the child draws normally; otherwise its cached bitmap is drawn
	 * twice, as two faces of a turning block.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		Bitmap bmp = child.getDrawingCache();
		if (bmp == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		
		int t = child.getTop();
		int l = child.getLeft();
		int w = child.getWidth();
		int h = child.getHeight();
		int px = w / 2;
		int py = h / 2;
		float h2 = getHeight() / 2;
		// ay is the distance of the child's centre from the view's middle, in half-heights. Scale
		// shrinks by 0.15 × (1 − cos ay): at ay = 1 it is about 0.93.
		float ay = (t + py - h2) / h2;
		
		float scale = (float)(1.0 - 0.15f * (1.0 - Math.cos(ay)));
		
		// Each item tilts 20 degrees per half-height away from the middle, wrapped into 0..90.
		// Example: rotation -100 at the centre gives -100 % 90 = -10, raised to 80.
		float ry = (rotation - ay * 20.0f) % 90.0f;
		if (ry < 0) ry += 90.0f;
	
		// draw the face turned further away first so the nearer one ends up on top
		if (ry < 45.0f) {
			drawRotatedBitmap(canvas, bmp, t, l, px, py, scale, ry - 90.0f);
			drawRotatedBitmap(canvas, bmp, t, l, px, py, scale, ry);
		}
		else {
			drawRotatedBitmap(canvas, bmp, t, l, px, py, scale, ry);
			drawRotatedBitmap(canvas, bmp, t, l, px, py, scale, ry - 90.0f);
		}
		
		return false;
	}
	
	/**
	 * The camera rotates about an axis py pixels behind the bitmap (translate, rotate, translate
	 * back), so the face swings like a cube side. The matrix then moves the pivot to the bitmap
	 * centre, scales, and places it at the child's position.
	 */
	private void drawRotatedBitmap(Canvas canvas, Bitmap bmp, int t, int l, int px, int py, float scale, float ry) {
		if (camera == null)
			camera = new Camera();
		camera.save();
		camera.translate(0.0f, 0.0f, py);
		camera.rotateX(ry);
		camera.translate(0.0f, 0.0f, -py);
		if (matrix == null)
			matrix = new Matrix();
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-px, -py);
		matrix.postScale(scale, scale);
		matrix.postTranslate(l + px, t + py);
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}
			
		// Without the lighting filter, alpha falls by 2 per degree of turn: 45 degrees gives 165.
		if (useColorFilter)
			paint.setColorFilter(createLightingFilter(ry));
		else
			paint.setAlpha(255 - (int)(2.0f * Math.abs(ry)));

		canvas.drawBitmap(bmp, matrix, paint);		
	}
	
	/**
	 * Multiplies colours by 55 + 200·cos(ry) and adds a highlight of 70·cos^100 that only shows
	 * near facing. At 0 degrees the multiplier is 255 and the add is 70; at 60 degrees the
	 * multiplier is 155 and the add is nearly 0.
	 */
	private LightingColorFilter createLightingFilter(float ry) {
		double cry = Math.cos(Math.PI * ry / 180.0);
		int mul = 0xff;
		int add = (int)(200.0f * cry) + 55;
		int add2 = (int)(70.0f * Math.pow(cry, 100.0));
		if (add > 255) add = 255;
		if (add2 > 255) add2 = 255;
		mul = Color.rgb(add, add, add);
		add = Color.rgb(add2, add2, add2);
		return new LightingColorFilter(mul, add);
	}

	/**
	 * Stops any running fling and records the down point. It takes anchorOffset from the first
	 * child's slot top minus hiddenTop, which is the last laid-out scroll offset. It then arms the
	 * long press and starts a fresh velocity tracker in mode 1.
	 */
	private void startTouch(MotionEvent e) {
		removeCallbacks(flingRunnable);
		downX = (int) e.getX();
		downY = (int) e.getY();
		View top = getChildAt(0);
		anchorOffset = getChildTop(top) - hiddenTop;
		scheduleLongPress();
		if (velocityTracker != null)
			velocityTracker.recycle();
		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(e);
		touchMode = 1;
	}

	/**
	 * Drops the tracker and the pending long press. If a Dynamics is set, it starts from the
	 * current offset with the given velocity, and the runnable advances it every 16 ms until speed
	 * is under 0.5 and the position is within 0.4 of the bounds.
	 */
	private void fling(float velocity) {
		velocityTracker.recycle();
		velocityTracker = null;
		removeCallbacks(longPressRunnable);
		
		if (flingRunnable == null) {
			flingRunnable = new Runnable() {
				
				public void run() {
					if (dynamics == null) return;
					View top = getChildAt(0);
					anchorOffset = getChildTop(top) - hiddenTop;
					dynamics.update(AnimationUtils.currentAnimationTimeMillis());
					// scrollBy adds its argument to anchorOffset, so subtracting anchorOffset here
					// makes the new offset equal to the model's position.
					scrollBy((int)dynamics.getPosition() - anchorOffset);
					if (!dynamics.isSettled(0.5f, 0.4f))
						postDelayed(this, 16);
				}
			};
		}
		
		if (dynamics != null) {
			dynamics.setState(scrollOffset, velocity, AnimationUtils.currentAnimationTimeMillis());
			post(flingRunnable);
		}
		touchMode = 0;
	}

	/**
	 * Example with height 540: offset -180 gives rotation 90, so one view height of scroll is
	 * three quarter turns.
	 */
	private void scrollBy(int dy) {
		scrollOffset = anchorOffset + dy;
		if (rotateEnabled)
			rotation = -(scrollOffset * 270) / getHeight();
		clampScroll();
		requestLayout();
	}
		
	/**
	 * Makes the offset of the nearer quarter turn both bounds of the Dynamics, so a fling comes to
	 * rest with its faces squared. Example with height 540: rotation 100 (dr 10) gives -180, and
	 * rotation 140 (dr 50) gives -360. The result is kept within minScroll..0.
	 */
	private void clampScroll() {
		if (rotateEnabled) {
			int dr = rotation % 90;
			int clampTo;
			if (dr < 45)
				clampTo = -(rotation - dr) * getHeight() / 270;
			else
				clampTo = -(rotation + 90 - dr) * getHeight() / 270;
			
			if (minScroll == Integer.MIN_VALUE
			  && lastPosition == adapter.getCount() - 1
			  && getChildBottom(getChildAt(getChildCount() - 1)) < getHeight()) {
				minScroll = clampTo;
			}
	
			if (clampTo > 0)
				clampTo = 0;
			else if (clampTo < minScroll)
				clampTo = minScroll;
			
			dynamics.setMaxPosition(clampTo);
			dynamics.setMinPosition(clampTo);
		}
		else {
			// Without rotation, the lower bound is the offset at which the end of the list first
			// shows, and the upper bound comes from setDynamics.
			if (minScroll == Integer.MIN_VALUE
					  && lastPosition == adapter.getCount() - 1
					  && getChildBottom(getChildAt(getChildCount() - 1)) < getHeight()) {
						minScroll = scrollOffset;
						dynamics.setMinPosition(minScroll);
					}	
		}
	}
	
	/**
	 * After the platform long-press timeout, a touch still in mode 1 long-clicks the child under
	 * the down point.
	 */
	private void scheduleLongPress() {
		if (longPressRunnable == null) {
			longPressRunnable = new Runnable() {
				
				public void run() {
					if (touchMode == 1) {
						int position = pointToPosition(downX, downY);
						if (position != INVALID_POSITION)
							longClickChild(position);
					}
				}
			};
		}
		postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
	}
	
	/**
	 * The slop is a 10-pixel square around the down point; leaving it cancels the long press and
	 * switches to drag mode 2.
	 */
	private boolean hasMovedBeyondSlop(MotionEvent e) {
		int threshold = 10;
		int mx = (int)e.getX();
		int my = (int)e.getY();
		if (mx < downX - threshold || mx > downX + threshold
		 || my < downY - threshold || my > downY + threshold) {
			removeCallbacks(longPressRunnable);
			touchMode = 2;
			return true;
		}

		return false;
	}
	
	/**
	 * Returns a child index, not an adapter position; callers add firstPosition.
	 */
	private int pointToPosition(int x, int y) {
		if (hitRect == null)
			hitRect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.getHitRect(hitRect);
			if (hitRect.contains(x, y))
				return i;
		}
		return INVALID_POSITION;
	}
	
	private void performItemClickAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION) {
			View child = getChildAt(position);
			position += firstPosition;
			performItemClick(child, position, adapter.getItemId(position));
		}
	}
	
	private void longClickChild(int position) {
		View child = getChildAt(position);
		position += firstPosition;
		long id = adapter.getItemId(position);
		OnItemLongClickListener listener = getOnItemLongClickListener();
		// A handled long click ends the touch, so lifting the finger is no click.
		if (listener != null && listener.onItemLongClick(this, child, position, id))
			touchMode = 0;
	}
	
	/**
	 * Both passes test positions shifted by offset, where layout is about to put them. The top
	 * pass runs while items remain below; it drops leading children whose bottom would be above 0,
	 * advances firstPosition and grows hiddenTop. The bottom pass runs once items are gone from
	 * the top and drops trailing children below the view. The count checks keep at least one child
	 * attached.
	 */
	private void recycleOffscreenViews(int offset) {
		int bottom;
		int count = getChildCount();
		if (lastPosition != adapter.getCount() - 1 && count > 1) {
			View child = getChildAt(0);
			while (child != null) {
				
				bottom = getChildBottom(child);
				if ((bottom + offset) < 0) {
					
					this.removeViewInLayout(child);
					count--;
					recycledViews.addLast(child);
					firstPosition++;
					hiddenTop += getChildHeight(child);
					
					if (count > 1) {
						child = getChildAt(0);
					}
					else
						child = null;
				}
				else
					child = null;
			}
		}
		if (firstPosition != 0 && count > 1) {
			View child = getChildAt(count - 1);
			while (child != null) {
				int top = getChildTop(child);
				
				if ((top + offset) > getHeight()) {
					
					removeViewInLayout(child);
					count--;
					recycledViews.addLast(child);
					lastPosition--;
					
					if (count > 1)
						child = getChildAt(count - 1);
					else
						child = null;
				}
				else
					child = null;
			}
		}
	}
	
	private void fillViews(int offset) {
		View bottom = getChildAt(getChildCount() - 1);
		fillBelow(getChildBottom(bottom), offset);
		View top = getChildAt(0);
		fillAbove(getChildTop(top), offset);
	}
	
	/**
	 * Appends items after lastPosition, reusing recycled views, until the filled bottom reaches
	 * the view height or the adapter runs out.
	 */
	private void fillBelow(int bottom, int offset) {
		while ((bottom + offset) < getHeight() && lastPosition < adapter.getCount() - 1) {
			lastPosition++;
			View child = adapter.getView(lastPosition, getCachedView(), this);
			attachChild(child, 0);
			bottom += getChildHeight(child);
		}
	}
	
	/**
	 * Prepends earlier items while a gap shows above the first child; subtracting each height from
	 * hiddenTop keeps the existing children in place.
	 */
	private void fillAbove(int top, int offset) {
		while((top + offset) > 0 && firstPosition > 0) {
			firstPosition--;
			View child = adapter.getView(firstPosition, getCachedView(), this);
			attachChild(child, 1);
			int height = getChildHeight(child);
			top -= height;
			hiddenTop -= height;
		}
	}
	
	/**
	 * A where of 1 inserts at index 0, and any other value appends. The drawing cache feeds
	 * drawChild. Width is measured exactly at 85 percent of this view's width; height spec 0 is
	 * unspecified.
	 */
	private void attachChild(View child, int where) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int index = (where == 1 ? 0 : -1);
		child.setDrawingCacheEnabled(true);
		addViewInLayout(child, index, params, true);
		int w = (int)(getWidth() * 0.85f);
		w |= MeasureSpec.EXACTLY;
		child.measure(w, 0);
	}
		
	/**
	 * Stacks the children from scrollOffset + hiddenTop, each centred horizontally with a margin
	 * above and below; amp is zero, so the sine sideways shift is always 0.
	 */
	private void layoutChildren() {		
		int top = scrollOffset + hiddenTop;
		float amp = 0.000f * getWidth(); 
		float per = 1.0f / (0.9f * getHeight());
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
		
			int xo = (int)(amp * Math.sin(per * 2.0 * Math.PI * top));
			
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = xo + (getWidth() - w) / 2;
			
			int y = top + getItemMargin(child);
			child.layout(x, y, x + w, y + h);
			
			top += getItemMargin(child) * 2 + h;
		}
	}
	
	private View getCachedView() {
		if (recycledViews.size() == 0) return null;
		return recycledViews.removeFirst();
	}	
	
	/**
	 * The margin on each side is about 22.5 percent of the measured height: 100 px gives 45.000005
	 * / 2, truncated to 22.
	 */
	private int getItemMargin(View child) {
		int mh = child.getMeasuredHeight();
		return (int)((0.45000005f * mh) / 2.0f) ;
	}

	/**
	 * With no child the lookup throws, and 1 is returned instead.
	 */
	private int getChildTop(View child) {
		try{
			return child.getTop() - getItemMargin(child);
		}
		catch (Exception e) {
			return 1;
		}
	}

	private int getChildBottom(View child) {
		return child.getBottom() + getItemMargin(child);
	}		
	
	/**
	 * Slot height including both margins, the unit used by hiddenTop and the fill loops.
	 */
	private int getChildHeight(View child) {
		return child.getMeasuredHeight() + getItemMargin(child) * 2;
	}
	
	
	
	
		
}
