/*
 * Collection path over Object that gives its base the Chain9 and Frame9 class tokens.
 */
package re;

import java.util.List;

public class Tree9 extends le.CollectionPath<Object, Chain9, Leaf9, Quark9, Frame9> {

  public Tree9(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Chain9.class, Frame9.class);
  }
}
