/*
 * Path node for LeafBRecord whose createDrive builds a Quark2 from childName("drive") and
 * context(), passing null as the third argument.
 */
package re;

import java.util.List;

public class LeafB extends le.PathNode<pe.LeafBRecord> {

  public LeafB(String s, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(s, c, t);
  }

  public Quark2 createDrive() {
    return new Quark2(childName("drive"), context(), null);
  }
}
