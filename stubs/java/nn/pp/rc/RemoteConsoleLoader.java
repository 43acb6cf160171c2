// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

import java.awt.BorderLayout;
import java.awt.Panel;

/** The panel that carries the console panel, reached by the project through the scpanel field. */
public class RemoteConsoleLoader extends Panel {
    public ServerConsolePanelBase scpanel;

    RemoteConsoleLoader(ServerConsolePanelBase scpanel) {
        this.scpanel = scpanel;
        setLayout(new BorderLayout());
        add(scpanel, BorderLayout.CENTER);
    }
}
