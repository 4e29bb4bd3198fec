/*
 * Selection of Object items, built from a ProfileStore response or from a list, together with a
 * Wrap0.
 */
package re;

import java.util.List;

public class Leaf0 extends le.Selection<Object, Wrap0> {

  public Leaf0(ProfileStore p, Wrap0 t) {
    super(p, t);
  }

  public Leaf0(List<Object> c, Wrap0 t) {
    super(c, t);
  }
}
