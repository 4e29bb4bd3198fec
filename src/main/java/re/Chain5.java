/*
 * Selection of Object items, built from a Nest5 response or from a list, together with a Hub5.
 */
package re;

import java.util.List;

public class Chain5 extends le.Selection<Object, Hub5> {

  public Chain5(Nest5 p, Hub5 t) {
    super(p, t);
  }

  public Chain5(List<Object> c, Hub5 t) {
    super(c, t);
  }
}
