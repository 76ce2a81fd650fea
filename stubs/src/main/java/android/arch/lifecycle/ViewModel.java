// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (ViewModel), needed by support-fragment/loader 28: state kept across configuration changes.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
