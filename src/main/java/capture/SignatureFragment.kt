package capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.folders3.DocumentId
import com.meltadex.network.responses.document.Sign
import java.io.File
import java.io.FileOutputStream

/**
 * Captures a drawn signature over the page. Done saves the drawing as a PNG and sends its uri as
 * the fragment result "87hjkhk"; an empty drawing sends null.
 */
class SignatureFragment : Fragment() {

    private lateinit var pad: SignaturePad

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        pad = SignaturePad(context)
        val done = Button(context).apply {
            text = context.getString(android.R.string.ok)
            setOnClickListener { finish() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(pad, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done)
        }
    }

    private fun finish() {
        val uri = if (pad.isEmpty()) null else pad.saveTo(File(requireContext().cacheDir, "signature_${System.currentTimeMillis()}.png"))
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to uri))
        parentFragmentManager.popBackStack()
    }

    private class SignaturePad(context: android.content.Context) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 6f
        }
        private var strokes = 0

        fun isEmpty() = strokes == 0

        override fun onDraw(canvas: Canvas) {
            canvas.drawPath(path, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    path.moveTo(event.x, event.y)
                    strokes++
                }
                MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            }
            invalidate()
            return true
        }

        fun saveTo(file: File): Uri {
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return Uri.fromFile(file)
        }
    }

    companion object {
        private const val REQUEST_KEY = "87hjkhk"
        private const val KEY_RESULT = "signature_result_uri"
        private const val KEY_SIGN = "signature_sign"
        private const val KEY_FILLING_MODES = "signature_filling_modes"
        private const val KEY_DOCUMENT = "signature_document"

        fun createArguments(sign: Sign, fillingModes: List<String>, documentId: DocumentId): Bundle =
            bundleOf(
                KEY_SIGN to sign.name,
                KEY_FILLING_MODES to ArrayList(fillingModes),
                KEY_DOCUMENT to documentId,
            )

        fun parseResult(bundle: Bundle): Uri? = bundle.getParcelable(KEY_RESULT)
    }
}
