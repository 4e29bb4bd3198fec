/*
 * Collection path over Leaf8Record that gives its base the Wrap8 and Tree8 class tokens.
 */
package re;

import java.util.List;

public class Leaf8 extends le.CollectionPath<pe.Leaf8Record, Wrap8, Chain8, Frame8, Tree8> {

  public Leaf8(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Wrap8.class, Tree8.class);
  }
}
