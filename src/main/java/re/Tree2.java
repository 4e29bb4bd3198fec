/*
 * Entity path over Object that gives its base the Chain2, Frame2 and Leaf2 class tokens.
 */
package re;

import java.util.List;

public class Tree2 extends le.EntityPath<Object, Chain2, Frame2> {

  public Tree2(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Chain2.class, Frame2.class, Leaf2.class);
  }
}
