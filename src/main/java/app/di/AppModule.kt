/*
 * Registers EmailDocsDirectory as one shared Koin instance, returned by getModule.
 */
package app.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

private val module: Module = module {
	singleOf(::EmailDocsDirectory)
}

fun getModule(): Module = module
