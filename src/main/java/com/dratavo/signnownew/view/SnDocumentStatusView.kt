/*
 * Renders a document or document-group status as a pill made of a text label, a tinted icon, a
 * background drawable and, for single documents, a badge. setStatus is the only public entry
 * point. A DocumentStatus.Document goes through updateStatus, which sets the label and then the
 * colors by one priority: upload state first, then payment state, then the plain status string. A
 * DocumentStatus.Group uses its own tables for label and color. Every lookup goes through
 * findViewById on the layout inflated in init, so that inflation must happen before any status is
 * set.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratavo.signnownew.data.entity.DocumentLocal
import com.meltadex.android.R
import dg.ViewIds
import km.showIf
import we.DocumentStatus

class SnDocumentStatusView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * Picks the label by the same priority that applyBackground uses, so text and color come from
     * the same state. Strings are matched exactly. An unlisted plain status such as "Signed" is
     * shown verbatim. A payment status other than "pending" or "fulfilled" leaves the previous
     * label in place.
     */
    private fun updateStatusText(
        status: String,
        paymentStatus: String?,
        uploadStatus: String?
    ) {
        when {
            hasUploadStatus(uploadStatus) -> {
                findViewById<TextView>(ViewIds.statusText).setText(R.string.pending_upload)
            }
            hasStatus(paymentStatus) -> {
                when (paymentStatus) {
                    "pending" ->
                        findViewById<TextView>(ViewIds.statusText).setText(R.string.pending_payment)
                    "fulfilled" ->
                        findViewById<TextView>(ViewIds.statusText).setText(R.string.paid_payment)
                }
            }
            status == "Waiting for me" ->
                findViewById<TextView>(ViewIds.statusText).setText(R.string.waiting_for_me)
            status == "Waiting for me: View" ->
                findViewById<TextView>(ViewIds.statusText).setText(R.string.waiting_for_me_view)
            status == "Waiting for others" ->
                findViewById<TextView>(ViewIds.statusText).setText(R.string.waiting_for_others)
            else -> findViewById<TextView>(ViewIds.statusText).text = status
        }
    }

    /**
     * Null and "none" both mean no payment state; any other value, known or not, takes precedence
     * over the plain status.
     */
    private fun hasStatus(paymentStatus: String?): Boolean {
        return paymentStatus != null && paymentStatus != "none"
    }

    /**
     * An upload state counts only when it is present and differs from the NONE entry's statusName;
     * when it counts, it overrides both payment and plain status.
     */
    private fun hasUploadStatus(uploadStatus: String?): Boolean {
        return uploadStatus != null && uploadStatus != DocumentLocal.UploadStatus.NONE.statusName
    }

    private fun init(set: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_document_status_view, this)
    }

    /**
     * Only the Document branch touches the badge. A Group leaves the badge at whatever visibility
     * an earlier call set.
     */
    fun setStatus(status: DocumentStatus) {
        when (status) {
            is DocumentStatus.Document -> {
                updateStatus(status.status, status.paymentStatus, status.uploadStatus)
                findViewById<View>(ViewIds.statusBadge).showIf(status.showBadge)
            }
            is DocumentStatus.Group -> {
                setDocumentGroupStatus(status.status)
            }
        }
    }

    private fun updateStatus(status: String, paymentStatus: String?, uploadStatus: String?) {
        updateStatusText(status, paymentStatus, uploadStatus)
        applyBackground(status, paymentStatus, uploadStatus)
    }

    private fun applyBackground(
        status: String,
        paymentStatus: String?,
        uploadStatus: String?
    ) {
        // Example: with uploadStatus NONE and paymentStatus "pending", the pending-payment color
        // is used. With paymentStatus "none" and status "Waiting for me", the waiting-for-me color
        // is used.
        val color = when {
            hasUploadStatus(uploadStatus) -> uploadPendingColor(uploadStatus)
            hasStatus(paymentStatus) -> paymentColor(paymentStatus)
            else -> statusColor(status)
        }

        // The container's background in the layout must be a GradientDrawable, or this cast
        // throws. The drawable is changed in place on every call.
        val background = findViewById<LinearLayout>(ViewIds.statusContainer).background as GradientDrawable
        // Upload states get an outlined badge, all other states a translucent fill
        if (hasUploadStatus(uploadStatus)) {
            background.setStroke(1, color)
            background.setColor(Color.TRANSPARENT)
        } else {
            // An alpha of 31 out of 255 is about 12% opacity, so stroke and fill become a faint
            // wash of the state color while the icon keeps full strength.
            background.setStroke(1, color.withAlpha(31))
            background.setColor(color.withAlpha(31))
        }
        findViewById<ImageView>(ViewIds.statusIcon).backgroundTintList = color
    }

    /**
     * Only PENDING_UPLOAD has its own color; any other upload state that is not NONE falls back to
     * white.
     */
    private fun uploadPendingColor(uploadStatus: String?): ColorStateList {
        return if (uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName) {
            getColor(R.color.sn_document_status_pending_upload)
        } else {
            getColor(android.R.color.white)
        }
    }

    private fun paymentColor(paymentStatus: String?): ColorStateList {
        return when (paymentStatus) {
            "pending" -> getColor(R.color.sn_document_status_pending_payment)
            "fulfilled" -> getColor(R.color.sn_document_status_signed)
            else -> getColor(android.R.color.white)
        }
    }

    private fun statusColor(status: String): ColorStateList {
        return when (status) {
            "Signed" -> getColor(R.color.sn_document_status_signed)
            "Waiting for others" -> getColor(R.color.sn_document_status_waiting_for_other)
            "Waiting for me" -> getColor(R.color.sn_document_status_waiting_for_me)
            "Waiting for me: View" -> getColor(R.color.sn_document_status_waiting_for_me)
            else -> getColor(android.R.color.white)
        }
    }

    /**
     * Group states are lowercase keys. Any key other than "created", "pending" or "fulfilled"
     * keeps the old label, while applyStatusColors still paints the pill white.
     */
    private fun setDocumentGroupStatus(status: String) {
        when (status) {
            "created" -> {
                findViewById<TextView>(ViewIds.statusText).text = context.getString(R.string.pending_previous_step)
            }
            "pending" -> {
                findViewById<TextView>(ViewIds.statusText).text = context.getString(R.string.waiting_for_others)
            }
            "fulfilled" -> {
                findViewById<TextView>(ViewIds.statusText).text = context.getString(R.string.complete_blank)
            }
        }
        applyStatusColors(status)
    }

    private fun applyStatusColors(status: String) {
        // The text color tints the icon and, at alpha 31, fills the pill; bg sets the stroke. For
        // "created" the two differ, giving a waiting-for-others outline around a faint
        // pending-upload fill. For "pending" and "fulfilled" the stroke is the faint copy of the
        // same color.
        val (text, bg) = when (status) {
            "created" -> {
                val color = getColor(R.color.sn_document_status_pending_upload)
                Pair(color, getColor(R.color.sn_document_status_waiting_for_other))
            }
            "pending" -> {
                val color = getColor(R.color.sn_document_status_waiting_for_other)
                Pair(color, color.withAlpha(31))
            }
            "fulfilled" -> {
                val color = getColor(R.color.sn_document_status_signed)
                Pair(color, color.withAlpha(31))
            }
            else -> Pair(getColor(android.R.color.white), getColor(android.R.color.white))
        }

        val background = findViewById<LinearLayout>(ViewIds.statusContainer).background as GradientDrawable
        background.setStroke(1, bg)
        background.setColor(text.withAlpha(31))
        findViewById<ImageView>(ViewIds.statusIcon).backgroundTintList = text
    }

    /**
     * Returns a ColorStateList, so the result can go straight to backgroundTintList, setStroke and
     * withAlpha.
     */
    private fun getColor(resource: Int) = resources.getColorStateList(resource)
}
