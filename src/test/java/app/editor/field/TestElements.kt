package app.editor.field

import app.dependency.ConditionalFieldDependency2
import app.folders3.DocumentId
import app.signing.role.RoleId
import editor.feature.EditorMode

/** Page elements for the tests of editor rules, built the way the editor holds them. */
internal object TestElements {
    fun field(
        id: String,
        details: DomainField,
        page: Int = 0,
        x: Float = 0f,
        y: Float = 0f,
        role: String = "r1",
        name: String = id,
        toolId: String? = null,
        condition: ConditionalFieldDependency2? = null,
        available: Boolean = true,
    ): PageElement<Field<DomainField>> = PageElement(
        DocumentId("doc"), page,
        Field(id, Position(ViewMetrics(x, y, 10f, 10f)), toolId, name, false, Role(RoleId(role), role, 0), details, condition, available),
        EditorMode.EDIT,
    )

    fun textTool(id: String, fieldId: String?, text: String, validatorId: String = ""): PageElement<Tool<ToolDetails>> =
        PageElement(
            DocumentId("doc"), 0,
            Tool(id = id, position = Position(ViewMetrics(0f, 0f, 10f, 10f)),
                toolDetails = TextTool(FontProperties(), false, TextSource.PlainText(text), validatorId), fieldId = fieldId),
            EditorMode.EDIT,
        )

    fun text(validatorId: String = "") = TextField("label", "", FontProperties(), validatorId, false)
    fun formula(formula: String, precision: Int = 2) = FormulaField("label", FontProperties(), formula, precision)
    fun dropdown(vararg values: String, custom: Boolean = false) =
        DropdownField("label", "", values.map { EnumOption(it) }, custom)
}
