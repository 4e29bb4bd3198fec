/*
 * Declares a message-less Throwable that extends Throwable directly, so catch blocks for Exception
 * do not catch it.
 */
package com.alratia.app_features_and_subscriptions

class FeatureNotAvailableInPlan : Throwable()
