/*
 * Models a hot-shot result: either no match, or a match carrying its entity.
 */
package app.talrovan

import com.mirelix.lavendr.entity.MatchEntity

sealed class HotShotState {
    object NoMatch: HotShotState()
    data class Match(val matchEntity: MatchEntity): HotShotState()
}
