/*
 * Wraps one Text2 value as a single support category entry.
 */
package app.support

import app.navigation.Text2

class SupportItem(
    val item: Text2,
)
