/*
 * Entity path over Object that gives its base the NestA, ChainA and HubA class tokens.
 */
package re;

import java.util.List;

public class WrapA extends le.EntityPath<Object, NestA, ChainA> {

  public WrapA(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, NestA.class, ChainA.class, HubA.class);
  }
}
