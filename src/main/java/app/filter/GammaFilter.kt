package app.filter

import ia0.e_2

class GammaFilter(override val defaultValue: Float = 50F) : e_2(defaultValue), Filter {
    override var value = defaultValue
        private set
    override val name: String = "GammaFilter"

    override fun setValue(value: Float) {
        this.value = value
        p(this.value)
    }

    companion object
    /**
     * Maps the percent onto 1..2, so default 50 gives 1.5.
     */
    override fun p(input: Float) {
        super.p(interp(1F, 2F, input))
    }
}
