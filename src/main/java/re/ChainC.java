package re;

import java.util.List;

/**
 * Passes the HubC and LeafC classes named in the type parameters, plus WrapC.
 */
public class ChainC extends le.EntityPath<Object, HubC, LeafC> {

  public ChainC(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, HubC.class, LeafC.class, WrapC.class);
  }
}
