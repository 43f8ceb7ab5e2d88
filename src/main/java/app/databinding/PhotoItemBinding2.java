/*
 * Binds one photo item: a container whose taps go to a photo handler, and an image view loaded
 * from the photo's large URL. Each setter stores its value, sets a dirty bit and requests a
 * rebind. executeBindings copies and clears the bits under the lock, then updates only the views
 * those bits cover. Taps reach onClick through the ClickHandler listener built in the constructor,
 * and onClick reads the current photo and handler at tap time.
 */
package app.databinding;

import android.view.View;

public class PhotoItemBinding2 extends PhotoBinding implements callback.ClickHandler.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final com.google.android.material.imageview.ShapeableImageView photoImage;
    // listeners
    private final android.view.View.OnClickListener photoClickListener;

    public PhotoItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array, which is read back as the container (slot 0) and the
        // image (slot 1).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PhotoItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.photoImage = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
        this.photoImage.setTag(null);
        setRootTag(root);
        // listeners
        photoClickListener = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks the initial pass and replaces the all-ones field initializer. The
                // first bind therefore runs both the image load (mask 0x5) and the listener setup
                // (mask 0x4).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setPhoto((com.mirelix.lavendr.model.entity.Photo) variable);
        }
        else if (19 == variableId) {
            setClickHandler((app.callback2.PhotoHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhoto(com.mirelix.lavendr.model.entity.Photo Photo) {
        this.photo = Photo;
        synchronized(this) {
            // Bit 0x1 triggers the image reload, since 0x1 & 0x5 is nonzero.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setClickHandler(app.callback2.PhotoHandler ClickHandler) {
        this.photoState = ClickHandler;
        synchronized(this) {
            // Bit 0x2 is in neither mask, so a new handler changes no view. onClick reads
            // photoState when the item is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so any setter called during this
            // pass sets fresh bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        com.mirelix.lavendr.model.entity.Photo photo = PhotoItemBinding2.this.photo;
        java.lang.String photoLarge = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null photo leaves photoLarge null, and that null is still passed to
                // setImageUrl below.
                if (photo != null) {
                    // read photo.large
                    photoLarge = photo.getLarge();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(photoClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: after setPhoto alone the flags are 0x1, so the image is reloaded here, but
            // the container listener is not set again.
            app.binding.ViewBindingKt.setImageUrl(this.photoImage, photoLarge, null, 0, null, null);
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        // clickHandler
        app.callback2.PhotoHandler clickHandler = photoState;
        // photo
        com.mirelix.lavendr.model.entity.Photo photo = PhotoItemBinding2.this.photo;

        // With no handler the tap is ignored. The photo, possibly null, is passed on as it is.
        if (clickHandler != null) {
            clickHandler.onSelected(photo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): photo
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): null
    flag mapping end*/
}
