/*
 * Passes every tree selection change it receives, unchanged, to the adaptee frame's
 * jCommunityTree_valueChanged and keeps no other state.
 */
package EvriVex.trap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TrapViewFrame_jCommunityTree_treeSelectionAdapter implements TreeSelectionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jCommunityTree_treeSelectionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        adaptee.jCommunityTree_valueChanged(e);
    }
}
