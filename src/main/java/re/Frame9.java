/*
 * Entity path over Object that gives its base the Leaf9, Quark9 and Tree9 class tokens.
 */
package re;

import java.util.List;

public class Frame9 extends le.EntityPath<Object, Leaf9, Quark9> {

  public Frame9(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Leaf9.class, Quark9.class, Tree9.class);
  }
}
