/*
 * Shows an empty-folder placeholder made of a title, an HTML-formatted description, an
 * illustration and an optional action button. Each constructor inflates the layout, applies any
 * XML attributes through readAttributes and then hides the view. setFolderType swaps in the texts
 * and icon preset for a folder type and shows the view again, so the placeholder is visible only
 * after it is called. setActionButton configures the button on its own and can be called before or
 * after setFolderType.
 */
package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewEmptyFolderNewUiBinding
import app.documents4.FolderType
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.util2.ViewUtils
import app.util2.setHtmlText

class SnEmptyFolderView : LinearLayout {

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val binding: ViewEmptyFolderNewUiBinding by
        LazyViewBindingProperty<ViewGroup, ViewEmptyFolderNewUiBinding>(emptyVbCallback()) { group: ViewGroup -> ViewEmptyFolderNewUiBinding.bind(group) }

    constructor(context: Context) :
            super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    /**
     * Every call replaces the click listener. A null onClick leaves a listener that does nothing,
     * and a null text keeps the button's current label. Visibility is set independently of both.
     */
    fun setActionButton(visible: Boolean,
                        @StringRes text: Int? = null,
                        onClick: (() -> Unit)? = null) {
        with(binding) {
            emptyFolderButton.setOnClickListener { onClick?.invoke() }
            text?.let { emptyFolderButton.setText(it) }
            ViewUtils.setVisible(emptyFolderButton, visible)
        }
    }

    /**
     * initView hides the view, so this call is what makes it visible.
     */
    fun setFolderType(folderType: FolderType) {
        bindFolderType(folderType)
        ViewUtils.show(this)
    }

    private fun bindFolderType(folderType: FolderType) {
        // The Triple is destructured as title, description, icon. TEAM_TEMPLATES and
        // TEAM_DOCUMENTS put their message in the title slot with R.string.empty as the
        // description. Folder types not listed get the generic empty_folder preset.
        val (title, description, icon) = when (folderType) {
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
            else -> Triple(R.string.empty_folder, R.string.empty, R.drawable.ic_empty_illustration)
        }

        bindEmptyState(title, description, icon)
    }

    /**
     * titleRes goes to emptyFolderEmptySubTitle and descriptionRes to emptyFolderEmptyTitle, so
     * keep this order when changing the layout or the callers.
     */
    private fun bindEmptyState(titleRes: Int, descriptionRes: Int, iconRes: Int) {
        binding.emptyFolderEmptySubTitle.setText(titleRes)
        // The description is resolved to a string first because setHtmlText takes text, not a
        // resource id.
        binding.emptyFolderEmptyTitle.setHtmlText(context.getString(descriptionRes))
        binding.emptyFolderImage.setImageResource(iconRes)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_empty_folder_new_ui, this)

        // Attributes are bound even though the view is hidden right after, so XML-configured text
        // is already in place when the view is shown.
        readAttributes(attrs)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        ViewUtils.hide(this)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // With null attrs, obtainStyledAttributes still returns an array that reports the defaults
        // below. The safe call is what makes typedArray nullable.
        val typedArray = context?.obtainStyledAttributes(
                attrs,
                R.styleable.SnEmptyFolderView)

        // A missing attribute yields R.string.empty, not empty_folder. The empty_folder fallback
        // applies only if typedArray itself is null.
        val title = typedArray?.getResourceId(
            R.styleable.SnEmptyFolderView_empty_folder_title,
            R.string.empty
        ) ?: R.string.empty_folder
        val subTitle = typedArray?.getResourceId(
            R.styleable.SnEmptyFolderView_empty_folder_description,
            R.string.empty
        ) ?: R.string.empty
        // Despite its name, this holds a drawable id for the illustration, defaulting to
        // ic_new_empty_documents.
        val singleLineTitle = typedArray?.getResourceId(
            R.styleable.SnEmptyFolderView_empty_folder_image,
            R.drawable.ic_new_empty_documents
        ) ?: R.drawable.ic_new_empty_documents
        // The array is recycled once all three ids are read and before binding, since it must not
        // be used after recycling.
        typedArray?.recycle()

        bindEmptyState(title, subTitle, singleLineTitle)
    }
}
