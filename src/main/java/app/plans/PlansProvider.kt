package app.plans

/**
 * Provides the subscription plans; no caller reads a member yet, so it declares none.
 */
interface PlansProvider
