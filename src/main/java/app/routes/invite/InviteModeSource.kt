package app.routes.invite

import app.flows.model.InviteFlow
import app.invite.TemplateMode
import io.reactivex.Single

interface InviteModeSource {
    /**
     * Mode may be null; the result may emit a null flow.
     */
    fun loadMode(mode: TemplateMode?): Single<InviteFlow?>
}
