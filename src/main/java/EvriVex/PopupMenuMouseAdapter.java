package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a module's popup menu on the label it is added to, when the mouse event is the platform's
 * popup trigger.
 */
class PopupMenuMouseAdapter extends MouseAdapter {

    JPopupMenu popupMenu;

    public PopupMenuMouseAdapter(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * Called on both press and release because platforms differ on which one is the popup trigger;
     * a null menu shows nothing.
     */
    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger() && popupMenu != null) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
