/*
 * Gamma filter that maps a percentage linearly onto GPU gamma from 1 to 2.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter

class GammaFilter(override val defaultValue: Float = 50F) : GPUImageGammaFilter(defaultValue), Filter {
    override var value = defaultValue
        private set
    override val name: String = "GammaFilter"

    override fun setValue(value: Float) {
        this.value = value
        setGamma(this.value)
    }

    companion object {}
    /**
     * With the default of 50, gamma becomes 1 + 1 * 50 / 100 = 1.5; 0 gives 1 and 100 gives 2.
     */
    override fun setGamma(input: Float) {
        super.setGamma(interp(1F, 2F, input))
    }
}
