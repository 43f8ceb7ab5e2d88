package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import app.ui.adapter.ComposeListAdapter
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.callback2.FeelingsListener
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType
import app.core2.PendingRequestProvider
import app.prefs.transitionPairs
import app.ui.registerOkResultLauncher
import app.viewmodel.FeelingsState
import app.viewmodel.ListViewModel

/**
 * Activity for browsing and selecting a feeling to share.
 * It displays a list of available feelings using [app.ui.adapter.ComposeListAdapter].
 * When a user selects a feeling, a [ShareFeelingDetailActivity] is launched with a
 * shared-element transition; this activity finishes once that launch reports back.
 *
 * @see ShareFeelingDetailActivity
 * @see FeelingsListener
 */
class ShareFeelingActivity : ToolbarActivity(
   R.layout.activity_share_feeling,
   ActivityTitleRes.close
), PendingRequestProvider {

   /**
    * Built during construction. The listener looks up the view model only when a click arrives,
    * not when the adapter is built.
    */
   private val adapter: ComposeListAdapter = ComposeListAdapter(
      lifecycleOwner = this,
      itemLayoutIdProvider = { ShareItemLayout(it as FeelingsState) }
   ).withExtra(
      19,
      object : FeelingsListener<FeelingsState> {
         override fun onFeelingClick(
            view: View,
            item: FeelingsState
         ) {
            // Only FeelingItem opens the detail, and Idle rows ignore clicks. The position comes
            // from indexOf, so it is -1 if the item has left the list. Equal items resolve to the
            // first match.
            when (item) {
               is FeelingsState.FeelingItem -> openDetail(
                  item.type,
                  view,
                  viewModel.getItems().indexOf(item)
               )
               is FeelingsState.Idle -> {}
            }
         }
      }
   )

   /**
    * NONE skips locking, so the first access must come from the main thread. The view model
    * receives no parameters.
    */
   override val viewModel: ListViewModel by lazy(
      LazyThreadSafetyMode.NONE,
      ShareViewModelProvider(
         activity = this,
         qualifier = null,
         extrasProducer = null,
         parametersProducer = null
      )
   )

   /**
    * Registered as a property, so it exists before the activity starts. When the detail reports
    * back, this list closes too.
    */
   private val sharedLauncher = registerOkResultLauncher { finish() }

   /**
    * Returns the adapter managing the list of available feelings.
    *
    * @return The [ComposeListAdapter] instance
    */
   override fun getPendingRequest(): ComposeListAdapter {
      return adapter
   }

   override fun onViewReady() {}

   /**
    * Launches the feeling detail activity with a shared-element transition.
    *
    * @param type The type of feeling to display in detail
    * @param sharedView The view to use as the shared-element source
    * @param sharedViewPosition The position of the feeling in the list
    */
   fun openDetail(
      type: FeelingsEntityType,
      sharedView: View,
      sharedViewPosition: Int
   ) {
      // Appending the position keeps names unique per row. For example, the fourth row gets the
      // base name plus 3. Both screens must use this exact string.
      val transitionName = getString(R.string.feeling_transition_name) + sharedViewPosition
      // The source view must carry the name before the transition options are built from it.
      ViewCompat.setTransitionName(sharedView, transitionName)

      val transitionPairs = transitionPairs(
         canTransit = true,
         Pair<View, String>(sharedView, transitionName)
      )
      val intent = ShareFeelingDetailActivity.createIntent(
         context = this@ShareFeelingActivity,
         type = type,
         transitionName = transitionName
      )

      val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
         this,
         *transitionPairs
      )
      // Launching through sharedLauncher, not startActivity, is what lets the callback finish this
      // screen.
      sharedLauncher.launch(intent, options)
   }

   /**
    * Companion object providing a factory method for launching this activity.
    */
   companion object {
      /**
       * Creates an intent to launch [ShareFeelingActivity] from the given context.
       * The intent includes [android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP].
       *
       * @param context The context to launch the activity from
       * @return An [Intent] to start the ShareFeelingActivity
       */
      fun createIntent(context: Context): Intent {
         val intent = Intent(context, ShareFeelingActivity::class.java)
         // If an instance already exists in the task, the activities above it are cleared instead
         // of stacking another copy.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
         return intent
      }
   }
}
