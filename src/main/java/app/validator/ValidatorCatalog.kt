/*
 * Holds fixed validator metadata and turns a fetched validator list into a sectioned list for
 * display. toItems maps each TextValidatorPOJO.Validator to a ValidatorItem. buildSections then
 * emits four headers in a fixed order, each followed by the items whose category equals that
 * section's name. The lookup helpers answer membership questions over hard-coded id collections
 * and the dateFormats table, comparing ids by exact string equality.
 */
package app.validator

import app.navigation.Text2
import com.meltadex.android.R
import com.meltadex.network.responses.document.TextValidatorPOJO

internal object ValidatorCatalog {

  private val dateAndTimeHeader = Text2.StringRes(R.string.text_field_validator_dates_and_times)
  private val stringHeader = Text2.StringRes(R.string.text_field_validator_string)
  private val numberHeader = Text2.StringRes(R.string.text_field_validator_number)
  private val currencyHeader = Text2.StringRes(R.string.text_field_validator_currency_amounts)

  /**
   * These strings must equal the incoming category text exactly, case included. Items with any
   * other category, or a null one, appear in no section.
   */
  private val dateAndTimeName = "Dates and Times"
  private val stringName = "String"
  private val numberName = "Number"
  private val currencyName = "Currency Amounts"
  /**
   * toItems sets isForFormula to true for items whose id appears in this list.
   */
  private val knownValidatorIds =
          listOf(
                  "1109cfbbb06311a06a4c7f8d04f1f0d5c44103cb",
                  "1f9486ae822d30ba3df2cb8e65303ebfb8c803e8",
                  "23a57c29fa089e22bcf85d601c8091bc9c7da570",
                  "f031b8b63127c6915949bfc55e3cc81edbb12ecc",
                  "4cf9dfe7e65eb0a2c0c93e199f1ec1cdc23a267d",
                  "e8b7248b323525d1e8d5240ccf87d8c2926622cd",
                  "8970dca46824a6b11461435193b1222bc3b5ae14",
                  "150662c7221a6a6ebcbb7c50ca46359d19757f81",
                  "7ef095fd94ce63b670b52b2e83457d59ac796a39"
          )
  /**
   * Both ids also appear in knownValidatorIds.
   */
  private val legacyValidatorIds =
          setOf("e8b7248b323525d1e8d5240ccf87d8c2926622cd", "8970dca46824a6b11461435193b1222bc3b5ae14")

  /**
   * Lookups take the first entry with a matching validatorId, and no id repeats here. Only the
   * d-MMM-yyyy entry sets isUpperCase.
   */
  val dateFormats: List<DateFormatData> =
          listOf(
                  DateFormatData(
                          "0f4827a308018f98b11ae3923104685ff0c03070",
                          "MMM d, yyyy",
                          DateFormatType.Date
                  ),
                  DateFormatData(
                          "059b068ef8ee5cc27e09ba79af58f9e805b7c2b3",
                          "dd/MM/yyyy",
                          DateFormatType.Date
                  ),
                  DateFormatData(
                          "0b61eb6a696da953910f195b30c86e5131f3ae3e",
                          "dd/MM/yy",
                          DateFormatType.Date
                  ),
                  DateFormatData(
                          "13435fa6c2a17f83177fcbb5c4a9376ce85befeb",
                          "MM/dd/yyyy",
                          DateFormatType.Date
                  ),
                  DateFormatData(
                          "07c1e60f3da1192b60aca6f7e72d9b17a44539e5",
                          "d-MMM-yyyy",
                          DateFormatType.Date,
                          isUpperCase = true
                  ),
                  DateFormatData(
                          "06448a0d0eb6a71c7c116ec4754bcb04ebf11da5",
                          "M/d/yyyy h:mm:ss a",
                          DateFormatType.DateTime
                  ),
                  DateFormatData("09d3bb6a5eb6598edb7bfad02b0143d8c68ad788", "H:mm", DateFormatType.Time)
          )

  /**
   * Returns null when no entry matches. hasDateFormat applies the same test but also accepts a
   * null id, which never matches.
   */
  fun findDateFormat(validatorId: String): DateFormatData? {
    return dateFormats.firstOrNull { dateFormatData -> dateFormatData.validatorId == validatorId }
  }

  /**
   * A null id returns false, because neither id collection holds null.
   */
  fun isKnownValidatorId(validatorId: String?): Boolean {
    return knownValidatorIds.contains(validatorId)
  }

  fun hasDateFormat(validatorId: String?): Boolean {
    return dateFormats.any { dateFormatData -> dateFormatData.validatorId == validatorId }
  }

  fun isLegacyValidatorId(validatorId: String?): Boolean {
    return legacyValidatorIds.contains(validatorId)
  }

  /**
   * For a name such as "Date (MM/dd)", the label becomes "Date " (the text before the first
   * parenthesis, with its trailing space kept) and validatorExample becomes "MM/dd". A name
   * without parentheses keeps its whole text as the label and gets an empty example. A null name
   * gives the noneHeader label and a null example. A null id gives NONE and isForFormula false.
   */
  fun toItems(validators: List<TextValidatorPOJO.Validator>): List<ValidatorListItem> {
    val items =
            validators.map { item ->
              ValidatorItem(
                      name =
                      item.name
                              ?.substringBefore("(")
                              ?.let { name -> Text2.Literal(name) }
                              ?: ValidatorItem.noneHeader,
                      id = item.id ?: ValidatorItem.NONE,
                      validatorExample = item.name?.let { validatorExample -> stripParentheses(validatorExample) },
                      regexExpression = item.regexExpression,
                      description = item.description,
                      errorMessage = item.errorMessage,
                      isForFormula =
                      item.id?.let { id -> isKnownValidatorId(id) } ?: false,
                      category = item.category
              )
            }

    return buildSections(items)
  }

  /**
   * Every entry must be a ValidatorItem, because the cast throws ClassCastException on a header.
   * buildSections passes only the output of toItems, which holds items alone.
   */
  private fun filterByCategory(
          category: String,
          list: List<ValidatorListItem>
  ): List<ValidatorListItem> {
    return list.filter { (it as ValidatorItem).category == category }
  }

  /**
   * Headers are added even when their section is empty, so the result always holds at least these
   * four entries. Input order is kept within each section.
   */
  private fun buildSections(list: List<ValidatorListItem>): List<ValidatorListItem> {
    return mutableListOf<ValidatorListItem>().apply {
      add(ValidatorHeader(dateAndTimeHeader))
      addAll(filterByCategory(dateAndTimeName, list))
      add(ValidatorHeader(stringHeader))
      addAll(filterByCategory(stringName, list))
      add(ValidatorHeader(numberHeader))
      addAll(filterByCategory(numberName, list))
      add(ValidatorHeader(currencyHeader))
      addAll(filterByCategory(currencyName, list))
    }
  }

  /** Returns the text between the parentheses, or an empty string when there are none. */
  private fun stripParentheses(text: String): String =
          text.substringAfter("(").substringBeforeLast(")").takeUnless { it == text }.orEmpty()
}
