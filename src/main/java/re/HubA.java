/*
 * Collection path over Object that gives its base the BoxA and WrapA class tokens.
 */
package re;

import java.util.List;

public class HubA extends le.CollectionPath<Object, BoxA, NestA, ChainA, WrapA> {

  public HubA(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, BoxA.class, WrapA.class);
  }
}
