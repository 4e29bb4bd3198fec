package app.filter

import ia0.a_2

class BrightnessFilter(override val defaultValue: Float = 50F) : a_2(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "BrightnessFilter"

    override fun setValue(value: Float) {
        this.value = value
        p(this.value)
    }

    companion object

    /**
     * Maps the 0 to 100 percent onto -0.5..0.5, so default 50 gives 0.
     */
    override fun p(input: Float) {
        super.p(interp(-0.5F, 0.5F, input))
    }
}
