/*
 * Outcome of a report submission, sent once to the reporting screen.
 */
package com.mirelix.lavendr.ui.report

sealed class ReportEvent {
    object Success : ReportEvent()
    object Failure : ReportEvent()
}
