/*
 * Runs an endless background gradient animation on a view. startColorBlink cancels any animator
 * left in the view's tag, picks three random colors and starts a 1.5 s float animator that
 * reverses each cycle; on every frame onColorAnimationUpdate blends three color pairs and sets
 * them on the gradient. The view's tag holds the running animator, which is how a later call finds
 * and stops the previous one. Failures at each step are swallowed.
 */
package cn.torvorio.library_utils.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ColorAnimUtils {
	public static void onColorAnimationUpdate(ValueAnimator valueAnimator,ArgbEvaluator argbEvaluator, int colorStart,int colorEnd,int colorNext, GradientDrawable bgDrawable, View view, ValueAnimator animation) {
		try {
			int[] colors = new int[3];
			float fraction = valueAnimator.getAnimatedFraction();
			// Each stop moves one place along the cycle start, next, end: at fraction 0 the stops
			// are (start, next, end) and at 1 they are (end, start, next), so the colors appear to
			// rotate.
			Object start = argbEvaluator.evaluate(fraction, colorStart, colorEnd);
			Object middle = argbEvaluator.evaluate(fraction, colorNext, colorStart);
			Object end = argbEvaluator.evaluate(fraction, colorEnd, colorNext);
			colors[0] = (int) start;
			colors[1] = (int) middle;
			colors[2] = (int) end;

			bgDrawable.setColors(colors);
			view.setBackground(bgDrawable);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置View的背景渐变动画
	 *
	 * @param view 要设置的View
	 */
	public static void startColorBlink(View view) {
		try {
			view.clearAnimation();
		} catch (Exception e) {
		}
		try {
			if (view.getTag() != null && view.getTag() instanceof ValueAnimator) {
				ValueAnimator enterAnimator = (ValueAnimator) (view.getTag());
				enterAnimator.cancel();
			}
			view.setTag(null);
		} catch (Exception e) {
		}

		try {
			int colorStart = ColorUtils.randomRgbColor();
			int colorEnd = ColorUtils.randomRgbColor();
			int colorNext = ColorUtils.randomRgbColor();
			GradientDrawable bgDrawable = new GradientDrawable();
			ArgbEvaluator argbEvaluator = new ArgbEvaluator();
			final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
			valueAnimator.setDuration(1500);
			valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
			valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
			valueAnimator.addUpdateListener(animation ->
					onColorAnimationUpdate(valueAnimator, argbEvaluator, colorStart, colorEnd, colorNext, bgDrawable, view, animation)
			);
			valueAnimator.start();
			view.setTag(valueAnimator);
			// Stopped while the view is off its window, so a closed screen is not kept alive by the
			// endless animator; it runs again once the view is back on a window.
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Each call adds another listener, and the tag check keeps listeners of
					// replaced animators from restarting them.
					if (v.getTag() == valueAnimator && !valueAnimator.isStarted()) {
						valueAnimator.start();
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					valueAnimator.cancel();
				}
			});
		} catch (Exception e) {
		}

	}
}
