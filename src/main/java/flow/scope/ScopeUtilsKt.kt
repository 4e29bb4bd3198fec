package flow.scope

fun resetFlag(self: qi0.a_2<*>) {
    self.i(true)
}

/**
 * Runs the block on the definition behind this entry and reports the parts it changed back to the entry's owner.
 */
fun <T> qi0.e_2<T>.withChanges(block: ((qi0.a_2<T>) -> Unit)?): qi0.e_2<T> {
    // A null block leaves the entry untouched and reports nothing to the owner.
    block ?: return this

    val definition = a().c()
    // The value is captured before the block runs so a change can be detected after it.
    val oldValue = definition.d()

    block.invoke(definition)

    if (definition.d() != oldValue) {
        this.b().g(this.a())
    }

    if (definition.f().isNotEmpty()) {
        this.b().h(this.a())
    }

    // This is only reported when the entry is an si0.e_2, since the owner call needs that type.
    if (definition.g() && this.a() is si0.e_2) {
        this.b().i(this.a() as si0.e_2)
    }

    return this
}
