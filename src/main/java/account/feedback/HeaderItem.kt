/*
 * List row holding the title text shown above the survey.
 */
package account.feedback

import com.meltadex.network.responses.survey.FeedbackItem

internal class HeaderItem(val text: String) : FeedbackItem
