/*
 * Collection path over Object that gives its base the Wrap3 and Tree3 class tokens.
 */
package re;

import java.util.List;

public class Leaf3 extends le.CollectionPath<Object, Wrap3, CustomOptionBinding, Frame3, Tree3> {

  public Leaf3(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Wrap3.class, Tree3.class);
  }
}
