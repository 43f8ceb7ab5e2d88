/*
 * Holds a container reference and an empty, string-keyed map of instances.
 */
package registry

import app.logging.appender.Container
import util.MapFactory

class ComposableSingletons(private val koin: Container) {
    private val instances: MutableMap<String, Any> = MapFactory.create()
}
