/*
 * Shadow and highlight filter driven by a single percentage, mapped onto 0 to 1.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter

class ShadowsFilter(override val defaultValue: Float = 50F) : GPUImageHighlightShadowFilter() , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "ShadowsFilter"

    /**
     * Both shadows and highlights get the same percentage, so 50 sets each to 0.5.
     */
    override fun setValue(value: Float) {
        this.value = value
        setShadows(this.value)
        setHighlights(this.value)
    }
    override fun setHighlights(input: Float) {
        super.setHighlights(interp(0F, 1F, input))
    }

    /**
     * Each setter maps its input through interp(0, 1), so 100 gives 1.
     */
    override fun setShadows(input: Float) {
        super.setShadows(interp(0F, 1F, input))
    }
    companion object
}
