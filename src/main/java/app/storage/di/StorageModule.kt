package app.storage.di

import android.content.Context
import app.pages2.PageDataSource
import app.pages2.PageRepository

/**
 * Returns the same module instance on every call.
 */
public fun getStorageModule(): ui0.a_2 {
    return storageModule
}

// A new PageRepository is created on every lookup.
private val storageModule: ui0.a_2 = aj0.b_2.b(false, { module: ui0.a_2 ->
    val repositoryFactory = si0.a_2(
        qi0.a_2(
            yi0.c_2.e.a(),
            PageRepository::class,
            null,
            { scope: zi0.a_2, _: wi0.a_2 ->
                PageRepository(
                    dataSource = scope.e<PageDataSource>(PageDataSource::class, null, null),
                    context = scope.e<Context>(Context::class, null, null)
                )
            },
            qi0.d_2.Factory,
            emptyList()
        )
    )
    // The lambda runs again on each lookup, so PageDataSource and Context must be resolvable every
    // time.
    module.g(repositoryFactory)
    vi0.a_2.b(qi0.e_2(module, repositoryFactory), null)
}, 1, null)
