/*
 * An EdgeEffect that always reports itself finished and ignores pulls and absorbs, so the list or
 * scroll view it is set on shows no glow.
 */
package iandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Edge effect that stays finished: pulls and absorbs are ignored and nothing is drawn.
 */
@TargetApi(14)
class HiddenEdgeEffect extends EdgeEffect {

	HiddenEdgeEffect(Context context) {
		super(context);
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void onPull(float deltaDistance) {
	}

	@Override
	public void onPull(float deltaDistance, float displacement) {
	}

	/**
	 * Consumes none of the pull.
	 */
	@Override
	public float onPullDistance(float deltaDistance, float displacement) {
		return 0;
	}

	@Override
	public float getDistance() {
		return 0;
	}

	@Override
	public void onAbsorb(int velocity) {
	}

	/**
	 * Draws nothing and returns false, so it asks for no further frame.
	 */
	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}
}
