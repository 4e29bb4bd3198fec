/*
 * Loads an InviteFlow asynchronously, as an RxJava Single, for a TemplateMode that can be absent.
 */
package app.routes.invite

import app.flows.model.InviteFlow
import app.invite.TemplateMode
import io.reactivex.Single

interface InviteModeSource {
    /**
     * Mode may be null.
     */
    fun loadMode(mode: TemplateMode?): Single<InviteFlow>
}
