package re;

import java.util.List;

/**
 * Passes the Wrap1 and Tree1 classes named in the type parameters, plus Chain1.
 */
public class DocumentSyncState extends le.EntityPath<Object, Wrap1, Tree1> {

  public DocumentSyncState(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Wrap1.class, Tree1.class, Chain1.class);
  }
}
