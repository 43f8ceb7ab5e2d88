/*
 * Creates a Koin Module with the override flag, then runs moduleDeclaration on it.
 */
package app.di

import org.koin.core.module.Module

fun createModule(allowOverrides: Boolean = false, moduleDeclaration: Function1<Module, Unit>): Module {
    val module = Module(allowOverrides)
    moduleDeclaration(module)
    return module
}
