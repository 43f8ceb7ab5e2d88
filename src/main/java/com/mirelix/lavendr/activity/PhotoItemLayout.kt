package com.mirelix.lavendr.activity

import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.Photo

/**
 * Resolves the layout resource ID for the photo item in the photo browser.
 *
 * This object is used by [app.binding.BindingPagerAdapter]
 * to determine which layout to inflate for each [Photo] item in the view pager.
 *
 * @see [PhotoBrowseActivity]
 */
internal object PhotoItemLayout : (Photo) -> Int {
   /**
    * Returns the layout resource ID for the given photo.
    * All photos use the same [R.layout.item_browse_photo] layout.
    *
    * @param photo The [Photo] instance whose layout should be resolved
    * @return The layout resource ID to inflate for this [Photo]
    */
   override fun invoke(photo: Photo): Int {
      // The photo is ignored, so every page inflates item_browse_photo. A layout that varies by
      // photo would need a branch here.
      return R.layout.item_browse_photo
   }
}
