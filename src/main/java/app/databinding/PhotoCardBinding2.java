/*
 * Abstract data-binding base exposing an image and a label for a photo card, with nullable
 * PhraseItem and PhotoHandler variables that a concrete subclass binds into them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;

import chat.PhraseItem;

public abstract class PhotoCardBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView label;
    // variables
    @Nullable
    protected PhraseItem mPhotoModel;
    @Nullable
    protected PhotoHandler mPhotoItem;

    /**
     * Only stores the views. Both variables start null.
     */
    protected PhotoCardBinding2(Object component, View root, int localFieldCount, ImageView imageView, TextView textView) {
        super(component, root, localFieldCount);
        this.image = imageView;
        this.label = textView;
    }

}
