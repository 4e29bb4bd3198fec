package app.filter

import ia0.b_2

class ContrastFilter(override val defaultValue: Float = 50f ) : b_2(defaultValue) , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "ContrastFilter"

    override fun setValue(value: Float) {
        this.value = value
        p(this.value)
    }

    companion object
    /**
     * Maps the percent onto 0.5..1.5, so default 50 gives 1.0.
     */
    override fun p(input: Float) {
        super.p(interp(0.5F, 1.5F, input))
    }
}
