package userinfo

/**
 * What the support screen shows about the user: subscription, app version, email, creation time
 * and activity state.
 */
typealias UserInfo = support.SupportData
