/*
 * Abstract binding for a layout with one MaterialButton and two text views. It is driven by two
 * bindable inputs: an ActionCallback held as primaryModel and a FeelingsViewModel held as
 * secondaryModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import vf.ActionCallback;
import vf.FeelingsViewModel;

public abstract class DualTextButtonBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ActionCallback primaryModel;
    @Bindable
    protected FeelingsViewModel secondaryModel;

    /**
     * The two TextView arguments map by position to primaryText and then secondaryText; swapping
     * them compiles but crosses the labels.
     */
    protected DualTextButtonBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton firstButton, TextView primaryTextView, TextView secondaryTextView) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.primaryText = primaryTextView;
        this.secondaryText = secondaryTextView;
    }

    public final MaterialButton firstButton;

    public final TextView primaryText;
    public final TextView secondaryText;
}
