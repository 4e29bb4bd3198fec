/*
 * Decides which conditional ("slave") fields are shown or hidden by evaluating each one's
 * ConditionalFieldDependency2 tree against the current fields and tools, then following each
 * change outward to the fields that depend on it. Both compute paths funnel into resolveAll, which
 * evaluates a batch, keeps only the fields whose availability flipped, and re-evaluates the fields
 * that reference them against a map with the new values merged in. The results become a
 * ConditionResult: hidden fields release their tools, and in the single-field path newly available
 * fields may be turned into freeform actions through the HttpClientProvider. Condition checks read
 * a field's own details when it carries MOCK_TOOL_ID, and otherwise read the details of its
 * matching tool.
 */
package app.dependency

import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureField
import app.editor.field.TextTool
import app.editor.field.Titled
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.clearToolId
import app.editor.state.FreeformAction
import app.editor.state.HttpClientProvider
import app.logging.Log2
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator

/**
 * Resolves which slave fields become available or hidden when the fields
 * their conditions depend on change.
 *
 * The entry point is [compute]. Every slave whose availability changed is
 * propagated further, so that the fields depending on it are re-evaluated
 * as long as anything changes.
 */
internal class ConditionalFieldResolver constructor(private val source: HttpClientProvider) {

    /**
     * Full branches evaluate only the dependents of one field and may produce freeform actions;
     * partial branches re-check every conditional field and pass no actions.
     */
    fun compute(branch: ConditionBranch): ConditionResult {
        return when (branch) {
            is ConditionBranch.FullConditionBranch -> computeSingle(branch)
            is ConditionBranch.PartialConditionBranch -> computeMultiple(branch)
        }
    }

    //region Private implementation

    private fun resolveAll(
            fields: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
            slaves: List<PageElement<Field<DomainField>>>,
    ): List<PageElement<Field<DomainField>>> {
        // An empty batch ends the recursion that propagate starts.
        if (slaves.isEmpty()) {
            return emptyList()
        }

        val evaluated = evaluateSlaves(fields, tools, slaves)
        // Only changed slaves come back, so an empty list means nothing flipped and there is
        // nothing to propagate; this is what stops the mutual recursion with propagate.
        if (evaluated.isEmpty()) {
            return evaluated
        }

        val resolved = propagate(fields, tools, evaluated)
        // Direct changes come first, followed by everything they caused further down; the same
        // field id may appear more than once.
        return evaluated + resolved
    }

    private fun evaluateSlaves(
            updated: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
            slaves: List<PageElement<Field<DomainField>>>,
    ): List<PageElement<Field<DomainField>>> {
        return slaves
            .asSequence()
            .map { slave ->
                UpdatedSlave(
                    slave = slave,
                    isAvailable = checkRecursively(slave.instrument.condition!!, updated, tools)
                )
            }
            // Only slaves whose availability changed are kept
            .filter { it.slave.instrument.isAvailable != it.isAvailable }
            .map { (slave, available) ->
                // An available and filled slave without a tool gets the mock tool id
                val toolId = when {
                    // Example: a newly available dropdown titled "Yes" with no tool gets
                    // MOCK_TOOL_ID, so later equals checks read "Yes" from its details; a hidden
                    // or unfilled slave gets null, which makes isTrue and equals fail for
                    // conditions naming it.
                    available && checkFilled(slave) -> slave.instrument.toolId ?: MOCK_TOOL_ID
                    else -> null
                }

                slave.copy(
                    instrument = slave.instrument.copy(
                        toolId = toolId,
                        isAvailable = available
                    )
                )
            }
            .toList()
    }

    private fun propagate(
            updated: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
            slaves: List<PageElement<Field<DomainField>>>,
    ): List<PageElement<Field<DomainField>>> {
        // The evaluated slaves override their old entries, so dependents are checked against the
        // new availability and tool ids rather than the stale ones.
        val allFields = updated.mergeSlaves(slaves)
        val allTools = tools.toMutableMap()

        val allSlaves = allFields.values.toList()
        val newDependentSlaves = mutableListOf<PageElement<Field<DomainField>>>()
        val noLongerVisibleSlaves = mutableListOf<PageElement<Field<DomainField>>>()

        slaves.forEach { slave ->
            val dependencies = allSlaves.findDependentFields(slave)
            if (slave.instrument.isAvailable) {
                // If parent is still available, we will need to re-evaluate the slaves,
                // so they will update their visibility
                newDependentSlaves.addAll(dependencies)
            } else {
                // A hidden parent hides its dependents directly, with their tool ids cleared,
                // without evaluating their own conditions; these are not passed to resolveAll, so
                // their own dependents are not visited from here.
                noLongerVisibleSlaves.addAll(dependencies.map { dependency ->
                    dependency.copy(instrument = dependency.instrument.copy(
                        toolId = null,
                        isAvailable = false
                    ))
                })
            }
        }

        // distinctBy keeps a dependent shared by several changed parents from being evaluated
        // twice in the next round; allFields is passed so that round sees this round's changes.
        return resolveAll(allFields, allTools, newDependentSlaves.distinctBy { it.instrumentId }) + noLongerVisibleSlaves
    }

    private fun computeSingle(branch: ConditionBranch.FullConditionBranch): ConditionResult {
        return buildResult(
            fieldToToggle = branch.defaultField,
            inputFields = branch.fieldsById,
            inputTools = branch.toolsById,
        )
    }

    /**
     * The maps are flattened to lists because this overload of buildResult builds its own id-keyed
     * maps.
     */
    private fun computeMultiple(branch: ConditionBranch.PartialConditionBranch): ConditionResult {
        return buildResult(
            inputFields = branch.fieldsById.values.toList(),
            inputTools = branch.toolsById.values.toList(),
        )
    }

    //endregion

    //region Utility functions

    /**
     * Builds the result for a change of a single field
     *
     * Only the fields depending on the toggled field are evaluated,
     * and the changes are then propagated to their own dependent fields.
     */
    private fun buildResult(
        fieldToToggle: PageElement<Field<DomainField>>,
        inputFields: Map<String, PageElement<Field<DomainField>>>,
        inputTools: Map<String, PageElement<Tool<ToolDetails>>>,
    ): ConditionResult {
        // The starting batch is every input field whose condition names the toggled field anywhere
        // in its tree.
        val updated = resolveAll(
            fields = inputFields,
            tools = inputTools,
            slaves = inputFields.values.toList().findDependentFields(fieldToToggle)
        )

        val requiredTools = mutableListOf<PageElement<Tool<ToolDetails>>>()
        val actions = mutableListOf<FreeformAction>()

        val updatedFields = updated.map { slave ->
            if (!slave.instrument.isAvailable) {
                // The tool id is read from inputFields because the hidden copy already has toolId
                // set to null; getValue throws if the slave's id is missing from inputFields, and
                // a field that had no tool adds nothing.
                inputTools[inputFields.getValue(slave.instrumentId).instrument.toolId]?.let { tool ->
                    requiredTools.add(tool)
                }
                slave
            } else {
                // A newly available field is replaced by the field carried by the provider's
                // action; when the provider returns null, the slave is kept unchanged.
                val action = source.createFreeformAction(slave)
                if (action != null) {
                    actions.add(action)
                    action.updatedField
                } else {
                    slave
                }
            }
        }

        return ConditionResult(
            actions.map { it.action },
            updatedFields,
            requiredTools,
        )
    }

    /**
     * Builds the result for all the fields at once
     *
     * The dependency condition can be represented as an operator-based formula,
     * so instead of tracking a linear chain of dependencies, conditions are
     * checked for each dependent field individually.
     */
    private fun buildResult(
        inputFields: List<PageElement<Field<DomainField>>>,
        inputTools: List<PageElement<Tool<ToolDetails>>>,
    ): ConditionResult {
        // The map is mutable so the loop below can write the resolved slaves back over their input
        // entries.
        val fields = inputFields.associateBy { it.instrumentId }.toMutableMap()
        val tools = inputTools.associateBy { it.instrumentId }

        // A conditional field enters the first batch only if every field its condition references
        // either has no condition or has one that currently holds; resolveAll then evaluates the
        // field's own condition and keeps it only if its availability flips.
        val updated = inputFields
            .filter { it.instrument.hasCondition }
            .filter { slave -> allDependenciesHold(slave.instrument.condition!!, fields, tools) }
            .let { slaves -> resolveAll(fields, tools, slaves) }

        val requiredTools = mutableListOf<PageElement<Tool<ToolDetails>>>()

        updated.forEach { slave ->
            if (!slave.instrument.isAvailable) {
                // This lookup runs before the write below, so it reads the tool id the field had
                // on input; if an id appears twice in updated, the second lookup sees the first
                // write, and the last entry stays in fields.
                tools[fields.getValue(slave.instrumentId).instrument.toolId]?.let { tool ->
                    requiredTools.add(tool)
                }
            }
            fields[slave.instrumentId] = slave
        }

        // Every hidden field that still has a tool id is added here; the sweep below skips a tool
        // that is already present. getValue throws if that id has no tool.
        fields.values.forEach { field ->
            if (!field.instrument.isAvailable && field.instrument.toolId != null) {
                requiredTools.add(tools.getValue(field.instrument.toolId!!))
            }
        }

        val updatedFields = fields.values
            .map { field ->
                when {
                    !field.instrument.isAvailable && field.instrument.toolId != null -> {
                        val tool = tools.getValue(field.instrument.toolId!!)
                        if (requiredTools.none { it.instrumentId == tool.instrumentId }) {
                            requiredTools.add(tool)
                        }
                        // The hidden field is returned with no tool id, while its tool is reported
                        // in removedTools.
                        field.clearToolId()
                    }
                    else -> field
                }
            }

        return ConditionResult(updatedFields = updatedFields, removedTools = requiredTools)
    }

    /**
     * Decides whether a newly available slave gets a tool id in evaluateSlaves. The when is an
     * expression, so it must cover every details type; signature, attachment and formula fields
     * never count as filled.
     */
    private fun checkFilled(field: PageElement<Field<DomainField>>): Boolean {
        return when (val details = field.instrument.fieldDetails) {
            is Titled -> !details.title.isNullOrBlank()
            is CheckmarkField -> details.isChecked
            is RadioGroupField -> details.radioItems.any { it.isSelected }
            is SignatureField, is AttachmentField, is FormulaField -> false
        }
    }

    /**
     * Target function for the recursive call
     *
     * It contains all operators and evaluates them, either natively or by passing further.
     */
    private fun checkRecursively(
            condition: ConditionalFieldDependency2,
            map: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ): Boolean {
        // The and, or and not operators recurse into their children, while isTrue and equals read
        // a single named field.
        return when (condition.operator) {
            ConditionalFieldDependencyOperator.and -> checkRecursivelyAnd(condition, map, tools)
            ConditionalFieldDependencyOperator.or -> checkRecursivelyOr(condition, map, tools)
            ConditionalFieldDependencyOperator.not -> checkRecursivelyNot(condition, map, tools)
            ConditionalFieldDependencyOperator.isTrue -> checkRecursivelyIsTrue(condition.name, map)
            ConditionalFieldDependencyOperator.equals -> checkRecursivelyEquals(condition, map, tools)
            // An unknown operator makes the node false, so under not it turns true, under or it is
            // passed over, and under and it fails the whole node.
            ConditionalFieldDependencyOperator.none -> false.also {
                Log2.debug(Log2.simpleNameOf(this), "checkRecursively failed because unknown operator")
            }
        }
    }

    /**
     * Implementation of the "NOT" logic operator
     *
     * Causes an inversion of evaluated condition
     */
    private fun checkRecursivelyNot(
            condition: ConditionalFieldDependency2,
            map: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ) = !checkRecursively(condition.children!![0], map, tools)

    /**
     * Implementation of the "EQUALS" logic operator
     *
     * Compares field tool's value with the one set in condition
     */
    private fun checkRecursivelyEquals(
            condition: ConditionalFieldDependency2,
            fields: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ): Boolean {
        // A null name throws IllegalArgumentException and a name missing from fields throws
        // NoSuchElementException, unlike isTrue, which returns false for both.
        val field = fields.getValue(requireNotNull(condition.name))
        // A field without a tool, including any slave hidden in this pass, never matches, even
        // when condition.value is null.
        if (!field.instrument.hasToolId) {
            return false
        }

        // Example: expected value "Yes" holds for a dropdown carrying MOCK_TOOL_ID and titled
        // "Yes"; null equals null, so a null expected value holds when the field's value also
        // resolves to null.
        return getFieldValue(field, tools) == condition.value
    }

    /**
     * Only the leaf fields are checked: their own conditions are evaluated, but their isAvailable
     * flags are not read.
     */
    private fun allDependenciesHold(
        dependency: ConditionalFieldDependency2,
        fields: Map<String, PageElement<Field<DomainField>>>,
        tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ) = collectDependencies(dependency, fields)
        .none { it.instrument.hasCondition && !checkRecursively(it.instrument.condition!!, fields, tools) }

    private fun collectDependencies(
        dependency: ConditionalFieldDependency2,
        fields: Map<String, PageElement<Field<DomainField>>>,
    ): List<PageElement<Field<DomainField>>> {
        val children = dependency.children
        // A node without children counts as a leaf naming a field. Example: and(equals(A),
        // not(isTrue(B))) yields [A, B], because the not node has a child and is walked through; a
        // null or unknown leaf name throws.
        if (children.isNullOrEmpty()) {
            return listOf(fields.getValue(requireNotNull(dependency.name)))
        }

        return buildList {
            children.forEach { dep ->
                addAll(collectDependencies(dep, fields))
            }
        }
    }

    /**
     * Implementation of the "OR" logic operator
     *
     * Evaluates all children conditions and finds any validated one.
     */
    private fun checkRecursivelyOr(
            condition: ConditionalFieldDependency2,
            fields: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ): Boolean {
       // Evaluation stops at the first child that holds; a null children list throws
       // IllegalArgumentException through orThrow, and an empty list gives false.
       return condition.children
           .orThrow()
           .any { checkRecursively(it, fields, tools) }
    }

    /**
     * Implementation of the "AND" logic operator
     *
     * Holds only if all children conditions hold, stopping at the first failed one.
     */
    private fun checkRecursivelyAnd(
            condition: ConditionalFieldDependency2,
            fields: Map<String, PageElement<Field<DomainField>>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>,
    ): Boolean {
        // An empty children list holds, since all on an empty list is true; a null list throws, as
        // in or.
        return condition.children
            .orThrow()
            .all { checkRecursively(it, fields, tools) }
    }

    /**
     * Implementation of the "IS_TRUE" logic operator
     *
     * Simply checks if field tool exists, and nothing else.
     */
    private fun checkRecursivelyIsTrue(
        name: String?,
        fields: Map<String, PageElement<Field<DomainField>>>,
    ): Boolean {
        // A null or unknown name gives false instead of throwing, and only the presence of a tool
        // id is checked, not the field's value.
        val field = fields[name]
        return field != null && field.instrument.hasToolId
    }

    private fun getFieldValue(
            field: PageElement<Field<DomainField>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>
    ): String? {
        return when (field.instrument.toolId) {
            // MOCK_TOOL_ID marks a field with no real tool, so its value comes from its own
            // details.
            MOCK_TOOL_ID -> getSelectedValue(field)
            else -> resolveValue(field, tools)
        }
    }

    /**
     * For a radio group, first throws if no item is selected; evaluateSlaves assigns the mock id
     * only where checkFilled holds, which for a radio group means some item is selected.
     */
    private fun getSelectedValue(field: PageElement<Field<DomainField>>): String? {
        return when (val details = field.instrument.fieldDetails) {
            is DropdownField -> details.title
            is RadioGroupField -> details.radioItems.first { it.isSelected }.itemValue
            else -> null
        }
    }

    private fun resolveValue(
            field: PageElement<Field<DomainField>>,
            tools: Map<String, PageElement<Tool<ToolDetails>>>
    ): String? {
        // A missing tool yields null; the casts are plain casts to a nullable type, so tool
        // details of another type throw ClassCastException.
        val tool = tools[field.instrument.toolId]
        return when (field.instrument.fieldDetails) {
            is DropdownField -> (tool?.instrument?.toolDetails as TextTool?)?.data?.text
            is RadioGroupField -> (tool?.instrument?.toolDetails as RadioGroupTool?)?.items
                ?.firstOrNull { it.isSelected }?.itemValue
            else -> null
        }
    }

    /**
     * Matches fields whose condition names source anywhere in its tree; matchesItself ||
     * matchesChild gives the same answer as containsDependency on the whole condition.
     */
    private fun List<PageElement<Field<DomainField>>>.findDependentFields(
            source: PageElement<Field<DomainField>>,
    ) = filter { it.instrument.hasCondition }
        .filter { slave ->
            val condition = slave.instrument.condition
            // The top-level condition and all its nested children are matched.
            val matchesItself = condition?.matchDependency(source) ?: false
            val matchesChild = condition?.children?.any { it.containsDependency(source) } ?: false
            matchesItself || matchesChild
        }

    private fun ConditionalFieldDependency2.containsDependency(source: PageElement<Field<DomainField>>): Boolean =
        matchDependency(source) || children?.any { it.containsDependency(source) } == true

    private fun ConditionalFieldDependency2.matchDependency(source: PageElement<Field<DomainField>>): Boolean {
        // A not node matches on its first child's name, so a top-level not(isTrue(B)) counts as
        // depending on B.
        val name = if (operator == ConditionalFieldDependencyOperator.not) {
            children?.firstOrNull()?.name
        } else this.name
        return name == source.instrumentId
    }

    private fun Map<String, PageElement<Field<DomainField>>>.mergeSlaves(
            slaves: List<PageElement<Field<DomainField>>>,
    ): MutableMap<String, PageElement<Field<DomainField>>> {
        // The merge works on a copy, so the receiver map is left unchanged; each slave replaces
        // any entry with the same id.
        val merged = toMutableMap()
        slaves.forEach { slave ->
            merged[slave.instrumentId] = slave
        }
        return merged
    }

    /**
     * Throws IllegalArgumentException when an and or or node has no children list.
     */
    private fun List<ConditionalFieldDependency2>?.orThrow() =
        requireNotNull(this)

    //endregion

    companion object {
        // Given to filled slaves that have no tool, so that getFieldValue reads such fields from
        // their own details.
        internal const val MOCK_TOOL_ID = "mock_tool_id"
    }
}
