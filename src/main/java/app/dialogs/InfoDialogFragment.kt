/*
 * Shows a paged list of info items from an InfoConfig, with a page indicator for multi-page
 * content and up to three buttons. Every button posts POSITIVE, NEGATIVE or NEUTRAL to
 * config.requestKey through the Fragment Result API and then dismisses. Unlike the alert dialog,
 * there is no blocking mode.
 */
package app.dialogs

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.dialog3.InfoConfig
import app.dialog3.InfoDialogData
import app.util2.hide
import app.util2.setSpanCount
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.DialogInfoBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Info dialog fragment displaying a list of information items with navigation controls.
 *
 * @see InfoConfig for configuration options
 * @see InfoDialogData for individual info item structure
 */
class InfoDialogFragment : BaseBindingDialog<InfoConfig>(R.layout.dialog_info) {

    /**
     * Underlines the whole neutral button label by spanning the underline from 0 to the string
     * length.
     */
    private fun setUnderlinedText(@StringRes textRes: Int) {
        val spannableString = SpannableString(getString(textRes))
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.btnNeutral.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun setupPages(pages: List<InfoDialogData>) {
        val pagerAdapter = InfoListAdapter(pages)
        // The pager is a ViewPager2, since TabLayoutMediator takes one, and InfoListAdapter gives
        // it one page per item.
        binding.pager.adapter = pagerAdapter
        binding.pager.setSpanCount(2)

        // With zero or one page the indicator is hidden. From two pages on, attach() links one tab
        // per page so the tabs follow swipes, and the empty strategy leaves the tabs without text
        // or icons.
        if (pages.size <= 1) {
            binding.pagesIndicator.hide()
        } else {
            val tabLayoutStrategy = TabLayoutMediator.TabConfigurationStrategy { _, _ ->
            }
            TabLayoutMediator(binding.pagesIndicator, binding.pager, tabLayoutStrategy).attach()
        }
    }

    override fun initViews(config: InfoConfig) {
        with(binding) {
            config.neutralBtnText?.let {
                setUnderlinedText(it)
            }
            btnNeutral.setOnClickListener {
                val result = bundleOf("efnvjfvsljvnb" to "NEUTRAL")
                setFragmentResult(config.requestKey, result)
                dismiss()
            }
            setupPages(config.content)
            controls.run {
                setPrimaryBtnText(config.positiveBtnText)
                setPrimaryBtnOnClickListener {
                    val result = bundleOf("efnvjfvsljvnb" to "POSITIVE")
                    setFragmentResult(config.requestKey, result)
                    dismiss()
                }
                // The secondary button is wired only when a negative text is given.
                config.negativeBtnText?.let {
                    setSecondaryBtnText(it)
                    setSecondaryBtnOnClickListener {
                        val result = bundleOf("efnvjfvsljvnb" to "NEGATIVE")
                        setFragmentResult(config.requestKey, result)
                        dismiss()
                    }
                }
            }
        }
    }

    private val binding by viewBinding(InfoDialogBindingFactory())

    private class InfoDialogBindingFactory : Function1<Fragment, DialogInfoBinding> {
        override fun invoke(fragment: Fragment): DialogInfoBinding {
            return DialogInfoBinding.bind(fragment.requireView())
        }
    }

    companion object
}
