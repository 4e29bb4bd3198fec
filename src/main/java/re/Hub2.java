/*
 * Selection of Object items, built from a Ring2 or from a list, together with a Box2.
 */
package re;

import java.util.List;

public class Hub2 extends le.Selection<Object, Box2> {

  public Hub2(Ring2 p, Box2 t) {
    super(p, t);
  }

  public Hub2(List<Object> c, Box2 t) {
    super(c, t);
  }
}
