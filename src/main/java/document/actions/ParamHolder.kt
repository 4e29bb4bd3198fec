/*
 * FolderState that only carries a route Param value.
 */
package document.actions

import app.route2.Param

class ParamHolder(
    val value: Param
) : FolderState
