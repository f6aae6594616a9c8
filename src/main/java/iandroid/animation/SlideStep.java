package iandroid.animation;

/**
 * Constant-acceleration motion from velocity v0 to v1 that covers distance in duration seconds:
 * x(t) = v0*t + (v1-v0)*t*t/(2*duration), so x(duration) = (v0+v1)*duration/2 = distance.
 * Velocities are in pixels per second.
 */
public class SlideStep {
	private final float v0;
	private final float v1;
	private final float distance;
	private final float duration;

	public SlideStep(float v0, float v1, float distance, float duration) {
		this.v0 = v0;
		this.v1 = v1;
		this.distance = distance;
		this.duration = duration;
	}

	/**
	 * Returns the part of the distance covered after time seconds, from 0 to 1.
	 */
	public float getProgress(float time) {
		// Ends at exactly 1, and a zero distance never divides by zero.
		if (time >= duration || distance == 0) {
			return 1f;
		}
		// Example: v0 0, v1 2, distance 1 over 1 s gives x 0.25 and progress 0.25 at 0.5 s.
		final float x = v0 * time + (v1 - v0) * time * time / (2 * duration);
		return x / distance;
	}
}
