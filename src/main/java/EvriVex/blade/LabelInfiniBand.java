/*
 * Shows the generic InfiniBand module of one slot, hiding it whenever that slot's entries identify
 * an IBFDR, IBQDR, IBQDR pass-thru or 10G switch instead. Notifications store the observed
 * BladeSystemEntity and queue helpUpdate on the Swing event thread, which reads four entity arrays
 * at the same index and then sets visibility and power status.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBFDREntity;
import com.velvera.ipmi.blade.IBQDREntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelInfiniBand extends LabelBladeComponent {
    ImageIcon labelIB = new ImageIcon(this.getClass().getResource("/images/labelInfiniband.jpg"));
    BladeSystemEntity bladeSystemEntity = null;

    public LabelInfiniBand() {
        powerIconX = 15;
        powerIconY = 4;
        alertIconX = 39;
        alertIconY = 4;

        setIcon(labelIB);
        setSize(21, 144);
        setPowerStatus(1);
        setPowerVisible(true);

        setModuleName("InfiniBand");
    }

    @Override
    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelInfiniBand] [Notify]");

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
        // With no InfiniBand entries the label hides and returns before any array is indexed; the
        // group's indicator reference is left untouched on this path.
        if (bladeSystemEntity.getInfiniBands().length == 0) {
            setVisible(false);
            return;
        }
        InfiniBandEntity infinibandEntity = bladeSystemEntity.getInfiniBands()[number - 1];
        // The same 1-based number indexes all four arrays, so each must hold at least number
        // entries.
        IBQDREntity ibqdrEntity = bladeSystemEntity.getIBQDRs()[number - 1];
        IBFDREntity ibfdrEntity = bladeSystemEntity.getIBFDRs()[number - 1];
        TenGSwitchEntity tenGSwitchEntity = bladeSystemEntity.getTenGSwitches()[number - 1];

        // Every one of these tests must fail for the label to show: present, reserve3 zero,
        // initialized exactly 1, and no IBFDR, IBQDR, IBQDR pass-thru or 10G switch in the slot.
        if (infinibandEntity.getPresent() == 0 || infinibandEntity.getReserve3() != 0
            || ibfdrEntity.isIBFDR() == true || ibqdrEntity.isIBQDR() == true
            || ibqdrEntity.isIBQDRPassThru() == true || tenGSwitchEntity.is10GSwitch() == true
            || infinibandEntity.getInitialized() != 1) {
            setVisible(false);
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }

        // Power status is updated even while the label is hidden.
        if (infinibandEntity.isPowerOn())
            setPowerStatus(0);
        else
            setPowerStatus(1);
    }
}
