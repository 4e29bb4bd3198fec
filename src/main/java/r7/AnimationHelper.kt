package r7

import android.view.View
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.WeakHashMap

/**
 * Shows and hides views with the animation library's techniques. A hidden view is gone.
 */
object AnimationHelper {

    private const val DURATION_MS = 300L

    private val outAnimations = WeakHashMap<View, YoYo.YoYoString>()

    /** Makes the view visible and plays [technique] on it. */
    fun slideIn(view: View, technique: Techniques) {
        view.animate().cancel()
        outAnimations.remove(view)?.stop(true)
        view.visibility = View.VISIBLE
        YoYo.with(technique).duration(DURATION_MS).playOn(view)
    }

    /** Plays [technique] on the view and hides it when the animation ends. */
    fun slideOut(view: View, technique: Techniques) {
        outAnimations[view] = YoYo.with(technique)
            .duration(DURATION_MS)
            .onEnd { if (outAnimations.remove(view) != null) view.visibility = View.GONE }
            .playOn(view)
    }

    /** Hides the view at once, without animation. */
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Stops any animation and puts the view back, untranslated and opaque, in its hidden state. */
    fun reset(view: View) {
        view.animate().cancel()
        view.clearAnimation()
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
        hide(view)
    }
}
