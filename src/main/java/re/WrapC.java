package re;

import java.util.List;

/**
 * The super call receives only NestC and ChainC of the five type parameters.
 */
public class WrapC extends le.CollectionPath<Object, NestC, HubC, LeafC, ChainC> {

  public WrapC(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, NestC.class, ChainC.class);
  }
}
