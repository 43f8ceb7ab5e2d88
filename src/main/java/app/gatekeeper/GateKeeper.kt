/*
 * Holds one named boolean flag, and GateKeeperStore uses the name as its key.
 */
package app.gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
