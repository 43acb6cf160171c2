// Stand-in for the outside library com.ami.iusb (AMI USB media redirection), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.ami.iusb;

import java.util.Arrays;

import com.velvera.ipmi.text.Command;

/**
 * The "vmw" command of the command line tool (a Command of the project, whose config and
 * parameters it uses). The stand-in records each call with the values it was given on one line of System.out; it redirects nothing.
 */
public class SMCVMPlugIn extends Command {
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
}
