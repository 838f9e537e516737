// Stand-in for the media SDK's task listener (not served here): this app implements it without overriding anything.
package media.sdk.core.impl.api.task.listener;

public interface TaskListener {
}
