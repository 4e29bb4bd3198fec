/*
 * Parses a JSON conditional-field rule into a tree of dependencies that can be passed between
 * components as a Parcelable. The JSON constructor reads an operator and a parent array. For unary
 * operators it stores a field name on this node, plus a value for equals. For and/or it builds
 * children: an isTrue leaf for each plain field name, or a recursively parsed child for each
 * nested dependency. If any part can't be read, the constructor throws rather than keep a
 * half-built node; only a missing or unknown operator returns quietly as none.
 */
package com.meltadex.network.responses.document.fields

import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
class ConditionalFieldDependency(
    // operator that defines how the dependency is evaluated
    var dependencyOperator: ConditionalFieldDependencyOperator? = null,
    // for unary operators - the name of the field it depends on
    var fieldName: String? = null,
    // for equals - the value the field is compared with
    var fieldValue: String? = null,
    // nested dependencies / first level dependencies
    var subDependencies: MutableList<ConditionalFieldDependency>? = null
) : Parcelable {
    constructor() : this(ConditionalFieldDependencyOperator.none, null, null, null)

    /**
     * Builds a leaf that holds when the named field is true; the JSON constructor uses it for each
     * plain field name under and/or.
     */
    private constructor(fieldName: String) : this() {
        dependencyOperator = ConditionalFieldDependencyOperator.isTrue
        this.fieldName = fieldName
    }

    /**
     * A null json or a missing or unrecognised operator yields a none dependency without throwing;
     * every other failure to read the parent array ends in a RuntimeException.
     */
    constructor(json: JsonObject?) : this() {
        dependencyOperator = ConditionalFieldDependencyOperator.none

        val operatorValue = try {
            json?.get("operator")?.asString
        } catch (e: Exception) {
            null
        }
        // a missing or unknown operator leaves the dependency as none
        val operator = operatorValue?.let { ConditionalFieldDependencyOperator.fromString(it) } ?: return
        dependencyOperator = operator

        // Cleared only when every parent entry was read, or when the single-parent and/or fallback
        // below succeeds; if it is still set at the end, the constructor throws.
        var expectingError = true

        val parentArray: JsonArray? = try {
            json?.getAsJsonArray("parent")
        } catch (e: Exception) {
            null
        }

        if (dependencyOperator != null && parentArray != null) {
            val unary = isUnaryOperator
            // Unary operators need exactly one parent and and/or need at least two, so "and" with
            // one parent fails here and is left to the fallback block below.
            val dependencyCount = when (unary) {
                true -> parentArray.size() == 1
                false -> parentArray.size() >= 2
            }

            if (dependencyCount) {
                var parsedCount = 0
                // Entries that aren't objects, lack a readable field name or equals value, or hold
                // a nested dependency that fails to parse are skipped without counting, so any one
                // of them makes parsedCount fall short.
                for (element in parentArray) {
                    val parent = try {
                        element.asJsonObject
                    } catch (e: Exception) {
                        null
                    } ?: continue

                    val fieldName = try {
                        parent.get("field_name").asString
                    } catch (e: Exception) {
                        null
                    }

                    if (fieldName != null) {
                        if (unary) {
                            this.fieldName = fieldName
                            // The field name is stored before the value is read, but a missing
                            // value skips the count, so the constructor still throws.
                            if (dependencyOperator == ConditionalFieldDependencyOperator.equals) {
                                val value = try {
                                    parent.get("value").asString
                                } catch (e: Exception) {
                                    null
                                } ?: continue
                                this.fieldValue = value
                            }
                        } else {
                            if (subDependencies == null) subDependencies =
                                mutableListOf()
                            // With and over {"field_name":"a"} and {"field_name":"b"}, this yields
                            // two isTrue children, on a and on b.
                            subDependencies?.add(ConditionalFieldDependency(fieldName = fieldName))
                        }
                    } else {
                        // A field_name that is an object must hold a dependency object, which is
                        // parsed recursively with this same constructor.
                        val fieldNameJson = try {
                            parent.get("field_name").asJsonObject
                        } catch (e: Exception) {
                            null
                        }
                        val dependency = try {
                            fieldNameJson?.get("dependency")?.asJsonObject
                        } catch (e: Exception) {
                            null
                        }
                        if (fieldNameJson == null || dependency == null) continue

                        // A nested parse failure, including its RuntimeException, is swallowed
                        // here and only leaves this entry uncounted.
                        try {
                            val subDependency = ConditionalFieldDependency(dependency)
                            if (subDependencies == null) subDependencies =
                                mutableListOf()
                            subDependencies?.add(subDependency)
                        } catch (e: Exception) {
                            continue
                        }
                    }
                    parsedCount++
                }

                if (parsedCount == parentArray.size()) {
                    expectingError = false
                }
            }
        }

        // a binary operator with a single parent holds either a plain field name or one nested dependency
        if (expectingError &&
            dependencyOperator != null &&
            parentArray != null &&
            !isUnaryOperator &&
            parentArray.size() == 1) {

            val parent = try {
                parentArray.get(0).asJsonObject
            } catch (e: Exception) {
                null
            }

            if (parent != null) {
                val fieldName = try {
                    parent.get("field_name").asString
                } catch (e: Exception) {
                    null
                }

                if (fieldName != null) {
                    // In this case the field name sits on the and/or node itself rather than in a
                    // child.
                    this.fieldName = fieldName
                    expectingError = false
                } else {
                    val fieldNameJson = try {
                        parent.get("field_name").asJsonObject
                    } catch (e: Exception) {
                        null
                    }
                    val dependency = try {
                        fieldNameJson?.get("dependency")?.asJsonObject
                    } catch (e: Exception) {
                        null
                    }

                    if (fieldNameJson != null && dependency != null) {
                        try {
                            subDependencies = mutableListOf(ConditionalFieldDependency(dependency))
                            expectingError = false
                        } catch (e: Exception) {
                            // a failing nested dependency leaves the error flag set
                        }
                    }
                }
            }
        }

        // Reached with a readable operator but a missing parent array, a wrong entry count, or any
        // entry that couldn't be read.
        if (expectingError) {
            throw RuntimeException("Something wrong with parsing conditional field ")
        }
    }

    /**
     * Throws for none and for null, so it may only be read after a real operator has been set, as
     * the JSON constructor ensures with its early return.
     */
    private val isUnaryOperator: Boolean get () = when (dependencyOperator) {
        ConditionalFieldDependencyOperator.isTrue -> true
        ConditionalFieldDependencyOperator.not -> true
        ConditionalFieldDependencyOperator.equals -> true
        ConditionalFieldDependencyOperator.and -> false
        ConditionalFieldDependencyOperator.or -> false
        ConditionalFieldDependencyOperator.none -> throw RuntimeException(" none operator can not be")
        else -> throw RuntimeException(" none operator can not be")
    }
}
