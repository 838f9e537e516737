package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler normally generates this interface with
 * one getter per instance binding adapter; the app has none, so it is empty.
 */
public interface DataBindingComponent {
}
