/*
 * Text view that always draws in a bundled medium font. The font is loaded from assets once, on
 * the first construction, and the static field then lends it to every later instance.
 */
package com.evlato.vewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CusText  extends TextView{

	private static Typeface sharedTypeface;
	public CusText(Context context)
	{
		this(context, null);
	}
	public CusText(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CusText(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

	    // Only the first instance reads the asset; later instances reuse the cached typeface.
	    if(sharedTypeface == null)
	    	sharedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/robo_medium.ttf");
	    
	    this.setTypeface(sharedTypeface);

	}
}
