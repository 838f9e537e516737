/*
 * Declares a readiness check and a reset action for implementers to provide.
 */
package media.track;

public interface Resettable {

    /**
     * 是否可以重置
     */
    boolean isReady();

    /**
     * 重置
     */
    void reset();
}
