/*
 * Holds the report form and sends it. The activity first calls selectReason. submit then combines
 * that reason, the comment text and the constructor ids into a ReportSendEntity, sends it through
 * reportUser, and posts Success or Failure as a one-shot event.
 */
package com.mirelix.lavendr.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.ReportReasonEntity
import com.mirelix.lavendr.entity.ReportSendEntity
import app.ext.SingleEventLiveData
import app.ext.postedLiveData
import kotlinx.coroutines.launch
import app.account.ProfileApi

class ReportViewModel(
    private val reportedUserId: Long,
    private val messageId: String?,
    private val profileRepository: ProfileApi
) : BaseViewModel() {

    private var selectedReason: ReportReasonEntity? = null

    val events = SingleEventLiveData<ReportEvent>()
    val hasReason = postedLiveData(false)
    val commentText = MutableLiveData<String?>()
    val reasons = MutableLiveData<List<ReportReasonEntity?>>()
    val submitting = MutableLiveData(false)

    fun submit() {
        // If no reason has been selected, submit returns without sending anything or changing the
        // submitting flag.
        val reason = selectedReason ?: return
        val entity = ReportSendEntity(
            reportedUserId = reportedUserId,
            reportReasonId = reason.id,
            comment = commentText.value,
            firebaseMessageKey = messageId
        )
        viewModelScope.launch {
            // The flag is set before the request so the observing activity shows loading while the
            // request runs.
            submitting.value = true
            val result = profileRepository.reportUser(entity)
            // The submitting flag ends with whatever handleResource returns, and the callback
            // posts the event the activity reacts to.
            submitting.value = handleResource(
                resource = result,
                onSuccess = { events.postEvent(ReportEvent.Success) },
                onError = { events.postEvent(ReportEvent.Failure) }
            )
        }
    }

    fun selectReason(reason: ReportReasonEntity) {
        selectedReason = reason
    }
}
