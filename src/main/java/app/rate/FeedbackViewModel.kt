package app.rate

import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import com.meltadex.app_core.mvvm.BaseViewModel
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory

/**
 * Provides the business logic/data bindings for the feedback screen.
 *
 * Decides whether the user is asked for written feedback after a rating, shows the "thank you" component, etc.
 */
class FeedbackViewModel(
    private val meltaDexApiService: MeltaDexApiService,
    private val schedulers: UserRepository,
    private val analytics: RateEventDispatcher,
    private val serverUrlsFactory: ServerUrlsFactory,
) : BaseViewModel() {

    enum class Rating {
        RATING,
        FEEDBACK,
        THANKS
    }

    val ratingLiveData = MutableLiveData<Rating>()
    val thanksLiveData = MutableLiveData<Unit>()
    val closeLiveData = MutableLiveData<Unit>()

    private var rating: Rating? = null
    private var ratingValue: Int? = null

    /**
     * Reports that the rating prompt was dismissed.
     */
    fun onSkip() {
        analytics.sendDismiss()
    }

    /**
     * Event listener for when the user picks a rating.
     * Ratings of 4 and above emit on [thanksLiveData], lower ones switch to the feedback component.
     *
     * @param value The value the user tapped on
     */
    fun submitRating(value: Int) {
        // The stored value is later sent with the feedback, so it must be set before the branch;
        // if no rating was submitted first, the feedback carries the text "null".
        ratingValue = value
        // A rating of 4 or 5 skips the feedback component entirely; 3 and below ask for written
        // feedback.
        if (value >= 4) {
            thanksLiveData.value = Unit
        } else {
            setRating(Rating.FEEDBACK)
        }
        // Sent for every rating, whichever component is shown.
        analytics.sendRating(value)
    }

    /**
     * Event listener for when the user sends feedback after a low rating.
     *
     * @param message The text provided by the user
     */
    fun submitFeedback(message: String) {
        // The user's primary email is prepended to the message so the review can be traced to the
        // account.
        bySubscribeCompose(schedulers.loadUser()
            .flatMap { user ->
                val feedback = "Email:[${user.primaryEmail}] \n $message"
                val serverName = serverUrlsFactory.create().androidVersion()
                val serverKey = serverUrlsFactory.create().device()
                // The component switches to THANKS and the screen closes only after this request
                // succeeds; on failure the feedback component stays visible.
                meltaDexApiService.sendAppReview(feedback, ratingValue.toString(),
                    user.id, "9.6.0",
                    serverName, serverKey
                )
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), onNext = {
                setRating(Rating.THANKS)
                closeLiveData.value = Unit
            })
    }

    /**
     * Updates the LiveData containing the currently visible component.
     *
     * @param ratingVal The currently visible component.
     */
    fun setRating(ratingVal: Rating) {
        // The current component is kept alongside the LiveData so it can be read without
        // observing.
        rating = ratingVal
        ratingLiveData.value = ratingVal
    }
}
