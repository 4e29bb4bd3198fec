/*
 * Selection of Object items, built from an Arc8 or from a list, together with a Ring7.
 */
package re;

import java.util.List;

public class Nest7 extends le.Selection<Object, Ring7> {

  public Nest7(Arc8 p, Ring7 t) {
    super(p, t);
  }

  public Nest7(List<Object> c, Ring7 t) {
    super(c, t);
  }
}
