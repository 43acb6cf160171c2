// Stand-in for JViewerX9.jar, the KVM console viewer of AMI X9 firmware. The window's console
// (EvriVex.KVMAMIX9Panel) and the tool's kvmwx9 start it from the working directory with
// "java -Djava.library.path=. -jar JViewerX9.jar <ip> <user> <password>".
// Not served by any registry; build.sh packs it into JViewerX9.jar.

import java.awt.GraphicsEnvironment;
import java.io.FileWriter;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The viewer of JViewerX9.jar. The stand-in prints the arguments it is started with (the
 * password masked), adds the line to viewers.log in the working directory and, when there is a
 * display, lists them in a window titled "JViewerX9.jar"; it connects to nothing.
 */
public class JViewerX9 {
    public static void main(String[] args) throws Exception {
        String[] shown = args.clone();
        if (shown.length > 2) {
            shown[2] = "***";
        }
        String line = "[stand-in JViewerX9.jar] args=" + Arrays.toString(shown);
        System.out.println(line);
        try (FileWriter log = new FileWriter("viewers.log", true)) {
            log.write(line + System.lineSeparator());
        }
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame("JViewerX9.jar");
                frame.add(new JScrollPane(new JList<String>(shown)));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(400, 300);
                frame.setVisible(true);
            });
        }
    }
}
