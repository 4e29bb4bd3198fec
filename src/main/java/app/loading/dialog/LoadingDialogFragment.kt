/*
 * Base dialog fragment that puts a subclass layout into a shared frame with a close button, a
 * loading view and a text view, and switches between them with fades and a height animation.
 * onCreateDialog inflates the frame, adds layoutRes into the content container, builds a
 * full-screen Dialog with a transparent background, and only then calls setupContent. Callers move
 * it through showLoading, hideLoading and showMessage, and state records which one ran last so
 * showMessage can choose between an animated collapse and an instant one.
 */
package app.loading.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.route2.Route
import app.signing2.DialogConstants
import app.signing2.DialogLayouts
import app.signing2.DialogViewIds
import app.util2.ViewUtils
import app.util2.runDelayed
import com.daimajia.androidanimations.library.Techniques
import com.meltadex.app_core.mvvm.BaseActivity

/**
 * A dialog with a content and a loading state. On dismiss it passes
 * [resultMessage] to the parent activity if that implements
 * [LoadingDialogListener].
 */
abstract class LoadingDialogFragment : DialogFragment() {

    /**
     * Values for state; only STATE_COMPLETED changes behaviour, making showMessage hide the root
     * at once instead of animating.
     */
    companion object {
        private const val STATE_NONE = 0
        private const val STATE_RESULT = 1
        private const val STATE_COMPLETED = -1
    }

    private lateinit var rootView: ViewGroup
    private lateinit var close: View
    private lateinit var loading: View
    private lateinit var loadingText: TextView
    private lateinit var content: ViewGroup

    /**
     * Fixed at true, so isCloseVisible defaults to showing the close button.
     */
    private val animated = true
    /**
     * Height captured by the last showMessage; while it is 0, showLoading uses the live content
     * height instead.
     */
    private var contentHeight = 0
    private var state = STATE_NONE

    interface LoadingDialogListener {
        fun onLoadingFinished(message: String)
    }

    protected open val backgroundRes: Int
        get() = DialogConstants.DEFAULT_BACKGROUND

    protected open val isCloseVisible: Boolean
        get() = animated

    open val extraHeight: Int
        get() = 0

    abstract val layoutRes: Int

    abstract fun setupContent(container: ViewGroup)

    abstract val resultMessage: String

    /**
     * Lazy; the animation's end value is set from contentHeight before each run.
     */
    private val heightAnimator by lazy {
        // The values given here are replaced by setIntValues in showLoading and showMessage before
        // each start or reverse.
        ValueAnimator.ofInt(0, contentHeight).apply {
            duration = 300

            addUpdateListener {
                val newHeight = it.animatedValue as Int
                // Each frame writes the animated value into the content's layout height; with null
                // layoutParams the height is left alone but a layout is still requested.
                content.layoutParams?.height = newHeight
                content.requestLayout()
            }
        }
    }

    private fun hideAll() {
        ViewUtils.gone(rootView)
        ViewUtils.gone(content)
    }

    private fun inflateViews() {
        state = extraHeight

        val inflater = LayoutInflater.from(context)
        // The result is cast to ViewGroup, so the dialog layout's root must be one.
        rootView = inflater.inflate(DialogLayouts.LOADING_DIALOG, view?.findViewById<RelativeLayout>(DialogViewIds.HOST)) as ViewGroup

        close = rootView.requireViewById(DialogViewIds.CLOSE_BUTTON)

        close.visibility = if (isCloseVisible) View.VISIBLE else View.GONE

        val backgroundView = rootView.requireViewById<FrameLayout>(DialogViewIds.BACKGROUND)
        backgroundView.setBackgroundResource(backgroundRes)

        loading = rootView.requireViewById(DialogViewIds.LOADING)
        loadingText = rootView.requireViewById(DialogViewIds.LOADING_TEXT)
        content = rootView.requireViewById(DialogViewIds.CONTENT)

        // Inflating with attachToRoot false and then calling addView gives the child the
        // container's layout params while adding it only once.
        val child = inflater.inflate(layoutRes, content, false)
        content.addView(child)

        if (state == STATE_COMPLETED)
            hideAll()
    }

    private fun setupCloseButton() {
        // Every tap on close dismisses the fragment.
        close.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun showLoading() {
        ViewUtils.fadeOut(close)
        ViewUtils.fadeOut(content)
        ViewUtils.visible(loading)

        // Runs the height animation from zero up to the height stored by the last showMessage,
        // or the current content height when none is stored yet.
        heightAnimator.setIntValues(0, if (contentHeight > 0) contentHeight else content.height)
        heightAnimator.start()

        // With state back to STATE_NONE, a later showMessage takes the animated branch.
        state = STATE_NONE
    }

    /** Back from loading to the content, the reverse of [showLoading]. */
    fun hideLoading() {
        ViewUtils.fadeIn(close)
        ViewUtils.fadeIn(content)
        ViewUtils.invisible(loading)
    }

    open fun onShown() {
        // do nothing
    }

    fun showMessage(message: String) {
        // Captured before the collapse, so the next showLoading can grow the content back to this
        // height.
        contentHeight = content.height
        heightAnimator.setIntValues(0, contentHeight)

        // The completed state skips animation: the root becomes invisible and the content drops to
        // zero height at once.
        if (state == STATE_COMPLETED) {
            ViewUtils.invisible(rootView)
            content.layoutParams?.height = 0
            content.requestLayout()
        } else {
            ViewUtils.animate(content, Techniques.FadeOut)
            // reverse plays from contentHeight down to 0, so the content shrinks as it fades.
            heightAnimator.reverse()
        }

        ViewUtils.visible(close)
        ViewUtils.invisible(loading)

        loadingText.text = message

        // Any later showMessage call animates until showLoading or the completed state changes
        // this.
        state = STATE_RESULT
    }

    override fun dismiss() {
        dialog?.dismiss()
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        inflateViews()
        setupCloseButton()

        // requireActivity throws if the fragment is not attached.
        val dialog = Dialog(requireActivity())

        with(dialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(rootView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Runs after the subclass layout is in content and the dialog has its view, so subclasses
        // can find their views in the container.
        setupContent(content)

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        (activity as? LoadingDialogListener)?.onLoadingFinished(resultMessage)

        super.onDismiss(dialog)
    }

    override fun onResume() {
        // Scheduled on every resume, so onShown can run more than once during the fragment's life.
        runDelayed(200) { onShown() }
        super.onResume()
    }

    override fun startActivity(intent: Intent) {
        // When the fragment has no activity the intent is dropped without error.
        activity?.startActivity(intent)
    }

    protected fun navigate(route: Route) {
        (activity as? BaseActivity)?.routeTo(route)
    }
}
