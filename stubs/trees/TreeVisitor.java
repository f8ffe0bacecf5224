// Stands in for the Realtime Database's ImmutableTree.TreeVisitor: called for each node value of
// a tree fold with the node's path, its value and the accumulated result.
package trees;

import paths.TreePath;

public interface TreeVisitor {
    Object onNodeValue(TreePath path, Object value, Object accum);
}
