// Stand-in for the outside library nn.pp.drvredir (drive redirection), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.drvredir;

import java.util.Arrays;

import com.velvera.ipmi.text.Command;

/**
 * The "dr" command of the command line tool (a Command of the project, whose setConfig, config
 * and parameters it uses). The stand-in records each call with the values it was
 * given on one line of System.out; it redirects nothing.
 */
public class DrvRedirPlugIn extends Command {
    public DrvRedirPlugIn() {
    }

    private String target() {
        return config == null ? "host=null user=null"
                : "host=" + config.getIp() + " user=" + config.getUserName();
    }

    public void setISORedir(int slot, String imageFile) {
        System.out.println("[stand-in nn.pp.drvredir.DrvRedirPlugIn] setISORedir " + target()
                + " slot=" + slot + " image=" + imageFile);
    }

    public String[] getSubCommandsForTabCompletion() {
        return new String[0];
    }

    public void execute() {
        System.out.println("[stand-in nn.pp.drvredir.DrvRedirPlugIn] execute " + target()
                + " parameters=" + Arrays.toString(parameters));
    }
}
