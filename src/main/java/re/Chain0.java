/*
 * Entity path over Object that gives its base the ProfileStore, Leaf0 and Wrap0 class tokens.
 */
package re;

import java.util.List;

public class Chain0 extends le.EntityPath<Object, ProfileStore, Leaf0> {

  public Chain0(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, ProfileStore.class, Leaf0.class, Wrap0.class);
  }
}
