/*
 * Abstract base for bindings of a layout holding a RecyclerView and a MaterialToolbar, which it
 * receives from subclasses at construction and exposes as public final fields; it also declares
 * two protected view model fields for subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import ui.conversations.ConversationListViewModel;
import ui.conversations.ListViewModel;

public abstract class RecyclerToolbarBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    protected ListViewModel mainModel;

    protected ConversationListViewModel detailModel;

    protected RecyclerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
