// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

/** The console's message catalog. The stand-in has no catalog; it records the request. */
public class T {
    private T() {
    }

    public static void loadCatalog(String name) {
        System.out.println("[stand-in nn.pp.rc.T] loadCatalog name=" + name);
    }
}
