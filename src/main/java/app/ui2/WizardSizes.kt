package app.ui2

/** Sizes of the signature wizard's colour swatches: the picked one is drawn larger. */
object WizardSizes {
    @JvmField val normal = R.dimen.wizard_color_option_normal
    @JvmField val highlighted = R.dimen.wizard_color_option_highlighted
}
