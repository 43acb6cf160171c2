// Stand-in for the outside library com.ami.kvm.jviewer.gui (AMI JViewer KVM console), used
// because it is not served by any registry. Written from the project's callers; holds only what
// they use.
package com.ami.kvm.jviewer.gui;

/** The viewer's language setting. The stand-in records the call. */
public class LocaleStrings {
    private LocaleStrings() {
    }

    public static void SetLanguageID(String id) {
        System.out.println("[stand-in com.ami.kvm.jviewer.gui.LocaleStrings] SetLanguageID id=" + id);
    }
}
