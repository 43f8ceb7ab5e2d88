package app.di

import kotlin.reflect.KClass

// Adds clazz as a secondary type of the definition and indexes the definition under it.
fun zk.e.registerType(clazz: KClass<*>): zk.e {
    // Appends clazz, so secondary types already set are kept.
    this.a().c().g(this.a().c().e().plus(clazz))
    val mappingKey = zk.b_2.a(clazz, this.a().c().c(), this.a().c().d())
    this.b().i(mappingKey, this.a())
    return this
}
