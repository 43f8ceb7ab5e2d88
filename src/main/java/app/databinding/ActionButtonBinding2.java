/*
 * Abstract data-binding base for a layout with one action button, a title, a subtitle and an icon.
 * The constructor hands the component, root view and local field count to ViewDataBinding and
 * keeps the four views as public final fields. The protected fields hold the bound texts, an
 * enabled flag, an icon resource id and a Function0 view model for a subclass to use when binding.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;


public abstract class ActionButtonBinding2 extends ViewDataBinding {

    protected String mPrimaryText;

    protected String mSecondaryText;

    protected String mButtonText;

    protected Boolean mEnabledFlag;

    protected Integer mIconResId;

    protected Function0 mViewModel;

    public final MaterialButton actionButton;

    public final TextView titleView;

    public final ImageView iconView;

    public final TextView subtitleView;

    protected ActionButtonBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton actionButton, TextView titleView, ImageView iconView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

}
