package androidx.databinding;

/**
 * The app's binding component (data-binding generated form): every binding adapter of the app is
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
