package android.databinding;

/**
 * What the data-binding compiler generates for this app: the component handed to the bindings.
 * The app's binding adapters are all static, so the component offers nothing.
 */
public interface DataBindingComponent {
}
