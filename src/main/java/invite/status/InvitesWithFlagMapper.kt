/*
 * Pairs a fixed list of page elements with each boolean it receives, so a boolean Single can be
 * mapped into a (list, flag) pair.
 */
package invite.status

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement

internal class InvitesWithFlagMapper(private val list: List<PageElement<Field<DomainField>>>) : (Boolean) -> Pair<List<PageElement<Field<DomainField>>>, Boolean> {
    override fun invoke(p1: Boolean): Pair<List<PageElement<Field<DomainField>>>, Boolean> {
        return this.list to p1
    }

}
