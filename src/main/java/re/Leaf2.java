/*
 * Collection path over Object that gives its base the Wrap2 and Tree2 class tokens.
 */
package re;

import java.util.List;

public class Leaf2 extends le.CollectionPath<Object, Wrap2, Chain2, Frame2, Tree2> {

  public Leaf2(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Wrap2.class, Tree2.class);
  }
}
