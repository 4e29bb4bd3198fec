/*
 * Collection path over Object that gives its base the Cord1 and Chain0 class tokens.
 */
package re;

import java.util.List;

public class Wrap0 extends le.CollectionPath<Object, Cord1, ProfileStore, Leaf0, Chain0> {

  public Wrap0(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Cord1.class, Chain0.class);
  }
}
