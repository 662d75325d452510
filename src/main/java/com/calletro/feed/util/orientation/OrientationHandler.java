/*
 * Turns raw device rotation angles into coarse orientation states and reports each change of state
 * to a listener. The constructor sets the starting state from the resource configuration. Each
 * call to nextAngle then maps the angle to a region, using a 20-degree tolerance around each
 * reference angle. When that region is known and differs from the stored one, nextAngle stores it
 * and calls onOrientationClamp. The stored state is the only state kept between calls.
 */
package com.calletro.feed.util.orientation;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationHandler {

	/**
	 * Last state stored by the constructor or by nextAngle; nextAngle compares against it so that
	 * only changes reach the listener.
	 */
	private APOrientation mCurOrientation;

	private Listener mListener;

	public OrientationHandler(Context context, Listener listener){
		mListener = listener;
		final int orientation = context.getResources().getConfiguration().orientation;

		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCurOrientation = APOrientation.Portrait;
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The configuration does not say which landscape side is up, and getClampRegion never
			// returns this value, so the first landscape angle, say 100, always differs from it
			// and triggers a notification.
			mCurOrientation = APOrientation.LandscapeUndefined;
		}
		else {
			mCurOrientation = APOrientation.Undefined;
		}
	}

	public void nextAngle(final int degrees) {
		//Notify when clamp will be executed.

		final APOrientation nextOrientation = this.getClampRegion(degrees);
		if (mCurOrientation == nextOrientation) {
			return;
		}

		// Angles in the gaps between regions, such as 200 or exactly 20, keep the previous state
		// rather than resetting it.
		if (APOrientation.Undefined == nextOrientation) {
			return;
		}

		mCurOrientation = nextOrientation;
		mListener.onOrientationClamp(nextOrientation);
	}

	/**
	 * With a threshold of 20, angles below 20 or above 340, including negative or over-360 input,
	 * give Portrait. Angles strictly between 70 and 110 give LandscapeLeft, angles strictly
	 * between 250 and 290 give LandscapeRight, and anything else gives Undefined. Example: 100
	 * lies in 20..340 and in 70..110, so it gives LandscapeLeft.
	 */
	private APOrientation getClampRegion(final int degrees) {
		if(degrees <= CLAMP_PORTRAIT_LEFT_LIMIT && degrees >= CLAMP_PORTRAIT_RIGHT_LIMIT){
			if(degrees < CLAMP_LANDSCAPE_LEFT_DOWN_LIMIT && degrees > CLAMP_LANDSCAPE_LEFT_UP_LIMIT){
				return APOrientation.LandscapeLeft;
			}
			if(degrees > CLAMP_LANDSCAPE_RIGHT_DOWN_LIMIT && degrees < CLAMP_LANDSCAPE_RIGHT_UP_LIMIT){
				return APOrientation.LandscapeRight;
			}
			return APOrientation.Undefined;
		}
		return APOrientation.Portrait;
	}

	private APOrientation getAnimationRegion(final int degrees) {
		if(degrees <= ANIM_PORTRAIT_LEFT_LIMIT && degrees >= ANIM_PORTRAIT_RIGHT_LIMIT){
			if(degrees < ANIM_LANDSCAPE_LEFT_DOWN_LIMIT && degrees > ANIM_LANDSCAPE_LEFT_UP_LIMIT){
				return APOrientation.LandscapeLeft;
			}
			if(degrees > ANIM_LANDSCAPE_RIGHT_DOWN_LIMIT && degrees < ANIM_LANDSCAPE_RIGHT_UP_LIMIT){
				return APOrientation.LandscapeRight;
			}
			return APOrientation.Undefined;
		}
		return APOrientation.Portrait;
	}

	public interface Listener {
		void onOrientationClamp(APOrientation orientation);
		void onOrientationHandleAngle(int degrees);
	}

	public enum APOrientation {
		Portrait,
		LandscapeLeft,
		LandscapeRight,
		PortraitInvert,
		LandscapeUndefined,
		Undefined

	}

	/**
	 * Tolerance in degrees around each reference angle (0, 90, 270) used by getClampRegion.
	 */
	private static final int CLAMP_ANGLE_THRESHOLD          = 20;

	private static final int CLAMP_PORTRAIT_LEFT_LIMIT      = 360 - CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_PORTRAIT_RIGHT_LIMIT     = 0 + CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_LANDSCAPE_LEFT_UP_LIMIT  = 90 - CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_LANDSCAPE_LEFT_DOWN_LIMIT = 90 + CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_LANDSCAPE_RIGHT_UP_LIMIT  = 270 + CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_LANDSCAPE_RIGHT_DOWN_LIMIT = 270 - CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_PORTRAIT_INVERTED_RIGHT_LIMIT = 180 - CLAMP_ANGLE_THRESHOLD;
	private static final int CLAMP_PORTRAIT_INVERTED_LEFT_LIMIT = 180 + CLAMP_ANGLE_THRESHOLD;

	private static final int ANIMATION_ANGLE_THRESHOLD          = 45;

	private static final int ANIM_PORTRAIT_LEFT_LIMIT      = 360 - ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_PORTRAIT_RIGHT_LIMIT     = 0 + ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_LANDSCAPE_LEFT_UP_LIMIT  = 90 - ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_LANDSCAPE_LEFT_DOWN_LIMIT = 90 + ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_LANDSCAPE_RIGHT_UP_LIMIT  = 270 + ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_LANDSCAPE_RIGHT_DOWN_LIMIT = 270 - ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_PORTRAIT_INVERTED_RIGHT_LIMIT = 180 - ANIMATION_ANGLE_THRESHOLD;
	private static final int ANIM_PORTRAIT_INVERTED_LEFT_LIMIT = 180 + ANIMATION_ANGLE_THRESHOLD;

}
