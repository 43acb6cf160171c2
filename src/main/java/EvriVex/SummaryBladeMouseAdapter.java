/*
 * Handles a click on the blade summary entry of the shared CMMBladeSystemPanel. It tags the
 * selected-module label with the bookmark icon and a caption, switches to the blade summary card,
 * and enables the duplicate button.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryBladeMouseAdapter extends MouseAdapter {
  CMMBladeSystemPanel cmmBladeSystemPanel;

  public SummaryBladeMouseAdapter(CMMBladeSystemPanel cmmBladeSystemPanel) {
    this.cmmBladeSystemPanel = cmmBladeSystemPanel;
  }

  // Blade
  public void mouseClicked(MouseEvent e) {
    cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
    cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ Blade Summary ]");

    // CardLayout.show does nothing unless a card was added to jSinglePanel under exactly this
    // name.
    cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryBlade");
    cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
  }
}
