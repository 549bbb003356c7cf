package com.jalrinor.gui.anim;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks; subclasses override only what they need.
 */
public abstract class AnimatorAdapter implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(final Animator animation) {
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
	}
}
