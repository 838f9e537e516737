package camera.track;

/**
 * Interface for all tracks.
 */
public interface Track {
	void removeLast();

	MultiViewResult last();

	/**
	 * Returns the camera point for a time; may return null.
	 */
	MultiViewResult pointAt(double time);

	void add(MultiViewResult newKF);

	MultiViewResult first();
}
