/*
 * List row for the send button, holding whether it is enabled.
 */
package account.feedback

import com.meltadex.network.responses.survey.FeedbackItem

internal class SendItem(var enabled: Boolean) : FeedbackItem
