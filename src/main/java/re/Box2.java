/*
 * Collection path over Object that gives its base the Arc3 and Nest2 class tokens.
 */
package re;

import java.util.List;

public class Box2 extends le.CollectionPath<Object, Arc3, Ring2, Hub2, Nest2> {

  public Box2(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Arc3.class, Nest2.class);
  }
}
