/*
 * Drives the greeting editor through Robolectric as a user would. Each test opens the editor from
 * a grid tap or from the Christmas pager's edit button. The tests then add stickers from every
 * category, drag, pinch and trash them, add coloured text, and save and share the composed
 * picture. Checks compare pixel colours, image sizes, view positions and files on external
 * storage. After each step the helpers run the main looper so that layout and posted results land
 * before the assertions.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlato.vewpager.Christmas_Pager;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Create_New_Greeting1;
import com.obvara.Create_new_Greeting2;
import com.obvara.ImageAdapter;
import com.obvara.SingleFingerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/**
 * NATIVE graphics mode gives bitmaps and canvases real pixels, which the pixel comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTestBase {

	/** Opens the editor from the Create grid at the given position, as the user does. */
	private static Create_new_Greeting2 openFromCreateGrid(int position) {
		// tapGreeting returns the intent the grid started, and the editor is built from it just as
		// the app would start it.
		Create_new_Greeting2 editor = Robolectric.buildActivity(Create_new_Greeting2.class,
				tapGreeting(Create_New_Greeting1.class, position)).setup().get();
		// Lets 100 ms of main-looper time pass so layout and queued posts complete.
		frames();
		return editor;
	}

	private static void frames() {
		// idleFor moves the paused looper's clock forward and runs whatever falls due, unlike
		// idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static int background(Create_new_Greeting2 editor) {
		ImageView image = (ImageView) editor.findViewById(R.id.greeting_image);
		// Pixel (5,5) serves as a fingerprint of the background image.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are equal; only the action and position vary between calls.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frames();
	}

	private static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
		// Pointer 0 keeps the default id 0, and pointer 1 is given id 1.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long t = SystemClock.uptimeMillis();
		// Two pointers, no meta or button state, precision 1, and zero device, edge flags, source
		// and flags; unlike touch, it does not run the looper afterwards.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Depth-first search for a view whose class name ends with the given suffix, so the class need
	 * not be imported.
	 */
	private static View find(View view, String className) {
		if (view.getClass().getName().endsWith(className))
			return view;
		// The ViewGroup check inside the loop condition stops the search at leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), className);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void opensOnBundledAndDownloadedGreetingsFromGridAndPager() {
		// Position 1 is bundled, so the background must match pixel (5,5) of the create_new2
		// drawable.
		Create_new_Greeting2 editor = openFromCreateGrid(1);
		assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.create_new2)
				.getPixel(5, 5), background(editor));

		// Position 3 is the first URL cell, i.e. greetingArray[0]; the editor must cache it under
		// Createnew/ with its hashCode as name and show it 200 px wide.
		editor = openFromCreateGrid(3);
		String url = Create_New_Greeting1.greetingArray[0];
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Createnew/" + url.hashCode())
				.exists());
		assertEquals(200, ((ImageView) editor.findViewById(R.id.greeting_image)).getDrawable()
				.getIntrinsicWidth());

		// The same downloaded-greeting path, reached through the Christmas grid and its pager's
		// edit button.
		Christmas_Pager pager = Robolectric.buildActivity(Christmas_Pager.class,
				tapGreeting(Christmas_Greeting1.class, 3)).setup().get();
		pager.findViewById(R.id.edit_ll).performClick();
		editor = Robolectric.buildActivity(Create_new_Greeting2.class, nextStarted()).setup().get();
		// AsyncTasks run inline here, so idle is enough to deliver the task's result on the main
		// looper.
		idle();
		assertEquals(200, ((ImageView) editor.findViewById(R.id.greeting_image)).getDrawable()
				.getIntrinsicWidth());
	}

	@Test
	public void addsStickersOfEachCategory() {
		Create_new_Greeting2 editor = openFromCreateGrid(0);
		FrameLayout frame = (FrameLayout) editor.findViewById(R.id.greeting_frame);
		GridView stickers = (GridView) editor.findViewById(R.id.sticker_grid);
		// Each button is paired with the id array it must show, in matching order.
		int[] buttons = { R.id.love_btn, R.id.text_btn, R.id.emotion_btn, R.id.other_btn };
		int[][] ids = { ImageAdapter.loveIds, ImageAdapter.textIds, ImageAdapter.smileyIds,
				ImageAdapter.stickIds };
		for (int i = 0; i < buttons.length; i++) {
			editor.findViewById(buttons[i]).performClick();
			assertEquals(View.VISIBLE, stickers.getVisibility());
			assertEquals(ids[i].length, stickers.getAdapter().getCount());
			// Tapping item 2 must hide the grid and add that sticker.
			stickers.performItemClick(null, 2, 2);
			assertEquals(View.GONE, stickers.getVisibility());
			// The new sticker sits just below the trash view, which stays last, hence count - 2.
			ImageView sticker = (ImageView) frame.getChildAt(frame.getChildCount() - 2);
			// Pixel (32,32) of the shown bitmap must equal that of the resource with the same id.
			assertEquals(BitmapFactory.decodeResource(editor.getResources(), ids[i][2]).getPixel(32, 32),
					((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(32, 32));
		}
		// The background image and the trash view, plus one sticker for each of the four
		// categories.
		assertEquals(2 + 4, frame.getChildCount());
	}

	@Test
	public void stickersMoveScaleRotateAndAreDeletedOnTheTrash() {
		Create_new_Greeting2 editor = openFromCreateGrid(0);
		FrameLayout frame = (FrameLayout) editor.findViewById(R.id.greeting_frame);
		editor.findViewById(R.id.love_btn).performClick();
		((GridView) editor.findViewById(R.id.sticker_grid)).performItemClick(null, 0, 0);
		frames();
		// The first sticker goes in at the trash view's old index, 1, right after the background
		// image.
		View sticker = frame.getChildAt(1);

		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// The trash shows while a sticker is held.
		assertEquals(View.VISIBLE, Create_new_Greeting2.trashView.getVisibility());
		// Moving from (10,10) to (40,30) must translate the sticker by 30 and 20.
		touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(20, sticker.getTranslationY(), 0.01);
		touch(sticker, MotionEvent.ACTION_UP, 40, 30);
		// Released away from the trash, the sticker stays and the trash goes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, Create_new_Greeting2.trashView.getVisibility());

		// The second finger, pointer index 1, goes down at (100,50), 50 px right of the first at
		// (50,50).
		touch2(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				50, 50, 100, 50);
		// The span between the fingers turns from (50,0) to (0,100): length 50 to 100 gives scale
		// 2, angle 0 to 90 degrees gives rotation 90.
		touch2(sticker, MotionEvent.ACTION_MOVE, 50, 50, 50, 150);
		assertEquals(2, sticker.getScaleX(), 0.01);
		assertEquals(90, sticker.getRotation(), 0.01);
		// The scale stays within maxScale.
		touch2(sticker, MotionEvent.ACTION_MOVE, 50, 50, 50, 50 + 100 * 20);
		// The raw ratio is 2000 / 50 = 40, which is capped at 10.
		assertEquals(10, sticker.getScaleX(), 0.01);
		touch2(sticker, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				50, 50, 50, 150);
		// Lifting both fingers ends the gesture before the next sticker is added.
		touch(sticker, MotionEvent.ACTION_UP, 50, 50);

		editor.findViewById(R.id.love_btn).performClick();
		((GridView) editor.findViewById(R.id.sticker_grid)).performItemClick(null, 1, 1);
		frames();
		// The second sticker sits at count - 2, below the trash view.
		View dropped = frame.getChildAt(frame.getChildCount() - 2);
		touch(dropped, MotionEvent.ACTION_DOWN, 10, 10);
		// Dragged one full frame width and height further, the move alone must leave it GONE,
		// while the first sticker stays visible.
		touch(dropped, MotionEvent.ACTION_MOVE, 10 + frame.getWidth(), 10 + frame.getHeight());
		assertEquals(View.GONE, dropped.getVisibility());
		assertEquals(View.VISIBLE, sticker.getVisibility());
	}

	@Test
	public void addsColouredTextThatDragsAndScales() {
		Create_new_Greeting2 editor = openFromCreateGrid(0);
		FrameLayout frame = (FrameLayout) editor.findViewById(R.id.greeting_frame);
		editor.findViewById(R.id.add_text_btn).performClick();
		// The latest dialog is the text prompt, and its view is the EditText made in askForText.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Happy");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the colour dialog appear.
		idle();
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		frames();
		// Found by class name suffix inside the dialog's decor view.
		View wheel = find(colours.getWindow().getDecorView(), "ColorWheel");
		ViewGroup picker = (ViewGroup) wheel.getParent();
		// Child 1 of the picker is the brightness bar, and child 2 is a group whose first child is
		// the preview.
		View bar = picker.getChildAt(1), preview = ((ViewGroup) picker.getChildAt(2)).getChildAt(0);
		// The brightness bar lies below the wheel, the preview below the bar.
		assertTrue(bar.getTop() >= wheel.getBottom());
		assertTrue(picker.getChildAt(2).getTop() >= bar.getBottom());
		// A touch on the wheel's centre picks white, one right of it hue 180, cyan.
		touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2, wheel.getHeight() / 2);
		assertEquals(Color.WHITE, ((ColorDrawable) preview.getBackground()).getColor());
		touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 20, wheel.getHeight() / 2);
		// Cancelling must still leave the text added in the last picked colour.
		colours.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames();
		// The text item sits below the trash view, and its child 0 is the content ImageView.
		SingleFingerView text = (SingleFingerView) frame.getChildAt(frame.getChildCount() - 2);
		ImageView content = (ImageView) text.getChildAt(0);
		android.graphics.Bitmap letters = ((BitmapDrawable) content.getDrawable()).getBitmap();
		boolean cyan = false;
		// Scans the middle row for an opaque pixel with low red and high blue, which is the cyan
		// picked from the wheel.
		for (int x = 0; x < letters.getWidth(); x++) {
			int pixel = letters.getPixel(x, letters.getHeight() / 2);
			cyan |= Color.alpha(pixel) == 255 && Color.red(pixel) < 100 && Color.blue(pixel) > 200;
		}
		assertTrue(cyan);

		int left = content.getLeft(), width = content.getWidth();
		touch(content, MotionEvent.ACTION_DOWN, 100, 100);
		touch(content, MotionEvent.ACTION_MOVE, 130, 100);
		// Dragging the content 30 px right must move its left edge by 30.
		assertEquals(left + 30, content.getLeft());

		View handle = text.getChildAt(1);
		// (24,24) is the centre of the 48 px handle.
		touch(handle, MotionEvent.ACTION_DOWN, 24, 24);
		// Dragging the handle by the content's own width and height must enlarge the content.
		touch(handle, MotionEvent.ACTION_MOVE, 24 + width, 24 + content.getHeight());
		assertTrue(content.getWidth() > width);
		// The handle follows the grown text's corner.
		assertEquals(content.getRight(), handle.getLeft() + handle.getWidth() / 2, 2);
	}

	@Test
	public void savesAndSharesThePicture() {
		// Menu_Activity is started first; the save goes through its static saveBitmap.
		Robolectric.buildActivity(Menu_Activity.class).setup();
		Create_new_Greeting2 editor = openFromCreateGrid(2);
		File folder = new File(Environment.getExternalStorageDirectory(), "Greeting & Celebration");
		// Counts the files already there, so earlier runs do not affect the check.
		int before = folder.exists() ? folder.list().length : 0;
		editor.findViewById(R.id.save_btn).performClick();
		// One save must add exactly one file.
		assertEquals(before + 1, folder.list().length);

		editor.findViewById(R.id.share_btn).performClick();
		// The started activity is the chooser, and the share intent travels in its EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(picture);
		// The shared file must exist and have content.
		assertTrue(new File(picture.getPath()).length() > 0);
	}
}
