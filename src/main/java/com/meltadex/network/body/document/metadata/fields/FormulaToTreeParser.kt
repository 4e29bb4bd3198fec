/*
 * Builds a tree of FormulaNode objects from a tokenized arithmetic formula by recursive descent,
 * and substitutes the stored tree of any field the formula references. getTree fills the shared
 * token queue and the data list. processAdditionSubtraction, processMultiDiv and parsePrimary then
 * consume tokens from the front of that queue. The subtree of each referenced field is rebuilt
 * through a Gson round trip using CalculationResultDeserializer. FormulaNode and Term implement
 * Parcelable, and Term carries the untyped term value across a Parcel.
 */
package com.meltadex.network.body.document.metadata.fields

import android.os.Parcel
import android.os.Parcelable
import app.serialization.SerializationSkip
import util.isNumeric
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.Queue

class FormulaToTreeParser {

    /**
     * A node is a leaf when term holds a String, a wrapper when term holds another FormulaNode,
     * and a binary operation when left, operator and right are set; operator holds names from
     * operators, such as add.
     */
    data class FormulaNode(
        @SerializedName("term")
        var term: Any? = null,
        @SerializedName("operator")
        var operator: String? = null,
        @SerializedName("left")
        var left: FormulaNode? = null,
        @SerializedName("right")
        var right: FormulaNode? = null,
        // Parcel carrier for [term], which holds either a String or a nested node
        @SerializationSkip
        var tempTerm: Term? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            term = null,
            operator = parcel.readString(),
            left = parcel.readParcelable(FormulaNode::class.java.classLoader),
            right = parcel.readParcelable(FormulaNode::class.java.classLoader),
            tempTerm = parcel.readParcelable(Term::class.java.classLoader)
        ) {
            // term is rebuilt from whichever part of Term was filled, and the node wins if both
            // are; tempTerm is then cleared.
            tempTerm?.let {
                term = it.node ?: it.term
            }
            tempTerm = null
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A term that is neither a String nor a FormulaNode becomes Term(null, null) and comes
            // back from the parcel as null. The write order below must match the read order in the
            // parcel constructor.
            tempTerm = when (term) {
                is String -> Term(term as String, null)
                else -> Term(null, term as? FormulaNode)
            }
            parcel.writeString(operator)
            parcel.writeParcelable(left, flags)
            parcel.writeParcelable(right, flags)
            parcel.writeParcelable(tempTerm, flags)
        }

        companion object CREATOR : Parcelable.Creator<FormulaNode> {
            override fun createFromParcel(parcel: Parcel): FormulaNode {
                return FormulaNode(parcel)
            }

            override fun newArray(size: Int): Array<FormulaNode?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Term(
        var term: String?,
        var node: FormulaNode?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(FormulaNode::class.java.classLoader)
        ) {
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(term)
            parcel.writeParcelable(node, flags)
        }

        companion object CREATOR : Parcelable.Creator<Term> {
            override fun createFromParcel(parcel: Parcel): Term {
                return Term(parcel)
            }

            override fun newArray(size: Int): Array<Term?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * parsePrimary looks a field up by fieldName, so with duplicate names the first entry in the
     * list wins; a null node yields an empty FormulaNode.
     */
    data class Part(
        val fieldName: String,
        val node: FormulaNode?
    )

    inner class CalculationResultDeserializer : JsonDeserializer<FormulaNode> {
        private fun getNode(jsonElement: JsonElement?): FormulaNode {
            val node = FormulaNode()

            when {
                // A primitive becomes a string term, so the JSON number 5 gives term "5". Only the
                // term, left, operator and right keys are read; any other key is dropped.
                jsonElement == null || jsonElement.isJsonPrimitive -> node.term = jsonElement?.asString
                else -> {
                    jsonElement.asJsonObject?.get("term")?.let {
                        val termNode = getNode(it)
                        // A nested term that has its own term is flattened, so
                        // {"term":{"term":"5"}} gives term "5"; a nested binary node with no term
                        // is kept as a FormulaNode.
                        node.term = termNode.term ?: termNode
                    }
                    jsonElement.asJsonObject?.get("left")?.let { node.left = getNode(it) }
                    jsonElement.asJsonObject?.get("operator")?.let { node.operator = it.asString }
                    jsonElement.asJsonObject?.get("right")?.let { node.right = getNode(it) }
                }
            }

            return node
        }

        override fun deserialize(
            jsonElement: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): FormulaNode {
            return getNode(jsonElement)
        }
    }

    private val queue: Queue<String> = LinkedList()
    private var formula: Formula = Formula("")
    private lateinit var data: List<Part>
    /**
     * Matches a brace-enclosed name of at least one character anywhere in the token.
     */
    private val fieldRegEx = "\\{(.+?)\\}".toRegex()
    private val gson = Gson()
    private val operators = mapOf(
        "+" to "add",
        "-" to "sub",
        "*" to "mul",
        "/" to "div"
    )

    private fun createTerm(): FormulaNode {
        return FormulaNode(queue.poll())
    }

    private fun parseCalculationFormula(node: FormulaNode?): FormulaNode {
        // Plain Gson would read the Any-typed term of a nested object back as a map, so the custom
        // deserializer is needed to rebuild nodes. A null node round-trips to null and falls back
        // to an empty FormulaNode.
        val json = gson.toJson(node)
        val type = object : TypeToken<FormulaNode>() {}.type
        val gson = GsonBuilder()
            .registerTypeAdapter(type, CalculationResultDeserializer())
            .create()
        return gson.fromJson(json, FormulaNode::class.java) ?: FormulaNode()
    }

    private fun parsePrimary(): FormulaNode {
        val token = queue.peek() ?: ""
        return when {
            // A leading operator becomes its own left term and takes the operand that follows as
            // its right side, e.g. "-", "3" gives sub with left "-" and right 3.
            token in listOf("+", "-", "*", "/") -> FormulaNode(
                left = createTerm(),
                operator = operators[token],
                right = parsePrimary()
            )
            token.isNumeric() -> createTerm()
            fieldRegEx.containsMatchIn(token) -> {
                // Drops the first and last characters, so "{price}" gives price.
                val fieldName = token.substring(1, token.length - 1)
                val field = data.firstOrNull { it.fieldName == fieldName }

                if (field != null) {
                    queue.poll()
                    val node = parseCalculationFormula(field.node)
                    FormulaNode(term = node)
                } else {
                    // An unknown field stays as its raw token, braces included, as a string term.
                    createTerm()
                }
            }
            token == "(" -> {
                queue.poll()
                val result = processAdditionSubtraction()

                // A missing closing parenthesis is tolerated, and parsing goes on after the inner
                // expression.
                if (queue.peek() == ")") {
                    queue.poll()
                }

                result
            }
            else -> FormulaNode()
        }
    }

    private fun processAdditionSubtraction(): FormulaNode {
        return processOperator({ it == "+" || it == "-" }, { processMultiDiv() })
    }

    private fun processMultiDiv(): FormulaNode {
        return processOperator({ it == "*" || it == "/" }, { parsePrimary() })
    }

    /**
     * Operators on one level associate to the left, so tokens 1, -, 2, -, 3 give (1 sub 2) sub 3.
     * processAdditionSubtraction steps through processMultiDiv, so 1, +, 2, *, 3 gives 1 add (2
     * mul 3). The loop stops at an empty queue or at any token the condition rejects, and leaves
     * that token for the caller.
     */
    private fun processOperator(condition: (String) -> Boolean, nextStep: () -> FormulaNode): FormulaNode {
        var node = nextStep()
        var token = queue.peek() ?: return node

        while (condition(token)) {
            queue.poll()
            // each binary operation is wrapped as the term of a new node
            node = FormulaNode(
                term = FormulaNode(
                    left = node,
                    operator = operators[token],
                    right = nextStep()
                )
            )
            token = queue.peek() ?: return node
        }

        return node
    }

    /**
     * data must be assigned before parsing because parsePrimary reads it for field tokens. The
     * result is the top node's term: the binary node when the formula has an operator, or the
     * string for a lone number.
     */
    fun getTree(formula: Formula, data: List<Part>): Any? {
        this.formula = formula
        this.data = data
        queue.addAll(formula.splitByTokens())

        return processAdditionSubtraction().term
    }
}
