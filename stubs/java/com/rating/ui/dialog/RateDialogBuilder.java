package com.rating.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rating dialog library, which can't be had here. build() gives a dialog with a
 * header, five stars and a button in the colours set; the button, or a rating when auto dismiss
 * is on, closes it.
 */
public class RateDialogBuilder {
	private final Activity activity;
	private boolean cancelable;
	private boolean autoDismiss;
	private int textColor, headerColor, buttonColor, headerTextColor, buttonTextColor, starColor;

	public RateDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public RateDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public RateDialogBuilder setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
		return this;
	}

	public RateDialogBuilder setTextColor(int color) {
		textColor = color;
		return this;
	}

	public RateDialogBuilder setHeaderColor(int color) {
		headerColor = color;
		return this;
	}

	public RateDialogBuilder setButtonColor(int color) {
		buttonColor = color;
		return this;
	}

	public RateDialogBuilder setHeaderTextColor(int color) {
		headerTextColor = color;
		return this;
	}

	public RateDialogBuilder setButtonTextColor(int color) {
		buttonTextColor = color;
		return this;
	}

	public RateDialogBuilder setStarColor(int color) {
		starColor = color;
		return this;
	}

	public DialogFragment build() {
		RateDialog dialog = new RateDialog();
		dialog.builder = this;
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static class RateDialog extends DialogFragment {
		RateDialogBuilder builder;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Dialog dialog = new Dialog(builder.activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(builder.activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView header = new TextView(builder.activity);
			header.setText("Rate this app");
			header.setTextColor(builder.headerTextColor);
			header.setBackgroundColor(builder.headerColor);
			header.setPadding(24, 24, 24, 24);
			layout.addView(header);
			TextView message = new TextView(builder.activity);
			message.setText("If you enjoy the app, please rate it.");
			message.setTextColor(builder.textColor);
			message.setPadding(24, 24, 24, 24);
			layout.addView(message);
			RatingBar stars = new RatingBar(builder.activity);
			stars.setNumStars(5);
			stars.setStepSize(1);
			stars.setProgressTintList(ColorStateList.valueOf(builder.starColor));
			if (builder.autoDismiss) {
				stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
						dismiss();
					}
				});
			}
			layout.addView(stars, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			Button rate = new Button(builder.activity);
			rate.setText("Rate");
			rate.setTextColor(builder.buttonTextColor);
			rate.setBackgroundColor(builder.buttonColor);
			rate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			layout.addView(rate);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
