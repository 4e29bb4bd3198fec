package com.meltadex.app.editor

import dalvotra.DalvoTraState
import dalvotra.RoleInfo

import pagepreview.PagePreviewItemData

import app.picker.SheetAction2

/**
 * Builds a [DalvoTraState] from the three combined lists and the
 * captured [count].
 */
internal class DalvoTraStateFactory(
    private val count: Int
) : (List<PagePreviewItemData>, List<SheetAction2>, List<RoleInfo>) -> DalvoTraState {
    override fun invoke(
        documents: List<PagePreviewItemData>,
        rules: List<SheetAction2>,
        roles: List<RoleInfo>
    ): DalvoTraState {
        // count is fixed at construction and goes third, between rules and roles, per the
        // constructor order.
        return DalvoTraState(documents, rules, count, roles)
    }
}
