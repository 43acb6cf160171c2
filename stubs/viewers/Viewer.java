// Stand-in for the KVM console viewer jars of other makers that the programs start from the
// working directory; build.sh packs this one class into each of them:
// - iKVM.jar (ATEN firmware): the window's console (EvriVex.KVMATENPanel) and the tool's kvmwa,
//   "java -Djava.library.path=. -jar iKVM.jar <ip> <user> <password> null 5900 623 2 0";
// - JViewerX9.jar (AMI X9 firmware): the window's console (EvriVex.KVMAMIX9Panel) and the tool's
//   kvmwx9, "java -Djava.library.path=. -jar JViewerX9.jar <ip> <user> <password>";
// - JViewerSMC.jar (AMI firmware): the tool's kvmw, "java -jar JViewerSMC.jar <ip> <user> <password>";
// - KVMPlugIn.jar (Peppercon firmware and CMMs): the tool's kvm, "java -jar KVMPlugIn.jar <ip> <user> <password>".
// Not served by any registry.

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The viewer of the jar it is started from. The stand-in prints the arguments it is started with
 * (the password masked), adds the line to viewers.log in the working directory and, when there is
 * a display, lists them in a window titled with the jar's name; it connects to nothing.
 */
public class Viewer {
    public static void main(String[] args) throws Exception {
        String jar = new File(Viewer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getName();
        String[] shown = args.clone();
        if (shown.length > 2) {
            shown[2] = "***";
        }
        String line = "[stand-in " + jar + "] args=" + Arrays.toString(shown);
        System.out.println(line);
        try (FileWriter log = new FileWriter("viewers.log", true)) {
            log.write(line + System.lineSeparator());
        }
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame(jar);
                frame.add(new JScrollPane(new JList<String>(shown)));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(400, 300);
                frame.setVisible(true);
            });
        }
    }
}
