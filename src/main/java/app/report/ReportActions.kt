package app.report

import app.ui.adapter.ComposeListAdapter

/** The report screen as its layout binds it: the adapter of the reasons list. */
interface ReportActions {
    val adapter: ComposeListAdapter
}
