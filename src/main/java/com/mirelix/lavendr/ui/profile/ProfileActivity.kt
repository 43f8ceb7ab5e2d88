/*
 * Shows another user's profile in a hosted ProfileFragment and turns the user's choice into a
 * result for whoever started it. One of three companion factories builds the launch intent.
 * onCreate reads those extras into profile, chatUser, userId and openedFrom, finishes at once when
 * no user id can be found, and then posts the action buttons for the entry point to the view
 * model's LiveData. Like, power like, dislike and unmatch all end the same way: they set RESULT_OK
 * with an intent carrying flags plus the profile under ENCOUNTER, then finish. Chat and report
 * screens report back through onActivityResult by request code, while the power message screen
 * reports back through lorleZoLauncher.
 */
package com.mirelix.lavendr.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import app.profile.ProfileActions
import app.profile.SingleActionView
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.report.ReportUserActivity
import dialog.showMessageDialog
import insets.applyWindowInsets
import app.ui.putEnumExtra
import app.ext.observeWith
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig

class ProfileActivity : ToolbarActivity(R.layout.t), ProfileActions {

    /**
     * Entry points that decide which actions updateActionStates posts and which origin
     * trackOpenedFrom reports. A missing or wrongly typed OPENED_FROM extra is read as DEFAULT.
     */
    enum class OpenedFrom {
        DEFAULT,
        CHAT,
        HISTORY,
        POWER_MESSAGE,
        FEED,
        WHO_LIKES_ME,
        HOT_SHOTS
    }

    companion object {

        /**
         * These codes are how onActivityResult tells the chat result from the report result, so
         * the two values must stay distinct.
         */
        private const val REQUEST_CODE_CHAT = 690
        private const val REQUEST_CODE_REPORT = 691

        /**
         * Keys for the launch extras that readIntentExtras reads, and for the result extras that
         * the finishing methods write for the caller.
         */
        private const val USER_ID = "user_id"
        private const val OPENED_FROM = "opened_from"
        private const val MATCH_ORIGIN = "match_origin"
        private const val PROFILE = "profile"
        private const val PHOTO_INDEX = "photo_index"
        private const val CHAT_USER = "chat_user"
        private const val UNMATCHED = "unmatched"
        private const val REPORTED = "reported"
        private const val ENCOUNTER = "encounter"
        private const val LIKE_DISLIKE = "like_dislike"
        private const val POWERLIKE = "powerlike"
        private const val MATCH_FROM_RECEIVED_PM = "match_from_received_pm"
        /**
         * This key is read from the power message screen's result in handleLikeResult; nothing
         * here writes it.
         */
        private const val RESULT_IS_LIKE = "result_is_like"

        /**
         * Only an id is passed, so profile and chatUser stay null. onCreate then builds id-based
         * fragment arguments, and every relation check sees no relation.
         */
        fun createIntentForUserId(context: Context, userId: Long, openedFrom: OpenedFrom, origin: SwipeOrigin? = null): Intent {
            return Intent(context, ProfileActivity::class.java).apply {
                putExtra(USER_ID, userId)
                putExtra(OPENED_FROM, openedFrom)
                putEnumExtra(MATCH_ORIGIN, origin)
            }
        }

        /**
         * The photo index goes on to ProfileFragment.argsForProfile. With no USER_ID extra
         * present, userId comes from the profile's id.
         */
        fun createIntentForProfile(context: Context, user: PublicProfile, openedFrom: OpenedFrom, photoIndex: Int = 0): Intent {
            return Intent(context, ProfileActivity::class.java).apply {
                putExtra(PROFILE, user)
                putExtra(OPENED_FROM, openedFrom)
                putExtra(PHOTO_INDEX, photoIndex)
            }
        }

        /**
         * With no positive USER_ID extra, userId falls back to chatUser.id. No fragment arguments
         * are built from the chat user.
         */
        fun createIntentForChat(context: Context, user: ChatUser, openedFrom: OpenedFrom): Intent {
            return Intent(context, ProfileActivity::class.java).apply {
                putExtra(CHAT_USER, user)
                putExtra(OPENED_FROM, openedFrom)
            }
        }
    }

    override val viewModel by viewModel<ProfileViewModel>()

    private val premiumService by inject<UserPreferences>()
    private val analytics by inject<EventTracker>()
    private val premiumRepository by inject<AppRemoteConfig>()

    /**
     * Set in readIntentExtras during onCreate. Reading it before then throws, so anything that
     * uses it has to run after readIntentExtras.
     */
    private lateinit var openedFrom: OpenedFrom
    private var profile: PublicProfile? = null
    private var chatUser: ChatUser? = null
    private var userId: Long? = null

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, which the Activity Result API requires. Results go to handleLikeResult.
     */
    private val lorleZoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleLikeResult(it)
    }

    /**
     * Reached from the view model's unmatch event, from an unmatched chat result and from a report
     * result. The toast is skipped when message is null, which is the case after a chat result.
     */
    private fun finishUnmatched(message: String?) {
        message?.let { showToast(it) }

        Intent().apply {
            putExtra(UNMATCHED, true)
            putExtra(REPORTED, true)
            putExtra(ENCOUNTER, profile)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    private fun readIntentExtras() {
        chatUser = intent.getParcelableExtra(CHAT_USER)
        profile = intent.getParcelableExtra(PROFILE)
        // The as? cast turns an absent extra, or a value that is not an OpenedFrom, into DEFAULT.
        openedFrom = intent.getSerializableExtra(OPENED_FROM) as? OpenedFrom ?: OpenedFrom.DEFAULT
        val userIdLong = intent.getLongExtra(USER_ID, 0)
        // A positive USER_ID wins; otherwise the else branch takes profile?.id ?: chatUser?.id.
        // For example, USER_ID 0 with a profile id of 42 gives 42. If both fallbacks are null,
        // userId stays null and onCreate finishes.
        userId = if (userIdLong > 0) userIdLong else profile?.id ?: chatUser?.id
    }

    /**
     * Builds the single action for HISTORY. Checks run in order: matched, power messaged, liked,
     * then anything else. A profile that is both matched and liked therefore gets the chat action.
     * Without a profile or relation it returns null, and that null is posted to singleAction.
     */
    private fun buildRelationAction(): SingleActionView? {

        val relation = profile?.relation ?: return null

        return when {

            relation.isMatched -> SingleActionView(
                getString(R.string.Ub),
                R.drawable.H) {
                    analytics.track(AnalyticsEvent.LikesHistoryProfileGotoChatTap)

                    openChat()
                }

            // Passing false marks the power message as sent, both for analytics and for
            // ShowLorleZoActivity.
            relation.isPowermessaged -> buildLorleZoAction(false)

            relation.isLiked -> SingleActionView(
                getString(R.string.Yb),
                R.drawable.q1,
                R.drawable.p4,
                R.color.h0, {
                    analytics.track(AnalyticsEvent.LikesHistoryProfileLorleZoTap)

                    // A non-premium user is sent to the premium screen with the default HISTORY
                    // origin. No result is set and this screen stays open.
                    if(isPremiumUser()) {
                        powerLike()
                    } else {
                        openPremium()
                    }
                })

            else -> {
                // The two branches share the icons, the colour and the tracked event. They differ
                // only in the label and in whether a tap likes or opens premium.
                if (isPremiumUser()) {
                    SingleActionView(
                        getString(R.string.Wb),
                        R.drawable.L0,
                        R.drawable.q4,
                        R.color.h0, {
                            analytics.track(AnalyticsEvent.LikesHistoryProfileChangeToLikeTap)

                            like()
                        })
                } else {
                    SingleActionView(
                        getString(R.string.Vb),
                        R.drawable.L0,
                        R.drawable.q4,
                        R.color.h0, {
                            analytics.track(AnalyticsEvent.LikesHistoryProfileChangeToLikeTap)

                            openPremium()
                        })
                }
            }
        }
    }

    private fun isPremiumUser(): Boolean {
        return premiumService.isPremium
    }

    /**
     * From HOT_SHOTS this tracks its own event, and for a non-premium user it opens premium and
     * returns before any result is set. From other entry points the swiping event is tracked only
     * for DEFAULT. MATCH_FROM_RECEIVED_PM is written only when true, so a caller must read its
     * absence as false.
     */
    private fun finishWithLike(matchFromReceivedPm: Boolean) {
        if (openedFrom == OpenedFrom.HOT_SHOTS) {
            analytics.track(AnalyticsEvent.TalroVanLikeTap)

            if (!isPremiumUser()) {
                openPremium(PremiumActivity.OpenedFrom.HOT_SHOTS)
                return
            }
        } else {
            trackIfDefault(AnalyticsEvent.SwipingProfileLikeTap)
        }

        Intent().apply {
            putExtra(LIKE_DISLIKE, true)
            putExtra(POWERLIKE, false)
            putExtra(ENCOUNTER, profile)

            if (matchFromReceivedPm) {
                putExtra(MATCH_FROM_RECEIVED_PM, true)
            }

            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    /**
     * Does nothing when userId is null. The chat screen's answer comes back to onActivityResult
     * under REQUEST_CODE_CHAT.
     */
    private fun openChat() {
        this.userId?.let { userId ->
            startActivityForResult(
                ChatActivity.newIntentForUserId(this, userId),
                REQUEST_CODE_CHAT
            )
        }
    }

    /**
     * The flag defaults to true, which means received; it sets both the analytics type and
     * isReceived. From POWER_MESSAGE a tap just finishes with no result set. Elsewhere it launches
     * ShowLorleZoActivity, but only when a full profile was passed, so a profile opened by id
     * alone does nothing on tap.
     */
    private fun buildLorleZoAction(matchFromReceivedPm: Boolean = true): SingleActionView {
        return SingleActionView(
            getString(R.string.Kc),
            R.drawable.q1,
            R.drawable.p4,
            R.color.h0, {
                analytics.track(AnalyticsEvent.LorleZoDetailShowTap(
                    if (matchFromReceivedPm) {
                        AnalyticsEvent.LorleZoDetailShowTap.LorleZoType.Received
                    } else {
                        AnalyticsEvent.LorleZoDetailShowTap.LorleZoType.Sent
                    }))

                if (openedFrom == OpenedFrom.POWER_MESSAGE) {
                    finish()
                } else {
                    profile?.let { profile ->
                        lorleZoLauncher.launch(
                            ShowLorleZoActivity.newIntent(
                                this,
                                profile.id,
                                profile.personal?.name,
                                profile.photos?.firstPhotoUrl,
                                isReceived = matchFromReceivedPm, openedFrom = openedFrom
                            )
                        )
                    }
                }
            })
    }

    /**
     * Called once from onCreate, after the extras are read. postValue delivers later on the main
     * thread rather than at once. The when over the enum is exhaustive, so adding an OpenedFrom
     * entry requires a branch here.
     */
    private fun updateActionStates() {
        when (openedFrom) {
            OpenedFrom.DEFAULT -> {
                // A missing profile or relation counts as not power messaged, which gives the
                // normal swipe and like buttons.
                val powerMessaged = profile?.relation?.isPowermessaged == true

                if (powerMessaged) {
                    viewModel.swipeActionsVisible.postValue(false)
                    viewModel.singleAction.postValue(buildLorleZoAction())
                } else {
                    viewModel.swipeActionsVisible.postValue(true)
                    viewModel.likeActionsVisible.postValue(true)
                }
            }
            // FEED hides both the swipe and like actions and posts no single action. CHAT below
            // does the same.
            OpenedFrom.FEED -> {
                viewModel.swipeActionsVisible.postValue(false)
                viewModel.likeActionsVisible.postValue(false)
            }
            OpenedFrom.HISTORY -> {
                viewModel.swipeActionsVisible.postValue(false)
                viewModel.singleAction.postValue(buildRelationAction())
            }
            OpenedFrom.WHO_LIKES_ME -> {
                viewModel.swipeActionsVisible.postValue(false)
                // Same order as buildRelationAction but with no liked case: power messaged first,
                // then matched, and otherwise a like-to-match action that calls like().
                viewModel.singleAction.postValue(when {
                    profile?.relation?.isPowermessaged == true -> buildLorleZoAction()
                    profile?.relation?.isMatched == true -> SingleActionView(
                        getString(R.string.Ub),
                        R.drawable.H) {
                            analytics.track(AnalyticsEvent.LikesHistoryProfileGotoChatTap)

                            openChat()
                        }
                    else -> {
                        SingleActionView(
                            getString(R.string.Xb),
                            R.drawable.L0,
                            R.drawable.q4,
                            R.color.h0, {
                                analytics.track(AnalyticsEvent.LikesWhoProfileLikeToMatchTap)

                                like()
                            })
                    }
                })
            }
            OpenedFrom.CHAT -> {
                viewModel.swipeActionsVisible.postValue(false)
                viewModel.likeActionsVisible.postValue(false)
            }
            OpenedFrom.POWER_MESSAGE -> {
                viewModel.swipeActionsVisible.postValue(false)
                viewModel.likeActionsVisible.postValue(false)
                viewModel.singleAction.postValue(buildLorleZoAction())
            }
            OpenedFrom.HOT_SHOTS -> {
                // These flags come from relations.sent and relations.received, not from the
                // relation field used by the other branches. Example: liked true, pmSent false,
                // pmReceived true fails the first branch, skips pmSent and shows the received
                // power message action.
                val liked = profile?.relations?.sent?.isLiked == true
                val pmSent = profile?.relations?.sent?.isPowermessaged == true
                val pmReceived = profile?.relations?.received?.isPowermessaged == true

                when {
                    liked && !pmSent && !pmReceived -> {
                        viewModel.swipeActionsVisible.postValue(false)
                        viewModel.singleAction.postValue(SingleActionView(
                            getString(R.string.Yb),
                            R.drawable.q1,
                            R.drawable.p4,
                            R.color.h0, {
                                analytics.track(AnalyticsEvent.TalroVanLorleZoTap)

                                if (isPremiumUser()) {
                                    powerLike()
                                } else {
                                    openPremium(PremiumActivity.OpenedFrom.POWER_MESSAGE)
                                }
                            }))
                    }
                    pmSent -> {
                        viewModel.swipeActionsVisible.postValue(false)
                        viewModel.singleAction.postValue(buildLorleZoAction(false))
                    }
                    pmReceived -> {
                        viewModel.swipeActionsVisible.postValue(false)
                        viewModel.singleAction.postValue(buildLorleZoAction(true))
                    }
                    else -> {
                        // With no like or power message either way, the normal swipe and like
                        // buttons appear and power like is hidden.
                        viewModel.swipeActionsVisible.postValue(true)
                        viewModel.likeActionsVisible.postValue(true)
                        viewModel.powerLikeVisible.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * Needs userId. An OK answer under REQUEST_CODE_REPORT makes onActivityResult track the report
     * and finish through finishUnmatched.
     */
    private fun openReport() {
        this.userId?.let { userId ->
            startActivityForResult(
                ReportUserActivity.createIntent(this, userId),
                REQUEST_CODE_REPORT,
            )
        }
    }

    private fun confirmUnmatch() {
        val message = getString(R.string.W)
        // Confirming calls viewModel.unmatch only when userId is set. The view model's
        // UnmatchedMessage event, observed in onViewReady, then closes the screen. The tag names
        // the dialog in the fragment manager.
        showMessageDialog("", message, getString(R.string.O)) {
            userId?.let { viewModel.unmatch(it) }
        }.show(this.supportFragmentManager, "unmatch_user")
    }

    /**
     * Only RESULT_OK counts; a cancelled power message screen leaves this profile open.
     * RESULT_IS_LIKE true leads to finishWithLike(true), so the caller sees
     * MATCH_FROM_RECEIVED_PM. Any other OK result becomes a dislike.
     */
    private fun handleLikeResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            if (result.data?.getBooleanExtra(RESULT_IS_LIKE, false) == true) {
                finishWithLike(true)
            } else {
                dislike()
            }
        }
    }
    /**
     * Only starts the premium screen, passing the remote config through. No result is set and this
     * activity is not finished.
     */
    private fun openPremium(openedFrom: PremiumActivity.OpenedFrom = PremiumActivity.OpenedFrom.HISTORY) {
        startActivity(PremiumActivity.newIntent(this, openedFrom, premiumRepository))
    }

    private fun trackOpenedFrom() {
        // Maps every OpenedFrom entry to an analytics origin. Being exhaustive, it needs a new
        // case whenever the enum grows.
        val origin: AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin = when (openedFrom) {
            OpenedFrom.DEFAULT -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.Swiping
            OpenedFrom.FEED -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.Feed
            OpenedFrom.CHAT -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.Chat
            OpenedFrom.HISTORY -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.History
            OpenedFrom.WHO_LIKES_ME -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.WhoLikesMe
            OpenedFrom.POWER_MESSAGE -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.LorleZo
            OpenedFrom.HOT_SHOTS -> AnalyticsEvent.ProfileDetailOpen.ProfileDetailOrigin.TalroVan
        }

        analytics.track(AnalyticsEvent.ProfileDetailOpen(origin))
    }

    /**
     * Swiping events are recorded only when the profile was opened from DEFAULT.
     */
    private fun trackIfDefault(event: AnalyticsEvent) {
        if (openedFrom == OpenedFrom.DEFAULT) {
            analytics.track(event)
        }
    }

    /**
     * The progress LiveData shows or hides the progress dialog. The unmatch event closes the
     * screen with a message, and errors show a toast. Any change to isMatched rebuilds the options
     * menu so the chat item's visibility follows it.
     */
    override fun onViewReady() {
        observeWith(viewModel.progress) { inProgress ->
            if (inProgress) {
                this.showProgressDialog()
            } else {
                this.dismissProgressDialog()
            }
        }
        observeWith(viewModel.events) { action ->
            if (action == ProfileEvent.UnmatchedMessage) {
                finishUnmatched(getString(R.string.U7))
            } else if (action == ProfileEvent.ShowError) {
                showToastRes(R.string.c6)
            }
        }
        observeWith(viewModel.isMatched) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A chat result closes this screen only if it
     * carries UNMATCHED. Every OK report result tracks the report and closes the screen with a
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CHAT -> {
                    if (data?.getBooleanExtra(UNMATCHED, false) == true) {
                        finishUnmatched(null)
                    }
                }
                REQUEST_CODE_REPORT -> {
                    trackIfDefault(AnalyticsEvent.SwipingProfileReport)
                    finishUnmatched(getString(R.string.K2))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyWindowInsets()
        super.onCreate(savedInstanceState)
        readIntentExtras()

        // No positive USER_ID, profile or chat user means there is no one to show, so the activity
        // finishes without setting a result.
        if (userId == null) {
            finish()
            return
        }

        var fragmentClass = ProfileFragment::class.java
        var fragmentArgs = bundleOf()

        userId?.let { userId ->
            setToolbarTitle("")
            fragmentArgs = ProfileFragment.argsForProfileId(userId)
        }

        // Runs after the id block, so a full profile replaces the id-based arguments. PHOTO_INDEX
        // defaults to 0 when absent.
        profile?.let { profile ->
            setToolbarTitle("")
            fragmentArgs = ProfileFragment.argsForProfile(
                profile,
                intent.getIntExtra(PHOTO_INDEX, 0)
            )
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.o0, fragmentClass, fragmentArgs)
            .commit()

        // Must run after readIntentExtras, because it reads openedFrom and profile.
        updateActionStates()

        trackOpenedFrom()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.e, menu)

        val chatItem = menu.findItem(R.id.b)
        // Uses the profile's relation first, then the view model's isMatched, and otherwise stays
        // hidden. For example, when opened by id (profile null) with isMatched true, the item is
        // shown.
        chatItem.isVisible = this.profile?.relation?.isMatched
            ?: this.viewModel.isMatched.value
            ?: false

        val unmatchItem = menu.findItem(R.id.d)

        // With no relation, the unmatch item is shown only when the screen was opened from CHAT.
        unmatchItem.isVisible = profile?.relation?.isMatched ?: (openedFrom == OpenedFrom.CHAT)

        return true
    }

    /**
     * Home behaves like back and sets no result. The other items return true after starting chat,
     * report or the unmatch dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.b -> {
                openChat()
                return true
            }
            R.id.c -> {
                openReport()
                return true
            }
            R.id.d -> {
                confirmUnmatch()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies the same HOT_SHOTS premium gate as finishWithLike. Otherwise it finishes with
     * LIKE_DISLIKE and POWERLIKE both true.
     */
    override fun powerLike() {
        trackIfDefault(AnalyticsEvent.SwipingProfileLorleZoTap)

        if (openedFrom == OpenedFrom.HOT_SHOTS && !isPremiumUser()) {
            openPremium(PremiumActivity.OpenedFrom.HOT_SHOTS)
        } else {
            Intent().apply {
                putExtra(LIKE_DISLIKE, true)
                putExtra(POWERLIKE, true)
                putExtra(ENCOUNTER, profile)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    override fun like() {
        finishWithLike(false)
    }

    /**
     * Also reached from handleLikeResult when the power message screen returns without
     * RESULT_IS_LIKE. LIKE_DISLIKE false marks the result as a dislike for the caller.
     */
    override fun dislike() {
        trackIfDefault(AnalyticsEvent.SwipingProfileNopeTap)

        Intent().apply {
            putExtra(LIKE_DISLIKE, false)
            putExtra(POWERLIKE, false)
            putExtra(ENCOUNTER, profile)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }
}
