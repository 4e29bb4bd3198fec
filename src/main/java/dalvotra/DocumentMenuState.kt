/*
 * Groups document previews, sheet actions, a count and an optional role list, which is empty by
 * default.
 */
package dalvotra

import app.picker.SheetAction2
import pagepreview.PagePreviewItemData

class DocumentMenuState(
    val documents: List<PagePreviewItemData>,
    val rules: List<SheetAction2>,
    val count: Int,
    val roles: List<RoleInfo> = emptyList()
)
