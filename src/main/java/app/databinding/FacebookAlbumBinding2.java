/*
 * Binds an album to a row with a cover image and a title, and passes taps on the row to a
 * selection callback. The setters record a dirty bit and request a rebind. executeBindings takes
 * and clears the bits under the lock, then pushes only the affected values to the views. The row's
 * click listener is attached only on the pass after invalidateAll, because only that call sets bit
 * 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import callback.ClickHandler;

public class FacebookAlbumBinding2 extends FacebookAlbumBinding implements ClickHandler.ClickCallback {

  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private final android.widget.LinearLayout rootLayout;
  private final View.OnClickListener mCallback1;

  public FacebookAlbumBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  /**
   * bindings holds the three slots asked for above: 0 is the root layout, 1 the cover image and 2
   * the title text.
   */
  private FacebookAlbumBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed fields, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.coverImage.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    // Replaces the all-ones start value with 0x4, so the first executeBindings sets the image and
    // text and also attaches the click listener.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means a setter running during this pass sets fresh
      // bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.mirelix.lavendr.model.entity.view.FacebookAlbum album = mAlbum;
    java.lang.String albumName = null;
    java.lang.String pictureUrl = null;

    // Mask 0x5 joins album (0x1) and the initial bind (0x4). After setAlbum the flags are 0x1: 0x1
    // & 0x5 is nonzero, so name and URL are reread, while 0x1 & 0x4 is zero, so the listener is
    // left alone.
    if ((dirtyFlags & 0x5L) != 0) {


      // A null album leaves both values null, so the title and cover are set with null rather than
      // skipped.
      if (album != null) {
        // read album.getName()
        albumName = album.getName();
        // read album.getPictureUrl()
        pictureUrl = album.getPictureUrl();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        app.binding.ViewBindingKt.setImageUrl(this.coverImage, pictureUrl, null, 0, null, null);
        // app:text="@{albumName}"
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, albumName);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.rootLayout.setOnClickListener(mCallback1);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // album
    com.mirelix.lavendr.model.entity.view.FacebookAlbum album = mAlbum;
    // callback
    app.callback2.PhotoHandler callback = mCallback;
    // callback != null
    boolean callbackJavaLangObjectNull = false;
    // callback.onSelected(album)

    callbackJavaLangObjectNull = (callback) != (null);
    // With no callback set, a tap does nothing; a null album is still passed on when a callback
    // exists.
    if (callbackJavaLangObjectNull) {


      callback.onSelected(album);
    }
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (16 == variableId) {
        setAlbum((com.mirelix.lavendr.model.entity.view.FacebookAlbum) variable);
      }
      else if (19 == variableId) {
        setCallback((app.callback2.PhotoHandler) variable);
      }
      else {
        variableSet = false;
          }
      return variableSet;
  }

  public void setAlbum(com.mirelix.lavendr.model.entity.view.FacebookAlbum Album) {
    this.mAlbum = Album;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  /**
   * Bit 0x2 is in neither mask of executeBindings, so a new callback changes no view; only onClick
   * reads it.
   */
  public void setCallback(app.callback2.PhotoHandler Callback) {
    this.mCallback = Callback;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): album
      flag 1 (0x2L): callback
      flag 2 (0x4L): null
    flag mapping end*/
}
