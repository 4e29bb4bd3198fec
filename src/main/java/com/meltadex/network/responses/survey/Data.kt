/*
 * Converts a network survey item into its parcelable local form by turning each raw option into
 * the matching typed OptionBase class and sorting the results by sortOrder.
 */
package com.meltadex.network.responses.survey

data class Data(
    val default: Int?,
    val id: String?,
    val name: String?,
    val options: List<Option>?
) {
    fun toLocalObject(): FeedbackDataLocal {
        val listOptions: MutableList<OptionBase> = arrayListOf()

        // A null options list yields an empty local list; an option matching none of the flags
        // throws IllegalArgumentException naming its id.
        options?.map { option ->
            val optionItem: OptionBase = when {
                option.isQuestion -> with(option) {
                    Question(this.id, this.name, this.sortOrder, this.nextQuestionId)
                }
                option.isAnswerOptionCheckbox -> with(option) {
                    AnswerOptionCheckbox(this.id, this.name, this.sortOrder)
                }
                option.isAnswerOptionText -> with(option) {
                    AnswerOptionText(this.id, this.name, this.sortOrder, null)
                }
                option.isAnswerOption -> with(option) {
                    AnswerOption(this.id, this.name, this.sortOrder, this.nextQuestionId)
                }
                else -> throw IllegalArgumentException("Option invalid type ${option.id}")
            }
            optionItem
        }?.let { listOptions.addAll(it) }

        if (listOptions.size > 1) {
            // compareBy places null sortOrder values before any number.
            listOptions.sortWith(compareBy { it.sortOrder })
        }

        return FeedbackDataLocal(
            default = default,
            id = id,
            name = name,
            options = listOptions
        )
    }
}
