// Stand-in for the outside library jcurses.system (curses console input), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package jcurses.system;

/**
 * One key read from the console: a plain character (its byte value) or one of the special keys
 * below, whose codes are the usual curses key numbers (all above 255, so they never clash with a
 * character).
 */
public class InputChar {
    public static final int KEY_DOWN = 258;
    public static final int KEY_UP = 259;
    public static final int KEY_LEFT = 260;
    public static final int KEY_RIGHT = 261;
    public static final int KEY_HOME = 262;
    public static final int KEY_F1 = 265;
    public static final int KEY_F2 = 266;
    public static final int KEY_F3 = 267;
    public static final int KEY_F4 = 268;
    public static final int KEY_F5 = 269;
    public static final int KEY_F6 = 270;
    public static final int KEY_F7 = 271;
    public static final int KEY_F8 = 272;
    public static final int KEY_F9 = 273;
    public static final int KEY_F10 = 274;
    public static final int KEY_F11 = 275;
    public static final int KEY_F12 = 276;
    public static final int KEY_DC = 330;
    public static final int KEY_IC = 331;
    public static final int KEY_NPAGE = 338;
    public static final int KEY_PPAGE = 339;
    public static final int KEY_END = 360;

    private final int code;

    InputChar(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
