/*
 * Builds the Koin module that holds all worker definitions.
 */
package app.di3

import org.koin.dsl.module

val workerModule = module(moduleDeclaration = WorkerModuleDefinition)
