package document3

/**
 * A row that can be toggled on and off; isSelected holds its current state.
 */
interface ToggleListener {
    var isSelected: Boolean
}
