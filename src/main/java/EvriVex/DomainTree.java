/*
 * Shows the IPMI domain as a Swing tree whose root node is labelled with GlobalDefine.IPMI_DOMAIN
 * and whose children wrap plain objects such as strings. Every insertion and removal goes through
 * the DefaultTreeModel, which fires the events that keep the view in step; clear instead rebuilds
 * the view with reload. New nodes go under the selected node, a given parent or the root, and
 * setuptree adds a batch under a named child of the root. Only one path can be selected at a time.
 */
package EvriVex;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree list for the IPMI domain.
 */
public class DomainTree extends JTree {
  /**
   * Used only for the beep in removeCurrentNode.
   */
  private Toolkit toolkit = Toolkit.getDefaultToolkit();
  protected DefaultMutableTreeNode rootNode;
  protected DefaultTreeModel treeModel;
  protected static String rootname;

  public DomainTree() {
    rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);
    treeModel = new DefaultTreeModel(rootNode);
    treeModel.addTreeModelListener(new MyTreeModelListener());
    this.setModel(treeModel);
    this.setEditable(true);
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.setCellRenderer(new MyRenderer());
    this.setShowsRootHandles(true);
  }

  public void clear() {
    // removeAllChildren bypasses the model's events, so reload is needed for the view to show the
    // empty tree.
    rootNode.removeAllChildren();
    treeModel.reload();
  }

  /** Remove the currently selected node. */
  public void removeCurrentNode() {
    TreePath currentSelection = this.getSelectionPath();
    if (currentSelection != null) {
      DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (currentSelection.
          getLastPathComponent());
      MutableTreeNode parent = (MutableTreeNode) (currentNode.getParent());
      // The root has no parent, so it can never be removed; only a selected non-root node goes,
      // together with its subtree.
      if (parent != null) {
        treeModel.removeNodeFromParent(currentNode);
        return;
      }
    }

    // Either there was no selection, or the root was selected.
    toolkit.beep();
  }

  /** Add child to the currently selected node. */
  public DefaultMutableTreeNode addObject(Object child) {
    DefaultMutableTreeNode parentNode = null;
    TreePath parentPath = this.getSelectionPath();

    // With nothing selected, the child goes under the root; in both cases it is scrolled into
    // view.
    if (parentPath == null) {
      parentNode = rootNode;
    }
    else {
      parentNode = (DefaultMutableTreeNode) (parentPath.getLastPathComponent());
    }

    return addObject(parentNode, child, true);
  }

  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
                                          Object child) {
    // Adds the child without scrolling to it.
    return addObject(parent, child, false);
  }

  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
                                          Object child,
                                          boolean shouldBeVisible) {
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
    if (parent == null) {
      parent = rootNode;
    }

    // Appends the node as the last child; inserting through the model rather than the node fires
    // the insert event the view needs.
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

    if (shouldBeVisible) {
      this.scrollPathToVisible(new TreePath(childNode.getPath()));
    }
    return childNode;
  }

  /**
   * Adds each string of chstr as a child of the root child whose text equals domainName exactly,
   * skipping entries equal to "!UnGroup". A null chstr does nothing, and a null domainName leaves
   * rnode null, so the entries go directly under the root. Example: domainName "Lab" with chstr
   * ["a", "!UnGroup", "b"] gives Lab two new children, a and b.
   */
  public void setuptree(String domainName, Vector chstr) {
    TreeNode rnode = null;

    if (chstr == null)
      return;
    if (domainName != null) {
      rnode = rootNode.getFirstChild();
      String  inputstr = rnode.toString();
      // Walks the root's children in order until one matches; a matching child must exist.
      while (inputstr.compareTo(domainName)!=0){
        rnode = rootNode.getChildAfter(rnode);
        inputstr = rnode.toString();
      }
    }


    for (int j=0;j<chstr.size();j++){
      String instr = (String)chstr.get(j);
      if (instr.toString().compareTo("!UnGroup") != 0) { // skip for ungroup
        addObject((DefaultMutableTreeNode) rnode, instr);
      }
    }


  }

  class MyTreeModelListener implements TreeModelListener {

    public MyTreeModelListener() {
    }

    /**
     * Reads the first changed child; a NullPointerException from an event with no child indices is
     * ignored.
     */
    public void treeNodesChanged(TreeModelEvent e) {
      DefaultMutableTreeNode node;

      node = (DefaultMutableTreeNode) (e.getTreePath().getLastPathComponent());

      try {
        DefaultMutableTreeNode xnode = (DefaultMutableTreeNode) (node.getChildAt(e.
            getChildIndices()[0]));
      }
      catch (NullPointerException ex) {} // ignore null exception

    }

    public void treeNodesInserted(TreeModelEvent e) {

    }

    public void treeNodesRemoved(TreeModelEvent e) {
    }

    public void treeStructureChanged(TreeModelEvent e) {
    }

  }

  class MyRenderer extends DefaultTreeCellRenderer {
    ImageIcon tutorialIcon;

    public MyRenderer() {
      tutorialIcon = new ImageIcon(this.getClass().
                                   getResource("/images/middle.gif"));
    }

    /**
     * Configures this label through the default renderer and returns it unchanged.
     */
    public Component getTreeCellRendererComponent( JTree tree,
                                       Object value,
                                       boolean sel,
                                       boolean expanded,
                                       boolean leaf,
                                       int row,
                                       boolean hasFocus) {

      super.getTreeCellRendererComponent(tree, value, sel,
                                         expanded, leaf, row,
                                         hasFocus);
      return this;
    }
  }
}
