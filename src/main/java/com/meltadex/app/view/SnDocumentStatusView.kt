/*
 * Draws a document's status as a small pill made of a text label, a tinted icon and a rounded
 * background. The colors and label come either from signing, payment and upload status strings or
 * from a document-group invite state. setStatus is the only public entry. A DocumentStatus goes
 * through updateStatus, which sets the text and then the colors, and a group invite goes through
 * setDocumentGroupStatus, which uses its own palette. Every constructor inflates the layout before
 * anything reads the lazy binding, so the bound views always exist when a status is set.
 */
package com.meltadex.app.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.meltadex.android.R
import com.meltadex.android.databinding.SnDocumentStatusViewBinding
import com.meltadex.app.data.entity.DocumentLocal
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.util2.ContextUtils
import app.util2.ViewUtils

class SnDocumentStatusView : LinearLayout {

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val binding: SnDocumentStatusViewBinding by
        LazyViewBindingProperty<ViewGroup, SnDocumentStatusViewBinding>(emptyVbCallback()) { group: ViewGroup -> SnDocumentStatusViewBinding.bind(group) }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
        : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Text and colors are decided separately but share the same precedence: a pending upload
     * first, then any set payment status, then the signing status.
     */
    private fun updateStatus(signingStatus: String?, paymentStatus: String?, uploadStatus: String?) {
        updateStatusText(signingStatus, paymentStatus, uploadStatus)
        applyColors(signingStatus, paymentStatus, uploadStatus)
    }

    private fun updateStatusText(signingStatus: String?, paymentStatus: String?, uploadStatus: String?) {
        when {
            // A pending upload beats every other status, so an upload still pending with payment
            // "fulfilled" shows pending_upload, not paid_payment.
            isPendingUpload(uploadStatus) -> binding.sdsTvStatus.setText(R.string.pending_upload)
            paymentStatus == "pending" ->
                binding.sdsTvStatus.setText(R.string.pending_payment)
            paymentStatus == "fulfilled" ->
                binding.sdsTvStatus.setText(R.string.paid_payment)
            // Any other set payment status leaves the text unchanged
            isPaymentStatusSet(paymentStatus) -> Unit
            else -> {
                // Reached only when the payment status is null or "none". Unmapped values,
                // including "Signed", are shown as raw text, and a null signingStatus is passed
                // through as null text.
                when (signingStatus) {
                    "Waiting for others" -> binding.sdsTvStatus.setText(R.string.waiting_for_others)
                    "Waiting for me" -> binding.sdsTvStatus.setText(R.string.waiting_for_me)
                    "Waiting for me: View" -> binding.sdsTvStatus.setText(R.string.waiting_for_me_view)
                    "Received as View Only" -> binding.sdsTvStatus.setText(R.string.received_as_view_only)
                    else -> binding.sdsTvStatus.text = signingStatus
                }
            }
        }
    }

    private fun applyColors(signingStatus: String?, paymentStatus: String?, uploadStatus: String?) {
        val statusColor: ColorStateList =
            when {
                isPendingUpload(uploadStatus) -> pendingUploadColor(uploadStatus)
                // Any set payment status other than "pending" or "fulfilled" gets white from
                // paymentColor, even though updateStatusText leaves its label unchanged.
                isPaymentStatusSet(paymentStatus) -> paymentColor(paymentStatus)
                else -> statusColor(signingStatus)
            }

        // The cast throws ClassCastException if the layout gives sdsBackground a background that
        // is not a GradientDrawable.
        val background = binding.sdsBackground.background as GradientDrawable
        // A pending upload is drawn as an outline: a full-color 1-pixel stroke and a transparent
        // fill. Every other state uses alpha 0x1F (31 of 255, about 12%) for both stroke and fill,
        // which gives a faint tinted pill.
        if (isPendingUpload(uploadStatus)) {
            background.setStroke(1, statusColor)
            background.setColor(Color.TRANSPARENT)
        } else {
            background.setStroke(1, statusColor.withAlpha(0x1F))
            background.setColor(statusColor.withAlpha(0x1F))
        }
        // The icon is always tinted with the full-opacity color, whatever the background style.
        binding.sdsImage.backgroundTintList = statusColor
    }

    /**
     * A null uploadStatus never equals the enum's statusName, so it counts as not pending.
     */
    private fun isPendingUpload(uploadStatus: String?): Boolean =
            uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName

    private fun pendingUploadColor(uploadStatus: String?): ColorStateList =
            if (uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName) {
                ContextUtils.getColorStateList(context, R.color.sn_document_status_pending_upload)
            } else {
                ContextUtils.getColorStateList(context, android.R.color.white)
            }

    private fun paymentColor(paymentStatus: String?): ColorStateList =
        when (paymentStatus) {
            "pending" -> {
                ContextUtils.getColorStateList(context, R.color.sn_document_status_pending_payment)
            }
            "fulfilled" -> {
                ContextUtils.getColorStateList(context, R.color.sn_document_status_signed)
            }
            else -> ContextUtils.getColorStateList(context, android.R.color.white)
        }

    private fun statusColor(signingStatus: String?): ColorStateList =
            when (signingStatus) {
                "Signed" -> {
                    ContextUtils.getColorStateList(context, R.color.sn_document_status_signed)
                }
                "Waiting for others" -> {
                    ContextUtils.getColorStateList(
                        context,
                        R.color.sn_document_status_waiting_for_other
                    )
                }
                "Waiting for me", "Waiting for me: View", "Received as View Only" -> {
                    ContextUtils.getColorStateList(
                        context,
                        R.color.sn_document_status_waiting_for_me
                    )
                }
                else -> {
                    ContextUtils.getColorStateList(context, android.R.color.white)
                }
            }

    /**
     * Only null and "none" mean that no payment status is set; any other string, even an empty
     * one, routes to the payment text and colors.
     */
    private fun isPaymentStatusSet(paymentStatus: String?): Boolean =
            paymentStatus != null &&
                    paymentStatus != "none"

    /**
     * Inflating with this as the root attaches the layout's children directly, which the lazy
     * binding then binds against. The view also gives itself wrap-content layout params.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.sn_document_status_view, this)
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * This is the group-invite palette. For "created", the fill and icon use the pending-upload
     * color while the stroke uses the waiting-for-other color at full opacity. For "pending" and
     * "fulfilled", the stroke is faded to 0x1F like applyColors. Unknown states get a white stroke
     * and white icon. The fill is always the status color at 0x1F.
     */
    private fun applyStateColors(state: String) {
        val statusColor: ColorStateList
        val bgBorderColor: ColorStateList

        when (state) {
            "created" -> {
                statusColor = ContextUtils.getColorStateList(context, R.color.sn_document_status_pending_upload)
                bgBorderColor = ContextUtils.getColorStateList(context, R.color.sn_document_status_waiting_for_other)
            }
            "pending" -> {
                statusColor = ContextUtils.getColorStateList(context, R.color.sn_document_status_waiting_for_other)
                bgBorderColor = statusColor.withAlpha(0x1F)
            }
            "fulfilled" -> {
                statusColor = ContextUtils.getColorStateList(context, R.color.sn_document_status_signed)
                bgBorderColor = statusColor.withAlpha(0x1F)
            }
            else -> {
                statusColor = ContextUtils.getColorStateList(context, android.R.color.white)
                bgBorderColor = ContextUtils.getColorStateList(context, android.R.color.white)
            }
        }

        val background = binding.sdsBackground.background as GradientDrawable
        background.setStroke(1, bgBorderColor)
        background.setColor(statusColor.withAlpha(0x1F))
        binding.sdsImage.backgroundTintList = statusColor
    }

    /**
     * An unrecognised status leaves the previous text in place but still applies the white
     * fallback colors.
     */
    private fun setDocumentGroupStatus(status: String) {
        when (status) {
            "created" -> {
                binding.sdsTvStatus.setText(R.string.pending_previous_step)
            }
            "pending" -> {
                binding.sdsTvStatus.setText(R.string.waiting_for_others)
            }
            "fulfilled" -> {
                binding.sdsTvStatus.setText(R.string.complete_blank)
            }
        }
        applyStateColors(status)
    }

    fun setStatus(status: DocumentState) {
        when (status) {
            is DocumentState.DocumentStatus -> {
                // When isNoStatus reports no status, the pill background is hidden and neither the
                // text nor the colors are updated.
                val hasStatus = !isNoStatus(status)
                if (hasStatus) {
                    updateStatus(
                        status.signingStatus,
                        status.paymentStatus,
                        status.uploadStatus
                    )
                    ViewUtils.show(binding.sdsBackground)
                } else {
                    ViewUtils.hide(binding.sdsBackground)
                }
                // The availability frame is hidden only when the document is both a draft and part
                // of a document group. For example, isDraft=true with isInvolvedInDocGroup=true
                // shows the availability root but hides its frame.
                val isVisible = !status.isDraft || !status.isInvolvedInDocGroup
                binding.statusAvailabilityView.sdavFrame.isVisible = isVisible
                binding.statusAvailabilityView.root.isVisible = status.isDraft
                binding.sdsCloudIcon.isVisible = status.isOfflineAvailable
            }
            is DocumentState.DocumentGroupInviteStatus -> setDocumentGroupStatus(status.status)
        }
    }
}
