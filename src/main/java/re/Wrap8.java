/*
 * Path node for Leaf8Record that only passes its name, parent and parts to its base.
 */
package re;

import java.util.List;

public class Wrap8 extends le.PathNode<pe.Leaf8Record> {

  public Wrap8(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t);
  }
}
