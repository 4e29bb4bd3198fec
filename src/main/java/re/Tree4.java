/*
 * Collection path over Object that gives its base the Chain4 and Frame4 class tokens.
 */
package re;

import java.util.List;

public class Tree4 extends le.CollectionPath<Object, Chain4, Leaf4, Quark4, Frame4> {

  public Tree4(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Chain4.class, Frame4.class);
  }
}
