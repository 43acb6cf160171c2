/*
 * Handles a click on the CMM summary entry of the shared CMMBladeSystemPanel. It tags the
 * selected-module label with the bookmark icon and a caption, switches to the CMM summary card,
 * and enables the duplicate button.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryCMMMouseAdapter extends MouseAdapter {
  CMMBladeSystemPanel cmmBladeSystemPanel;

  public SummaryCMMMouseAdapter(CMMBladeSystemPanel cmmBladeSystemPanel) {
    this.cmmBladeSystemPanel = cmmBladeSystemPanel;
  }

  // CMM
  public void mouseClicked(MouseEvent e) {
    cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmBladeSystemPanel.bookmarkIcon);
    cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ CMM Summary ]");
    // CardLayout.show does nothing unless a card was added to jSinglePanel under exactly this
    // name.
    cmmBladeSystemPanel.cardLayout.show(cmmBladeSystemPanel.jSinglePanel, "summaryCMM");
    cmmBladeSystemPanel.jDuplicateButton.setEnabled(true);
  }
}
