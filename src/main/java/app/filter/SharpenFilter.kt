/*
 * Sharpen filter that maps a percentage linearly onto GPU sharpness from 0 to 2.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

class SharpenFilter(override val defaultValue: Float = 0F) : GPUImageSharpenFilter(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "SharpenFilter"

    override fun setValue(value: Float) {
        this.value = value
        setSharpness(this.value)
    }

    /**
     * The default of 0 gives sharpness 0, 50 gives 1 and 100 gives 2.
     */
    override fun setSharpness(input: Float) {
        super.setSharpness(interp(0F, 2F, input))
    }

    companion object
}
