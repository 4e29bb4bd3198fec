/*
 * Describes a list of text validators for Gson, each with a regex, an error message and optional
 * display settings nested in DisplayJsonAttributes.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

/**
 * validators has no SerializedName, so its JSON key is the property name "validators" itself.
 */
data class TextValidatorPOJO(
    val validators : List<Validator>
) {
    /**
     * Every field is nullable, so a validator lacking a key still deserializes with that field
     * null; SerializedName maps snake_case keys, e.g. regex_expression into regexExpression.
     */
    data class Validator(
        @SerializedName("id")
        val id : String?,
        @SerializedName("name")
        val name : String?,
        @SerializedName("regex_expression")
        val regexExpression : String?,
        @SerializedName("description")
        val description : String?,
        @SerializedName("category")
        val category : String?,
        @SerializedName("scope")
        val scope : String?,
        @SerializedName("error_message")
        val errorMessage : String?,
        @SerializedName("display_json_attributes")
        val displayJsonAttributes : DisplayJsonAttributes?,
        @SerializedName("formula_calculation")
        val formulaCalculation : String?,
    ){
        /**
         * textFieldOrder is a nullable Int, so an absent order stays null rather than 0.
         */
        data class DisplayJsonAttributes(
            @SerializedName("web_short_name")
            val webShortName : String?,
            @SerializedName("web_description")
            val webDescription : String?,
            @SerializedName("common")
            val common : Boolean?,
            @SerializedName("disabled")
            val disabled : Boolean?,
            @SerializedName("text_field_order")
            val textFieldOrder : Int?,
            @SerializedName("web_locale_key")
            val webLocaleKey : String?,
        )
    }
}
