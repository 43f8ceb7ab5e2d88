/*
 * Builds the report reasons offered to the user, each pairing a fixed key with a label read from
 * string resources.
 */
package com.mirelix.lavendr.entity

import android.content.Context
import com.mirelix.lavendr.R

/**
 * Every call builds a new list and resolves each label through this Context. Only the sixth reason
 * sets hasComment; the others leave it at its default.
 */
fun Context.reportReasons() = arrayListOf(
    ReportReasonEntity(
        "ReportReason_1",
        getString(R.string.report_reason_1)
    ),
    ReportReasonEntity(
        "ReportReason_2",
        getString(R.string.report_reason_2)
    ),
    ReportReasonEntity(
        "ReportReason_3",
        getString(R.string.report_reason_3)
    ),
    ReportReasonEntity(
        "ReportReason_4",
        getString(R.string.report_reason_4)
    ),
    ReportReasonEntity(
        "ReportReason_5",
        getString(R.string.report_reason_5)
    ),
    ReportReasonEntity(
        "ReportReason_6",
        getString(R.string.report_reason_6),
        hasComment = true
    ),
    ReportReasonEntity(
        "ReportReason_7",
        getString(R.string.report_reason_7)
    )
)
