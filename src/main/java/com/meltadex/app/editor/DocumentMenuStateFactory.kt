package com.meltadex.app.editor

import dalvotra.DocumentMenuState
import dalvotra.RoleInfo

import pagepreview.PagePreviewItemData

import app.picker.SheetAction2

/**
 * Builds a [DocumentMenuState] from the three combined lists and the
 * captured [count].
 */
internal class DocumentMenuStateFactory(
    private val count: Int
) : (List<PagePreviewItemData>, List<SheetAction2>, List<RoleInfo>) -> DocumentMenuState {
    override fun invoke(
        documents: List<PagePreviewItemData>,
        rules: List<SheetAction2>,
        roles: List<RoleInfo>
    ): DocumentMenuState {
        // count is fixed at construction and goes third, between rules and roles, per the
        // constructor order.
        return DocumentMenuState(documents, rules, count, roles)
    }
}
