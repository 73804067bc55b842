package androidx.databinding;

/**
 * The component a data binding build generates for instance binding adapters. The app's only
 * binding adapters (com.talnevio.adapter.ImageBindingAdapter) are static, so it has no members.
 */
public interface DataBindingComponent {
}
