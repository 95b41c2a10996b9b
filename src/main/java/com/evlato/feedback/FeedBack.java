/*
 * Turns the typed feedback into a send intent and lets the user pick the mail app that sends it.
 */
package com.evlato.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evlato.greetings_celebrations.R;

/**
 * The feedback form: the typed text goes out in an e-mail the user addresses and sends.
 */
public class FeedBack extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// Declared final so the click listener can read it later.
		final EditText feedbackText = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type makes the chooser offer apps that handle e-mail
				// messages.
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_SUBJECT, "Greetings & Celebrations feedback");
				// The text is read when the button is tapped, so it holds whatever was typed last.
				email.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
				startActivity(Intent.createChooser(email, "Send feedback"));
			}
		});
	}
}
