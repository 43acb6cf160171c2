// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

/** Connection settings handed to the console and the drive redirection panel. */
public class RFBProfile {
    public String remoteHost;
    public String username;
    public String password;
    public int driveRedirectionNoDrives;
    public boolean driveRedirection;

    public RFBProfile() {
    }
}
