/*
 * Base binding for a layout driven by a who-likes-me view model, with inflate helpers that build
 * R.layout.r1 and return it typed as this class; FilterWhoLikesMeBinding reads mViewModel in its
 * executeBindings.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

public abstract class ProfileBinding extends ViewDataBinding {
    @Nullable
    protected app.likes.WhoLikesMeViewModel mViewModel;

    protected ProfileBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable app.likes.WhoLikesMeViewModel viewModel);

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself;
        // the cast needs the layout to yield a ProfileBinding.
        return (ProfileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.r1, null, false, bindingComponent);
    }

}
