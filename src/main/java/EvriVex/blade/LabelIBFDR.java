/*
 * Shows the IBFDR module of one slot as a fixed 21 by 144 label, visible only when its IBFDREntity
 * is present and reports itself as IBFDR. Notifications store the observed BladeSystemEntity and
 * queue helpUpdate on the Swing event thread, which sets visibility and then a power status of 0
 * when powered on, 1 otherwise.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBFDREntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelIBFDR extends LabelBladeComponent {
    ImageIcon labelIB = new ImageIcon(this.getClass().getResource("/images/labelIBQDR.jpg"));
    BladeSystemEntity bladeSystemEntity = null;

    public LabelIBFDR() {
        powerIconX = 15;
        powerIconY = 4;
        alertIconX = 39;
        alertIconY = 4;

        setIcon(labelIB);
        setSize(21, 144);
        setPowerStatus(1);
        setPowerVisible(true);
        setModuleName("IBFDR");
    }

    @Override
    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelIBFDR] [Notify]");

        bladeSystemEntity = (BladeSystemEntity) observable;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    helpUpdate();
                } catch (NullPointerException e) {
                }
            }
        });
    }

    private void helpUpdate() {
        // number is 1-based, so slot 1 reads index 0 of the IBFDR array.
        IBFDREntity ibfdrEntity = bladeSystemEntity.getIBFDRs()[number - 1];

        if (ibfdrEntity.getPresent() == 0 || ibfdrEntity.isIBFDR() == false) {
            setVisible(false);
            // Drops the group's indicator reference when this label hides.
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }

        if (ibfdrEntity.isPowerOn())
            setPowerStatus(0);
        else
            setPowerStatus(1);
    }
}
