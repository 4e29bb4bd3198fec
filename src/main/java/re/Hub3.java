/*
 * Selection of Box3Record items, built from a Ring3 or from a list, together with a Box3.
 */
package re;

import java.util.List;

public class Hub3 extends le.Selection<pe.Box3Record, Box3> {

  public Hub3(Ring3 p, Box3 t) {
    super(p, t);
  }

  public Hub3(List<pe.Box3Record> c, Box3 t) {
    super(c, t);
  }
}
