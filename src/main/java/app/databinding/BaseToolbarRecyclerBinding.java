/*
 * Abstract base for a generated binding over a layout that holds a RecyclerView and a
 * MaterialToolbar. Subclasses look up both views and pass them in here. ViewDataBinding receives
 * the binding component, the root view and the number of observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.PhotosViewModel;
import app.core2.RetryableRequest;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class BaseToolbarRecyclerBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;
    protected PhotosViewModel threadViewModel;
    protected RetryableRequest messageViewModel;

    protected BaseToolbarRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
                                         ,RecyclerView recyclerView, MaterialToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
