package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.binding.BindingPagerAdapter
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.Photo
import app.core2.TrackedSource
import org.koin.core.parameter.parametersOf
import app.viewmodel.ItemsViewModel

/**
 * Activity that shows a list of photos in a pager, starting at a given position.
 * The toolbar title can be set through the launch intent; otherwise a default title is used.
 */
class PhotoBrowseActivity : ToolbarActivity(
   R.layout.activity_photo_browse,
   ActivityTitleRes.up
), TrackedSource {

   /**
    * Built during construction, before onCreate. Every page uses PhotoItemLayout.
    */
   private val photoSelector: BindingPagerAdapter = BindingPagerAdapter(
      lifecycleOwner = this,
      itemLayout = { PhotoItemLayout(it as Photo) }
   )

   /**
    * NONE skips locking, so the first read must happen on the main thread. The parameters read the
    * intent when the view model is resolved. A missing photo list becomes empty and a missing
    * position becomes 0, so a launch without extras still resolves.
    */
   override val viewModel: ItemsViewModel by lazy(
      LazyThreadSafetyMode.NONE,
      PhotoBrowseViewModelProvider(
         activity = this,
         qualifier = null,
         extrasProducer = null,
         parametersProducer = {
            parametersOf(
               intent.getParcelableArrayListExtra<Photo>(EXTRA_KEY_PHOTOS) ?: emptyList<Photo>(),
               intent.getIntExtra(EXTRA_KEY_POSITION, 0)
            )
         }
      )
   )

   /**
    * Returns the pager adapter.
    *
    * @return A [BindingPagerAdapter] instance
    */
   override fun getTracker(): BindingPagerAdapter {
      return photoSelector
   }

   override fun onViewReady() {}

   /**
    * Initializes the activity and sets the toolbar title from intent extras.
    * Reads the toolbar title resource ID from intent extra `EXTRA_KEY_TOOLBAR_TITLE`,
    * defaulting to `R.string.photo_browse_title` if not provided.
    *
    * @param savedInstanceState The saved instance state bundle
    */
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Runs after super.onCreate. Without EXTRA_KEY_TOOLBAR_TITLE the default photo_browse_title
      // applies.
      setToolbarTitleRes(intent.getIntExtra(EXTRA_KEY_TOOLBAR_TITLE, R.string.photo_browse_title))
   }

   companion object {
      /** Extra key for passing the list of photos to browse. */
      private const val EXTRA_KEY_PHOTOS: String = "extra_photos"
      /** Extra key for passing the starting photo index position. */
      private const val EXTRA_KEY_POSITION: String = "extra_position"
      /** Extra key for passing an optional custom toolbar title resource ID. */
      private const val EXTRA_KEY_TOOLBAR_TITLE = "extra_toolbar_title"

      /**
       * Creates an intent to launch the photo browser with the specified photos and starting position.
       *
       * @param context The context to launch the activity from
       * @param photos The list of photos to display in the browser
       * @param intentXtraPosition The zero-based index where browsing should start
       * @param toolbarTitle Optional string resource ID for the toolbar title.
       *                     When `null`, the default title is used.
       * @return An [Intent] to launch the PhotoBrowseActivity
       */
      fun createIntent(
         context: Context,
         photos: ArrayList<Photo>,
         intentXtraPosition: Int, toolbarTitle: Int? = null
      ): Intent {
         val intent = Intent(context, PhotoBrowseActivity::class.java)
         intent.putParcelableArrayListExtra(EXTRA_KEY_PHOTOS, photos)
         intent.putExtra(EXTRA_KEY_POSITION, intentXtraPosition)

         // The title extra is written only when one is given, so onCreate falls back to its
         // default otherwise. For example, createIntent(ctx, photos, 2) opens at index 2 with the
         // default title.
         if (toolbarTitle != null) {
            intent.putExtra(EXTRA_KEY_TOOLBAR_TITLE, toolbarTitle)
         }

         return intent
      }
   }
}
