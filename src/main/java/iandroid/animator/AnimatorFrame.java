package iandroid.animator;

/**
 * Posted on the main thread for each frame of an ObjectAnimator.
 */
class AnimatorFrame implements Runnable {
	final ObjectAnimator animator;

	AnimatorFrame(ObjectAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		// Runs on the main looper, where ObjectAnimator.start posts it.
		animator.doFrame();
	}
}
