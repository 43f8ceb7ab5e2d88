/*
 * Builds a ReportViewModel from a Long at p index 0, a String at index 1 and the ProfileApi
 * obtained from r, passed in that order.
 */
package app.di3

import app.account.ProfileApi
import com.mirelix.lavendr.ui.report.ReportViewModel

object ReportViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): ReportViewModel {
        val id: Long = p.b(0, Long::class)
        val text: String = p.b(1, String::class)
        return ReportViewModel(id, text, r.b(ProfileApi::class, null, null))
    }
}
