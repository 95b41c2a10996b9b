package com.obtazo.pageslider;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlato.greetings_celebrations.R;

/**
 * The image survives recreation only through the saved-state bundle; the no-argument constructor
 * leaves imageRes at zero until onCreate(Bundle) restores it.
 */
@SuppressLint("ValidFragment")
public final class HelpSlideFragment extends Fragment {

	int imageRes;

	public HelpSlideFragment() {

	}

	public HelpSlideFragment(int slideImage) {

		imageRes = slideImage;

	}

	// Restores the slide image from a saved state bundle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("TestFragment:Content")) {

			// The key must match the one written in onSaveInstanceState(Bundle), or a recreated
			// slide comes back with no image.
			imageRes = savedInstanceState.getInt("TestFragment:Content");

		}
	}

	// Builds the slide view showing the image resource
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.help_pager, null);

		((ImageView) rootView.findViewById(R.id.slider_image))
				.setImageResource(imageRes);

		setRetainInstance(true);

		return rootView;
	}

	// Saves the slide image into the state bundle
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Written under the same key that onCreate(Bundle) reads back.
		outState.putInt("TestFragment:Content", imageRes);
	}

}
