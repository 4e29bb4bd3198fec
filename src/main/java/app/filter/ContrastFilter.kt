/*
 * Contrast filter that maps a percentage linearly onto GPU contrast from 0.5 to 1.5.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter

class ContrastFilter(override val defaultValue: Float = 50f ) : GPUImageContrastFilter(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "ContrastFilter"

    override fun setValue(value: Float) {
        this.value = value
        setContrast(this.value)
    }

    companion object {}
    /**
     * 50 maps to 0.5 + 1.0 * 50 / 100 = 1.0, and 0 or 100 give 0.5 or 1.5.
     */
    override fun setContrast(input: Float) {
        super.setContrast(interp(0.5F, 1.5F, input))
    }
}
