package app.di3

import f90.b_2

interface EventSource {
    /**
     * Implementations decide what b_2 each call produces.
     */
    fun flow(): b_2
}
