/*
 * Lazily created shared helper for view animations. moveToViewBottom makes the view visible and
 * slides it up from one of its own heights below to its laid-out place over the given
 * milliseconds.
 */
package com.obteria.union.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画
 */
public class AnimationUtil {

	private static AnimationUtil instance;

	public static AnimationUtil with() {
		if (instance == null) {
			instance = new AnimationUtil();
		}
		return instance;
	}

	/**
	 * 视图从自身高度之下滑入，停在它在底部的位置
	 */
	public void moveToViewBottom(View view, long duration) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
