package kl

/** Whether a dismissible banner (RateUsBannerView) is shown or hidden. */
sealed class BannerState {
    object Shown : BannerState()
    object Hidden : BannerState()
}
