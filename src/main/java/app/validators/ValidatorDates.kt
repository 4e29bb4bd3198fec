package app.validators

import pb0.e_2
import qb0.n_2

/**
 * Shared by ValidatorTimer for both writing and reading the stored date, so the formats match.
 */
val dateSerializer: n_2<e_2> = e_2.b_2.a.a()
