/*
 * Shows an empty-folder placeholder made of a title, a description, an illustration and an
 * optional button. Construction inflates the layout, applies any title, description and icon given
 * as XML attributes, and then hides the view. setFolderType later replaces those three with a
 * preset chosen by FolderType and calls show(). setButton configures the button on its own and can
 * be called at any time.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratavo.signnownew.utils.FolderType
import com.meltadex.android.R
import dg.StyleableAttrs
import dg.ViewIds
import km.applyText
import km.hide
import km.show
import km.showIf
import pe.StringResources

class SnEmptyFolderView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Each lookup is null-safe, so a layout that lacks one of these views skips that part instead
     * of throwing.
     */
    private fun bindEmptyState(titleRes: Int, descriptionRes: Int, iconRes: Int) {
        findViewById<TextView>(ViewIds.emptyFolderTitle)?.setText(titleRes)
        findViewById<TextView>(ViewIds.emptyFolderDescription)?.applyText(StringResources.fromId(descriptionRes))
        findViewById<ImageView>(ViewIds.emptyFolderImage)?.setImageResource(iconRes)
    }

    /**
     * enabled only controls the button's visibility, not whether it can be clicked. Each call
     * replaces the click listener, and a null listener leaves a handler that does nothing. A null
     * textResId keeps the current button text.
     */
    fun setButton(enabled: Boolean, textResId: Int? = null, listener: (() -> Unit)? = null) {
        findViewById<Button>(ViewIds.emptyFolderButton).setOnClickListener { listener?.invoke() }
        textResId?.let { findViewById<Button>(ViewIds.emptyFolderButton).setText(it) }
        findViewById<Button>(ViewIds.emptyFolderButton).showIf(enabled)
    }

    /**
     * TEAM_TEMPLATES, TEAM_DOCUMENTS and any type without its own branch all get an empty
     * description and the generic illustration.
     */
    private fun bindFolderType(folderType: FolderType) {
        val state = when (folderType) {
            FolderType.DOCUMENTS -> Triple(
                R.string.empty_folder_documents_title,
                R.string.empty_folder_documents,
                R.drawable.ic_new_empty_documents
            )
            FolderType.ARCHIVE -> Triple(
                R.string.empty_folder_archive_title,
                R.string.empty_folder_archive,
                R.drawable.ic_new_empty_archive
            )
            FolderType.TEMPLATES -> Triple(
                R.string.empty_folder_templates_title,
                R.string.empty_folder_templates,
                R.drawable.ic_new_empty_template
            )
            FolderType.DOCUMENT_GROUPS -> Triple(
                R.string.empty_folder_doc_groups_title,
                R.string.empty_folder_doc_groups,
                R.drawable.ic_new_empty_doc_groups
            )
            FolderType.TRASH_BIN -> Triple(
                R.string.trash_bin_empty_title,
                R.string.trash_bin_empty_description,
                R.drawable.ic_new_empty_trash_bin
            )
            FolderType.KIOSK -> Triple(
                R.string.empty_folder_kiosk_title,
                R.string.empty_folder_kiosk,
                R.drawable.ic_new_empty_kiosk
            )
            FolderType.TEAMS -> Triple(
                R.string.empty_folder_teams_title,
                R.string.empty_folder_teams_new,
                R.drawable.ic_new_empty_teams
            )
            FolderType.TEAM_TEMPLATES -> Triple(
                R.string.empty_folder_team_templates,
                R.string.empty,
                R.drawable.ic_empty_illustration
            )
            FolderType.TEAM_DOCUMENTS -> Triple(
                R.string.empty_folder_team_documents,
                R.string.empty,
                R.drawable.ic_empty_illustration
            )
            else -> Triple(
                R.string.empty_folder,
                R.string.empty,
                R.drawable.ic_empty_illustration
            )
        }

        bindEmptyState(state.first, state.second, state.third)
    }

    /**
     * Inflation must come first, because readStyleAttributes writes into the inflated views.
     * Calling hide() last keeps the placeholder out of sight until setFolderType runs.
     */
    private fun init(context: Context, set: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_empty_folder_new_ui, this)
        readStyleAttributes(set)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        hide()
    }

    private fun readStyleAttributes(set: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(set, StyleableAttrs.emptyFolderView)
        // Attribute index 2 feeds the title, index 0 the description and index 1 the icon. Missing
        // attributes give an empty title and description with the documents illustration. The
        // fallbacks after ?: apply only when no typed array was obtained at all.
        val titleRes = typedArray?.getResourceId(2, R.string.empty) ?: R.string.empty_folder
        val descriptionRes = typedArray?.getResourceId(0, R.string.empty) ?: R.string.empty
        val iconRes = typedArray?.getResourceId(1, R.drawable.ic_new_empty_documents)
            ?: R.drawable.ic_new_empty_documents

        // The array is recycled before binding, because only the resolved resource ids are needed
        // after this point.
        typedArray?.recycle()

        bindEmptyState(titleRes, descriptionRes, iconRes)
    }

    fun setFolderType(type: FolderType) {
        bindFolderType(type)
        show()
    }
}
