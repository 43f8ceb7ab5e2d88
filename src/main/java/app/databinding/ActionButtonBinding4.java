/*
 * Abstract binding for an action card layout that holds its icon, title, subtitle and action
 * button views, plus a click listener variable that subclasses bind. Both inflate methods build it
 * from the action card layout without a parent. The one-argument form delegates to the other with
 * the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

@SuppressWarnings("unchecked")
public abstract class ActionButtonBinding4 extends ViewDataBinding {

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final MaterialButton actionButton;

    protected View.OnClickListener clickListener;

    protected ActionButtonBinding4(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView title, TextView subtitle, MaterialButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
    }

    public static ActionButtonBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActionButtonBinding4 inflate(LayoutInflater inflater,
        Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller adds the root view
        // itself. The cast expects the layout's binding class to extend this one.
        return (ActionButtonBinding4) ViewDataBinding.inflateInternal(inflater, R.layout.layout_action_card, null, false, bindingComponent);
    }

}
