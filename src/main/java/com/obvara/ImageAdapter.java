/*
 * Supplies image tiles for a set of drawables chosen by a category string. The values love, text,
 * emotion and other each select one static id array, and every array ends with the loadingimg
 * drawable. getCount and getView branch on the same strings, so a new category needs a case in
 * both.
 */
package com.obvara;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlato.greetings_celebrations.R;

public class ImageAdapter extends BaseAdapter {
	public static int[] loveIds = {R.drawable.love_1, R.drawable.love_2, R.drawable.love_3,
			R.drawable.love_4, R.drawable.love_5, R.drawable.love_6, R.drawable.love_7,
			R.drawable.love_8, R.drawable.love_9,
			R.drawable.love_10, R.drawable.love_11, R.drawable.love_12,
			R.drawable.love_13, R.drawable.love_14, R.drawable.love_15,R.drawable.loadingimg};

	/**
	 * textIds begins with the first three stick drawables and then text_1 to text_15, for 19
	 * entries; the other three arrays have 16.
	 */
	public static int[] textIds = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3,
		R.drawable.text_1, R.drawable.text_2, R.drawable.text_3, R.drawable.text_4,
		R.drawable.text_5, R.drawable.text_6, R.drawable.text_7,
		R.drawable.text_8, R.drawable.text_9, R.drawable.text_10,
		R.drawable.text_11, R.drawable.text_12, R.drawable.text_13,R.drawable.text_14, R.drawable.text_15,R.drawable.loadingimg};
	
	public static int[] smileyIds = {R.drawable.smily_1, R.drawable.smily_2, R.drawable.smily_3,
		R.drawable.smily_4, R.drawable.smily_5, R.drawable.smily_6, R.drawable.smily_7,
		R.drawable.smily_8, R.drawable.smily_9, R.drawable.smily_10,
		R.drawable.smily_11, R.drawable.smily_12, R.drawable.smily_13,
		R.drawable.smily_14, R.drawable.smily_15,R.drawable.loadingimg};
	
	public static int[] stickIds = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3,
		R.drawable.stick_4, R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_7,
		R.drawable.stick_8, R.drawable.stick_9, R.drawable.stick_10,
		R.drawable.stick_11, R.drawable.stick_12, R.drawable.stick_13,
		R.drawable.stick_14, R.drawable.stick_15,R.drawable.loadingimg};

	private String category;
	private Context context;

	public ImageAdapter(Context c, String category) {
		context = c;
		this.category = category;
	}

	@Override
	public int getCount() {
		// Any category other than the four falls back to the love count.
		return category.equals("love") ? loveIds.length : category.equals("text") ? textIds.length : category.equals("emotion") ? smileyIds.length : category.equals("other") ? stickIds.length : loveIds.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are supplied, so callers get the drawable only through the view.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Tiles are 85 by 85 pixels, not scaled by density, with 4 px padding; CENTER_CROP
			// fills the tile.
			imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
		} else {
			imageView = (ImageView) convertView;
		}
		// For an unknown category no image is set, so a new tile stays empty and a recycled one
		// keeps its previous picture.
		if(category.equals("love"))
			imageView.setImageResource(loveIds[position]);
		else if (category.equals("text"))
			imageView.setImageResource(textIds[position]);
		else if (category.equals("emotion"))
			imageView.setImageResource(smileyIds[position]);
		else if (category.equals("other"))
			imageView.setImageResource(stickIds[position]);
		return imageView;
	}
}
