/*
 * Keeps qualifiers and dependency resolvers for a container. On creation it registers a root
 * resolver under the shared root qualifier. Modules added later add their definitions to the
 * qualifier set, where duplicates collapse.
 */
package registry

import app.logging.appender.Container
import module.Module
import qualifier.Qualifier
import qualifier.QualifierFactory
import scope.DependencyResolver
import util.MapFactory

class Qualifiers(private val koin: Container) {
    /**
     * A HashSet, so a qualifier added twice is stored once.
     */
    private val ids: HashSet<Qualifier> = HashSet()
    private val resolvers: MutableMap<String, DependencyResolver> = MapFactory.create()

    companion object ScopeBuilder {
        // A single root qualifier, shared by every Qualifiers instance through the companion.
        private val rootQualifier = QualifierFactory.named("_root_")
        fun root() = rootQualifier
    }

    // The root resolver is registered as soon as the registry is created
    private val root: DependencyResolver = DependencyResolver(
        qualifier = rootQualifier,
        id = "_root_",
        isRoot = true,
        koin = koin,
    ).also {
        ids.add(it.qualifier())
        // Stored under the resolver's own key, so the map and rootResolver return the same object.
        resolvers[it.key()] = it
    }

    fun rootResolver() = root

    private fun addModule(module: Module) {
        ids.addAll(module.definitions())
    }

    fun addModules(modules: Set<Module>) {
        modules.forEach(::addModule)
    }
}
