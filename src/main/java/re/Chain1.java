package re;

import java.util.List;

/**
 * The super call receives only Hub1 and DocumentSyncState of the five type parameters.
 */
public class Chain1 extends le.CollectionPath<Object, Hub1, Wrap1, Tree1, DocumentSyncState> {

  public Chain1(String n, ke.ParentPath<?> c, List<? extends qe.PathPart> t) {
    super(n, c, t, Hub1.class, DocumentSyncState.class);
  }
}
