/*
 * Keeps gatekeeper flags per app ID in concurrent maps. Storing replaces an app's whole set and
 * keeps the last entry for a duplicated name. Lookups return a list copy, or null for an unstored
 * app.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val gateKeepersByAppId = ConcurrentHashMap<String, MutableMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String) =
            gateKeepersByAppId[appId]?.values?.toList()

    fun storeGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        gateKeepersByAppId[appId] = ConcurrentHashMap(
                gateKeeperList.associateBy(GateKeeper::name))
    }
}
