/*
 * Handles a click on the IB summary entry of the shared CMMBladeSystemPanel. It tags the
 * selected-module label with the bookmark icon and a caption, switches to the IB summary card, and
 * enables the duplicate button.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryIBMouseAdapter extends MouseAdapter {
  CMMBladeSystemPanel cmmBladeSystemPanel;

  public SummaryIBMouseAdapter(CMMBladeSystemPanel cmmBladeSystemPanel) {
    this.cmmBladeSystemPanel = cmmBladeSystemPanel;
  }

  // IB
  public void mouseClicked(MouseEvent e) {
    cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
    cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ IB Summary ]");
    // CardLayout.show does nothing unless a card was added to jSinglePanel under exactly this
    // name.
    cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryIB");
    cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
  }
}
