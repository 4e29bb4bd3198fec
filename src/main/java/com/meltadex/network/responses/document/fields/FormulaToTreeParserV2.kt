/*
 * Parses an arithmetic formula string into a tree of FormulaNode objects and replaces known
 * {field} references with copies of those fields' prebuilt trees. getTree splits the formula into
 * tokens in a shared queue, and processAdditionSubtraction, processMultiDiv and parsePrimary then
 * consume that queue by recursive descent, so + and - bind loosest and parentheses restart at the
 * lowest precedence. Each binary step wraps a left/operator/right node inside the term of an outer
 * node. FormulaNode and Term implement Parcelable, and Term carries a term that may be either a
 * string or a node.
 */
package com.meltadex.network.responses.document.fields

import android.os.Parcel
import android.os.Parcelable
import app.serialization.SerializationSkip
import util.isNumeric
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.Queue
import java.util.regex.Pattern

// Simple recursive descent parser for re-creating the current structure of formulas only as a tree
class FormulaToTreeParserV2(private val formula: String, private val data: List<Pair<String, FormulaNode>>) {
    /**
     * Tokens are consumed front to back: the parse methods peek to choose a branch and poll to
     * consume, and only getTree fills the queue.
     */
    private val queue: Queue<String> = LinkedList()
    /**
     * Maps operator symbols to the names stored in FormulaNode.operator; containsKey also detects
     * an operator in primary position.
     */
    private val operators = mapOf(
        "+" to "add",
        "-" to "sub",
        "*" to "mul",
        "/" to "div",
    )

    /**
     * Used with matches(), so the whole token must be a brace-wrapped name.
     */
    private val fieldRegEx = "\\{(.+?)\\}".toRegex()

    private val gson = Gson()

    companion object {
        // Returns the matching pieces in order and drops any character that matches nothing, such
        // as spaces outside braces; for example "2*({a b}+1.5)" gives 2, *, (, {a b}, +, 1.5, ).
        fun splitByTokens(str: CharSequence): List<String> {
            // match operators, parentheses, numbers and {field} references
            val regex = """[+*/\-]|[()]|([0-9]*[.])?[0-9]+|(\{([\p{Alpha}\p{Digit}\s_]*?)\})"""
                .toRegex()

            val result: MutableList<String> = mutableListOf()

            val matcher = Pattern.compile(regex.pattern).matcher(str)

            while (matcher.find()) {
                result += matcher.group()
            }

            return result
        }
    }

    /**
     * Polls the current token into a leaf; on an empty queue the term is null.
     */
    private fun createTerm() = FormulaNode(queue.poll())

    /**
     * Serializes the node and rebuilds it through CalculationResultDeserializer, so the returned
     * tree is a new object rather than the one held in data.
     */
    private fun parseCalculationFormula(node: FormulaNode): FormulaNode {
        val nodeJson = gson.toJson(node)

        val typeToken = object : TypeToken<FormulaNode>() {}.type

        return GsonBuilder()
            .registerTypeAdapter(typeToken, CalculationResultDeserializer()).create()
            .fromJson(nodeJson, FormulaNode::class.java)
    }

    private fun parsePrimary(): FormulaNode {
        val token = queue.peek() ?: return FormulaNode()

        // A token that fits no branch, such as a stray ")", yields an empty node and stays in the
        // queue; processOperator then stops at it.
        return when {
            // An operator in primary position becomes a node whose left is the operator token
            // itself and whose right is the operand that follows, so "-5" gives left "-",
            // operator "sub", right 5.
            operators.containsKey(token) -> FormulaNode(
                left = createTerm(),
                operator = operators[token],
                right = parsePrimary(),
            )
            token.isNumeric() -> createTerm()
            token.matches(fieldRegEx) -> {
                // substring(1, lastIndex) strips both braces, so "{price}" looks up "price"; an
                // unknown name stays a leaf holding "{price}".
                val heldValue = data.firstOrNull { it.first == token.substring(1, token.lastIndex) }
                if (heldValue == null) createTerm()
                else {
                    // The referenced field's formula becomes the term of a node without an operator, left and right

                    // Remove variable from queue before parsing next value
                    queue.poll()

                    FormulaNode(term = parseCalculationFormula(heldValue.second))
                }
            }
            // A missing ")" is tolerated because the closing parenthesis is polled only if it is
            // present.
            token == "(" -> {
                queue.poll() // "("

                val primary = processAdditionSubtraction()

                // ")"
                if (queue.peek() == ")") queue.poll()

                primary
            }
            else -> FormulaNode()
        }
    }

    private fun processAdditionSubtraction(): FormulaNode {
        return processOperator({
            it == "+" || it == "-"
        }) { processMultiDiv() }
    }

    private fun processMultiDiv(): FormulaNode {
        return processOperator({
            it == "*" || it == "/"
        }) { parsePrimary() }
    }

    /**
     * Builds left-associative chains. For "1-2-3", the first loop gives term{1 sub 2}, and the
     * second wraps that as the left side of a new node with sub and 3.
     */
    private fun processOperator(op: (String) -> Boolean, getNext: () -> FormulaNode): FormulaNode {
        var ast = getNext()

        // When the queue is empty, the single operand is returned without a wrapper.
        var token = queue.peek() ?: return ast

        while (op(token)) {
            queue.poll()

            ast = FormulaNode(
                term = FormulaNode(
                    left = ast,
                    operator = operators[token],
                    right = getNext()
                ))

            token = queue.peek() ?: return ast
        }

        return ast
    }

    /**
     * Returns the top node's term: the left/operator/right node for "1+2", but the plain string
     * "5" for "5".
     */
    fun getTree(): Any? {
        queue += splitByTokens(formula)

        return processAdditionSubtraction().term
    }

    /**
     * A leaf keeps its token string in term, an operation node fills left, operator and right, and
     * a wrapper keeps a node in term.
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
        // Since the term property may contain either a string or a FormulaNode,
        // writeToParcel() stores it in a temporary object that has either a term or a node field
        @SerializationSkip
        var tempTerm: Term? = null
    ) : Parcelable {
        /**
         * Reads fields in the same order writeToParcel writes them, then restores term, preferring
         * the node over the string.
         */
        constructor(parcel: Parcel) : this(
            term = null,
            operator = parcel.readString(),
            left = parcel.readParcelable(FormulaNode::class.java.classLoader),
            right = parcel.readParcelable(FormulaNode::class.java.classLoader),
            tempTerm = parcel.readParcelable(Term::class.java.classLoader)
        ) {
            tempTerm?.let {
                term = it.node ?: it.term
            }

            tempTerm = null
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A term that is neither String nor FormulaNode is written as an empty Term, so it
            // reads back as null.
            tempTerm = when (val t = term) {
                is String -> Term(t, null)
                is FormulaNode -> Term(null, t)
                else -> Term(null, null)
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

    /**
     * writeToParcel sets at most one of the two fields.
     */
    data class Term(var term: String?, var node: FormulaNode?): Parcelable {
        constructor(parcel: Parcel) : this(
            term = parcel.readString(),
            node = parcel.readParcelable(FormulaNode::class.java.classLoader)
        )

        override fun describeContents(): Int {
            return 0
        }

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
     * Registered for FormulaNode in parseCalculationFormula, so getNode builds the whole copy
     * recursively.
     */
    inner class CalculationResultDeserializer : JsonDeserializer<FormulaNode> {

        private fun getNode(element: JsonElement?): FormulaNode {
            val node = FormulaNode()

            if (element != null) {
                if (element.isJsonPrimitive) {
                    node.term = element.asString
                    return node
                }

                element.asJsonObject.get("term")?.let {
                    val subNode = getNode(it)
                    // For {"term":"5"}, the nested result's string is hoisted into term; a nested
                    // object leaves subNode.term null, so the subNode itself becomes the term.
                    node.term = subNode.term ?: subNode
                }

                element.asJsonObject.get("left")?.let {
                    node.left = getNode(it)
                }

                element.asJsonObject.get("operator")?.let {
                    node.operator = it.asString
                }

                element.asJsonObject.get("right")?.let {
                    node.right = getNode(it)
                }
            }

            return node
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): FormulaNode {
            return getNode(json)
        }
    }
}
