// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (ViewModelStoreOwner): implemented by the support Fragment and FragmentActivity.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
