package abtest.experiments

/**
 * The type under which the A/B test storage is also registered (ConsentModule); ABTestStorage
 * implements it.
 */
interface ABTestStorageContract
