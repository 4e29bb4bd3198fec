package app.filter

import ia0.g_2

/**
 * The defaultValue is kept only for hasChanges, never handed to the superclass.
 */
class ShadowsFilter(override val defaultValue: Float = 50F) : g_2() , Filter {
    override var value: Float = defaultValue
        private set
    override val name: String = "ShadowsFilter"

    /**
     * One slider value drives both p and q, each mapped onto 0..1.
     */
    override fun setValue(value: Float) {
        this.value = value
        q(this.value)
        p(this.value)
    }
    override fun p(input: Float) {
        super.p(interp(0F, 1F, input))
    }

    override fun q(input: Float) {
        super.q(interp(0F, 1F, input))
    }
    companion object
}
