/*
 * Turns a campaign and content pair into a stream of strings.
 */
package app.referrer

import app.reactive.Flow

interface CampaignResolver {
    fun resolveCampaign(campaign: String, content: String): Flow<String>
}
