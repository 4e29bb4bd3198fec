package app.filter

import ia0.j_2

class SharpenFilter(override val defaultValue: Float = 0F) : j_2(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "SharpenFilter"

    override fun setValue(value: Float) {
        this.value = value
        p(this.value)
    }

    /**
     * Maps the percent onto 0..2, so default 0 gives 0 and 50 gives 1.
     */
    override fun p(input: Float) {
        super.p(interp(0F, 2F, input))
    }

    companion object
}
