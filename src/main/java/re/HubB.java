/*
 * Collection path over Object that gives its base the BoxB and WrapB class tokens.
 */
package re;

import java.util.List;

public class HubB extends le.CollectionPath<Object, BoxB, NestB, ChainB, WrapB> {

  public HubB(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, BoxB.class, WrapB.class);
  }
}
