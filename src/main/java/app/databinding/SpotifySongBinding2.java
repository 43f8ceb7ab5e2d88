/*
 * Binds a song row. setSong, setListener and setPlaying store their values and set dirty bits 1, 2
 * and 4. executeBindings copies the song's artist, name and cover URL into the views and swaps the
 * play-state drawable. Taps on the cover image reach onClick through a ClickHandler, which calls
 * the current Function0 listener. Nothing is observed, so the views update only through these
 * setters or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.SpotifySong;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SpotifySongBinding2 extends SpotifySongBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views R.id.F and R.id.G have ids but no bindings. They are placed in slots 5 and 6,
        // which are passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        SparseIntArray sViewsWithIds0 = sViewsWithIds;
        sViewsWithIds0.put(R.id.F, 5);
        sViewsWithIds0.put(R.id.G, 6);
    }

    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView imageView;
    /**
     * Bits: 1 song, 2 listener, 4 playing, 8 full rebind. Bits 16 and 32 are set only on the local
     * copy during executeBindings.
     */
    private long dirtyFlags = -1L;

    public SpotifySongBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five tagged views plus the two id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SpotifySongBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (ShapeableImageView) bindings[1], (TextView) bindings[5],
                (ImageView) bindings[6], (TextView) bindings[2]);
        titleText.setTag(null);
        coverImage.setTag(null);
        durationText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        imageView = (ImageView) bindings[4];
        imageView.setTag(null);
        setRootTag(root);
        // Id 1; onClick ignores it, since this row has a single listener.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpotifySong song = this.mSong;
        String artist = null;
        String cover = null;
        String name = null;
        Boolean playing = this.mPlaying;
        android.graphics.drawable.Drawable imageViewAndroidAppDrawerCompatResourcesGetDr = null;
        boolean playingValue = false;
        int playingDrawableIc_playerColorPlayerJavaLangIntegerSourceO = 0;
        // Mask 9 is the song bit or a full rebind. A null song leaves artist, name and cover null.
        if ((dirtyFlags & 9) != 0) {

            if (song != null) {
                cover = song.getCoverUrl();
                artist = song.getArtist();
                name = song.getName();
            }
        }
        // Mask 12 is the playing bit or a full rebind. safeUnbox turns a null Boolean into false,
        // so setPlaying(null) shows R.drawable.g3.
        if ((dirtyFlags & 12) != 0) {

            // read playing
            playingValue = ViewDataBinding.safeUnbox(playing);
            if ((dirtyFlags & 12) != 0) {
                if (playingValue) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            // read playing ? R.drawable.a1 : R.drawable.g3
            playingDrawableIc_playerColorPlayerJavaLangIntegerSourceO = playingValue ? R.drawable.a1 : R.drawable.g3;

            // The drawable is resolved from the image view's own context on each play-state
            // change.
            imageViewAndroidAppDrawerCompatResourcesGetDr = AppCompatResources.getDrawable(imageView.getContext(), playingDrawableIc_playerColorPlayerJavaLangIntegerSourceO);
        }
        if ((dirtyFlags & 9) != 0) {
            // titleText shows the artist and durationText shows the song name.
            TextViewBindingAdapter.setText(this.titleText, artist);
            ViewBindingKt.setImageUrlWithOptions(this.coverImage, cover, false, false, false, null, null);
            TextViewBindingAdapter.setText(this.durationText, name);
        }
        if ((dirtyFlags & 8) != 0) {
            // Attached only on a full rebind. The listener object is fixed, while the Function0 it
            // calls is read at click time.
            this.coverImage.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 12) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageView, imageViewAndroidAppDrawerCompatResourcesGetDr);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A null listener makes the tap a no-op; the Unit result is discarded.
        Function0 listenerJavaLangObjectNull = mListener;
        if (listenerJavaLangObjectNull != null) {
            Unit listenerJavaLangObjectNullInvoke1 = (Unit) listenerJavaLangObjectNull.invoke();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is in masks 9 and 12 and in the click-listener check, so one full pass binds every
            // view.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 33, 7 and 23 are the song, the listener and the playing flag. Any other id returns
        // false.
        if (variableId == 33) {
            setSong((SpotifySong) variable);
        } else if (variableId == 7) {
            setListener((Function0) variable);
        } else if (variableId == 23) {
            setPlaying((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSong(@Nullable SpotifySong song) {
        this.mSong = song;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable Function0 listener) {
        this.mListener = listener;
        synchronized (this) {
            // Bit 2 is in no mask, so the pass this schedules changes no view; onClick reads the
            // new listener directly.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setPlaying(@Nullable Boolean playing) {
        this.mPlaying = playing;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
}
