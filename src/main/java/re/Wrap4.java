/*
 * Selection of Object items, built from a Box4 response or from a list, together with a Nest4.
 */
package re;

import java.util.List;

public class Wrap4 extends le.Selection<Object, Nest4> {

  public Wrap4(Box4 p, Nest4 t) {
    super(p, t);
  }

  public Wrap4(List<Object> c, Nest4 t) {
    super(c, t);
  }
}
