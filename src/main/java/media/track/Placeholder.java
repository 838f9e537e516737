package media.track;

/**
 * 占位符
 */
public class Placeholder {
}
