package com.meltadex.app.view.bottom_persistent_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.SigningNavigationBinding
import com.meltadex.android.R

/**
 * Bottom bar of the editor's signing flow: previous and next field, the count and progress of the
 * filled required fields, and the complete button once they are all filled. Outside the full
 * signing flow only a start button shows, which jumps to the next field.
 */
class SnEditorSigningNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SigningNavigationBinding

    private var maxFieldsCount = 0
    private var filledFieldsCount = 0
    private var fullSigningFlow = true

    private var onCompleteClicked: () -> Unit = {}
    private var onNextClicked: () -> Unit = {}
    private var onPreviousClicked: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_editor_signing_navigation, this)
        binding = SigningNavigationBinding.bind(this)
        binding.btnComplete.setOnClickListener { onCompleteClicked() }
        binding.btnStartSigning.setOnClickListener { onNextClicked() }
        binding.frSigningNavigationNext.setOnClickListener { onNextClicked() }
        binding.ivSigningNavigationPrev.setOnClickListener { onPreviousClicked() }
        updateState()
    }

    fun setOnCompleteButtonClick(action: () -> Unit) {
        onCompleteClicked = action
    }

    fun setOnNextClicked(action: () -> Unit) {
        onNextClicked = action
    }

    fun setOnPreviousClicked(action: () -> Unit) {
        onPreviousClicked = action
    }

    fun setFullSigningFlow(isFullSigningFlowVisible: Boolean) {
        fullSigningFlow = isFullSigningFlowVisible
        updateState()
    }

    fun setMaxFieldsCount(count: Int) {
        maxFieldsCount = count
        updateState()
    }

    fun setRequiredFieldsFilledCount(count: Int) {
        filledFieldsCount = count
        updateState()
    }

    private fun updateState() {
        val allFilled = filledFieldsCount >= maxFieldsCount
        with(binding) {
            editorProgressView.max = maxFieldsCount
            editorProgressView.progress = filledFieldsCount.coerceAtMost(maxFieldsCount)
            tvSigningNavigationCount.text = "$filledFieldsCount/$maxFieldsCount"

            editorProgressView.isVisible = fullSigningFlow
            tvSigningNavigationCount.isVisible = fullSigningFlow
            ivSigningNavigationPrev.isVisible = fullSigningFlow
            frSigningNavigationNext.isVisible = fullSigningFlow && !allFilled
            btnStartSigning.isVisible = !fullSigningFlow && !allFilled
            btnComplete.isVisible = allFilled
        }
    }
}
