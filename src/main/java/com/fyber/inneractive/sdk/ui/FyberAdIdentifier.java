/*
 * Builds a small corner badge from an info image and a sliding text label, places it in a corner
 * of a root view, and shows or hides the label with a flip animation when the image is tapped.
 * attachTo must run before any click, because it assigns identifierImage and identifierText and
 * wires their listeners. If feature configs are given, it also applies sizes, text, tint and click
 * behavior from them and may fetch an icon bitmap in the background. The layout listener, onClick
 * and the two animator listeners share the expanded, animator and translationOffset fields.
 */
package com.fyber.inneractive.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.inneractive.sdk.R;
import com.fyber.inneractive.sdk.cache.ImageCacheLoader;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.config.global.FeatureConfigs;
import com.fyber.inneractive.sdk.config.global.features.AdIdentifierFeature;
import com.fyber.inneractive.sdk.network.BitmapRequest;
import com.fyber.inneractive.sdk.network.RequestListener;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.ViewSizeUtil;

public class FyberAdIdentifier implements View.OnClickListener {

	public ImageView identifierImage;
	public View identifierText;
	/**
	 * Read during attachTo for child order and gravity, and again on every layout pass to pick the
	 * sign of translationOffset.
	 */
	public Corner corner = Corner.BOTTOM_LEFT;
	public boolean expanded = false;
	public Animator animator;
	/**
	 * Hidden position of the label, recomputed on each layout pass; zero translation is the shown
	 * position.
	 */
	public float translationOffset = 0;
	public ClickListener clickListener;
	/**
	 * Assigned only from the icon request callback, when the result is a non-null bitmap and there
	 * is no exception.
	 */
	public Bitmap icon;

	/**
	 * Set a click listener to the FyberAdIdentifier.
	 * The listener is triggered when the identifier text is clicked.
	 *
	 * @param clickListener the listener to notify
	 */
	public final void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@SuppressLint("RtlHardcoded")
	public final void attachTo(ViewGroup rootView, FeatureConfigs featureConfigs) {
		ViewGroup adIdentifierContainer =
				(ViewGroup) LayoutInflater.from(rootView.getContext())
						.inflate(R.layout.fyber_ad_identifier_layout, rootView, false);
		identifierImage = adIdentifierContainer.findViewById(R.id.fyber_identifier_image);
		identifierText = adIdentifierContainer.findViewById(R.id.fyber_identifier_text);
		// Without feature configs, the sizes, text and tint stay as the inflated layout defines
		// them, and no click listener is set on the label here.
		if (featureConfigs != null) {
			AdIdentifierFeature identifierConfig = featureConfigs.getFeature(AdIdentifierFeature.class);
			ViewSizeUtil.setSize(identifierText, identifierConfig.getInt("ad_identifier_text_size_w", 110), identifierConfig.getInt("ad_identifier_text_size_h", 18));
			ViewSizeUtil.setSize(identifierImage, identifierConfig.getInt("ad_identifier_image_size_w", 18), identifierConfig.getInt("ad_identifier_image_size_h", 18));

			int textSize = identifierConfig.getInt("ad_identifier_text_size", 8);
			if (identifierText instanceof TextView)
				((TextView)identifierText).setTextSize(textSize);

			String color = identifierConfig.getString("ad_identifier_tint_color", "#75DCDCDC");

			// A malformed color string makes parseColor throw, which is logged and leaves the
			// image untinted; an empty string skips tinting.
			try {
				if (identifierImage instanceof ImageView && !TextUtils.isEmpty(color)) {
					int colorInt = Color.parseColor(color);

					identifierImage.setColorFilter(colorInt);
				}

			} catch (Exception e) {
				IAlog.debug("could not parse color %s", color);
			}

			// Only the OPEN behavior routes label taps to onClick; otherwise the listener is
			// cleared, so label taps do nothing here.
			if (identifierConfig.getClickBehavior().equals(AdIdentifierFeature.ClickBehavior.OPEN)) {
				identifierText.setOnClickListener(this);
			} else {
				identifierText.setOnClickListener(null);
			}
			((TextView) identifierText).setText(identifierConfig.getString("ad_identifier_text", "Tap for more information"));

			String adIdentifierIconUrl = identifierConfig.getString("ad_identifier_icon_url", null);
			if (!TextUtils.isEmpty(adIdentifierIconUrl)){
				// The callback casts the result to Bitmap and keeps it only on success; it is
				// submitted to the shared request queue below.
				BitmapRequest iconRequest = new BitmapRequest(new RequestListener() {
					@Override
					public final void onResult(Object result, Exception e, boolean fromCache) {
						Bitmap bitmap = (Bitmap) result;
						if (e == null && bitmap != null) {
							icon = bitmap;
						}
					}

				}, rootView.getContext(), new ImageCacheLoader(adIdentifierIconUrl));

				IAConfigManager.INSTANCE.requestQueue.submit(iconRequest);
			}
		}

		boolean left = corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT;

		//Put parrot on the left
		if (left) {
			// Removing and re-adding the label moves it to the end of the container's child order.
			adIdentifierContainer.removeView(identifierText);
			adIdentifierContainer.addView(identifierText);
		}

		adIdentifierContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Twice the label width: a 110 px label gives 220, or -220 for left corners, which
				// pushes the label fully off its shown spot.
				translationOffset = identifierText.getWidth() + identifierText.getWidth();
				boolean isLeft = (corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT);
				if (isLeft)
					translationOffset *= -1;

				identifierText.setTranslationX(translationOffset);
				// Any layout change collapses an expanded badge and drops the pending animator, so
				// the next tap starts a fresh flip.
				if (expanded) {
					expanded = false;
					identifierText.setTranslationX(translationOffset);
					identifierImage.setImageResource(R.drawable.fyber_info_button);

					if (animator != null) {
						animator.removeAllListeners();
						animator = null;
					}
				}
			}
		});

		identifierImage.setOnClickListener(this);
		expanded = false;
		// Zero here is temporary; the first layout pass replaces it with translationOffset and
		// hides the label.
		identifierText.setTranslationX(0);
		identifierImage.setImageResource(R.drawable.fyber_info_button);
		if (animator != null) {
			animator.removeAllListeners();
			animator = null;
		}

		rootView.addView(adIdentifierContainer);

		ViewGroup.LayoutParams layoutParams = adIdentifierContainer.getLayoutParams();
		// Gravity is set only when the root gives FrameLayout params; with other params, the
		// container keeps the root's default placement.
		if (layoutParams instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;

			int gravity;
			switch (corner) {
				case TOP_LEFT:
					gravity = Gravity.TOP | Gravity.LEFT;
					break;
				case TOP_RIGHT:
					gravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case BOTTOM_LEFT:
					gravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case BOTTOM_RIGHT:
				default:
					gravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
			}
			params.gravity = gravity;
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == identifierImage.getId()) {
			// Taps on the image are ignored while animator is set, so a flip cannot restart
			// mid-sequence.
			if (animator == null) {
				final AnimatorSet finalAnimation = new AnimatorSet();
				// Each image stage takes 225 ms; the label slide spans both stages, 450 ms.
				long stageDuration = 225;
				long animationDuration = stageDuration * 2;

				// The first stage turns the image edge-on (90° about X) while fading its alpha
				// from 255 to 25.
				ObjectAnimator animateOut = ObjectAnimator.ofFloat(identifierImage, View.ROTATION_X, 90);
				ObjectAnimator animateAlphaOut = ObjectAnimator.ofInt(identifierImage, "imageAlpha", 255, 25);
				AnimatorSet imageAnimateOut = new AnimatorSet();
				imageAnimateOut.playTogether(animateOut, animateAlphaOut);
				imageAnimateOut.addListener(new IdentifierFlipListener(this, finalAnimation));
				imageAnimateOut.setDuration(stageDuration);

				// animator holds only this first stage; finalAnimation is built below but not
				// started in this method.
				animator = imageAnimateOut;

				imageAnimateOut.start();

				ObjectAnimator imageAnimateIn = ObjectAnimator.ofFloat(identifierImage, View.ROTATION_X, 0);
				ObjectAnimator animateAlphaIn = ObjectAnimator.ofInt(identifierImage, "imageAlpha", 25, 255);
				AnimatorSet anim = new AnimatorSet();
				anim.playTogether(imageAnimateIn, animateAlphaIn);
				anim.setDuration(stageDuration);

				// If the badge is expanded, the label slides back to its hidden offset; otherwise
				// it slides to 0, where it is visible.
				ObjectAnimator labelAnimate = ObjectAnimator.ofFloat(identifierText, View.TRANSLATION_X, expanded ? translationOffset : 0);
				labelAnimate.setDuration(animationDuration);

				finalAnimation.setDuration(animationDuration);
				finalAnimation.playTogether(labelAnimate, anim);
				finalAnimation.addListener(new IdentifierAnimationEndListener(this));
			}
		} else if (v.getId() == identifierText.getId() && clickListener != null) {
			// A label tap collapses the badge at once and detaches any running animator's
			// listeners before notifying the callback.
			expanded = false;
			identifierText.setTranslationX(translationOffset);
			identifierImage.setImageResource(R.drawable.fyber_info_button);
			if (animator != null) {
				animator.removeAllListeners();
				animator = null;
			}
			clickListener.onIdentifierClicked();
		}
	}

	/**
	 * Defines a callback when the identifier text is clicked.
	 */
	@SuppressWarnings("unused")
	public interface ClickListener {
		/**
		 * Called from onClick after the badge has been reset to its collapsed state.
		 */
		void onIdentifierClicked();
	}

	/**
	 * Defines the possible corner positions of the Ad Identifier.
	 */
	@SuppressWarnings("unused")
	public enum Corner {
		TOP_LEFT,
		TOP_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_RIGHT
	}

}
