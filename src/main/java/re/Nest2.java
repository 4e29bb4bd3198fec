/*
 * Entity path over Object that gives its base the Ring2, Hub2 and Box2 class tokens.
 */
package re;

import java.util.List;

public class Nest2 extends le.EntityPath<Object, Ring2, Hub2> {

  public Nest2(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Ring2.class, Hub2.class, Box2.class);
  }
}
