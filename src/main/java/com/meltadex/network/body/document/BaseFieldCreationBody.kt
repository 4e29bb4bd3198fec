package com.meltadex.network.body.document

import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * Abstract getters so field bodies of different kinds can share one list; every value is nullable,
 * so a subclass may leave any attribute out.
 */
abstract class BaseFieldCreationBody {

    abstract fun getType(): String?
    abstract fun getRole(): String?
    abstract fun getRequired(): Boolean?
    abstract fun getPage_number(): Int?
    abstract fun getName(): String?
    abstract fun getY(): Int?
    abstract fun getX(): Int?
    abstract fun getHeight(): Int?
    abstract fun getWidth(): Int?
    abstract fun getConditional(): Boolean?
    abstract fun getDependency(): ConditionalFieldDependency?
}
