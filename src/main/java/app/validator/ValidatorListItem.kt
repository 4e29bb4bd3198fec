/*
 * Base for section headers and validator rows that share one list.
 */
package app.validator

import app.navigation.Text2

abstract class ValidatorListItem {
    abstract val name: Text2?
}
