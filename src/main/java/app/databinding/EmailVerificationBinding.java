/*
 * Abstract binding base for an email verification row with an icon and a message text. It holds a
 * verified flag, an EmailVerificationStatus and a Function0 view model, and declares abstract
 * setters for all three so a subclass pushes them into the views.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus;


public abstract class EmailVerificationBinding extends ViewDataBinding {

    protected Boolean mVerified;

    protected EmailVerificationStatus mStatus;

    protected Function0 mViewModel;

    public final ImageView iconView;

    public final TextView messageView;

    protected EmailVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.messageView = messageView;
    }

    public abstract void setViewModel(Function0 viewModel);

    public abstract void setVerified(Boolean verified);

    public abstract void setStatus(EmailVerificationStatus status);

}
