// Stand-in for the outside library com.ami.iusb (AMI USB media redirection), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.ami.iusb;

import java.util.Arrays;

import com.velvera.ipmi.text.CommandPlugIn;

/**
 * The "vmw" command plug-in of the command line tool (a CommandPlugIn of the project, whose config
 * and parameters it uses). The stand-in records each call with the values it was given on one line of System.out; it redirects nothing.
 */
public class SMCVMPlugIn extends CommandPlugIn {
    public SMCVMPlugIn() {
    }

    public String[] getSubCommandsForTabCompletion() {
        return new String[0];
    }

    public void execute() {
        System.out.println("[stand-in com.ami.iusb.SMCVMPlugIn] execute "
                + (config == null ? "host=null user=null"
                        : "host=" + config.getIp() + " user=" + config.getUserName())
                + " parameters=" + Arrays.toString(parameters));
    }

    public void usage() {
        System.out.println("[stand-in com.ami.iusb.SMCVMPlugIn] virtual media is not available");
    }

    public String getAlternateValue() {
        return null;
    }

    public String getComment() {
        return "SIM(W) Virtual Media";
    }

    public String getName() {
        return "vmw";
    }

    public String getValue() {
        return "vmw";
    }

    public boolean isSupportCLIMode() {
        return true;
    }

    public boolean isSupportShellMode() {
        return true;
    }
}
