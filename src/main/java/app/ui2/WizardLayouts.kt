package app.ui2

/** Layouts of the signature wizard's drawing screen. */
object WizardLayouts {
    @JvmField val signatureWizard = R.layout.activity_signature_wizard
}
