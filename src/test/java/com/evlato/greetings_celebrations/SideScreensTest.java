/*
 * Drives three secondary screens under Robolectric with native graphics. The feedback form, opened
 * from the menu, must turn the typed text into an email send intent. The about screen's first
 * content view must start with the app's title. The help pager must hold four slides and show
 * help_3 after moving to page 1.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.feedback.FeedBack;
import com.obtazo.pageslider.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideScreensTest extends AppTestBase {

	@Test
	public void feedbackSendsTheTypedTextByEmail() {
		Menu_Activity menu = Robolectric.buildActivity(Menu_Activity.class).setup().get();
		menu.findViewById(R.id.feedback_btn).performClick();
		// The form is built from the intent that nextStarted() returns after the menu click.
		FeedBack form = Robolectric.buildActivity(FeedBack.class, nextStarted()).setup().get();
		((EditText) form.findViewById(R.id.feedback_text)).setText("Lovely cards");
		form.findViewById(R.id.send_feedback).performClick();
		// The send intent is read from EXTRA_INTENT of the next started intent, so the test
		// expects it wrapped inside another intent.
		Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("Lovely cards", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheApp() {
		About_UsActivity about = Robolectric.buildActivity(About_UsActivity.class).setup().get();
		// android.R.id.content holds what setContentView set, so the about screen's root view must
		// be a TextView or this cast fails.
		assertTrue(((TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content))
				.getChildAt(0)).getText().toString().startsWith("Greetings & Celebrations"));
	}

	@Test
	public void helpShowsAndSwipesTheFourSlides() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 1 is the second slide, which is expected to show drawable help_3.
		pager.setCurrentItem(1);
		idle();
		// This needs the class's NATIVE graphics mode to get real pixel values, because one pixel
		// at (5, 5) is used to tell the slide images apart.
		int expected = BitmapFactory.decodeResource(help.getResources(), R.drawable.help_3)
				.getPixel(5, 5);
		boolean shown = false;
		// Every child is checked because a ViewPager's child order need not follow page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView slide = (ImageView) pager.getChildAt(i).findViewById(R.id.slider_image);
			shown |= ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(5, 5) == expected;
		}
		assertTrue(shown);
	}
}
