/*
 * Entity path over Box3Record that gives its base the Ring3, Hub3 and Box3 class tokens.
 */
package re;

import java.util.List;

public class Nest3 extends le.EntityPath<pe.Box3Record, Ring3, Hub3> {

  public Nest3(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Ring3.class, Hub3.class, Box3.class);
  }
}
