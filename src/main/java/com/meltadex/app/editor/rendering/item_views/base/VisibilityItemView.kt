/*
 * Shows or removes a field view by the field's availability; GONE also takes it out of layout.
 * Subclasses call super.bind to keep this behavior.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import android.view.View
import app.editor.field.DomainField
import model.EditorDataState
import app.editor.field.Field

internal abstract class VisibilityItemView<FD : DomainField>(context: Context) : FieldColorItemView(context) {

    open fun bind(state: EditorDataState<Field<FD>>) {
        visibility = if (state.data.isAvailable) View.VISIBLE else View.GONE
    }
}
