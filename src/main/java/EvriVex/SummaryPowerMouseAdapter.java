/*
 * Handles a click on the power supply summary entry of the shared CMMBladeSystemPanel. It tags the
 * selected-module label with the bookmark icon and a caption, switches to the power summary card,
 * and enables the duplicate button.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryPowerMouseAdapter extends MouseAdapter {
  CMMBladeSystemPanel cmmBladeSystemPanel;

  public SummaryPowerMouseAdapter(CMMBladeSystemPanel cmmBladeSystemPanel) {
    this.cmmBladeSystemPanel = cmmBladeSystemPanel;
  }

  // Power
  public void mouseClicked(MouseEvent e) {
    cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
    cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ Power Supply Summary ]");
    // CardLayout.show does nothing unless a card was added to jSinglePanel under exactly this
    // name.
    cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryPower");
    cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
  }
}
