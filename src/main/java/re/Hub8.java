/*
 * Selection of Object items, built from a Ring8 or from a list, together with a Box8.
 */
package re;

import java.util.List;

public class Hub8 extends le.Selection<Object, Box8> {

  public Hub8(Ring8 p, Box8 t) {
    super(p, t);
  }

  public Hub8(List<Object> c, Box8 t) {
    super(c, t);
  }
}
