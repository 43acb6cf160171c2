// Stand-in for JViewerSMC.jar, the KVM console viewer of AMI firmware. The tool's kvmw starts it
// from the working directory with "java -jar JViewerSMC.jar <ip> <user> <password>".
// Not served by any registry; build.sh packs it into JViewerSMC.jar.

import java.awt.GraphicsEnvironment;
import java.io.FileWriter;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The viewer of JViewerSMC.jar. The stand-in prints the arguments it is started with (the
 * password masked), adds the line to viewers.log in the working directory and, when there is a
 * display, lists them in a window titled "JViewerSMC.jar"; it connects to nothing.
 */
public class JViewerSMC {
    public static void main(String[] args) throws Exception {
        String[] shown = args.clone();
        if (shown.length > 2) {
            shown[2] = "***";
        }
        String line = "[stand-in JViewerSMC.jar] args=" + Arrays.toString(shown);
        System.out.println(line);
        try (FileWriter log = new FileWriter("viewers.log", true)) {
            log.write(line + System.lineSeparator());
        }
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame("JViewerSMC.jar");
                frame.add(new JScrollPane(new JList<String>(shown)));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(400, 300);
                frame.setVisible(true);
            });
        }
    }
}
