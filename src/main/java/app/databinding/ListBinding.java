/*
 * Abstract binding for a layout holding one RecyclerView, with callbacks and adapter variables for
 * a subclass to bind. The constructor only stores the list view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.choice.ListCallbacks;
import app.choice.MultiSelectItemEditViewModel;

@SuppressWarnings("unchecked")
public abstract class ListBinding extends ViewDataBinding {

    public final RecyclerView list;

    protected ListCallbacks callbacks;

    protected MultiSelectItemEditViewModel adapter;

    protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

}
