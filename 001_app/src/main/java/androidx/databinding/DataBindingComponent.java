package androidx.databinding;

/**
 * The component type passed through DataBindingUtil to the bindings (the data-binding compiler
 * would write this interface). The app has no instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
