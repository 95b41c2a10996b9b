/*
 * Shows a dialog for picking a color from a hue and saturation wheel, a brightness bar below it
 * and a preview strip below that, all stacked in a RelativeLayout. Touching the wheel passes a
 * full-value color to the bar. The bar merges in its own brightness and reports the result, and
 * the dialog stores it in color and paints the preview with it. The button labelled OK hands that
 * stored color to the caller's listener. The wheel and the bar each keep a separate hsv array, so
 * they stay in step only through these listener calls.
 */
package com.obvara;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {
	public interface OnColorChangedListener {
		void onColorChanged(Integer color);
	}

	private ColorWheel wheel;
	private BrightnessBar brightnessBar;
	private View preview;
	/**
	 * Last color the bar reported, starting as initialColor; this is what the OK button passes on.
	 */
	private int color;
	private final OnColorChangedListener listener;

	/**
	 * Draws a precomputed wheel bitmap with a cross marker on it, where hue is the angle around
	 * the center and saturation the distance from it. The hsv field is both the marker position
	 * that onDraw reads and the array that colorAt fills on touch.
	 */
	private static class ColorWheel extends View {
		private final Context context;
		private OnColorChangedListener listener;
		private float outerRadius, radius, innerRadius, gridRadius, fadeWidth;
		private int padding;
		private int cellSize;
		private int cols, rows, markerLength;
		private int[] cellColors;
		private int[] wheelPixels;
		private Bitmap wheelBitmap;
		private Paint paint = new Paint();
		private Rect bounds;
		/**
		 * Index 2 stays 1 here: setColor resets it, and colorAt writes only hue and saturation.
		 */
		float[] hsv = new float[] { 0, 0, 1 };
		private Point marker = new Point();

		public ColorWheel(Context context) {
			super(context);
			this.context = context;
			setupSizes();
		}

		private void setupSizes() {
			float density = context.getResources().getDisplayMetrics().density;

			// Sizes scale with density; at density 2 a cell is 4 px, the marker arm 20 px, the
			// stroke 4 px and the padding 10 px, which leaves room for the marker at the rim.
			cellSize = (int) (density * 2);
			markerLength = (int) (5 * density * 2);
			paint.setStrokeWidth((int) (1 * density * 2));
			padding = markerLength / 2;
		}

		public void setListener(OnColorChangedListener listener) {
			this.listener = listener;
		}

		public void setColor(int color) {
			Color.colorToHSV(color, hsv);
			// The wheel reports hue and saturation at full value; the bar keeps the brightness.
			hsv[2] = 1;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (wheelBitmap != null) {
				canvas.drawBitmap(wheelBitmap, null, bounds, null);

				// This inverts the hue formula of buildWheel and colorAt: hue 180 gives a0 = π, so
				// -cos is 1 and the marker sits right of center, matching a point to the right
				// whose atan2 is 0.
				float a0 = hsv[0] / 180f * (float) Math.PI;
				marker.x = bounds.left
						+ (int) (-FloatMath.cos(a0) * hsv[1] * radius + outerRadius);
				marker.y = bounds.top
						+ (int) (-FloatMath.sin(a0) * hsv[1] * radius + outerRadius);

				// Each line of the cross reaches markerLength to either side of the marker.
				int r = markerLength;

				canvas.drawLine(marker.x - r, marker.y, marker.x + r, marker.y, paint);
				canvas.drawLine(marker.x, marker.y - r, marker.x, marker.y + r, paint);
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			// The bitmap fills the view less the padding on each side. For a 400 px square at
			// density 2, bounds run from 10 to 390, outerRadius is 190, radius 184.3, cols and
			// rows are 95 and gridRadius is 47.
			bounds = new Rect(padding, padding, w - padding, h - padding);
			wheelBitmap = Bitmap.createBitmap(w - 2 * padding, h - 2 * padding, Bitmap.Config.ARGB_8888);

			outerRadius = Math.min(bounds.width(), bounds.height()) / 2;
			radius = outerRadius * 0.97f;

			cols = bounds.width() / cellSize;
			rows = bounds.height() / cellSize;
			// gridRadius counts cells, not pixels; the integer halving drops an odd cell, and its
			// outer 3 % is the alpha fade band.
			gridRadius = Math.min(cols, rows) / 2;
			innerRadius = gridRadius * 0.97f;
			fadeWidth = gridRadius - innerRadius;
			cellColors = new int[cols * rows];
			wheelPixels = new int[bounds.width() * bounds.height()];

			buildWheel();
		}

		/**
		 * Computes one color per cell, then spreads each cell over a cellSize square of pixels. It
		 * relies on onMeasure making the view square, so cols equals rows and width equals height,
		 * which keeps both the cell and the pixel index forms in range.
		 */
		private void buildWheel() {
			int width = bounds.width();
			int height = bounds.height();
			int x = (int) -gridRadius;
			int y = (int) -gridRadius;
			float[] hsv = new float[] { 0, 0, 1 };
			// x and y are cell coordinates relative to the center; at each new row x resets and y
			// steps, so the first row has y = -gridRadius + 1.
			for (int i = 0; i < cellColors.length; i++) {
				if (0 == i % cols) {
					x = (int) -gridRadius;
					y++;
				} else {
					x++;
				}
				double r = Math.sqrt(x * x + y * y);
				if (r <= gridRadius) {
					double a = Math.atan2(y, x);
					// atan2 gives -180 to 180 degrees, so adding 180 puts hue in 0 to 360; a cell
					// straight right of center gets hue 180.
					hsv[0] = (float) (a / Math.PI * 180) + 180;
					// Saturation is measured against innerRadius, so it reaches 1 where the fade
					// band begins.
					hsv[1] = (float) (r / innerRadius);
					int alpha = 255;
					// Between innerRadius and gridRadius alpha fades from 255 to 0. With
					// gridRadius 100, innerRadius 97 and r 98.5, alpha is 255 − 127 = 128.
					if (r > innerRadius)
						alpha = alpha - (int) ((r - innerRadius) / fadeWidth * 255);

					cellColors[i] = Color.HSVToColor(alpha, hsv);
				} else {
					// Cells outside the circle are transparent, so the square bitmap shows only a
					// disc.
					cellColors[i] = Color.TRANSPARENT;
				}
			}

			for (int i = 0; i < width; i++) {
				int col = i / cellSize;
				// When the size is not a multiple of cellSize, pixels past the last whole cell
				// reuse the last column, and rows do the same.
				if (col >= cols)
					col = cols - 1;

				for (int j = 0; j < height; j++) {
					int row = j / cellSize;
					if (row >= rows)
						row = rows - 1;

					wheelPixels[i * height + j] = cellColors[row + col * rows];
				}
			}
			wheelBitmap.setPixels(wheelPixels, 0, width, 0, 0, width, height);

			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Both sides take the smaller offered size, so the measured view is always square.
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			int size = Math.min(w, h);

			setMeasuredDimension(size, size);
		}

		/**
		 * Maps a touch in view pixels to a color and writes hue and saturation into hsv.
		 * Saturation is distance over radius clamped to 0..1, so a touch past the rim gives full
		 * saturation.
		 */
		public int colorAt(int x, int y, float[] hsv) {
			// The wheel is drawn inside the padding, so the center is padding + outerRadius.
			x = (int) (x - padding - outerRadius);
			y = (int) (y - padding - outerRadius);

			double r = Math.sqrt(x * x + y * y);
			double a = Math.atan2(y, x);

			hsv[0] = (float) (a / Math.PI * 180) + 180;
			hsv[1] = Math.max(0f, Math.min(1f, (float) (r / radius)));

			return Color.HSVToColor(hsv);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE: {
					// Passing the field hsv means colorAt also moves the marker that onDraw draws.
					if (listener != null)
						listener.onColorChanged(colorAt((int) event.getX(), (int) event.getY(), hsv));
					invalidate();
					// Returning true on DOWN keeps the MOVE events coming to this view.
					return true;
				}
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Shows brightness from dark at the left to full at the right for the current hue and
	 * saturation, with a three-pixel gray marker at the chosen value. The gradient is a single
	 * pixel row stretched to the view's height.
	 */
	private static class BrightnessBar extends View {
		float[] hsv = new float[] { 0, 0, 1 };
		private Rect srcRect, dstRect;
		private OnColorChangedListener listener;

		private Bitmap bitmap;
		private int[] pixels;

		public BrightnessBar(Context context) {
			super(context);
		}

		public void setListener(OnColorChangedListener listener) {
			this.listener = listener;
		}

		/**
		 * With keepValue true only hue and saturation change, as when the wheel sends a full-value
		 * color; with false the color's own brightness is taken. The listener fires before the
		 * gradient is rebuilt.
		 */
		public void setColor(int color, boolean keepValue) {
			float b = hsv[2];
			Color.colorToHSV(color, hsv);
			if (keepValue)
				hsv[2] = b;

			if (listener != null)
				listener.onColorChanged(Color.HSVToColor(hsv));

			// Before onSizeChanged creates the bitmap this does nothing, so earlier calls only
			// update hsv.
			buildGradient();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, null);
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// srcRect is the single row and dstRect stretches it over the whole bar.
			srcRect = new Rect(0, 0, w, 1);
			dstRect = new Rect(0, 0, w, h);
			bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
			pixels = new int[w];

			buildGradient();
		}

		private void buildGradient() {
			if (bitmap != null) {
				int width = getWidth();
				float[] tmpHsv = new float[] { hsv[0], hsv[1], 1 };
				// With width 200 and value 0.5, selectedX is 100, so pixels 99 to 101 form the
				// marker. x steps before use, so pixel i shows value (i + 1) / width and the last
				// pixel shows 1.
				int selectedX = (int) (hsv[2] * width);
				float sx = 1f / width;
				float x = 0;
				for (int i = 0; i < width; i++) {
					x += sx;
					if (i >= selectedX - 1 && i <= selectedX + 1) {
						// The marker's gray runs opposite to the brightness beneath it so it stays
						// visible; at i = 100 of 200, x is 0.505 and gray is 255 - 128 = 127.
						// Subtracting 16777216 sets alpha to 255.
						int gray = 255 - (int) (x * 255);
						pixels[i] = gray * (1 << 16) + gray * (1 << 8)
								+ gray - 16777216;
					} else {
						tmpHsv[2] = x;
						pixels[i] = Color.HSVToColor(tmpHsv);
					}
				}

				bitmap.setPixels(pixels, 0, width, 0, 0, width, 1);

				invalidate();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE: {
					// Clamping to the bitmap keeps the value in 0 to (width - 1) / width, so a
					// drag outside the bar pins it at one end.
					int x = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) event.getX()));
					float v = (float) x / bitmap.getWidth();
					// Only a changed value notifies and rebuilds, so moves within one pixel do no
					// work.
					if (hsv[2] != v) {
						hsv[2] = v;
						if (listener != null)
							listener.onColorChanged(Color.HSVToColor(hsv));
						buildGradient();
						invalidate();
					}
					return true;
				}
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The OK path hands over color, which is the value last set by the bar's listener, or
	 * initialColor if nothing was touched.
	 */
	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE: // Cancel
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_NEGATIVE: // Ok
					listener.onColorChanged(color);
					break;
				case DialogInterface.BUTTON_NEUTRAL: // Default
					dialog.dismiss();
					listener.onColorChanged(Color.WHITE);
					break;
			}
		};
	};

	public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
		super(context);

		color = initialColor;
		this.listener = listener;
		wheel = new ColorWheel(context);
		brightnessBar = new BrightnessBar(context);

		int margin = (int) (20 * context.getResources().getDisplayMetrics().density);
		int borderWidth = (int) (1 * context.getResources().getDisplayMetrics().density);

		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		params.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);
		// The wheel feeds the bar rather than the dialog; the bar adds its brightness, and its own
		// listener then updates color and the preview.
		wheel.setListener(new OnColorChangedListener() {

			@Override
			public void onColorChanged(Integer clr) {
				brightnessBar.setColor(clr, true);
			}
		});
		// This only places the marker for initialColor and does not call the wheel's listener, so
		// the bar is set separately below.
		wheel.setColor(initialColor);
		// Ids 1 and 2 are what the BELOW rules of the bar and the preview point at.
		wheel.setId(1);
		rl.addView(wheel, params);

		int bs = (int) (50 * context.getResources().getDisplayMetrics().density);

		FrameLayout border = new FrameLayout(context);
		border.setBackgroundColor(Color.BLACK);
		border.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
		// The bar is 50 dp high plus the border on both sides; the black FrameLayout padding shows
		// as a 1 dp frame.
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bs + 2
				* borderWidth);
		params.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);
		params.addRule(RelativeLayout.BELOW, 1);
		border.setId(2);
		rl.addView(border, params);
		// This runs before setListener, so the bar's listener, which needs preview, does not run
		// while preview is still null; false takes the initial color's own brightness.
		brightnessBar.setColor(initialColor, false);
		brightnessBar.setListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(Integer c) {
				color = c;
				preview.setBackgroundColor(color);
			}
		});
		border.addView(brightnessBar);

		border = new FrameLayout(context);
		border.setBackgroundColor(Color.BLACK);

		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bs + 2
				* borderWidth);

		border.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
		params.addRule(RelativeLayout.BELOW, 2);
		rl.addView(border, params);

		preview = new View(context);
		preview.setBackgroundColor(color);
		border.addView(preview);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel),
				clickListener);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok),
				clickListener);

		// margin pads the content view on all four sides.
		setView(rl, margin, margin, margin, margin);
	}
}
