/*
 * Collection path over Box3Record that gives its base the Arc4 and Nest3 class tokens.
 */
package re;

import java.util.List;

public class Box3 extends le.CollectionPath<pe.Box3Record, Arc4, Ring3, Hub3, Nest3> {

  public Box3(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Arc4.class, Nest3.class);
  }
}
