/*
 * Entity path over Object that gives its base the CustomOptionBinding, Frame3 and Leaf3 class
 * tokens.
 */
package re;

import java.util.List;

public class Tree3 extends le.EntityPath<Object, CustomOptionBinding, Frame3> {

  public Tree3(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, CustomOptionBinding.class, Frame3.class, Leaf3.class);
  }
}
