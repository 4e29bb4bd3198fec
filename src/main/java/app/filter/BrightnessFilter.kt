/*
 * Brightness filter that takes a percentage and maps it linearly onto the GPU brightness range
 * from -0.5 to 0.5.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter

class BrightnessFilter(override val defaultValue: Float = 50F) : GPUImageBrightnessFilter(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "BrightnessFilter"

    override fun setValue(value: Float) {
        this.value = value
        setBrightness(this.value)
    }

    companion object {}

    /**
     * Every brightness set goes through this mapping: 50 gives -0.5 + 1.0 * 50 / 100 = 0, and 100
     * gives 0.5.
     */
    override fun setBrightness(input: Float) {
        super.setBrightness(interp(-0.5F, 0.5F, input))
    }
}
