package iandroid.animation;

/**
 * Posted on the slide's handler for each frame.
 */
class SlideFrame implements Runnable {
	final SlideAnimation animation;

	SlideFrame(SlideAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		// A frame that runs after stop returns at once.
		animation.doFrame();
	}
}
