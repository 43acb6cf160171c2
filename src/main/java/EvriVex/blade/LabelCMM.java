/*
 * Shows one chassis management module slot as a label whose visibility, alert marker and connected
 * icon follow the BladeSystemEntity it observes. Each notification stores the entity and schedules
 * a refresh on the Swing event thread, which reads the CMM entry at this label's 1-based number
 * and updates the inherited power, alert and icon state.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelCMM extends LabelBladeComponent {
    ImageIcon labelCMM = new ImageIcon(this.getClass().getResource("/images/labelCMM.jpg"));
    ImageIcon connectedCMM = new ImageIcon(this.getClass().getResource(
        "/images/labelBladeComponentConnected.gif"));
    /**
     * isConnected returns the value last passed to setConnected; refreshes from the entity do not
     * write this field.
     */
    boolean connected = false;
    int connectedIconX;
    int connectedIconY;

    BladeSystemEntity bladeSystemEntity = null;

    public LabelCMM() {
        setIcon(labelCMM);
        setSize(labelCMM.getIconWidth(), labelCMM.getIconHeight());
        setPowerStatus(1);
        setPowerVisible(true);

        powerIconX = 15;
        powerIconY = 4;
        connectedIconX = 27;
        connectedIconY = 4;
        alertIconX = 39;
        alertIconY = 4;

        // One extra icon slot, index 0, holds the connected marker; it starts hidden and is
        // toggled by both update and setConnected.
        icons = new ImageIcon[1];
        iconsX = new int[1];
        iconsY = new int[1];
        iconsVisible = new boolean[1];

        icons[0] = connectedCMM;
        iconsX[0] = connectedIconX;
        iconsY[0] = connectedIconY;
        iconsVisible[0] = false;

        setModuleName("CMM");
    }

    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelCMM] [Notify]");

        // The cast requires a BladeSystemEntity; the field is read later on the event thread, so a
        // newer notification can replace it before a queued refresh runs.
        bladeSystemEntity = (BladeSystemEntity) observable;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A NullPointerException anywhere in the refresh is swallowed, so changes made
                // before it stay and the rest of the refresh is skipped.
                try {
                    update();
                } catch (NullPointerException e) {
                }
            }
        });
    }

    private void update() {
        // number is 1-based, so slot 1 reads index 0; number 0 throws an
        // ArrayIndexOutOfBoundsException, which the handler does not catch.
        CMMModuleEntity cmmModuleEntity = bladeSystemEntity.getCmmModules()[number - 1];
        if (cmmModuleEntity.getPresent() == 0) {
            setVisible(false);
            // Clears the group's indicator reference so it does not keep pointing at a hidden
            // label.
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }

        setPowerStatus(0);

        if (cmmModuleEntity.getStatus() == 1) {
            setAlertVisible(true);
        }
        else {
            setAlertVisible(false);
        }

        if (cmmModuleEntity.isConnected()) {
            iconsVisible[0] = true;
        }
        else {
            iconsVisible[0] = false;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        iconsVisible[0] = connected;
        this.connected = connected;
    }
}
