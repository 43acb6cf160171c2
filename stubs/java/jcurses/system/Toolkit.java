// Stand-in for the outside library jcurses.system (curses console input), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package jcurses.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Console keyboard input over plain Java: keys are read from System.in one byte at a time, and the
 * usual ANSI/xterm escape sequences for arrows, Home/End, Insert/Delete, Page Up/Down and F1-F12
 * become the matching {@link InputChar} key codes; byte 127 becomes Backspace (263). As curses does,
 * init takes a terminal out of line mode and echo (stty), so each key arrives as it is pressed, and
 * shutdown gives them back. End of input is reported as F12, the key the project's console loop
 * stops on.
 */
public class Toolkit {
    private static final int ESC = 27;
    private static final int KEY_BACKSPACE = 263;
    private static final Map<String, Integer> SEQUENCES = new HashMap<>();

    static {
        SEQUENCES.put("[A", InputChar.KEY_UP);
        SEQUENCES.put("[B", InputChar.KEY_DOWN);
        SEQUENCES.put("[C", InputChar.KEY_RIGHT);
        SEQUENCES.put("[D", InputChar.KEY_LEFT);
        SEQUENCES.put("OA", InputChar.KEY_UP);
        SEQUENCES.put("OB", InputChar.KEY_DOWN);
        SEQUENCES.put("OC", InputChar.KEY_RIGHT);
        SEQUENCES.put("OD", InputChar.KEY_LEFT);
        SEQUENCES.put("[H", InputChar.KEY_HOME);
        SEQUENCES.put("OH", InputChar.KEY_HOME);
        SEQUENCES.put("[1~", InputChar.KEY_HOME);
        SEQUENCES.put("[7~", InputChar.KEY_HOME);
        SEQUENCES.put("[F", InputChar.KEY_END);
        SEQUENCES.put("OF", InputChar.KEY_END);
        SEQUENCES.put("[4~", InputChar.KEY_END);
        SEQUENCES.put("[8~", InputChar.KEY_END);
        SEQUENCES.put("[2~", InputChar.KEY_IC);
        SEQUENCES.put("[3~", InputChar.KEY_DC);
        SEQUENCES.put("[5~", InputChar.KEY_PPAGE);
        SEQUENCES.put("[6~", InputChar.KEY_NPAGE);
        SEQUENCES.put("OP", InputChar.KEY_F1);
        SEQUENCES.put("OQ", InputChar.KEY_F2);
        SEQUENCES.put("OR", InputChar.KEY_F3);
        SEQUENCES.put("OS", InputChar.KEY_F4);
        SEQUENCES.put("[11~", InputChar.KEY_F1);
        SEQUENCES.put("[12~", InputChar.KEY_F2);
        SEQUENCES.put("[13~", InputChar.KEY_F3);
        SEQUENCES.put("[14~", InputChar.KEY_F4);
        SEQUENCES.put("[15~", InputChar.KEY_F5);
        SEQUENCES.put("[17~", InputChar.KEY_F6);
        SEQUENCES.put("[18~", InputChar.KEY_F7);
        SEQUENCES.put("[19~", InputChar.KEY_F8);
        SEQUENCES.put("[20~", InputChar.KEY_F9);
        SEQUENCES.put("[21~", InputChar.KEY_F10);
        SEQUENCES.put("[23~", InputChar.KEY_F11);
        SEQUENCES.put("[24~", InputChar.KEY_F12);
    }

    private Toolkit() {
    }

    public static void init() {
        stty("-icanon -echo");
        System.out.println("[stand-in jcurses.system.Toolkit] init: keys are read from standard input"
                + " (F12 or end of input stops)");
    }

    public static void shutdown() {
        stty("icanon echo");
    }

    /** Sets the mode of the terminal on standard input, if it is one. */
    private static void stty(String mode) {
        try {
            new ProcessBuilder(("stty " + mode).split(" ")).redirectInput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException | InterruptedException e) {
            // no stty: keys arrive in line mode
        }
    }

    public static synchronized InputChar readCharacter() {
        InputStream in = System.in;
        try {
            int b = in.read();
            if (b < 0) {
                return new InputChar(InputChar.KEY_F12);
            }
            if (b == 127) {
                return new InputChar(KEY_BACKSPACE);
            }
            if (b != ESC || in.available() == 0) {
                return new InputChar(b);
            }
            return new InputChar(readEscapeSequence(in));
        } catch (IOException e) {
            return new InputChar(InputChar.KEY_F12);
        }
    }

    /** Reads what follows an ESC already read; an unknown sequence is returned as a plain ESC. */
    private static int readEscapeSequence(InputStream in) throws IOException {
        StringBuilder seq = new StringBuilder();
        int c = in.read();
        if (c != '[' && c != 'O') {
            return ESC;
        }
        seq.append((char) c);
        while (in.available() > 0 && seq.length() < 8) {
            c = in.read();
            if (c < 0) {
                break;
            }
            seq.append((char) c);
            if (seq.charAt(0) == 'O' || (c >= 0x40 && c <= 0x7e)) {
                break;
            }
        }
        Integer code = SEQUENCES.get(seq.toString());
        return code != null ? code : ESC;
    }
}
