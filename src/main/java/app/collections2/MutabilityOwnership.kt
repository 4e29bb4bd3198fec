package app.collections2

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out generations: each call of nextGeneration gives a number higher than every one before
 * it, so a node made later always carries a later generation.
 */
class MutabilityOwnership internal constructor() {
    private val generations = AtomicInteger(0)

    fun nextGeneration(): Int = generations.incrementAndGet()
}

private val ownership = MutabilityOwnership()

/**
 * The one ownership that all tree nodes take their generation from.
 */
fun mutabilityOwnership(): MutabilityOwnership = ownership
