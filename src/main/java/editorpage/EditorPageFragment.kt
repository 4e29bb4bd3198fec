package editorpage

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import app.editor.field.TextField
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ViewMetrics
import app.editor.field_views.AttachmentFieldView
import app.editor.field_views.CalculatedFieldView
import app.editor.field_views.CheckmarkFieldView
import app.editor.field_views.DropdownFieldView
import app.editor.field_views.RadioFieldView
import app.editor.field_views.SignatureOrStampFieldView
import app.editor.field_views.TextFieldView
import app.editor.texttool.TextToolView
import app.pages.PageEditor
import app.signature.SignatureToolView
import attachment.CheckmarkToolView
import com.meltadex.app.editor.EditorFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import io.reactivex.schedulers.Schedulers
import loading.DocumentLayout
import model.EditorDataState
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import scroll.ScrollTarget

/**
 * One page of the editor: the page image inside a zoomable frame, and over it the page's fields and
 * tools as the editor holds them, each drawn by its item view at its place on the page. Tapping one
 * hands it to the editor. [pageReady] emits once the page is laid out, so its size and layout can
 * be read.
 */
class EditorPageFragment : Fragment() {

    /** The visible part of the page: page number, top-left corner (page pixels) and size. */
    class Viewport(val pageNumber: Int, val left: Int, val top: Int, val size: Size)

    /** The frame that zooms the page. */
    class ZoomLayout(context: android.content.Context) : FrameLayout(context) {
        /** Back to scale 1; [animate] eases into it. */
        fun resetScale(animate: Boolean) {
            if (animate) {
                animate().scaleX(1f).scaleY(1f).start()
            } else {
                scaleX = 1f
                scaleY = 1f
            }
        }
    }

    private val ready = SingleSubject.create<EditorPageFragment>()
    private var zoom: ZoomLayout? = null
    private var image: ImageView? = null
    private var overlay: FrameLayout? = null
    private val disposables = CompositeDisposable()
    private val pageEditor: PageEditor by activityViewModel()

    /** The page's size in document units (points), once the page is rendered. */
    private var pageSize = Size(DEFAULT_WIDTH, DEFAULT_HEIGHT)
    private var elements: List<PageElement<*>> = emptyList()

    private val pageIndex: Int
        get() = arguments?.getInt(KEY_PAGE) ?: 0

    private val editor: EditorFragment? get() = parentFragment as? EditorFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = ZoomLayout(inflater.context)
        val image = ImageView(inflater.context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        arguments?.getString(KEY_FILE)?.let { path -> image.setImageBitmap(BitmapFactory.decodeFile(path)) }
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val overlay = FrameLayout(inflater.context)
        frame.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        zoom = frame
        this.image = image
        this.overlay = overlay
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderPage()
        editor?.viewModel?.let { model ->
            disposables.add(model.pageElements(pageIndex).observeOn(AndroidSchedulers.mainThread()).subscribe({ shown ->
                elements = shown
                showElements()
            }, { error -> Log.e("EditorPageFragment", "Page elements failed for page $pageIndex", error) }))
            model.focusedFieldId().observe(viewLifecycleOwner) { id -> markFocused(id) }
        }
        view.addOnLayoutChangeListener { _, l, t, r, b, ol, ot, or, ob -> if (r - l != or - ol || b - t != ob - ot) showElements() }
        view.post { if (!ready.hasValue()) ready.onSuccess(this) }
    }

    /** The page image as the page editor renders it; its size gives the scale of the elements. */
    fun renderPage() {
        if (pageIndex >= pageEditor.pageInfos.size) return
        disposables.add(pageEditor.loadPage2(pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                val size = page.pageInfo.pageAttributes.pageSize
                if (size.width > 0 && size.height > 0) pageSize = Size(size.width, size.height)
                image?.setImageBitmap(page.bitmap)
                showElements()
            }, { error -> Log.e("EditorPageFragment", "Page image failed to load for page $pageIndex", error) }))
    }

    override fun onDestroyView() {
        disposables.clear()
        zoom = null
        image = null
        overlay = null
        super.onDestroyView()
    }

    /** Page pixels per document unit: the page fills the width of the frame. */
    private fun scale(): Float = (overlay?.width ?: 0).toFloat() / pageSize.width

    /** Draws the page's elements at their places, scaled to the frame. */
    private fun showElements() {
        val overlay = overlay ?: return
        overlay.removeAllViews()
        val scale = scale()
        if (scale <= 0f) return
        elements.forEach { element ->
            val shown = onScreen(element, scale)
            (radioViews(shown, scale) ?: listOfNotNull(createView(shown))).forEach { view ->
                view.tag = element.instrumentId
                view.setOnClickListener { editor?.viewModel?.onElementClicked(element) }
                overlay.addView(view)
            }
        }
        editor?.viewModel?.focusedFieldId()?.value?.let { markFocused(it) }
    }

    private fun markFocused(id: String?) {
        val overlay = overlay ?: return
        for (i in 0 until overlay.childCount) overlay.getChildAt(i).let { it.isActivated = it.tag == id }
    }

    /** The element with its device metrics: its document place times [scale]. */
    @Suppress("UNCHECKED_CAST")
    private fun <E : PageElement<*>> onScreen(element: E, scale: Float): E {
        val m = element.instrument.position.documentMetrics
        val device = ViewMetrics(m.x * scale, m.y * scale, m.width * scale, m.height * scale)
        val position = Position(m, device)
        return when (val instrument = element.instrument) {
            is Field<*> -> element.copy(instrument = instrument.copy(position = position))
            is Tool<*> -> element.copy(instrument = instrument.copy(position = position))
            else -> element
        } as E
    }

    /** A radio group's items, each drawn by the app's RadioFieldView at its place times [scale]. */
    @Suppress("UNCHECKED_CAST")
    private fun radioViews(element: PageElement<*>, scale: Float): List<View>? {
        val group = (element.instrument as? Field<*>)?.fieldDetails as? RadioGroupField ?: return null
        return group.radioItems.map { item ->
            val m = item.position.documentMetrics
            val place = Position(m, ViewMetrics(m.x * scale, m.y * scale, m.width * scale, m.height * scale))
            RadioFieldView(requireContext()).also { it.bindElement(element as PageElement<Field<RadioGroupField>>, item.copy(position = place)) }
        }
    }

    /** The app's item view for the element, bound to it. */
    @Suppress("UNCHECKED_CAST")
    private fun createView(element: PageElement<*>): View? {
        val context = requireContext()
        fun <T> state(data: Any) = EditorDataState(data as T, element.editorState)
        return when (val instrument = element.instrument) {
            is Field<*> -> when (instrument.fieldDetails) {
                is TextField -> TextFieldView(context).also { it.bind(state(instrument)) }
                is FormulaField -> CalculatedFieldView(context).also { it.bind(state(instrument)) }
                is DropdownField -> DropdownFieldView(context).also { it.bind(state(instrument)) }
                is CheckmarkField -> CheckmarkFieldView(context).also { it.bind(state(instrument)) }
                is SignatureField -> SignatureOrStampFieldView(context).also { it.bind(state(instrument)) }
                is AttachmentField -> AttachmentFieldView(context).also { it.bind(state(instrument)) }
                is RadioGroupField -> null // radioViews
            }
            is Tool<*> -> when (instrument.toolDetails) {
                is TextTool -> TextToolView(context).also { it.bind(state(instrument)) }
                is AlwaysValidField -> CheckmarkToolView(context).also { it.bind(state(instrument)) }
                is SignatureTool -> SignatureToolView(context).also { it.bind(state(instrument)) }
                else -> null
            }
            else -> null
        }
    }

    /** Emits this page once it is laid out. */
    fun pageReady(): Single<EditorPageFragment> = ready

    /** The page's layout and its size on screen. */
    fun layoutWithSize(): Single<Pair<DocumentLayout, Size>> = Single.fromCallable {
        val view = requireView()
        DocumentLayout(pageIndex) to Size(view.width, view.height)
    }

    fun zoomLayout(): ZoomLayout? = zoom

    /** Scrolls the page so the target's top-left corner is in sight. */
    fun scrollTo(target: ScrollTarget) {
        view?.scrollTo(target.left, target.top)
    }

    fun viewport(): Viewport {
        val view = view
        return Viewport(pageIndex, view?.scrollX ?: 0, view?.scrollY ?: 0, Size(view?.width ?: 0, view?.height ?: 0))
    }

    companion object {
        private const val KEY_PAGE = "editor_page_index"
        private const val KEY_FILE = "editor_page_file"

        /** A US Letter page in points, until the page editor gives the page's own size. */
        private const val DEFAULT_WIDTH = 612
        private const val DEFAULT_HEIGHT = 792

        fun newInstance(pageIndex: Int, filePath: String?): EditorPageFragment =
            EditorPageFragment().apply { arguments = bundleOf(KEY_PAGE to pageIndex, KEY_FILE to filePath) }
    }
}
