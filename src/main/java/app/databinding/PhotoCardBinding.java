/*
 * Binds a card for a likes item. It covers the photo (the item's bio string with its thumbnail), a
 * relation badge, the display name and a loading spinner driven by the item's LiveData. It also
 * sets the visibility of a caption, badge image, label and icon, computed from three Boolean
 * variables, two integers and fields of the item. Setters store a value, set one dirty bit and
 * request a rebind: 1 loading LiveData, 2 item, 4 favorite, 8 position, 16 listener, 32 highlight,
 * 64 selected, 128 count, 256 full refresh. executeBindings evaluates only expressions with dirty
 * inputs and records in bits 512 and up which side of each conditional was taken. It then writes
 * only to views whose masks match, and a tap passes the current item to the listener.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.card.MaterialCardView;
import com.mirelix.lavendr.R;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.likes.LikesItem;
import callback.ClickHandler;
import app.callback2.PhotoHandler;

public class PhotoCardBinding extends ProfileItemBinding implements ClickHandler.ClickCallback {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final ImageView photoImage;
    @NonNull
    private final TextView captionText;
    @NonNull
    private final ImageView badgeImage;
    @NonNull
    private final ProgressBar progressBar;
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with the
     * full-refresh bit 256.
     */
    private long dirtyFlags = -1L;

    public PhotoCardBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private PhotoCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Local field count 1 is the single LiveData slot, which holds the item's loading data.
        // The superclass receives slot 7, the view with id R.id.N, then the label in slot 2 and
        // the icon in slot 3.
        super(component, root, 1, (View) bindings[7], (TextView) bindings[2], (ImageView) bindings[3]);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag((Object) null);
        this.photoImage = (ImageView) bindings[1];
        this.photoImage.setTag((Object) null);
        this.captionText = (TextView) bindings[4];
        this.captionText.setTag((Object) null);
        this.badgeImage = (ImageView) bindings[5];
        this.badgeImage.setTag((Object) null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag((Object) null);
        this.label.setTag((Object) null);
        this.icon.setTag((Object) null);
        this.setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    /**
     * Reached for local slot 0, which holds item.getLoading(). Setting bit 1 makes the next pass
     * refresh only the spinner, because bit 1 is in mask 259 and none of the other view masks.
     */
    private boolean onChangeVisibleData(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LikesItem item = this.mState;
        Boolean dividerFlag = this.mShowDivider;
        int position = this.mIconColor;
        Boolean badgeFlag = this.mShowBadge;
        Boolean iconFlag = this.mShowIcon;
        int count = this.mBadgeColor;
        boolean iconVisible = false;
        Integer badgeRes;
        String displayName;
        boolean verified;
        Boolean loading;
        Bitmap thumbnail;
        // Mask 495 is every input bit except the listener bit 16, since the listener is read only
        // in onClick.
        if ((flags & 495L) != 0L) {
            if ((flags & 258L) != 0L && item != null) {
                badgeRes = item.getRelationBadge();
                displayName = item.getDisplayName();
            } else {
                badgeRes = null;
                displayName = null;
            }

            // Verified is computed whenever the item or any input of label or icon visibility
            // changed (mask 490). The 4096 bit it may set below pulls the label block, mask 4584,
            // into the same pass.
            long verifiedDirty = flags & 490L;
            if (verifiedDirty != 0L) {
                if (item != null) {
                    verified = item.isVerified();
                } else {
                    verified = false;
                }

                // Bits above the variable flags record which branch each expression took
                if (verifiedDirty != 0L) {
                    if (verified) {
                        flags |= 4096L;
                    } else {
                        flags |= 2048L;
                    }
                }
            } else {
                verified = false;
            }

            if ((flags & 259L) != 0L) {
                LiveData<Boolean> loadingData = item != null ? item.getLoading() : null;
                // Registering slot 0 moves observation to the current item's loading data, or
                // drops it when the item is null. Later value changes then reach
                // onChangeVisibleData.
                this.updateLiveDataRegistration(0, loadingData);
                if (loadingData != null) {
                    loading = (Boolean) loadingData.getValue();
                } else {
                    loading = null;
                }
            } else {
                loading = null;
            }

            thumbnail = (flags & 430L) != 0L && item != null ? item.getThumbnail() : null;
        } else {
            badgeRes = null;
            displayName = null;
            loading = null;
            thumbnail = null;
            verified = false;
        }

        boolean badgeShown;
        if ((flags & 494L) != 0L) {
            // safeUnbox turns a null highlight flag into false, so every badge-dependent branch
            // treats null as not shown.
            badgeShown = ViewDataBinding.safeUnbox(badgeFlag);
            if ((flags & 4584L) != 0L) {
                if (badgeShown) {
                    flags |= 1024L;
                } else {
                    flags |= 512L;
                }
            }

            if ((flags & 430L) != 0L) {
                if (badgeShown) {
                    flags |= 16384L;
                } else {
                    flags |= 8192L;
                }
            }

            if ((flags & 290L) != 0L) {
                if (badgeShown) {
                    flags |= 1048576L;
                } else {
                    flags |= 524288L;
                }
            }
        } else {
            badgeShown = false;
        }

        // isMutual is read only when the badge is shown and the caption mask 290 is dirty, which
        // is what bit 1048576 records.
        boolean mutual = (flags & 1048576L) != 0L && item != null ? item.isMutual() : false;
        boolean dividerShown;
        if ((flags & 8192L) != 0L) {
            dividerShown = ViewDataBinding.safeUnbox(dividerFlag);
        } else {
            dividerShown = false;
        }

        boolean iconShown;
        if ((flags & 512L) != 0L) {
            iconShown = ViewDataBinding.safeUnbox(iconFlag);
        } else {
            iconShown = false;
        }

        boolean bioShown = true;
        long labelDirty = flags & 4584L;
        if (labelDirty != 0L) {
            // A shown badge forces iconShown to true, so labelVisible becomes true whatever the
            // selected flag or the count comparison gives.
            if (badgeShown) {
                iconShown = true;
            }

            if (labelDirty != 0L) {
                if (iconShown) {
                    flags |= 65536L;
                } else {
                    flags |= 32768L;
                }
            }
        } else {
            iconShown = false;
        }

        long photoDirty = flags & 430L;
        if (photoDirty != 0L) {
            if (badgeShown) {
                // A shown badge likewise forces dividerShown to true, which keeps bioShown at true
                // below.
                dividerShown = true;
            }

            if (photoDirty != 0L) {
                if (dividerShown) {
                    flags |= 262144L;
                } else {
                    flags |= 131072L;
                }
            }
        } else {
            dividerShown = false;
        }

        boolean captionVisible = (flags & 290L) != 0L ? (!badgeShown ? false : mutual) : false;
        // The comparison is evaluated only when branch bit 131072 (divider not shown) or 32768
        // (icon not shown) was set, because only those cases use it. For example, position 2 and
        // count 5 give true, and position 5 and count 5 give false.
        boolean beforeCount = (flags & 163840L) != 0L && position < count;
        boolean labelVisible;
        if ((flags & 4584L) != 0L) {
            if (iconShown) {
                labelVisible = true;
            } else {
                labelVisible = beforeCount;
            }
        } else {
            labelVisible = false;
        }

        long bioDirty = flags & 430L;
        if (bioDirty != 0L) {
            // With the divider hidden, the bio is shown only while position is below count. For
            // example, badge off, favorite off, position 5 and count 5 make bioShown false, so
            // imageUrl becomes null.
            if (!dividerShown) {
                bioShown = beforeCount;
            }

            if (bioDirty != 0L) {
                if (bioShown) {
                    flags |= 4194304L;
                } else {
                    flags |= 2097152L;
                }
            }
        } else {
            bioShown = false;
        }

        long iconDirty = flags & 490L;
        // The icon shows only for a verified item whose label is visible. For example, verified,
        // badge off, selected off, position 3 and count 3 make labelVisible false, so the icon is
        // hidden.
        if (iconDirty != 0L && verified) {
            iconVisible = labelVisible;
        }

        // getBio is called only when bit 4194304 was set, so a hidden bio never touches the item.
        String bio = (flags & 4194304L) != 0L && item != null ? item.getBio() : null;
        long imageDirty = flags & 430L;
        String imageUrl = imageDirty != 0L && bioShown ? bio : null;

        if ((flags & 256L) != 0L) {
            // Attached only on a full refresh, because onClick reads the item and listener when
            // the tap happens.
            this.cardView.setOnClickListener(this.clickListener);
        }

        if (imageDirty != 0L) {
            ViewBindingKt.setImageUrlWithOptions(this.photoImage, imageUrl, false, false, false, null, thumbnail);
        }

        if ((flags & 290L) != 0L) {
            ViewBindingAdapters.setVisibility(
                this.captionText, captionVisible
            );
        }

        if ((flags & 288L) != 0L) {
            // Mask 288 is the highlight bit plus full refresh, so a change of item alone leaves
            // the badge image's visibility alone. The raw flag, which may be null, is passed
            // through.
            ViewBindingAdapters.setVisibility(
                this.badgeImage, badgeFlag
            );
        }

        if ((flags & 258L) != 0L) {
            ViewBindingKt.setImageRes(this.badgeImage, badgeRes);
            TextViewBindingAdapter.setText(this.label, displayName);
        }

        if ((flags & 259L) != 0L) {
            // The spinner follows the loading value, which is null when there is no item or it has
            // no loading data.
            ViewBindingAdapters.setVisibility(this.progressBar, loading);
        }

        if ((flags & 488L) != 0L) {
            ViewBindingAdapters.setVisibility(this.label, labelVisible);
        }

        if (iconDirty != 0L) {
            ViewBindingAdapters.setVisibility(this.icon, iconVisible);
        }

    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The item is read at tap time and may be null; it is passed to onSelected as it is.
        LikesItem item = this.mState;
        PhotoHandler photoHandler = this.mHandler;
        if (photoHandler != null) {
            photoHandler.onSelected(item);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 256L;
        }

        this.requestRebind();
    }

    public void setSelectedFlag(Boolean selectedFlag) {
        this.mShowIcon = selectedFlag;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setFavoriteFlag(Boolean favoriteFlag) {
        this.mShowDivider = favoriteFlag;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setPhotoItem(LikesItem photoItem) {
        this.mState = photoItem;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setPhotoListener(PhotoHandler photoListener) {
        this.mHandler = photoListener;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeVisibleData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    public void setPosition(int position) {
        this.mIconColor = position;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setHighlightFlag(Boolean highlightFlag) {
        this.mShowBadge = highlightFlag;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setCount(int count) {
        this.mBadgeColor = count;
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (16 == variableId) {
            this.setPhotoItem((LikesItem) value);
        } else if (2 == variableId) {
            this.setFavoriteFlag((Boolean) value);
        } else if (24 == variableId) {
            // Null values for variables 24 and 41 throw NullPointerException when unboxed for
            // setPosition or setCount. Any id not listed returns false.
            this.setPosition((Integer) value);
        } else if (19 == variableId) {
            this.setPhotoListener((PhotoHandler) value);
        } else if (25 == variableId) {
            this.setHighlightFlag((Boolean) value);
        } else if (1 == variableId) {
            this.setSelectedFlag((Boolean) value);
        } else if (41 == variableId) {
            this.setCount((Integer) value);
        } else {
            handled = false;
        }

        return handled;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.N, 7);
    }
}
