/*
 * Shows a signing link for a document or document group, lets the user copy or share it, and
 * rewrites the link's query parameters through two checkboxes. The source arrives as a Parcelable
 * argument read in onCreate, and onShown asks the view model for the link. Observers registered in
 * onCreateDialog send the result to showSigningLink, toggle the loading state, or dismiss the
 * dialog on errors. The link is held in `link` and also shown as the copy button's text, and both
 * copy and share use it, so every checkbox change rewrites it through setLinkText. state2 records
 * whether exactly one role was reported; only then does the invite checkbox enable or disable the
 * step-one checkbox.
 */
package app.signing.link

import tracking.SigningLinkCopiedEvent
import tracking.SigningLinkNativeEvent as SigningLinkSharedEvent
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.loading.dialog.LoadingDialogFragment
import app.paywall2.Feature
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.documents4.ShareIntents
import app.signing2.sendWithRetry
import app.navigation.TextResolver
import app.media.ResourceDispatcher
import app.util2.ContextUtils
import app.util2.ViewUtils
import app.util2.observeLiveData

class SigningLinkDialog : LoadingDialogFragment(), ViewModelOwner<SigningLinkViewModel>, KoinComponent {
    // value is the documentId or documentGroupId
    sealed class DocumentSource(val value: String) : Parcelable {

        @Parcelize
        data class Document(val documentId: String): DocumentSource(documentId)

        @Parcelize
        data class DocumentGroup(val documentGroupId: String): DocumentSource(documentGroupId)
    }

    companion object {
        private const val DOC_ID = "DOC_ID"
        private const val SHOW_TIPS_DELAY = 1500L
        private const val COPY_ANIMATION_DURATION = 150L
        private const val PARAM = "?form=true"
        private const val PARAM2 = "&guest_signing=true"

        /**
         * Stores the source under DOC_ID in the arguments, where onCreate reads it back, so it is
         * restored along with the fragment's arguments when the fragment is recreated.
         */
        fun create(doc: DocumentSource): SigningLinkDialog {
            return SigningLinkDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable(DOC_ID, doc)
                arguments = bundle
            }
        }
    }

    override val layoutRes: Int = R.layout.signing_link_view_documents

    /** The dialog reports no result message when it closes. */
    override val resultMessage: String = ""

    override val viewModel: SigningLinkViewModel by viewModel()
    /**
     * Lazy, so the context is read on first use in setupViews, after the fragment is attached;
     * touching it while detached throws.
     */
    private val presenterHelper: ExpandableShareController by lazy {
        ExpandableShareController(context ?: throw NullPointerException("Context is null"))
    }
    private var documentSource: DocumentSource? = null

    protected lateinit var advancedOptions: View
    protected lateinit var advancedClickZone: View
    protected lateinit var shareImage: View
    protected lateinit var arrow: View
    protected var copyButton: TextView? = null
        private set
    protected lateinit var successCopy: View
    protected lateinit var share: View
    protected lateinit var textAllowSendInvite: TextView
    protected lateinit var checkBoxAllowSendInvite: CheckBox
    protected lateinit var textSigningStepOne: TextView
    protected lateinit var checkboxSigningStepOne: CheckBox
    protected lateinit var infoTextAboutSigningStepOne: View

    private var link: String? = null

    private var isTemplate : Boolean = false

    val keepAlive: Boolean = true

    /**
     * state2 becomes STATE_ONE only for a template with exactly one role; a template with more
     * than one role sets it back to STATE_NONE.
     */
    private val STATE_NONE: Int = -1
    private val STATE_ONE: Int = 1
    private var state2: Int  = STATE_NONE

    fun keyboardMode(): Int = -1

    fun getDialogTag(): String = SigningLinkDialog::class.java.simpleName

    override fun setupContent(container: ViewGroup) {
        setupViews(container)
    }

    /**
     * Requests the link only while none is held, so showing the dialog again does not fetch it
     * twice; a null source sends no request.
     */
    override fun onShown() {
        if (link == null) {
            documentSource
                    ?.let {
                        viewModel.handleAction(it)
                    }
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        documentSource = arguments?.getParcelable(DOC_ID)
    }

    /**
     * errorEvent dismisses the dialog first, then hands the error to the host only if the host is
     * a BaseActivity; errorMessage shows a short toast and dismisses.
     */
    override fun onCreateDialog(savedInstance: Bundle?): Dialog {
        observeLiveData(viewModel.errorEvent) {
            dismiss()
            (requireActivity() as? BaseActivity)?.handleException(it)
        }
        observeLiveData(viewModel.linkResult, ::showSigningLink)
        observeLiveData(viewModel.state, {
            if (it.isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        })
        observeLiveData(viewModel.errorMessage) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        return super.onCreateDialog(savedInstance)
    }

    private fun setupViews(view: ViewGroup) {
        bindViews(view)
        bindClickListeners()
        // Must run after bindViews, because the controller receives the lateinit views that
        // bindViews assigns.
        presenterHelper.bind(advancedOptions, shareImage, arrow)
    }

    private fun bindViews(view: ViewGroup) {
        advancedOptions = view.requireViewById(R.id.ll_advanced_options)
        advancedClickZone = view.requireViewById(R.id.ll_advanced_options_click_zone)
        shareImage = view.requireViewById(R.id.iv_share)
        arrow = view.requireViewById(R.id.iv_arrow)
        copyButton = view.requireViewById(R.id.btn_copy)
        successCopy = view.requireViewById(R.id.success_copy)
        share = view.requireViewById(R.id.btn_share)
        textAllowSendInvite = view.requireViewById(R.id.tv_allow_send_invite)
        checkBoxAllowSendInvite = view.requireViewById(R.id.chb_allow_send_invite)
        textSigningStepOne = view.requireViewById(R.id.tv_sign_signing_step_one)
        checkboxSigningStepOne = view.requireViewById(R.id.chb_sign_signing_step_one)
        infoTextAboutSigningStepOne = view.requireViewById(R.id.info_text_about_signing_step_one)
    }

    private fun bindClickListeners() {
        copyButton?.setOnClickListener { onCopyClicked(it) }
        share.setOnClickListener { onShareClicked(it) }
        advancedClickZone.setOnClickListener { onAdvancedOptionsClicked(it) }

        checkBoxAllowSendInvite.setOnCheckedChangeListener { _, isChecked ->
            onAllowSendInviteChanged(isChecked)
        }

        checkboxSigningStepOne.setOnCheckedChangeListener { _, isChecked ->
            onSigningStepOneChanged(isChecked)
        }
    }

    /**
     * Worked trace in the one-role state: the link is "L?form=true&guest_signing=true" with step
     * one checked, and the user unchecks invite. disableSigningStepOne unchecks step one, whose
     * listener strips PARAM2 to give "L?form=true". stripOrAddParams then strips both parameters
     * to give "L". Checking invite again gives "L?form=true".
     */
    private fun onAllowSendInviteChanged(isChecked: Boolean) {
        textAllowSendInvite.setTypeface(null, if (isChecked) Typeface.BOLD else Typeface.NORMAL)
        if (state2 == STATE_ONE) {
            if (isChecked) {
                enableSigningStepOne()
            } else {
                disableSigningStepOne()
            }
        }
        link?.let { stripOrAddParams(it, isChecked) }
    }

    private fun onSigningStepOneChanged(isChecked: Boolean) {
        textSigningStepOne.setTypeface(null, if (isChecked) Typeface.BOLD else Typeface.NORMAL)
        // Appends or removes PARAM2 only. For example, "L?form=true" becomes
        // "L?form=true&guest_signing=true" when checked, and returns to "L?form=true" when
        // unchecked.
        link?.let { stripOrAddParams2(it, isChecked) }
    }

    private fun onCopyClicked(view: View) {
        // Analytics are sent only for single documents. The "" fallback is there because
        // documentSource is a mutable property and is not smart-cast, so value is read through a
        // safe call.
        if (documentSource is DocumentSource.Document) {
            get<ResourceDispatcher>().dispatch(SigningLinkCopiedEvent(isTemplate, documentSource?.value ?: ""))
        }

        // Does nothing until a link has arrived.
        link?.let {
            context?.let { context -> ContextUtils.copyToClipboard(context, it) }
            animateCopyFeedback(successCopy)
        }
    }

    private fun onShareClicked(view: View) {
        if (documentSource is DocumentSource.Document) {
            get<ResourceDispatcher>().dispatch(SigningLinkSharedEvent(isTemplate, documentSource?.value ?: ""))
        }
        link?.let { startActivity(ShareIntents.createTextShareIntent(it)) }
    }

    /**
     * The cast is not a safe cast, so the host must be a BaseActivity; the expand or collapse
     * toggle runs inside the block passed to sendWithRetry with the advanced-options feature.
     */
    private fun onAdvancedOptionsClicked(view: View) {
        (requireActivity() as BaseActivity).sendWithRetry(Feature.SIGNING_LINK_ADVANCED_OPTIONS) {
            presenterHelper.toggle()
        }
    }

    // Swaps the copy button for the success view, then swaps back after a delay.
    private fun animateCopyFeedback(successView: View) {
        // copyButton is a nullable property, so it is checked again in the last callback before
        // fading back in. Each fade lasts 150 ms and the success view stays for 1500 ms, so the
        // whole sequence takes about 2.1 s.
        copyButton?.let { button ->
            ViewUtils.fadeOut(button, duration = COPY_ANIMATION_DURATION, onEnd = {
                ViewUtils.fadeIn(successView, duration = COPY_ANIMATION_DURATION, onEnd = {
                    successView.postDelayed({
                        ViewUtils.fadeOut(successView, duration = COPY_ANIMATION_DURATION, onEnd = {
                            copyButton?.let { ViewUtils.fadeIn(it, duration = COPY_ANIMATION_DURATION) }
                        })
                    }, SHOW_TIPS_DELAY)
                })
            })
        }
    }

    /**
     * shouldAdd defaults to true for the path with more than one role, which appends PARAM once
     * when the link first arrives. Unchecking removes both parameters, because PARAM2 is only
     * valid after PARAM.
     */
    private fun stripOrAddParams(link: String, shouldAdd: Boolean = true) {
        setLinkText(
            if (!shouldAdd) {
                link.replace(PARAM, "").replace(PARAM2, "")
            } else {
                link + PARAM
            }
        )
    }

    private fun stripOrAddParams2(link: String, shouldAdd: Boolean) {
        setLinkText(
            if (!shouldAdd) {
                link.replace(PARAM2, "")
            } else {
                link + PARAM2
            }
        )
    }

    /**
     * Non-template links hide the options. A template with 0 roles shows the options but disables
     * both checkboxes. With 1 role, the step-one checkbox stays disabled until invite is checked.
     * With more than 1 role, the options are hidden and the link gets "?form=true". A negative
     * rolesCount matches no branch, so only isTemplate is set and the link stays unset.
     */
    private fun showSigningLink(link: SigningLinkDto) {
        isTemplate = link.template
        if (link.template.not()) {
            ViewUtils.hide(advancedOptions)
            ViewUtils.hide(infoTextAboutSigningStepOne)
            setLinkText(link.link)
        } else if (link.rolesCount == 0) {
            ViewUtils.show(advancedOptions)
            disableAllowSendInvite()
            disableSigningStepOne()
            setLinkText(link.link)
        } else if (link.rolesCount == 1) {
            state2 = STATE_ONE
            ViewUtils.show(advancedOptions)
            disableSigningStepOne()
            setLinkText(link.link)
        } else if (link.rolesCount > 1) {
            state2 = STATE_NONE
            ViewUtils.show(infoTextAboutSigningStepOne)
            ViewUtils.hide(advancedOptions)
            stripOrAddParams(link.link)
        }
    }

    private fun setLinkText(linkText: String) {
        setLink(linkText)
    }

    /**
     * The copy button's text doubles as the visible link, so the stored link and the shown text
     * always change together.
     */
    protected fun setLink(url: String?) {
        link = url
        copyButton?.text = url
    }

    private fun disableAllowSendInvite() {
        textAllowSendInvite.setTextColor(resources.getColor(R.color.disabled_text_or_checkbox))
        checkBoxAllowSendInvite.apply {
            isChecked = false
            isEnabled = false
        }
    }

    private fun disableSigningStepOne() {
        textSigningStepOne.setTextColor(resources.getColor(R.color.disabled_text_or_checkbox))
        checkboxSigningStepOne.apply {
            isChecked = false
            isEnabled = false
        }
    }

    /**
     * Enables the checkbox but leaves it unchecked, so PARAM2 is added only when the user checks
     * it.
     */
    private fun enableSigningStepOne() {
        textSigningStepOne.setTextColor(ContextUtils.getColor(requireContext(), R.color.white))
        checkboxSigningStepOne.apply {
            isChecked = false
            isEnabled = true
        }
    }
}
