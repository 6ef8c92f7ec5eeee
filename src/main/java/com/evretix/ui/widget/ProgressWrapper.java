/*
 * Wraps content views in a frame that can show a loading spinner, an empty message or the content
 * itself. The constructors inflate a progress layout as a child and find its spinner container and
 * empty view. Other children that have an id count as content. setContentShown switches among the
 * three states, and calls setContentVisibility to show or fade out the content children. Call it
 * with shown false to show progress, then with shown true once loading ends.
 */
package com.evretix.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evretix.R;

public class ProgressWrapper extends FrameLayout {

	private View mEmptyView;
	private View mProgressView;
	private View mProgressContainer;

	public ProgressWrapper(Context context) {
		super(context);
		initLayout(context);
	}

	public ProgressWrapper(Context context, AttributeSet set) {
		super(context, set);
		initLayout(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ProgressWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params on the layout's root are dropped and addView
		// gives it the frame's defaults.
		mProgressView = inflater.inflate(R.layout.widget_progress_wrapper, null);
		addView(mProgressView);
		mProgressContainer = findViewById(R.id.progress_container);
		mEmptyView = findViewById(android.R.id.empty);
	}

	public void setEmptyText(String text) {
		// The view with the platform empty id must be a TextView, or this cast throws.
		TextView emptyText = (TextView)mEmptyView;
		emptyText.setText(text);
	}

	public void setContentVisibility(boolean shown) {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children with a negative id, such as views that have no id, are skipped along with
			// the three progress-related ids.
			if (child != null)
			{
				// Don't want to fade the initial progress container or the empty view in/out.
				if (!(child.getId() == R.id.progress_container ||
					child.getId() == android.R.id.empty ||
					child.getId() == android.R.id.progress) &&
					child.getId() >= 0)
				{
					if (shown)
						child.setVisibility(View.VISIBLE);
					else
					{
						final Animation fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
						child.startAnimation(fadeout);
						child.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void setContentShown(boolean shown, boolean isEmpty) {
		if (shown) {
			// Loaded but empty: the spinner area fades out, the empty message fades in and content
			// is hidden; the outer progress view stays visible because it holds the empty view.
			if (isEmpty)
			{
				final Animation fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
				mProgressContainer.startAnimation(fadeout);
				mProgressContainer.setVisibility(View.GONE);

				final Animation fadein = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
				mEmptyView.startAnimation(fadein);
				mEmptyView.setVisibility(View.VISIBLE);

				setContentVisibility(false);
			}
			else
			{
				// Loaded with data: hiding the whole progress view removes the spinner and the
				// empty message at once.
				final Animation fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
				mProgressView.startAnimation(fadeout);
				mProgressView.setVisibility(View.GONE);

				setContentVisibility(shown);
			}
		} else {
			// Raising the progress view to the top of the frame's z-order lets it cover the
			// content, which is left as it was.
			mProgressView.bringToFront();
			mProgressContainer.setVisibility(View.VISIBLE);

			final Animation fadein = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
			mProgressView.startAnimation(fadein);
			mProgressView.setVisibility(View.VISIBLE);
			
			if (mEmptyView.getVisibility() != View.GONE)
			{
				final Animation fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
				mEmptyView.startAnimation(fadeout);
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}
}
