/*
 * Selection of Object items, built from an Arc1 or from a list, together with a Ring0.
 */
package re;

import java.util.List;

public class Nest0 extends le.Selection<Object, Ring0> {

  public Nest0(Arc1 p, Ring0 t) {
    super(p, t);
  }

  public Nest0(List<Object> c, Ring0 t) {
    super(c, t);
  }
}
