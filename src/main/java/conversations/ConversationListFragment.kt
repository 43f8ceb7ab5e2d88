/*
 * Shows the conversation list and routes row taps to chat, premium, archive or power-message
 * screens. Both view models are activity-scoped, so they are shared with the host activity. The
 * list comes from ConversationsViewModel.conversationsList; that list decides which rows can be
 * swiped and which conversations are published as launcher shortcuts. Swiping a conversation row
 * asks for confirmation, then hides the conversation through the view model. The power-message
 * screen is opened for a result, and the returned profile id removes that message.
 */
package conversations

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.callback2.PhotoHandler
import app.choice.state.SwipeDeleteCallback
import app.databinding.ConversationsBinding
import app.model2.MainTab
import app.notifications.isNotificationsEnabled
import app.notifications.showPermissionPrompt
import app.ext.observeLiveData
import app.ext.resolveThemeAttribute
import app.prefs.ShortcutHelper
import app.prefs.isNotificationPermanentlyDenied
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.registerOkResultLauncher
import app.ui.ClientInfo
import app.ui.base.BindingFragment
import app.viewmodel.BannerInfo
import app.viewmodel.ConversationsViewModel
import app.viewmodel.PremiumViewModel
// The theme attribute o is declared by the app (res/values/attrs.xml); the app R holds Material's attrs too.
import com.mirelix.lavendr.R as MaterialR
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.model.entity.view.LorleZo
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.conversations.ConversationsArchiveActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import dialog.showConfirmDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.conversations.ConversationToolbar
import ui.conversations.ConversationsAdapter

class ConversationListFragment :
  BindingFragment<ConversationsBinding>(R.layout.fragment_conversation_list), SessionHolder {

  private val eventViewModel by inject<ClientInfo>()
  private val analytics by inject<EventTracker>()
  private val userSession by inject<AppRemoteConfig>()

  override val viewModel by activityViewModel<ConversationsViewModel>()
  private val listViewModel by activityViewModel<PremiumViewModel>()

  /**
   * The first lambda picks a row layout for each item type; Header is matched by value because it
   * is an object. The click handler below starts the matching screen for each type.
   */
  private val adapter =
    ConversationsAdapter(this,
      { conversation ->
        when (conversation) {
          is ConversationViewItem.ConversationItem -> R.layout.item_conversation
          ConversationViewItem.Header -> R.layout.item_conversation_header
          is ConversationViewItem.PowerMessagesListItem -> 0
          is ConversationViewItem.NewLikeItem -> R.layout.item_new_likes
        }
      }, composeActions = ConversationsAdapter.ComposeActions(::onLorleZoClick), diffCallback = ConversationDiffCallback()).putExtra(
      19,
      PhotoHandler<ConversationViewItem> {
        when (it) {
          is ConversationViewItem.ConversationItem -> {
            startActivity(ChatActivity.newIntentForUserId(context, it.conversation.otherUser.id))
          }
          is ConversationViewItem.NewLikeItem -> {
            // A null or non-premium value goes to the purchase screen; only an explicit true
            // switches the host tab.
            if (it.newLikes.value?.premium == true) {
              (activity as? MainActivity)?.selectTab(MainTab.PREMIUM_ACTIVE)
            } else {
              startActivity(
                PremiumActivity.newIntent(
                  requireContext(),
                  PremiumActivity.OpenedFrom.CONVERSATIONS_NEW_LIKES,
                  userSession
                )
              )
            }
          }
          is ConversationViewItem.Header -> {
            startActivity(ConversationsArchiveActivity.createIntent(requireContext()))
          }
          else -> Unit
        }
      })

  // Swipe to archive; the row is redrawn when the dialog is left without archiving.
  private val swipeCallback by lazy {
    // Lazy, because requireContext() fails before the fragment is attached; it is first read in
    // onViewCreated. The position predicate only allows swipes on ConversationItem rows.
    SwipeDeleteCallback(
      requireContext(),
      48,
      ContextCompat.getDrawable(requireContext(), R.drawable.ic_archive)!!,
      ColorDrawable(ContextCompat.getColor(requireContext(), R.color.archive_background)),
      { position ->
        viewModel.conversationsList.value?.get(position) is ConversationViewItem.ConversationItem
      },
      { viewHolder ->
        val item = viewModel.conversationsList.value?.get(viewHolder.bindingAdapterPosition)
        // A swipe on any other row type opens no dialog.
        val conversation = item as? ConversationViewItem.ConversationItem
        conversation?.let {
          showArchiveDialog(it.conversation) {
            // Rebinding the position draws the swiped-away row back in place.
            binding.recyclerView.adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
          }
        }
      }
    )
  }

  override fun getAdapter() = adapter

  // Removes the power message of the profile id returned by the opened screen.
  private val lorleZoLauncher = registerOkResultLauncher { intent ->
    if (intent != null) {
      // A missing extra yields -1, and the check below skips it as well as zero.
      val profileId = intent.getLongExtra("result_profile_id", -1)
      if (profileId > 0) {
        viewModel.removeLorleZo(profileId)
      }
    }
  }

  private fun onLorleZoClick(message: LorleZo) {
    lorleZoLauncher.launch(
      ShowLorleZoActivity.newIntent(
        requireContext(),
        message.id,
        message.name,
        message.profilePhotoUrl,
        message.message,
        true,
        ProfileActivity.OpenedFrom.CHAT
      )
    )
  }


  /**
   * The launcher is a nullable var so its own callback can unregister it after the single result.
   */
  override fun requestNotificationPermission() {
    var launcher: ActivityResultLauncher<String>? = null
    launcher = requireActivity()
      .activityResultRegistry
      .register(
        "request_permission",
        ActivityResultContracts.RequestPermission()
      ) { isGranted ->
        launcher?.unregister()
        // A grant marks notifications on. A permanent denial shows a prompt instead. A denial the
        // system may ask again is ignored.
        when {
          isGranted -> viewModel.loadingState.value = true
          isNotificationPermanentlyDenied() -> {
            context?.showPermissionPrompt(parentFragmentManager)
          }
        }
      }
    launcher?.launch("android.permission.POST_NOTIFICATIONS")
  }

  override fun setupViews() {
    observeLiveData(viewModel.conversationsList) {
      // Only conversation rows count. The shortcut list is cut to the first eventViewModel.age of
      // them, in list order. A null list skips the update.
      it?.filterIsInstance<ConversationViewItem.ConversationItem>()?.take(eventViewModel.age)?.map {
        it.conversation
      }?.let(::updateShortcuts)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.ChatList)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The binding is used in setupContent, so it must already exist once super.onCreateView
    // returns.
    val view = super.onCreateView(inflater, container, savedInstanceState)
    setupContent()
    return view
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, so the flag reflects permission changes made while the fragment
    // was paused.
    viewModel.loadingState.value = requireContext().isNotificationsEnabled()
    // Power messages are re-observed on each resume, after the permission flag has been refreshed.
    viewModel.observePowerMessages()
  }

  private fun setupContent() {
    binding.composeView.setContent {
      SurgeComposeTheme {
        ConversationToolbar {
          startActivity(ConversationsArchiveActivity.createIntent(requireContext()))
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Touching swipeCallback here creates it with the now-available context.
    ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView)

    // The banner request goes to the activity-scoped PremiumViewModel with the conversation
    // placement from remote config.
    listViewModel.setBanner(
      BannerInfo(
        userSession.bannerAdConfig.conversationPlacement,
        AnalyticsEvent.AdShow.AdTrigger.Conversation
      )
    )
  }

  private fun updateShortcuts(conversations: List<Conversation>) {
    // Launcher shortcuts exist only from API 25, so older devices skip the update.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      ShortcutHelper.updateShortcuts(requireContext(), conversations)
    }
  }

  /**
   * onArchive runs only when the dialog is declined or cancelled; the archive itself happens in
   * the positive action.
   */
  private fun showArchiveDialog(conversation: Conversation, onArchive: () -> Unit) {
    val description: String = getString(R.string.archive_conversation_description)
    // The positive button takes the themed color, and the negative button takes the same color as
    // the swipe background.
    val attrColorId = requireContext().resolveThemeAttribute(MaterialR.attr.o)
    val clearColor = ContextCompat.getColor(requireContext(), R.color.archive_background)
    // Tagging the dialog on childFragmentManager ties it to this fragment's lifetime.
    showConfirmDialog(
      getString(R.string.archive_conversation_title),
      description,
      positiveBtnText = R.string.archive,
      positiveAction = {
        viewModel.hideConversation(conversation)
        analytics.trackEvent(AnalyticsEvent.ChatListArchiveSwipe)
      },
      negativeAction = { onArchive() },
      positiveBtnColor = attrColorId,
      negativeBtnColor = clearColor,
      cancelAction = { onArchive() }
    ).show(childFragmentManager, "archive_conversation")
  }

  /**
   * Conversation rows are matched by conversation id, so a conversation with a new message is
   * treated as changed content in place rather than a removal plus an insert. Any other item type
   * is matched only by equality.
   */
  class ConversationDiffCallback: DiffUtil.ItemCallback<ConversationViewItem>() {
    override fun areItemsTheSame(
      oldItem: ConversationViewItem,
      newItem: ConversationViewItem
    ): Boolean {
      // For example, ids 7 and 7 count as the same item even if the last message differs.
      // areContentsTheSame then returns false, and that row is rebound.
      return if (oldItem is ConversationViewItem.ConversationItem && newItem is ConversationViewItem.ConversationItem) {
        oldItem.conversation.id == newItem.conversation.id
      } else oldItem == newItem
    }

    override fun areContentsTheSame(
      oldItem: ConversationViewItem,
      newItem: ConversationViewItem
    ): Boolean = oldItem == newItem
  }

  companion object {
    /**
     * The fragment takes no arguments; every dependency comes from Koin or the activity's view
     * models.
     */
    fun newInstance() = ConversationListFragment()
  }

}
