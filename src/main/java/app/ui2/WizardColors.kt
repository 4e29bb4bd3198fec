package app.ui2

/** Ink colours of the signature wizard, also used to tint its save button. */
object WizardColors {
    @JvmField val black = R.color.wizard_ink_black
    @JvmField val blue = R.color.wizard_ink_blue
    @JvmField val red = R.color.wizard_ink_red
}
