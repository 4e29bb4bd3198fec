/*
 * Entity path over Object that gives its base the Ring8, Hub8 and Box8 class tokens.
 */
package re;

import java.util.List;

public class Nest8 extends le.EntityPath<Object, Ring8, Hub8> {

  public Nest8(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Ring8.class, Hub8.class, Box8.class);
  }
}
