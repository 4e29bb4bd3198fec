/*
 * Builds the intents that open ChangeInviteDataActivity in one of two modes: one carries a whole
 * UpdateInviteDTO under a single extra, and the other carries a RoleInviteItem, parent id,
 * document id and replace flag as separate extras. The receiving activity must read these same key
 * strings.
 */
package invite.edit

import android.content.Context
import android.content.Intent
import app.invite.steps2.UpdateInviteDTO
import app.invite5.RoleInviteItem
import com.meltadex.app.screen_edit_invites.alratec.ChangeInviteDataActivity

object ChangeInviteDataIntents {
    fun createDocumentGroupIntent(context: Context, dto: UpdateInviteDTO): Intent {
        val intent = Intent(context, ChangeInviteDataActivity::class.java)
        intent.putExtra("EXTRA_DTO_FOR_CHANGE_DOCUMENT_GROUP", dto)
        return intent
    }

    fun createInviteItemIntent(context: Context, roleInviteItem: RoleInviteItem, parentId: String, documentId: String, isReplace: Boolean): Intent {
        val intent = Intent(context, ChangeInviteDataActivity::class.java)
        intent.putExtra("invite_item", roleInviteItem)
        intent.putExtra("parent_id", parentId)
        intent.putExtra("is_replace", isReplace)
        intent.putExtra("document_id", documentId)
        return intent
    }
}
