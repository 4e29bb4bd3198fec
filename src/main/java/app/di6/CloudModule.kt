@file:OptIn(KoinInternalApi::class)
package app.di6

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import app.documents4.DocumentStorage
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Koin's root scope qualifier (its own constant is internal to Koin): definitions live in the root scope.
private val rootScopeQualifier: StringQualifier = named("_root_")

val cloudModule: Module = module {
    // Lookups must use this same qualifier, since an unqualified String request does not resolve
    // to this folder.
    val qualifier = named("CLOUD_FOLDER_KEY")
    // Factory for the cloud folder string, bound under the named qualifier
    val folderFactory = FactoryInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            String::class,
            qualifier,
            { _ -> DocumentStorage.cloudsFolderPath },
            Kind.Factory,
            emptyList()
        )
    )
    // The folder is reread from DocumentStorage on every injection, never cached here.
    indexPrimaryType(folderFactory)
    KoinDefinition(this, folderFactory)
}
