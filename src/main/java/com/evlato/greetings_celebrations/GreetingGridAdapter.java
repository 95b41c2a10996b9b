/*
 * Binds GreetingItem objects to rows that show a title in a font loaded from assets and an icon,
 * reusing each row through a ViewHolder stored in the view's tag. The type string given to the
 * constructor picks the styling: "applink" rows get one fixed blue with text size 20, and all
 * other rows cycle through backgroundColors with text size 22.
 */
package com.evlato.greetings_celebrations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GreetingGridAdapter extends ArrayAdapter<GreetingItem> {
	
	LayoutInflater inflater;
	Context context;
	List<GreetingItem> items;
	String listType;
	/**
	 * The first and last entries are the same color, so positions 0 and 5 match; position 7 gets
	 * index 1, "#e52450".
	 */
	String[] backgroundColors= new String[] {
			"#e735be",
			"#e52450",
			"#fe6d00",
			"#f10908",
			"#f8ac50",
			"#e735be"
	};
	
 
	ArrayList<String> titles = new ArrayList<String>( );
	

	 private SparseBooleanArray selectedPositions = new SparseBooleanArray();
	 public GreetingGridAdapter(Context context, List<GreetingItem> items, String type) {
			// Passes 0 as the layout resource because getView inflates menu_list_items itself
			// instead of relying on the superclass's default row.
			super(context, 0, items);
				this.context=context;
			  this.items =items;
			  this.listType = type;
			  inflater = LayoutInflater.from(context);
			  
		}
	 
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
			
			 if (convertView == null) {
				 holder = new ViewHolder();
				
				 convertView = inflater.inflate(R.layout.menu_list_items, null);
				
				 holder.titleView = (TextView) convertView.findViewById(R.id.title);
				 holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				 
				  // The font is loaded only when a row is first inflated; recycled rows keep the
				  // typeface already set on their title.
				  Typeface navDrawerFont = Typeface.createFromAsset(context.getAssets(), "fonts/source.otf");
				  holder.titleView.setTypeface(navDrawerFont);				 
				 
				 convertView.setTag(holder);
	            } else {
	            	holder = (ViewHolder) convertView.getTag();
	            }
			 
			 
			 holder.titleView.setText(items.get(position).getTitle());
			 holder.iconView.setImageResource(items.get(position).getIconRes());
			  
			 // A null type passed to the constructor makes this call throw NullPointerException.
			 if(listType.equalsIgnoreCase("applink"))
			 {
				 convertView.setBackgroundColor(Color.parseColor("#75CAFF"));
				 holder.titleView.setTextSize(20);
			 }
			 else
			 {
				 // The six backgroundColors repeat from the seventh row on.
				 convertView.setBackgroundColor(Color.parseColor(backgroundColors[position % backgroundColors.length]));
				 holder.titleView.setTextSize(22);
			 }
			 
		  
		  return convertView;
	}
	 
   private class ViewHolder {
	   TextView titleView;
	   ImageView iconView;
	   
   }
	 
  }
