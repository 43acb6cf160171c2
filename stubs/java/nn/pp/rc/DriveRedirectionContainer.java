// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

/** Marks a container that can show the drive redirection panel next to the remote console. */
public interface DriveRedirectionContainer {
}
