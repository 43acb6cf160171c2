/*
 * Shows one power supply as a label whose power status, alert marker and visibility come from its
 * PowerSupplyEntity. Notifications store the observed BladeSystemEntity and queue helpUpdate on
 * the Swing event thread, which maps the entity status to a power status, raises the alert on
 * failure or on DC or AC current above its limit, and hides absent units last.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelPowerSupply extends LabelBladeComponent {
    ImageIcon labelPowerSupply = new ImageIcon(this.getClass().getResource(
        "/images/labelPowerSupply.jpg"));
    ImageIcon labelPowerSupplyFlip = new ImageIcon(this.getClass().getResource(
        "/images/labelPowerSupplyFlip.jpg"));
    BladeSystemEntity bladeSystemEntity = null;

    public LabelPowerSupply() {
        setIcon(labelPowerSupply);
        setSize(labelPowerSupply.getIconWidth(), labelPowerSupply.getIconHeight());

        // Power, alert and uid markers sit in one column at x 50, ten pixels apart.
        powerIconX = 50;
        powerIconY = 16;
        alertIconX = 50;
        alertIconY = 26;
        uidIconX = 50;
        uidIconY = 36;

        setPowerStatus(1);
        setPowerVisible(true);
        setModuleName("Power Supply");
    }

    /**
     * Numbers 1 and 2 switch to the flipped image; other numbers keep the default image set in the
     * constructor.
     */
    public void setNumber(int number) {
        super.setNumber(number);
        if (number == 1 || number == 2) {
            setIcon(labelPowerSupplyFlip);
        }
    }

    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelPowerSupply] [Notify]");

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
        PowerSupplyEntity powerSupplyEntity = bladeSystemEntity.getPowerSupplies()[number - 1];

        // entity status 0/1/2 maps to power status 1/0/2
        int powerStatus = 1;
        switch (powerSupplyEntity.getStatus()) {
            case 0:
                powerStatus = 1;
                break;
            case 1:
                powerStatus = 0;
                break;
            case 2:
                powerStatus = 2;
                break;
            // Unknown status values fall back to 1, the same as entity status 0.
            default:
                powerStatus = 1;
                break;
        }
        setPowerStatus(powerStatus);

        boolean failed = false;
        boolean dcOverLimit = false;
        boolean acOverLimit = false;

        if (powerSupplyEntity.getStatus() == 2) {
            failed = true;
        }
        else {
            failed = false;
        }

        // A raw DC limit of 0 skips the comparison and leaves dcOverLimit false; otherwise the
        // alert trips when computed output current exceeds the computed limit, for example 12.5
        // against 10.
        if (powerSupplyEntity.getDcCurrentLimit() != 0) {
            if (powerSupplyEntity.getDcOuputCurrentFormula() > powerSupplyEntity
                .getDcCurrentLimitFormula())
                dcOverLimit = true;
            else
                dcOverLimit = false;
        }

        // Same rule for AC: a zero raw limit disables the check, otherwise RMS current is compared
        // with the computed limit.
        if (powerSupplyEntity.getAcCurrentLimit() != 0) {
            if (powerSupplyEntity.getAcRMSCurrentFormula() > powerSupplyEntity
                .getAcCurrentLimitFormula())
                acOverLimit = true;
            else
                acOverLimit = false;
        }

        // Example: status 1 with no limit exceeded gives power status 0 and no alert; status 2
        // gives power status 2 and an alert whatever the currents.
        if (failed == false && dcOverLimit == false && acOverLimit == false)
            setAlertVisible(false);
        else
            setAlertVisible(true);

        // Visibility is decided last, so power and alert state are updated even for an absent
        // unit.
        if (powerSupplyEntity.getPresent() == 0) {
            setVisible(false);
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }
    }
}
