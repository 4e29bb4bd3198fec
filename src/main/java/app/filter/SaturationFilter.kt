/*
 * Saturation filter that maps a percentage linearly onto GPU saturation from 0.5 to 1.5.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter

class SaturationFilter(override val defaultValue: Float = 50F) : GPUImageSaturationFilter(defaultValue) , Filter {
    override var value = defaultValue
        private set
    override val name = "SaturationFilter"

    override fun setValue(value: Float) {
        this.value = value
        setSaturation(this.value)
    }

    companion object {}

    /**
     * 50 maps to 0.5 + 1.0 * 50 / 100 = 1.0, and the ends 0 and 100 give 0.5 and 1.5.
     */
    override fun setSaturation(input: Float) {
        super.setSaturation(interp(0.5F, 1.5F, input))
    }
}
