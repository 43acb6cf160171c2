/*
 * Draws a gigabit switch slot, choosing among plain, L3 and pass-through images by the flag of its
 * GigabitSwitchEntity and by whether the label's number is 1 (up image) or any other (down image).
 * Notifications store the observed BladeSystemEntity and queue helpUpdate on the Swing event
 * thread, which sets visibility, icon, power status and alert marker in that order. Pass-through
 * flags return before the voltage and error checks are read.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.EvriVex_2;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelGigabitSwitch extends LabelBladeComponent {
    ImageIcon labelGigabitSwitchUp = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch-up.jpg"));
    ImageIcon labelGigabitSwitchDown = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch-down.jpg"));

    ImageIcon labelGigabitSwitchPassThruUp = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch_passthru-up.jpg"));
    ImageIcon labelGigabitSwitchPassThruDown = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch_passthru-down.jpg"));

    ImageIcon labelL3SwitchUp = new ImageIcon(this.getClass().getResource(
        "/images/labelL3Switch-up.jpg"));
    ImageIcon labelL3SwitchDown = new ImageIcon(this.getClass().getResource(
        "/images/labelL3Switch-down.jpg"));

    ImageIcon label10GSwitch = new ImageIcon(this.getClass().getResource("/images/labelIBQDR.jpg"));

    ImageIcon labelGigabitSwitch20xPassThruUp = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch_20xpassthru-up.jpg"));
    ImageIcon labelGigabitSwitch20xPassThruDown = new ImageIcon(this.getClass().getResource(
        "/images/labelGigabitSwitch_20xpassthru-down.jpg"));

    BladeSystemEntity bladeSystemEntity = null;

    public LabelGigabitSwitch() {
        setIcon(labelGigabitSwitchUp);
        setSize(labelGigabitSwitchUp.getIconWidth(), labelGigabitSwitchUp.getIconHeight());
        setPowerStatus(1);
        setPowerVisible(true);

        powerIconX = 15;
        powerIconY = 4;
        alertIconX = 39;
        alertIconY = 4;

        // Static flags in EvriVex_2 choose the module name; acer is tested first, so it wins if
        // both flags are set.
        if (EvriVex_2.acer == true) {
            setModuleName("Acer Switch");
        }
        else if (EvriVex_2.gateway == true) {
            setModuleName("Gateway Switch");
        }
        else {
            setModuleName("GB Switch");
        }
    }

    /**
     * Keeps the icon in step with the slot: number 1 gets the up image and every other number the
     * down image, until a refresh may replace it.
     */
    public void setNumber(int number) {
        super.setNumber(number);
        if (number == 1)
            setIcon(labelGigabitSwitchUp);
        else
            setIcon(labelGigabitSwitchDown);
    }

    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelGigabitSwitch] [Notify]");

        // The cast requires a BladeSystemEntity; a NullPointerException during the queued refresh
        // is caught and dropped.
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
        // number is 1-based, so the array must hold at least number entries.
        GigabitSwitchEntity gigabitSwitchEntity = bladeSystemEntity.getGigabitSwitchs()[number - 1];

        if (gigabitSwitchEntity.getPresent() == 0) {
            setVisible(false);
            if (labelBladeGroup.labelBladeComponentIndicatorOn == this)
                labelBladeGroup.labelBladeComponentIndicatorOn = null;
        }
        else {
            setVisible(true);
        }

        // Flag 0 picks the plain image and flag 2 the L3 image, both falling through to the power
        // and alert checks; an unlisted flag such as 3 keeps the current icon and also falls
        // through.
        if (gigabitSwitchEntity.getFlag() == 0) {
            if (number == 1)
                setIcon(labelGigabitSwitchUp);
            else
                setIcon(labelGigabitSwitchDown);
        }
        else if (gigabitSwitchEntity.getFlag() == 2) {
            if (number == 1)
                setIcon(labelL3SwitchUp);
            else
                setIcon(labelL3SwitchDown);
        }
        else if (gigabitSwitchEntity.getFlag() == 1) {
            // Pass-through entries show power status 0 with no alert and return early, so voltage
            // and error state are never read for them.
            if (number == 1)
                setIcon(labelGigabitSwitchPassThruUp);
            else
                setIcon(labelGigabitSwitchPassThruDown);
            setPowerStatus(0);
            setAlertVisible(false);
            return;
        }
        else if (gigabitSwitchEntity.getFlag() == 4) {
            // Only this branch changes the label size, here to the 20x pass-through image
            // dimensions.
            setSize(labelGigabitSwitch20xPassThruUp.getIconWidth(),
                labelGigabitSwitch20xPassThruUp.getIconHeight());
            if (number == 1)
                setIcon(labelGigabitSwitch20xPassThruUp);
            else
                setIcon(labelGigabitSwitch20xPassThruDown);
            setPowerStatus(0);
            setAlertVisible(false);
            return;
        }

        // Example: flag 2, number 2, voltage-checked power on and isError true gives
        // labelL3SwitchDown, power status 0 and a visible alert; with voltage-checked power off it
        // gives power status 1 and no alert.
        if (gigabitSwitchEntity.isPowerOnCheckedByVoltage()) {
            setPowerStatus(0);
        }
        else {
            setPowerStatus(1);
        }

        // The alert shows only when power is confirmed by voltage and the entity reports an error.
        if (!gigabitSwitchEntity.isPowerOnCheckedByVoltage()) {
            setAlertVisible(false);
        }
        else {
            if (gigabitSwitchEntity.isError()) {
                setAlertVisible(true);
            }
            else {
                setAlertVisible(false);
            }
        }
    }
}
