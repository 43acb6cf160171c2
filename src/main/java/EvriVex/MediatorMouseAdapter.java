/*
 * Keeps the panel's selected-module label and card layout in step with mouse events on blade
 * labels, reading and writing the shared fields of the CMMBladeSystemPanel given at construction.
 * A release pins a module: bookmark icon, bracketed name, its card shown and the duplicate button
 * enabled. While managementOnGo is set and the group reports a unique indicator, hovering another
 * label previews its card without the icon, and leaving restores the indicator-on module or the
 * failure summary card.
 */
package EvriVex;

import EvriVex.blade.LabelBladeComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MediatorMouseAdapter extends MouseAdapter {

    CMMBladeSystemPanel cmmBladeSystemPanel;

    public MediatorMouseAdapter(CMMBladeSystemPanel panel){
        this.cmmBladeSystemPanel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A popup-trigger release returns early so opening a context menu leaves the current
        // selection untouched.
        if (e.isPopupTrigger()) {
            return;
        }
        // The cast assumes this adapter is only registered on LabelBladeComponent instances; any
        // other source throws ClassCastException.
        LabelBladeComponent l = (LabelBladeComponent) e.getSource();
        String number = l.getModuleName() + " " + l.getNumber();
        cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
        cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + number + " ]");
        // The card key joins module name and number with no space, unlike the label text: module
        // "Blade", number 3 gives text "[ Blade 3 ]" and card "Blade3".
        cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel,
                l.getModuleName() + l.getNumber());
        cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!cmmBladeSystemPanel.managementOnGo) {
            return;
        }
        if (!cmmBladeSystemPanel.labelBladeSystem.getLabelBladeGroup().isIndicatorUnique()) {
            return;
        }
        LabelBladeComponent l = (LabelBladeComponent) e.getSource();
        // Hovering the indicator-on label calls the empty mouseClicked, so the pinned view stays
        // as it is.
        if (l == cmmBladeSystemPanel.labelBladeSystem.getLabelBladeGroup().labelBladeComponentIndicatorOn) {
            mouseClicked(e);
        } else {
            String number = l.getModuleName() + " " + l.getNumber();
            cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(null);
            cmmBladeSystemPanel.jSelectedModuleLabel.setText(number);
            cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel,
                    l.getModuleName() + l.getNumber());
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!cmmBladeSystemPanel.managementOnGo) {
            return;
        }
        if (!cmmBladeSystemPanel.labelBladeSystem.getLabelBladeGroup().isIndicatorUnique()) {
            return;
        }
        LabelBladeComponent labelBladeComponentOn
                = cmmBladeSystemPanel.labelBladeSystem.getLabelBladeGroup().labelBladeComponentIndicatorOn;
        // With no indicator-on label, the view falls back to the failure summary card.
        if (labelBladeComponentOn != null) {
            String number = labelBladeComponentOn.getModuleName() + " " + labelBladeComponentOn.getNumber();
            cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
            cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + number + " ]");
            cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel,
                    labelBladeComponentOn.getModuleName() + labelBladeComponentOn.getNumber());
        } else {
            if (cmmBladeSystemPanel.labelBladeSystem.getLabelBladeGroup().isIndicatorUnique()) {
                cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ Failure Summary ]");
                cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryFailure");
            }
        }
    }

}
