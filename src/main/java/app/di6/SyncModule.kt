package app.di6

import android.content.Context
import app.document.mapping.DraftInviter
import app.download.DocumentDownloader
import app.network.api.ApiService
import app.session2.UserRepository
import app.sync.SyncRepository
import invites.InvitesRepository
import j10.ContextComponent
import java.util.regex.Pattern

/**
 * Every definition in this module is a factory, so each lookup builds a new instance rather than
 * reusing one.
 */
val syncModule: ui0.a_2 = aj0.b_2.b {
    // Each definition is a factory in the root scope, indexed by its primary type
    val componentFactory = si0.a_2(
        qi0.a_2(
            yi0.c_2.a(),
            ContextComponent::class,
            null,
            { params ->
                // First definition parameter is the string argument
                val value: String = params.elementAt(0, String::class)
                // The Context is resolved from the container while the string comes from the
                // caller, so requesting ContextComponent without that parameter fails.
                ContextComponent(e(Context::class, null, null), value)
            },
            qi0.d_2.Factory,
            emptyList()
        )
    )
    g(componentFactory)
    qi0.e_2(this, componentFactory)

    val invitesFactory = si0.a_2(
        qi0.a_2(
            yi0.c_2.a(),
            InvitesRepository::class,
            null,
            { _ ->
                InvitesRepository(
                    e(DocumentDownloader::class, null, null),
                    e(DraftInviter::class, null, null),
                    e(SyncRepository::class, null, null),
                    e(UserRepository::class, null, null),
                    e(ApiService::class, null, null)
                )
            },
            qi0.d_2.Factory,
            emptyList()
        )
    )
    g(invitesFactory)
    // Unlike the other definitions, this one is also passed through vi0.a_2.b after being
    // registered.
    vi0.a_2.b(qi0.e_2(this, invitesFactory), null)

    val patternFactory = si0.a_2(
        qi0.a_2(
            yi0.c_2.a(),
            Pattern::class,
            null,
            { _ -> Pattern.compile("\\{(.*?)\\}") },
            qi0.d_2.Factory,
            emptyList()
        )
    )
    g(patternFactory)
    qi0.e_2(this, patternFactory)
}
