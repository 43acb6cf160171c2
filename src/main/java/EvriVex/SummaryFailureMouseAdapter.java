/*
 * Handles a click on the failure summary entry of the shared CMMBladeSystemPanel. It tags the
 * selected-module label with the bookmark icon and a caption, switches to the failure summary
 * card, and enables the duplicate button.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryFailureMouseAdapter extends MouseAdapter {
  CMMBladeSystemPanel cmmBladeSystemPanel;

  public SummaryFailureMouseAdapter(CMMBladeSystemPanel cmmBladeSystemPanel) {
    this.cmmBladeSystemPanel = cmmBladeSystemPanel;
  }

  //Failure
  public void mouseClicked(MouseEvent e) {
    cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
    cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ Failure Summary ]");
    // CardLayout.show does nothing unless a card was added to jSinglePanel under exactly this
    // name.
    cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryFailure");
    cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
  }
}
