/*
 * Entity path over Leaf8Record that gives its base the Chain8, Frame8 and Leaf8 class tokens.
 */
package re;

import java.util.List;

public class Tree8 extends le.EntityPath<pe.Leaf8Record, Chain8, Frame8> {

  public Tree8(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Chain8.class, Frame8.class, Leaf8.class);
  }
}
