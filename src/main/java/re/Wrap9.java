/*
 * Selection of Object items, built from a Box9 or from a list, together with a Nest9.
 */
package re;

import java.util.List;

public class Wrap9 extends le.Selection<Object, Nest9> {

  public Wrap9(Box9 p, Nest9 t) {
    super(p, t);
  }

  public Wrap9(List<Object> c, Nest9 t) {
    super(c, t);
  }
}
