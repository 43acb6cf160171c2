/*
 * Shows the IBQDR module of one slot as a fixed 21 by 144 label, visible when its IBQDREntity is
 * present and reports either IBQDR or IBQDR pass-thru. Notifications store the observed
 * BladeSystemEntity and queue helpUpdate on the Swing event thread, where any NullPointerException
 * is ignored.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBQDREntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelIBQDR extends LabelBladeComponent {
    ImageIcon labelIB = new ImageIcon(this.getClass().getResource("/images/labelIBQDR.jpg"));
    BladeSystemEntity bladeSystemEntity = null;

    public LabelIBQDR() {
        powerIconX = 15;
        powerIconY = 4;
        alertIconX = 39;
        alertIconY = 4;

        setIcon(labelIB);
        setSize(21, 144);
        setPowerStatus(1);
        setPowerVisible(true);
        setModuleName("IBQDR");
    }

    @Override
    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelIBQDR] [Notify]");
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
        IBQDREntity ibqdrEntity = bladeSystemEntity.getIBQDRs()[number - 1];
        // Hidden when absent or when neither kind applies; for example, present with isIBQDR false
        // and isIBQDRPassThru true stays visible.
        if (ibqdrEntity.getPresent() == 0
            || (ibqdrEntity.isIBQDR() == false && ibqdrEntity.isIBQDRPassThru() == false)) {
            setVisible(false);
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }

        // Power status is 0 when the entity reports power on and 1 otherwise, set whether or not
        // the label is visible.
        if (ibqdrEntity.isPowerOn())
            setPowerStatus(0);
        else
            setPowerStatus(1);
    }
}
