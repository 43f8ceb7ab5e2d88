/*
 * Abstract binding for a ConstraintLayout panel with two icon-and-label pairs, driven by one
 * ScreenViewModel that a subclass receives through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.options.ScreenViewModel;

public abstract class PanelBinding extends ViewDataBinding {
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ConstraintLayout rootLayout;
    protected ScreenViewModel viewModel;

    /**
     * Takes views that a subclass has already located and exposes them as public final fields; the
     * first three arguments pass straight to ViewDataBinding.
     */
    protected PanelBinding(final Object o, final View view, final int n, final ImageView firstIcon,
            final ImageView secondIcon, final TextView firstLabel, final TextView secondLabel,
            final ConstraintLayout rootLayout) {
        super(o, view, n);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(final ScreenViewModel p0);
}
