// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

import java.awt.Panel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the remote console from "/name value" argument pairs, such as /host, /port, /username and
 * /password. The stand-in keeps the pairs, shows them on its console panel (the password masked)
 * and prints a line for each call; it does not connect.
 */
public class RemoteConsoleApplication {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final RemoteConsoleLoader loader;

    public RemoteConsoleApplication(String[] args) {
        if (args != null) {
            for (int i = 0; i + 1 < args.length; i += 2) {
                String name = args[i] == null ? "" : args[i];
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                params.put(name.toLowerCase(), args[i + 1]);
            }
        }
        loader = new RemoteConsoleLoader(new ServerConsolePanelBase(describe()));
        System.out.println("[stand-in nn.pp.rc.RemoteConsoleApplication] new " + describe());
    }

    private String describe() {
        String password = params.get("password");
        return "host=" + params.get("host") + " port=" + params.get("port")
                + " user=" + params.get("username")
                + " password=" + (password == null ? "null" : "***")
                + " protocol_version=" + params.get("protocol_version");
    }

    /** The console panel; it is a {@link RemoteConsoleLoader}. */
    public Panel getRemoteConsole() {
        return loader;
    }

    public void runRemoteConsole(boolean first, boolean second) {
        System.out.println("[stand-in nn.pp.rc.RemoteConsoleApplication] runRemoteConsole "
                + describe() + " flags=" + first + "," + second);
    }
}
