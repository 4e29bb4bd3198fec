package editorpage

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import loading.DocumentLayout
import scroll.ScrollTarget

/**
 * One page of the editor: the page image inside a zoomable frame. [pageReady] emits once the page
 * is laid out, so its size and layout can be read.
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

    private val pageIndex: Int
        get() = arguments?.getInt(KEY_PAGE) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = ZoomLayout(inflater.context)
        val image = ImageView(inflater.context)
        arguments?.getString(KEY_FILE)?.let { path -> image.setImageBitmap(BitmapFactory.decodeFile(path)) }
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        zoom = frame
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post { if (!ready.hasValue()) ready.onSuccess(this) }
    }

    override fun onDestroyView() {
        zoom = null
        super.onDestroyView()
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

        fun newInstance(pageIndex: Int, filePath: String?): EditorPageFragment =
            EditorPageFragment().apply { arguments = bundleOf(KEY_PAGE to pageIndex, KEY_FILE to filePath) }
    }
}
