/*
 * Combines two boolean emissions into true only when both are true.
 */
package bridanor

val AllTrueCombiner: (Boolean, Boolean) -> Boolean =
  { p1, p2 ->
    p1 && p2
  }
