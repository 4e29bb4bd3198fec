/*
 * Selection of Ring1Record items, built from an Arc2 or from a list, together with a Ring1.
 */
package re;

import java.util.List;

public class Nest1 extends le.Selection<pe.Ring1Record, Ring1> {

  public Nest1(Arc2 p, Ring1 t) {
    super(p, t);
  }

  public Nest1(List<pe.Ring1Record> c, Ring1 t) {
    super(c, t);
  }
}
