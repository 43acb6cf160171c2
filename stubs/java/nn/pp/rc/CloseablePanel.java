// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

import java.awt.Panel;

/** A panel that is opened after it has been added to its container. */
public class CloseablePanel extends Panel {
    public CloseablePanel() {
    }

    public void open() {
        System.out.println("[stand-in " + getClass().getName() + "] open");
    }
}
