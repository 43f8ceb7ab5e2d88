/*
 * Shows a formatted user id and wires two clicks to a SessionListener: the card calls onSessionEnd
 * and the button calls onSessionStart. Setting the user marks bit 0x1, so the next pass reformats
 * the id text. The two click listeners are attached only on full invalidation and read the current
 * user at click time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirelix.lavendr.R;

import app.core2.SessionListener;
import callback.ClickHandler;
import app.viewmodel.PremiumCheckViewModel;

public class UserProfileSectionBinding extends ActionButtonBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Three views found by plain ids fill slots 4, 5 and 6 of the seven-slot array and go to
        // the parent as an ImageView and two TextViews.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.n0, 4);
        sViewsWithIds.put(R.id.Z0, 5);
        sViewsWithIds.put(R.id.P0, 6);
    }

    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @NonNull
    private final android.widget.TextView userIdText;
    // listeners
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    public UserProfileSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private UserProfileSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, so onFieldChange returns false. Slot 3
        // is the button and slot 1 the card.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.card.MaterialCardView) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        this.button.setTag(null);
        this.card.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.userIdText = (android.widget.TextView) bindings[2];
        this.userIdText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls in the user mask 0x5 and in the listener check, so invalidation sets
            // the text and both listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 39 sets the user and id 40 the listener; any other id returns false with nothing
        // changed.
        if (39 == variableId) {
            setUser((SessionListener) variable);
        } else if (40 == variableId) {
            setListener((PremiumCheckViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable SessionListener User) {
        this.mHandler = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setListener(@Nullable PremiumCheckViewModel Listener) {
        this.mViewModel = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final SessionListener user = this.mHandler;
        String stringFormatUserString1 = null;

        // Mask 0x5 covers a new user (0x1) and full invalidation (0x4). Example: setUser alone
        // leaves 0x1, giving 0x1 & 0x5 = 0x1, so only the id text is redrawn and the listeners are
        // not reattached.
        long dirtyUser = (dirtyFlags & 0x5L);
        if (dirtyUser != 0) {

            // A null user formats as id 0 instead of skipping the text.
            long userId;

            // read user.userId
            userId = (user != null) ? user.getUserId_2() : 0;

            // The id is formatted through a string resource, with the long passed as its argument.
            stringFormatUserString1 = this.userIdText.getResources().getString(R.string.B3, userId);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(secondClickListener);
            this.card.setOnClickListener(firstClickListener);
        }
        if (dirtyUser != 0) {

            TextViewBindingAdapter.setText(this.userIdText, stringFormatUserString1);
        }
    }
    /**
     * Each branch reads the user afresh and does nothing when it is null. Source ids other than 1
     * and 2 fall through the switch without effect.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Source 2 is the listener that executeBindings puts on the button.
            case 2: {
                // user != null
                boolean userJavaLangObjectNull = false;
                // user
                SessionListener user = this.mHandler;

                userJavaLangObjectNull = (user) != (null);
                if (userJavaLangObjectNull) {


                    user.onSessionStart();
                }
                break;
            }
            case 1: {
                // user != null
                boolean userJavaLangObjectNull = false;
                // user
                SessionListener user = this.mHandler;

                userJavaLangObjectNull = (user) != (null);
                if (userJavaLangObjectNull) {


                    user.onSessionEnd();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 2 (0x4L): null
    flag mapping end*/
}
