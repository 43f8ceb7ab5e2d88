/*
 * Abstract binding for a LinearLayout holding one label. It is fed by a FeelingsState.FeelingItem
 * stored in the field named listener and a FeelingsListener stored in the field named viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callback2.FeelingsListener;
import app.viewmodel.FeelingsState;

public abstract class LinearLabelBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected FeelingsState.FeelingItem listener;
    @Bindable
    protected FeelingsListener viewModel;
    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView labelText;

    /**
     * The container comes first and the label second, matched by position.
     */
    protected LinearLabelBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.container = linearLayout;
        this.labelText = textView;
    }

}
