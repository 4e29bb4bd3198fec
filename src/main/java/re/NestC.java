package re;

import java.util.List;

/**
 * The name, parent and parts are handed unchanged to the base node.
 */
public class NestC extends le.PathNode<Object> {

  public NestC(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t);
  }
}
