/*
 * Displays one document row: a thumbnail, labels, badges, group info, a checkbox or menu icon, and
 * highlight and enabled states. setState stores the entity, binds every part from it, and then
 * installs click listeners. Those listeners wrap the stored entity in an Event for eventListener.
 * When attached, the view forces full width with wrapped height. After layout it caps the group
 * name's width at 65% of the parent's width.
 */
package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.editor.util.setStyledText
import app.navigation.Text
import color.ColorValue
import app.util2.ViewUtils
import com.appsflyer.R
import com.bumptech.glide.Glide
import app.ui.binding.DocumentEntityBinding

class DocumentEntityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    sealed interface Event {
        class Clicked(private val entity: DocumentEntity) : Event
        class LongClicked(private val entity: DocumentEntity) : Event
        class MenuClicked(private val entity: DocumentEntity) : Event
    }

    fun interface EventListener {
        fun onEvent(event: Event)
    }

    /**
     * Stroke colors for the thumbnail card: outlineColor when the row is not highlighted,
     * highlightColor when it is.
     */
    private val outlineColor = ColorValue.Attr(R.attr.colorOutlineVariant)
    private val highlightColor = ColorValue.Res(com.meltadex.android.R.color.sign_now_grey_50)

    private val defaultBackground = android.R.color.transparent
    private val highlightBackground = com.meltadex.android.R.color.selected_document

    var eventListener: EventListener? = null

    private val binding = DocumentEntityBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Assigned only by setState. The event lambdas read it, and they are installed only by
     * setState, so they always see the latest entity.
     */
    private lateinit var state: DocumentEntity

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // update layout params
        layoutParams = layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // update max width after first layout pass to get parent width
        post {
            val parentWidth = (parent as? ViewGroup)?.measuredWidth ?: 0
            if (parentWidth > 0) {
                binding.dgName.maxWidth = (parentWidth * 0.65f).toInt()
            }
        }
    }

    fun setState(entity: DocumentEntity) {
        state = entity

        bindThumbnail(entity.thumbnail, entity.status, entity.isTemplate)
        bindLabels(entity.title, entity.updated)

        setBadges(entity.badges)
        setParentGroupInfo(entity.parentDgInfo)
        setGroupInfo(entity)
        setMode(entity.mode)
        setIsHighlighted(entity.isHighlighted)
        setIsEnabled(entity.isEnabled)

        // Listeners are set up last, after state has been assigned, so every event carries this
        // entity.
        setupEventListeners(entity.isEnabled)
    }

    private fun bindThumbnail(url: String, status: DocumentEntity.DownloadState, isTemplate: Boolean) {
        // Glide.with(this) ties the request to this view, and into replaces any earlier request on
        // the thumbnail.
        Glide.with(this)
            .load(url)
            .into(binding.thumbnail)

        // The spinner is shown only in the DOWNLOADING state. Every other state hides it.
        binding.progressSpinner.visibility =
            if (status == DocumentEntity.DownloadState.DOWNLOADING) VISIBLE else GONE

        // The watermark is shown for template entities and hidden otherwise.
        binding.templateWatermarkExp.visibility = if (isTemplate) VISIBLE else GONE
    }

    private fun bindLabels(title: Text, updated: Text) {
        binding.docTitle.setStyledText(title)
        binding.docUpdatedDate.setStyledText(updated)
    }

    private fun setBadges(badges: DocumentEntity.Badges?) {
        // The first badge's visibility follows the Badges object itself. The second badge is shown
        // only when secondBadge is non-null.
        binding.firstStatusBadge.visibility = badges?.let { VISIBLE } ?: GONE
        binding.secondStatusBadge.visibility = badges?.secondBadge?.let { VISIBLE } ?: GONE

        badges?.firstBadge?.let {
            binding.firstStatusBadge.setState(it)
        }
        badges?.secondBadge?.let {
            binding.secondStatusBadge.setState(it)
        }
    }

    private fun setGroupInfo(entity: DocumentEntity) {
        // The group widgets are shown exactly when docGroupInfo is present.
        binding.docGroupWidgets.visibility = if (entity.docGroupInfo == null) GONE else VISIBLE
        entity.docGroupInfo?.let { info ->
            binding.docCountInDg.text =
                resources.getQuantityString(com.meltadex.android.R.plurals.doc_count, info.count, info.count)
        }
    }

    private fun setIsEnabled(enabled: Boolean) {
        // A disabled row is dimmed to 40% opacity.
        ViewUtils.setEnabledWithAlpha(binding.root, enabled, 0.4f)
    }

    private fun setIsHighlighted(highlighted: Boolean) {
        // INVISIBLE, rather than GONE, keeps the badge's space, so the layout does not shift when
        // highlighting changes.
        binding.highlightBadge.visibility = if (highlighted) VISIBLE else INVISIBLE

        binding.thumbnailCard.strokeColor = if (highlighted) {
            highlightColor.toColor(context)
        } else {
            outlineColor.toColor(context)
        }

        setBackgroundResource(if (highlighted) highlightBackground else defaultBackground)
    }

    private fun setMode(mode: DocumentEntity.EntityMode?) {
        // A null mode, or any mode other than Checkbox or More, hides both the checkbox and the
        // menu icon.
        val isCheckbox = mode is DocumentEntity.EntityMode.Checkbox

        binding.checkbox.visibility = if (isCheckbox) VISIBLE else GONE
        binding.iconMore.visibility = if (mode is DocumentEntity.EntityMode.More) VISIBLE else GONE

        if (isCheckbox) {
            // The explicit cast is needed because isCheckbox is a separate Boolean and does not
            // smart-cast mode. It matches that check.
            binding.checkbox.isChecked = (mode as DocumentEntity.EntityMode.Checkbox).isSelected
        }
    }

    private fun setParentGroupInfo(info: DocumentEntity.ParentDocGroupInfo?) {
        binding.dgInfoGroup.visibility = if (info == null) GONE else VISIBLE

        info?.let {
            binding.dgName.setStyledText(info.title)
            binding.docCountInvolvedInDg.text =
                resources.getQuantityString(com.meltadex.android.R.plurals.doc_count, info.count, info.count)
        }
    }

    /**
     * When enabled, every direct child and the row itself get the same click and long-click
     * handlers, so a tap anywhere reports Clicked. When disabled, nothing is installed here.
     */
    private fun setupEventListeners(enabled: Boolean) {
        fun onItemClick() {
            eventListener?.onEvent(Event.Clicked(state))
        }

        fun onItemLongClick(): Boolean {
            eventListener?.onEvent(Event.LongClicked(state))
            // Returning true consumes the long press, so a click does not also fire.
            return true
        }

        fun onMenuClick() {
            eventListener?.onEvent(Event.MenuClicked(state))
        }

        if (enabled) {
            children.forEach {
                it.setOnClickListener { onItemClick() }
                it.setOnLongClickListener { onItemLongClick() }
            }
            setOnClickListener { onItemClick() }
            setOnLongClickListener { onItemLongClick() }

            // This is set after the children loop, so if iconMore is a direct child, its tap
            // reports MenuClicked instead of Clicked.
            binding.iconMore.setOnClickListener { onMenuClick() }
        }
    }

    private companion object
}
