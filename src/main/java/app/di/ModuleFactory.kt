package app.di

/**
 * Runs the declaration once on the fresh module before returning it.
 */
fun createModule(allowOverrides: Boolean = false, moduleDeclaration: Function1<dl.a_2, Unit>): dl.a_2 {
    val module = dl.a_2(allowOverrides)
    moduleDeclaration(module)
    return module
}
