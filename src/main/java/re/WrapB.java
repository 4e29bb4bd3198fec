/*
 * Entity path over Object that gives its base the NestB, ChainB and HubB class tokens.
 */
package re;

import java.util.List;

public class WrapB extends le.EntityPath<Object, NestB, ChainB> {

  public WrapB(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, NestB.class, ChainB.class, HubB.class);
  }
}
