/*
 * Placeholder row for the loading spinner with fixed id, name and time.
 */
package document3

import app.navigation.Text2

class LoadingItem : ListItem("0", Text2.Literal("0"), 0)
