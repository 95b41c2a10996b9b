package com.evlato.greetings_celebrations;
import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
	@Test public void t() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.setupContentProvider(GreetingPagerTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		System.out.println("URI=" + android.provider.MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(), b, "x", null));
	}
}
