/*
 * Names what a signature action targets: either a Sign or SignToolData content.
 */
package document.actions

import app.document4.SignToolData
import com.meltadex.network.responses.document.Sign

sealed interface ActionTarget {
	class SignTarget(val sign: Sign) : ActionTarget
	class ContentTarget(val content: SignToolData) : ActionTarget
}
