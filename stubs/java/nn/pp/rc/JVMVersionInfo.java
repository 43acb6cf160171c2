// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

/** Tells which Java version the running JVM is, from the java.specification.version property. */
public class JVMVersionInfo {
    private final String specVersion;

    private JVMVersionInfo(String specVersion) {
        this.specVersion = specVersion;
    }

    public static JVMVersionInfo getJVMVersionInfo() {
        return new JVMVersionInfo(System.getProperty("java.specification.version", ""));
    }

    /** True only on a Java 1.4 JVM. */
    public boolean isJava14() {
        return specVersion.equals("1.4");
    }
}
