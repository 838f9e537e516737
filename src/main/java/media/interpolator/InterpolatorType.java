// The media SDK's easing kinds, written here from its callers: the order is the one Segment relies on (0 linear .. 4 spring).
package media.interpolator;

public enum InterpolatorType {
    LINEAR("linear"),
    STEP("step"),
    EASE("ease"),
    BEZIER("bezier"),
    SPRING("spring");

    private final String label;

    InterpolatorType(String label) {
        this.label = label;
    }

    /** The kind with that name (ignoring case); LINEAR for null or an unknown name. */
    public static InterpolatorType fromName(String name) {
        for (InterpolatorType type : values()) {
            if (type.label.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return LINEAR;
    }

    String label() {
        return label;
    }
}
