/*
 * Emulates a VT100-style terminal: bytes arriving through update run through a table-driven state
 * machine, are applied to the byte grid ScreenMap, and are mirrored into the styled document of a
 * JTextPane. Grid and document share one layout of MaxRow rows, each MaxCol characters plus a
 * newline, so a cell's document offset is row*(MaxCol+1)+column. Each handler returns a code, and
 * the second switch of VTe_InParse turns that code into printing, cursor placement or scrolling.
 * Keystrokes and pasted text travel the other way, as bytes handed to storage, with special keys
 * translated through a key-code map. fsminit must build vtfsm before any input is parsed, and the
 * constructor does this.
 */
package com.velvera.ipmi.sol;

import EvriVex.sol.Storage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class VT100 implements Observer {
	/**
	 * When true, cell writes and full redraws decode bytes as UTF-8; set through setEnableUTF8.
	 */
	boolean isEnableUTF8 = false;

	/**
	 * Screen size in rows and columns; ScreenMap is allocated from these when the object is built,
	 * and every document offset is computed from them.
	 */
	int MaxRow = 31;

	int MaxCol = 100;

	/**
	 * Current machine state, one of VTDATA, VTESC, VTCURSOR or VTCSET; after each byte it is taken
	 * from the matched row's next-state column.
	 */
	int VTstate = 0;

	/**
	 * Zero-based cursor column and row; writes clamp them into the grid.
	 */
	int xp = 0;

	int yp = 0;

	/**
	 * Cursor position saved by ESC 7 and restored by ESC 8.
	 */
	int savex = 0;

	int savey = 0;

	/**
	 * Attribute bits built from the Underline to ShiftG constants; set by SGR and shift-in/out,
	 * and cleared by each caret paint.
	 */
	byte curAtt = 0;

	/**
	 * CSI numeric parameters: when a handler returns C_CURABS, slot 0 holds the 1-based row and
	 * slot 1 the 1-based column; a '?' stores -2.
	 */
	int params[] = { 0, 0, 0, 0, 0 }; /* yp, xp */

	/**
	 * Slot currently being accumulated; it never goes past the last slot.
	 */
	int paramindex = 0;

	boolean CRLF = false;

	boolean DECCKM = false;

	/**
	 * Character grid indexed [row][column]; rows replaced during region scrolling become MaxCol+1
	 * bytes ending in a newline, and only the first MaxCol bytes are ever copied into the
	 * document.
	 */
	byte ScreenMap[][] = new byte[MaxRow][MaxCol];

	/**
	 * Default and current colors; curFG and curBK are copied into sat before each cell write.
	 */
	Color defFG = Color.LIGHT_GRAY;

	Color defBK = Color.black;

	Color curFG = Color.LIGHT_GRAY;

	Color curBK = Color.black;

	public JTextPane Console;

	/**
	 * Holds MaxRow lines of MaxCol characters plus '\n'; every offset computation relies on this
	 * stride of MaxCol+1.
	 */
	public DefaultStyledDocument doc;

	public JPopupMenu popup;

	/**
	 * Shared attribute set used for every insert; SGR handling and cell writes change it in place.
	 */
	SimpleAttributeSet sat;

	/**
	 * Maps a key code, written as its decimal string, to the bytes sent for that key.
	 */
	HashMap javaKeyCodeToSOLKeyCode = new HashMap();

	/**
	 * Receives outgoing bytes from key presses, typed characters, paste and the status report.
	 */
	Storage storage;

	/*
	 * STE ECMA-48, ISO 6429, \ E[m,n;...;n[ { f }
	 */

	byte VTCESC = 0x1b;

	byte VTBEL = 0x07;

	byte VTBS = 0x08;

	byte VTHT = 0x09;

	byte VTLF = 0x0a;

	byte VT0B = 0x0a;

	byte VT0C = 0x0a;

	byte VTCR = 0x0d;

	byte VTG1 = 0x0e; /* ^N */

	byte VTG0 = 0x0f; /* ^O */

	byte VTVT = 0x0b; /* ^K 0x0b */

	byte VTFF = 0x0c; /* ^L 0x0c */

	byte VTCQ = 0x11;

	byte VTCS = 0x13; // ^S 0x13

	byte VTCX = 0x18;

	byte VTCZ = 0x1a;

	byte VTEBS = 0x08;

	/**
	 * Bytes that may follow ESC; '[' enters the CSI state VTCURSOR.
	 */
	byte VTELS = '[';

	byte VTEPD = '#';

	byte VTELP = '(';

	byte VTERP = ')';

	byte VTEEQ = '=';

	byte VTEGT = '>';

	byte VTESAVE = '7';

	byte VTERESTR = '8';

	byte VTERIS = 'c';

	byte VTEIND = 'D';

	byte VTENEL = 'E';

	byte VTEHTS = 'H';

	byte VTERI = 'M';

	byte VTCBS = 0x08;

	/**
	 * CSI parameter digits; each maps to vtpos.
	 */
	byte VTCL0 = '0';

	byte VTCL1 = '1';

	byte VTCL2 = '2';

	byte VTCL3 = '3';

	byte VTCL4 = '4';

	byte VTCL5 = '5';

	byte VTCL6 = '6';

	byte VTCL7 = '7';

	byte VTCL8 = '8';

	byte VTCL9 = '9';

	byte VTCLC = ';';

	byte VTCQM = '?';

	/**
	 * CSI final bytes, each selecting its handler row.
	 */
	byte VTCSS = 'a';

	byte VTCSM = 'h';

	byte VTCRSM = 'l';

	byte VTCSGR = 'm';

	byte VTCCUP = 'H';

	byte VTCCUPf = 'f';

	byte VTCCUU = 'A';

	byte VTCCUD = 'B';

	byte VTCCUF = 'C';

	byte VTCCUB = 'D';

	byte VTCEL = 'K';

	byte VTCED = 'J';

	byte VTCSTBM = 'r';

	byte VTCDCH = 'P';

	byte VTCDA = 'c';

	byte VTCIL = 'L';

	byte VTREP = 'n';

	/*
	 * **************************** state table ****************************
	 */

	int VTDATA = 0; // parsing data

	int VTESC = 1; // parsing an escape sequence

	int VTCURSOR = 2; // cursor control entry

	int VTSCRADJ = 3; // scrolling region entry

	int VTCSET = 4; // character set

	/**
	 * Row count of vtfsm; it must exceed the largest state number used in vtstab.
	 */
	byte VTSTATES = 5; // number of states

	/* finite-state machine actions */

	int no_op = 0;

	/**
	 * Action numbers must match the case labels in the first switch of VTe_InParse.
	 */
	int vtputc = 1;

	int Xabort = 2;

	int vtbell = 3;

	int vtht = 4;

	int vtsave = 5;

	int vtrestr = 6;

	int vtinde = 7;

	int vtnel = 8;

	int vthts = 9;

	int vtulne = 10;

	int vtbs = 11;

	int vtsin = 12;

	int vtsout = 13;

	int vtlsinit = 14; // left square bracket

	int vtclset = 15; // left char, char set

	int vtcrset = 16; // right char, char set

	int vtpos = 17; // numbers to parse

	int vtsm = 18;

	int vtrsm = 19;

	int vt2ndp = 20;

	int vtmovcur = 21;

	int vteol = 22;

	int vtclrscr = 23;

	int vtcolor = 24;

	int vtss = 25;

	int vtcstbm = 26;

	int vtcdch = 27;

	int vtcda = 28;

	int vtcil = 29;

	int vtstatusRep = 30;

	/* default attribute codes */

	byte Underline = 0x01;

	byte Blinking = 0x02;

	byte Highlight = 0x04;

	byte Reverse = 0x08;

	byte ShiftG = 0x10;

	/* screen control codes */

	byte C_CURABS = 0x0b; // move cursor using absolute position

	/**
	 * Result codes handlers return: the second switch in VTe_InParse acts on 0 (plain byte),
	 * C_CURABS and C_0D0A, while 1 and the other codes end processing of the byte.
	 */
	byte C_CUROFF = 0x0c;

	byte C_COLOR = 0x0d; // change character coloring

	byte C_BELL = 0x0f;

	byte C_EOL = 0x0e;

	byte C_CLRSCR = 0x10;

	byte C_0D0A = 0x11;

	/* pre-defined control sequences */

	int FSINVALID = ((-1)); // invalid transition

	/**
	 * One table column per byte value; VTCANY lies outside 0..255, so it can never collide with a
	 * real character.
	 */
	int NCHRS = 0x100; // number of chars

	int VTCANY = (NCHRS + 1); // any character

	int KCANY = (NCHRS + 1);

	int ft_state = 0;

	/**
	 * Column indexes into each vtstab row: state, character, next state, action.
	 */
	int ft_char = 1;

	int ft_next = 2;

	int ft_action = 3;

	/**
	 * Transition rows, each {state, char, next, action}. fsminit reads rows until the FSINVALID
	 * sentinel and stores row indexes as bytes in vtfsm, so the table must stay under 128 rows.
	 * Within a state, a VTCANY row fills only the characters that no specific row claims.
	 */
	int vtstab[][] = {

	{ VTDATA, VTCESC, VTESC, no_op },

	{ VTDATA, VTBEL, VTDATA, vtbell }, /* ^G */

	{ VTDATA, VTHT, VTDATA, vtht }, /* ^I */

	{ VTDATA, VTBS, VTDATA, vtbs }, /* ^H */

	{ VTDATA, VTG1, VTDATA, vtsin }, /* ^N */

	{ VTDATA, VTG0, VTDATA, vtsout }, /* ^O */

	{ VTDATA, VTCANY, VTDATA, vtputc },

	{ VTESC, VTEBS, VTDATA, vtbs },

	{ VTESC, VTELS, VTCURSOR, vtlsinit },

	{ VTESC, VTELP, VTCSET, vtclset },

	{ VTESC, VTERP, VTCSET, vtcrset },

	{ VTESC, VTEEQ, VTDATA, no_op }, /* no-op for ESC = */

	{ VTESC, VTEGT, VTDATA, no_op }, /* no-op for ESC > */

	{ VTESC, VTESAVE, VTDATA, vtsave }, /* ESC 7 */

	{ VTESC, VTERESTR, VTDATA, vtrestr }, /* ESC 8 */

	{ VTESC, VTERIS, VTDATA, no_op }, /* ESC c */

	{ VTESC, VTEIND, VTDATA, vtinde }, /* ESC D */

	{ VTESC, VTENEL, VTDATA, vtnel }, /* ESC E */

	{ VTESC, VTEHTS, VTDATA, vthts }, /* ESC H */

	{ VTESC, VTERI, VTDATA, vtulne }, /* ESC M */

	{ VTESC, VTCANY, VTDATA, vtputc },

	{ VTCURSOR, VTCBS, VTDATA, vtbs }, /* \b */

	{ VTCURSOR, VTCL0, VTCURSOR, vtpos }, /* 0-9 */

	{ VTCURSOR, VTCL1, VTCURSOR, vtpos }, { VTCURSOR, VTCL2, VTCURSOR, vtpos },

	{ VTCURSOR, VTCL3, VTCURSOR, vtpos }, { VTCURSOR, VTCL4, VTCURSOR, vtpos },

	{ VTCURSOR, VTCL5, VTCURSOR, vtpos }, { VTCURSOR, VTCL6, VTCURSOR, vtpos },

	{ VTCURSOR, VTCL7, VTCURSOR, vtpos }, { VTCURSOR, VTCL8, VTCURSOR, vtpos },

	{ VTCURSOR, VTCL9, VTCURSOR, vtpos },


	{ VTCURSOR, VTCLC, VTCURSOR, vt2ndp },

	{ VTCURSOR, VTCQM, VTCURSOR, vtpos },

	{ VTCURSOR, VTCSM, VTDATA, vtsm }, /* ST-ECMA-48, \e[Pm h */

	{ VTCURSOR, VTCRSM, VTDATA, vtrsm }, /* \e[Pm l */

	{ VTCURSOR, VTCSGR, VTDATA, vtcolor }, /* \e[Pm m */

	{ VTCURSOR, VTCCUP, VTDATA, vtmovcur }, /* \e[Pm H */

	{ VTCURSOR, VTCCUPf, VTDATA, vtmovcur }, /* \e[Pm f */

	{ VTCURSOR, VTCCUU, VTDATA, vtmovcur }, /* \e[Pm A */

	{ VTCURSOR, VTCCUD, VTDATA, vtmovcur }, /* \e[Pm B */

	{ VTCURSOR, VTCCUF, VTDATA, vtmovcur }, /* \e[Pm C */

	{ VTCURSOR, VTCCUB, VTDATA, vtmovcur }, /* \e[Pm D */

	{ VTCURSOR, VTCEL, VTDATA, vteol }, /* \e[Pm K */

	{ VTCURSOR, VTCED, VTDATA, vtclrscr }, /* \e[Pm J */

	{ VTCURSOR, VTCSS, VTDATA, vtss }, /* \e[Pm a */

	{ VTCURSOR, VTREP, VTDATA, vtstatusRep }, /* \e["Pm n", cursor status report */

	{ VTCURSOR, VTCSTBM, VTDATA, vtcstbm }, /* \e[Ps r */

	{ VTCURSOR, VTCDCH, VTDATA, vtcdch }, /* \e[Pm P */

	{ VTCURSOR, VTCDA, VTDATA, vtcda }, /* \e[0c */

	{ VTCURSOR, VTCIL, VTDATA, vtcil }, /* \e[Pm L */

	{ VTCURSOR, VTCANY, VTDATA, vtputc },

	{ VTCSET, VTCANY, VTDATA, no_op },

	{ FSINVALID, VTCANY, FSINVALID, Xabort }

	};

	/**
	 * vtfsm[state][byte] holds the index of the vtstab row to apply; built by fsminit.
	 */
	byte vtfsm[][] = new byte[VTSTATES][NCHRS];

	/**
	 * Scroll region rows, 0-based and inclusive, set by ESC[top;bottom r and used by line feed and
	 * insert-line.
	 */
	boolean isSetScrollingRegion = false;

	int scrollingRegionTop = 0, scrollingRegionBottom = 0;

	// UTF-8 decoding state for single-character updates
	int state = 0;

	/**
	 * Partial UTF-8 sequence collected by InvalidateRect(int,int); state counts its bytes, and 3
	 * means complete.
	 */
	byte[] threeByte = new byte[3];

	// ##########################################################################
	// Builds the FSM lookup table from the state table.
	// This is invoked for initialization and is hidden from the main VT routines.
	// ##########################################################################

	private void fsminit(byte fsmtab[][], int stab[][], int nstates) {
		// Three passes: mark every entry -1, apply the rows, then give any entry still unset a
		// fallback.
		int vtchar, scode;
		int sr, sc;
		boolean initbits;
		int invalid_act = -1;

		initbits = true;

		// first compute all possible state entries that *dont* depend on
		// transition character value
		if (initbits == true) {
			// Cast to byte: -1 marks an entry not yet assigned.
			for (vtchar = 0; vtchar < NCHRS; vtchar++) {
				for (sr = 0; sr < nstates; sr++) {
					fsmtab[sr][vtchar] = (byte) invalid_act;
				}
			}
		}

		sr = 0;

		// Stops at the FSINVALID sentinel row, which is never applied itself.
		for (sr = 0; (stab[sr][ft_state] != FSINVALID); sr++) {
			scode = stab[sr][ft_state];

			// A VTCANY row fills only characters still unassigned, while a specific row overwrites
			// unconditionally, so explicit characters win over the catch-all whatever their order.
			if (stab[sr][ft_char] == VTCANY) {
				for (sc = 0; sc < NCHRS; sc++) {
					if (fsmtab[scode][sc] == invalid_act) {
						fsmtab[scode][sc] = (byte) sr;
					}
				}
			}

			else {
				fsmtab[scode][stab[sr][ft_char]] = (byte) sr;
			}
		}

		// With this table every state except VTSCRADJ has a VTCANY row, so only VTSCRADJ, which no
		// row leads to, reaches this fallback.
		for (sc = 0; sc < NCHRS; sc++) {
			for (sr = 0; sr < nstates; sr++) {
				if (fsmtab[sr][sc] == invalid_act) {

					// unmapped entries default to the state's own index
					fsmtab[sr][sc] = (byte) sr;
				}
			}
		}
	}

	// ##########################################################################
	// Finite State Machine parsing loop. This code uses the finite state machine
	// defined in state table above to process input characters.
	// ##########################################################################

	public void VTe_InParse(byte[] indata, int nchars) {
		int i;
		byte tmpByte;
		int n;
		int nact = 0;
		byte nstate = 0;

		for (i = 0; i < nchars; i++) {
			tmpByte = indata[i];
			// Mask to 0..255 so bytes above 0x7F index the table instead of going negative.
			n = ((indata[i]) & 0xFF);
			// vtfsm yields a row of vtstab, not a state; that row supplies both the action and the
			// next state.
			nstate = vtfsm[VTstate][n]; /* next state */
			nact = vtstab[nstate][ft_action];

			int result = 0;
			// Handlers may update params, the cursor, colors or the grid directly; their return
			// value picks the follow-up in the second switch.
			switch (nact) {

			case 0: // work no_op
				result = no_op(tmpByte);
				break;

			case 1: // work vtputc
				result = vtputc(tmpByte);
				break;

			case 2: // work Xabort
				result = Xabort(tmpByte);
				break;

			case 3: // work vtbell
				result = vtbell(tmpByte);
				break;

			case 4: // work vtht
				result = vtht(tmpByte);
				break;

			case 5: // work vtsave
				result = vtsave(tmpByte);
				break;

			case 6: // work vtrestr
				result = vtrestr(tmpByte);
				break;

			case 7: // work vtinde
				result = vtinde(tmpByte);
				break;

			case 8: // work vtnel
				result = vtnel(tmpByte);
				break;

			case 9: // work vthts
				result = vthts(tmpByte);
				break;

			case 10: // work vtulne
				result = vtulne(tmpByte);
				break;

			case 11: // work vtbs
				result = vtbs(tmpByte);
				break;

			case 12: // work vtsin
				result = vtsin(tmpByte);
				break;

			case 13: // work vtsout
				result = vtsout(tmpByte);
				break;

			case 14: // work vtlsinit
				result = vtlsinit(tmpByte);
				break;

			case 15: // work vtclset
				result = vtclset(tmpByte);
				break;

			case 16: // work vtcrset
				result = vtcrset(tmpByte);
				break;

			case 17: // work vtpos
				result = vtpos(tmpByte);
				break;

			case 18: // work vtsm
				result = vtsm(tmpByte);
				break;

			case 19: // work vtrsm
				result = vtrsm(tmpByte);
				break;

			case 20: // work vt2ndp
				result = vt2ndp(tmpByte);
				break;

			case 21: // work vtmovcur
				result = vtmovcur(tmpByte);
				break;

			case 22: // work vteol
				result = vteol(tmpByte);
				break;

			case 23: // work vtclrscr
				result = vtclrscr(tmpByte);
				break;

			case 24: // work vtcolor
				result = vtcolor(tmpByte);
				break;

			case 25: // work vtss
				result = vtss(tmpByte);
				break;

			case 26: // work vtcstbm
				result = vtcstbm(tmpByte);
				break;

			case 27: // work vtcdch
				result = vtcdch(tmpByte);
				break;

			case 28: // work vtcda
				result = vtcda(tmpByte);
				break;

			case 29: // work vtcil
				result = vtcil(tmpByte);
				break;

			case 30: // work vtstatusRep
				result = vtstatusRep(tmpByte);
				break;

			default:
				break;
			}
			// The next state is applied after the handler runs and before its result is acted on.
			// Example ESC [ 5 ; 1 0 H: ESC moves to VTESC, '[' resets params and enters VTCURSOR,
			// the digits build params[0]=5 and, after ';', params[1]=10, and 'H' returns C_CURABS,
			// placing the cursor at row 4, column 9.
			VTstate = vtstab[nstate][ft_next];

			switch (result) {
			/* single character output */
			/*
			 * when the nested screen code returns a vtputc code, we need to output that
			 * character with the current attribute code, and then advance the xyp
			 * coordinates
			 */
			case 0:
				switch (tmpByte) {
				// Backspace reaches this case because vtbs returns 0; the cursor stops at column
				// 0.
				case 0x08:
					xp--;
					if (xp < 0)
						xp = 0;
					break;
				case 0x0a:
				case 0x0b:
				case 0x0c:
					// At the bottom of a scroll region only the region scrolls: rows top+1..bottom
					// move up one, the bottom row becomes blank, and newLineWithRegion adjusts the
					// document instead of a full redraw.
					if (isSetScrollingRegion && (yp == scrollingRegionBottom)) {
						for (int i1 = scrollingRegionTop; i1 < scrollingRegionBottom; i1++)
							System.arraycopy(ScreenMap[i1 + 1], 0, ScreenMap[i1], 0, MaxCol);

						byte[] Line = new byte[MaxCol + 1];
						for (int i1 = 0; i1 < MaxCol; i1++)
							Line[i1] = 0x20;
						Line[MaxCol] = 0x0a;
						ScreenMap[yp] = Line; // clear the last line;
						newLineWithRegion(yp + 1);
						// continue skips to the next input byte; yp stays on the region's bottom
						// row.
						continue;
					}
					// Outside a region a line feed moves down one row; past the last row the whole
					// grid scrolls up one and newLine shifts the document to match.
					yp++;
					if (yp >= MaxRow) {
						for (int i1 = 1; i1 < MaxRow; i1++)
							System.arraycopy(ScreenMap[i1], 0, ScreenMap[i1 - 1], 0, MaxCol);
						for (int i1 = 0; i1 < MaxCol; i1++) {
							ScreenMap[MaxRow - 1][i1] = 0x20;
						}
						yp = MaxRow - 1;
						newLine();
					}
					break;
				// Carriage return only resets the column; line feed handles the row.
				case 0x0d:
					xp = 0;
					break;
				default:

					// Clamp before writing so that a cursor left out of range by earlier moves
					// cannot index past the grid.
					if (yp > (MaxRow - 1))
						yp = MaxRow - 1;

					if (yp < 0)
						yp = 0;

					if (xp > MaxCol - 1)
						xp = MaxCol - 1;

					if (xp < 0)
						xp = 0;

					ScreenMap[yp][xp] = tmpByte;
					// Push just this cell into the document.
					InvalidateRect(xp, yp);
					xp++;
					// No wrap: at the last column the cursor stays put, so further characters
					// overwrite the last cell.
					if (xp >= MaxCol)
						xp = MaxCol - 1;
					break;
				}
				break;
			case 0x0b: // C_CURABS
				/* absolute cursor movement, subtract for offsets */
				/*
				 * the first parameter is telling us what line number we want to set the cursor
				 * to; negative positions are clamped to zero
				 */
				int t1 = params[1] - 1;
				// params hold a 1-based row and column; convert them to 0-based and clamp them
				// into the grid. Example params {5,10} gives yp=4, xp=9.
				if (t1 < 0)
					t1 = 0;
				if (t1 > MaxCol - 1)
					t1 = MaxCol - 1;
				int t0 = params[0] - 1;
				if (t0 < 0)
					t0 = 0;
				if (t0 > MaxRow - 1)
					t0 = MaxRow - 1;
				xp = t1;
				yp = t0;
				
				try {
					// Each document row is MaxCol+1 characters long, so row 4, column 9 is offset
					// 4*101+9=413. If the document is not yet that long, the exception is ignored
					// and only xp and yp move.
					Console.setCaretPosition(yp * (MaxCol + 1) + xp);
				} catch (IllegalArgumentException ie) {

				}
				break;
			case 0x11: // C_0D0A, next line
				// Next line from ESC E: unlike the line-feed path, scrolling here ignores the
				// scroll region and redraws the entire document.
				xp = 0;
				yp++;

				if (yp >= MaxRow) {
					/*
					 * shift up the already written contents, deleting the top row
					 */
					for (int i1 = 1; i1 < MaxRow; i1++)
						System.arraycopy(ScreenMap[i1], 0, ScreenMap[i1 - 1], 0, MaxCol);
					/*
					 * now blank the last row and put the cursor there
					 */
					for (int i1 = 0; i1 < MaxCol; i1++) {
						ScreenMap[MaxRow - 1][i1] = 0x20;
					}
					yp = MaxRow - 1;
					/*
					 * now, everything written, cursor in last line
					 */
					InvalidateRect();

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns 1, so nothing more is done for the byte.
	 */
	private int no_op(byte x) {
		return 1;
	}

	/**
	 * Returns 0, so the second switch prints or interprets the byte; a NUL returns 1 and is
	 * dropped.
	 */
	private int vtputc(byte X) {
		// process a single character according to current mode settings
		boolean lfct = false;
		int rtcd = 0;
		if (X == 0)
			lfct = true;

		if (lfct == false)
			rtcd = 0;

		else
			rtcd = 1;
		return rtcd;
	}

	private int tcdm(byte X) {
		return 0;
	}

	private int recopt(byte x) {
		return 0;
	}

	private int Xabort(byte x) {
		return 0;
	}

	private int vtbell(byte x) {
		return 1;
	}

	private int vtsave(byte x) {
		savex = xp;
		savey = yp;
		return 1;
	}

	private int vtrestr(byte x) {

		xp = savex;
		yp = savey;
		return 1;
	}

	/**
	 * ESC D requests the row below (yp+2 in 1-based terms), clamped to the last row, so at the
	 * bottom the cursor stays put rather than scrolling.
	 */
	private int vtinde(byte x) {
		params[0] = ((yp + 1) + 1); /* INDEX operation - move down */
		params[1] = (xp + 1);

		if (params[0] > MaxRow)
			params[0] = MaxRow;

		return C_CURABS;
	}

	private int vtnel(byte x) {

		return C_0D0A; /* next line = index + putcr */
	}

	/**
	 * ESC H here homes the cursor to the top-left without touching params.
	 */
	private int vthts(byte x) {

		xp = 0;
		yp = 0;
		return 1;
	}

	/**
	 * ESC M: in 1-based terms yp is the row above; at the top it clamps to row 1, again without
	 * scrolling.
	 */
	private int vtulne(byte x) {

		params[0] = ((yp + 1) - 1); /* reverse index - move up */
		params[1] = (xp + 1);
		if (params[0] < 1)
			params[0] = 1;
		return C_CURABS;
	}


	/**
	 * Tab to the next multiple of 8: the 1-based column (xp/8)*8+9 becomes the 0-based column
	 * (xp/8)*8+8. Example xp=3 gives column 8, and xp=8 gives 16. The result is clamped to the
	 * last column.
	 */
	private int vtht(byte x) {
		params[1] = ((xp / 8) * 8) + 9;
		params[0] = (yp + 1);
		if (params[1] > MaxCol)
			params[1] = MaxCol;

		return C_CURABS;
	}


	/**
	 * Returns 0 so that the 0x08 case of the second switch performs the backspace.
	 */
	private int vtbs(byte x) {


		return 0;
	}

	/**
	 * Shift-in and shift-out only toggle ShiftG in curAtt.
	 */
	private int vtsin(byte x) {
		curAtt |= ShiftG;

		return 1;
	}

	private int vtsout(byte x) {

		curAtt &= ~ShiftG;
		return 1;
	}


	private int vtclset(byte x) {
		return 1;
	}


	private int vtcrset(byte x) {

		return 1;
	}

	/**
	 * Converts 1-based top and bottom to 0-based; the region is enabled only when its bottom is
	 * above the last screen row. Example ESC[5;20r sets rows 4..19, while ESC[1;31r turns the
	 * region off.
	 */
	private int vtcstbm(byte x) {
		int t5 = params[0];
		int t6 = params[1];
		t5--;
		t6--;
		if (t5 < 0)
			t5 = 0;
		if (t6 < MaxRow - 1) {
			scrollingRegionTop = t5;
			scrollingRegionBottom = t6;
			isSetScrollingRegion = true;
		} else
			isSetScrollingRegion = false;
		return 1;
	}


	/**
	 * Called on '[': every CSI starts with zeroed params, so a missing parameter reads as 0.
	 */
	private int vtlsinit(byte x) {
		/* reset the parameters */
		paramindex = 0;

		for (int i = 0; i < 5; i++)
			params[i] = 0;

		return 1;
	}


	/**
	 * '?' stores -2 in the current slot and advances, so ESC[?1h yields params {-2, 1}. A digit
	 * shifts the slot one decimal place: '1' then '2' gives 1, then 12.
	 */
	private int vtpos(byte x) {
		/* accumulate a parameter */

		if (x == 0x3f) {
			/*
			 * set parameter to -2 for DEC private modes
			 */
			params[paramindex] = -2;
			if (paramindex < params.length - 1)
				paramindex++;
		} else {
			params[paramindex] = (params[paramindex] * 10) + x - 0x30;
		}

		return 1;
	}

	/**
	 * ';' moves to the next slot; at the last slot, further parameters keep accumulating into it.
	 */
	private int vt2ndp(byte x) {

		if (paramindex < params.length - 1)
			paramindex++;
		return 1;
	}

	/**
	 * H and f are not in the switch, so params pass through as the absolute row and column. For A
	 * to D a count of 0 or a missing count means 1, and the result is clamped to the screen.
	 * Example yp=5 with ESC[3A: params[0]=6-3=3, so yp becomes 2.
	 */
	private int vtmovcur(byte x) {
		int t2;
		/* \e[Pm H and \e[Pm f keep the given absolute position */
		switch (x) {
		case 'A':
			/* \e[Pm A */

			t2 = Math.max(params[0], 1);
			params[0] = (yp + 1) - t2;
			params[1] = (xp + 1);
			if (params[0] < 1)
				params[0] = 1;

			break;

		case 'B':
			/* \e[Pm B */

			t2 = Math.max(params[0], 1);
			params[0] = (yp + 1) + t2;
			params[1] = (xp + 1);
			if (params[0] > MaxRow)
				params[0] = MaxRow;

			break;

		case 'C':
			/* \e[Pm C */

			t2 = Math.max(params[0], 1);
			params[0] = (yp + 1);
			params[1] = (xp + 1) + t2;
			if (params[1] > MaxCol)
				params[1] = MaxCol;
			break;

		case 'D':
			/* \e[Pm D */

			t2 = Math.max(params[0], 1);
			params[0] = (yp + 1);
			params[1] = (xp + 1) - t2;
			if (params[1] < 1)
				params[1] = 1;
			break;
		}
		return C_CURABS;
	}

	/**
	 * Erase in line; each cleared cell is written to the document on its own. Values other than 0
	 * to 2 do nothing.
	 */
	private int vteol(byte x) {





		switch (params[0]) {
		case 0: /* Pm = 0 erase from cursor to EOL */

			for (int i = xp; i < MaxCol; i++) {
				ScreenMap[yp][i] = 0x20;
				InvalidateRect(i, yp);
			}
			break;

		case 1: /* Pm = 1 erase from start of line to cursor */

			// Includes the cursor cell itself.
			for (int i = 0; i <= xp; i++) {
				ScreenMap[yp][i] = 0x20;
				InvalidateRect(i, yp);
			}
			break;

		case 2: /* Pm = 2, erase entire line*/

			for (int i = 0; i < MaxCol; i++) {
				ScreenMap[yp][i] = 0x20;
				InvalidateRect(i, yp);
			}
			break;
		}
		return 1;
	}

	/**
	 * Erase in display according to params[0]; other values do nothing.
	 */
	private int vtclrscr(byte x) {

		switch ((params[0])) {


		case 0: /* Pm = 0 erase from cursor to EOS */


			int t2 = this.xp;

			// The first row is cleared from the cursor column onward; t2 drops to 0 for each later
			// row.
			for (int i = yp; i < MaxRow; i++) {

				for (int j = t2; j < MaxCol; j++) {

					ScreenMap[i][j] = 0x20;

					InvalidateRect(j, i);
				}
				t2 = 0;
			}
			break;

		case 1: /* Pm = 1 erase from start of screen to cursor */


			for (int i = 0; i <= yp; i++) {
					// On the cursor row only the columns before xp are cleared.
					int j = (i == yp?xp:MaxCol);
				for (int k = 0; k < j; k++) {
					ScreenMap[i][k] = 0x20;
					InvalidateRect(k, i);
				}
			}
			break;

		case 2: /* Pm = 2 erase entire screen */

			// A full clear updates only the grid, then rebuilds the document once rather than cell
			// by cell.
			for (int i = 0; i < MaxRow; i++)

				for (int j = 0; j < MaxCol; j++)
					ScreenMap[i][j] = 0x20;

			InvalidateRect();



			break;
		}
		return 1;
	}

	/**
	 * Applies every collected parameter in order to working colors and commits them at the end, so
	 * ESC[0;1m resets, then sets bold. Case 0 replaces sat, dropping bold and underline. Reverse
	 * video swaps the working pair: with the defaults, ESC[7m gives black on light gray.
	 */
	private int vtcolor(byte x) {

		Color tmpFG = curFG;

		Color tmpBK = curBK;
		for (int i = 0; i <= paramindex; i++) {
			switch (params[i]) {
			case 0:
				tmpFG = defFG;
				tmpBK = defBK;
				curAtt = 0x0;
				sat = new SimpleAttributeSet();
				break;
			case 1:
				/* w/ caution switch to white */
				curAtt |= Highlight;

				tmpFG = Color.WHITE;

				StyleConstants.setBold(sat, true);

				break;
			case 4:
				curAtt |= Underline;
				StyleConstants.setUnderline(sat, true);
				break;
			case 5:
				curAtt |= Blinking;
				break;
			case 7:
				/* reverse video */

				Color swapClr;

				swapClr = tmpFG;
				tmpFG = tmpBK;
				tmpBK = swapClr;
				break;
			case 30:
				tmpFG = Color.black;
				break;
			case 31:
				tmpFG = Color.red;
				break;
			case 32:
				tmpFG = new Color(0, 255, 0);
				break;
			case 33:
				tmpFG = new Color(255, 255, 0);
				break;
			case 34:
				tmpFG = new Color(0, 0, 255);
				break;
			case 35:
				tmpFG = new Color(255, 0, 255);
				break;
			case 36:
				tmpFG = new Color(0, 255, 255);
				break;
			case 37:
				tmpFG = Color.LIGHT_GRAY;
				break;
			case 40:
				tmpBK = new Color(0, 0, 0);
				break;
			case 41:
				tmpBK = new Color(255, 0, 0);
				break;
			case 42:
				tmpBK = new Color(0, 255, 0);
				break;
			case 43:
				tmpBK = new Color(255, 255, 0);
				break;
			case 44:
				tmpBK = new Color(0, 0, 255);
				break;
			case 45:
				tmpBK = new Color(255, 0, 255);
				break;
			case 46:
				tmpBK = new Color(0, 255, 255);
				break;
			case 47:
				tmpBK = Color.LIGHT_GRAY;
				break;
			default:
				break;
			}
		}

		curFG = tmpFG;
		curBK = tmpBK;

		// Equal colors would make text invisible, so the foreground is forced to white.
		if (curFG.equals(curBK))
			curFG = Color.WHITE;

		return 1;
	}

	/**
	 * Resizes the console for MaxCol+1 columns by MaxRow rows using the current font's height; off
	 * Windows a fixed 7-pixel width replaces the measured one, and 5 pixels of margin are added
	 * each way.
	 */
	private int vtss(byte x) {
		int nCol = MaxCol;
		int nRow = MaxRow;
		FontMetrics fm = Console.getFontMetrics(Console.getFont());
		int FontWidth = fm.charWidth('W');


		String OSName = System.getProperty("os.name");
		int FontHeight;


		FontHeight = fm.getHeight();

		if (OSName == null || !(OSName.startsWith("Windows"))) // linux or mac os
			FontWidth = 7;

		Console.setPreferredSize(new Dimension((FontWidth * (nCol + 1)) + 5, (FontHeight * nRow) + 5));
		Console.setMinimumSize(new Dimension((FontWidth * (nCol + 1)) + 5, (FontHeight * nRow) + 5));

		return 1;
	}


	/**
	 * Case -2 falls through into case 1, so the '?' marker itself sets DECCKM; mode 20 changes
	 * CRLF only when no '?' was seen earlier in the sequence.
	 */
	private int vtsm(byte x) {
		// ansi set mode there is some request to be controlled.
		/*
		 * this is one of the few outputs from host that can actually set modes and
		 * change state
		 */
		boolean isDecmode = false;
		for (int i = 0; i <= paramindex; i++) {
			switch (params[i]) {
			case -2:
				isDecmode = true;
			case 1: /* DECCKM */
				if (isDecmode == true)
					DECCKM = true;
				break;
			case 20:
				if (isDecmode == false)
					CRLF = true;
				break;
			default:
				break;
			}
		}

		return 1;
	}


	/**
	 * Mirror of vtsm that clears the same flags.
	 */
	private int vtrsm(byte x) {

		boolean isDecmode = false;
		for (int i = 0; i <= paramindex; i++) {
			switch (params[i]) {
			case -2:
				isDecmode = true;
			case 1:
				if (isDecmode == true)
					DECCKM = false;
				break;

			case 20:
				if (isDecmode == false)
					CRLF = false;
				break;
			case 25:
				if (isDecmode == false)
					CRLF = true;
				break;
			default:
				break;
			}
		}

		return 1;
	}

	private int vtcdch(byte x) {
		return 1;
	}


	private int vtcda(byte x) {

		return 1;
	}


	/**
	 * Insert line works only inside a scroll region: rows yp..bottom-1 move down one, row yp
	 * becomes blank, and insertLineWithRegion shifts the document so that the old bottom row is
	 * dropped. Without a region nothing happens.
	 */
	private int vtcil(byte x) {

		if (isSetScrollingRegion) {
			for (int i1 = scrollingRegionBottom; i1 > yp; i1--)
				System.arraycopy(ScreenMap[i1 - 1], 0, ScreenMap[i1], 0, MaxCol);

			byte[] Line = new byte[MaxCol + 1];
			int i1;
			for (i1 = 0; i1 < MaxCol; i1++)
				Line[i1] = 0x20;
			Line[MaxCol] = 0x0a;
			ScreenMap[yp] = Line;
			insertLineWithRegion(yp);

		}

		return 1;
	}

	private int vtstatusRep(byte x) {
		byte[] prefix = {};
		storage.puts(prefix);
		return 1;
	}

	/**
	 * Rebuilds the whole document from ScreenMap row by row: each row plus a newline is inserted
	 * at its offset, then the old row text, now pushed after it, is removed.
	 */
	void InvalidateRect() {
		int pos = 0;
		byte tmpmsg[] = new byte[MaxCol + 1];

		String tmpStrng = null;

		for (int i = 0; i < MaxRow; i++) {
			System.arraycopy(ScreenMap[i], 0, tmpmsg, 0, MaxCol);
			tmpmsg[MaxCol] = 0x0a;

			try {
				if (this.isEnableUTF8) {
					tmpStrng = new String(tmpmsg, "utf-8");
					// Multi-byte UTF-8 sequences decode to fewer characters than bytes; a row
					// holding one three-byte character decodes to 99 characters. The row is padded
					// with spaces back to MaxCol, plus a newline, so the MaxCol+1 stride holds.
					if (tmpStrng.length() < MaxCol) {
						tmpmsg[MaxCol] = 0x20;
						String temp;
						temp = new String(tmpmsg, "utf-8");
						for (; temp.length() < MaxCol; temp += " ");

						tmpStrng = temp + "\n";
					}

				} else {
					tmpStrng = new String(tmpmsg, "");
				}
			} catch (UnsupportedEncodingException ex9) {
				tmpStrng = new String(tmpmsg);
			}
			tmpStrng.trim();

			try {
				doc.insertString(pos, tmpStrng, sat);
				// Removes the old row, which the insert moved to the next MaxCol+1 offset; this
				// assumes the old row also had exactly MaxCol+1 characters.
				doc.remove(pos + MaxCol + 1, MaxCol + 1);
			} catch (BadLocationException e) {
			}

			pos += MaxCol + 1;
		}
		/*
		 * keep the document length at rows*columns
		 */
		if (doc.getLength() > (MaxCol + 1) * MaxRow) {
			try {
				doc.remove((MaxCol + 1) * MaxRow, doc.getLength() - (MaxCol + 1) * MaxRow);
			} catch (BadLocationException ex9) {
			}
		}
	}

	/**
	 * The same rebuild for the single row i, without UTF-8 handling.
	 */
	void InvalidateRect(int i) {


		String tmpStrng = null;
		byte tmpmsg[] = new byte[MaxCol + 1];
		System.arraycopy(ScreenMap[i], 0, tmpmsg, 0, MaxCol);
		tmpmsg[MaxCol] = 0x0a;

		try {
			tmpStrng = new String(tmpmsg, "");
		} catch (UnsupportedEncodingException ex9) {
			tmpStrng = new String(tmpmsg);
		}

		try {
			doc.insertString((i) * (MaxCol + 1), tmpStrng, sat);
			doc.remove((i + 1) * (MaxCol + 1), MaxCol + 1);
		} catch (BadLocationException e) {
		}
		if (doc.getLength() > (MaxCol + 1) * MaxRow) {
			try {
				doc.remove((MaxCol + 1) * MaxRow, doc.getLength() - (MaxCol + 1) * MaxRow);
			} catch (BadLocationException ex9) {
			}
		}
	}

	/**
	 * Inserts a blank row at row i and removes the row pushed just past the region's bottom,
	 * keeping the document length constant.
	 */
	void insertLineWithRegion(int i) {
		String tmpStrng = null;
		byte tmpmsg[] = new byte[MaxCol + 1];

		tmpStrng = "";
		for (int k = 0; k < MaxCol; k++)
			tmpStrng = tmpStrng + " ";
		tmpStrng = tmpStrng + "\n";

		try {
			doc.insertString((i) * (MaxCol + 1), tmpStrng, sat);
			doc.remove((scrollingRegionBottom + 1) * (MaxCol + 1), MaxCol + 1);
			System.out.println("insertLineWithRegion(int yp) remove");
		} catch (BadLocationException e) {
		}
	}

	/**
	 * Scrolls the region in the document: a blank row is inserted at row i (bottom+1 when called
	 * from VTe_InParse) and the region's top row is removed, which pulls the blank row up to the
	 * bottom. Example top 2, bottom 20: insert at 21*101, remove at 2*101.
	 */
	void newLineWithRegion(int i) {


		String tmpStrng = null;
		byte tmpmsg[] = new byte[MaxCol + 1];
		tmpStrng = "";
		for (int k = 0; k < MaxCol; k++)
			tmpStrng = tmpStrng + " ";
		tmpStrng = tmpStrng + "\n";

		try {

			doc.insertString((i) * (MaxCol + 1), tmpStrng, sat);
			doc.remove((scrollingRegionTop) * (MaxCol + 1), MaxCol + 1);
			System.out.println("newLineWithRegion(int yp) remove");
		} catch (BadLocationException e) {
		}


	}

	/**
	 * Scrolls the whole document by appending the blank row xString after the last row and
	 * removing the first. It runs through invokeAndWait, which blocks the calling thread until
	 * done and must not be called from the event dispatch thread.
	 */
	void newLine() {
		byte tmpmsg[] = new byte[MaxCol + 1];

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {

						doc.insertString(MaxRow * (MaxCol + 1), xString, sat);

						doc.remove(0, MaxCol + 1);

					} catch (BadLocationException e) {
					}
				}
			});
		} catch (InvocationTargetException ex9) {
		} catch (InterruptedException ex9) {
		}

	}

	/**
	 * Writes one grid cell into the document at offset y*(MaxCol+1)+x using the current colors.
	 */
	void InvalidateRect(int x, int y) {
		String tmpStrng = null;
		byte tmpmsg[] = new byte[1];
		int pos = (y * (MaxCol + 1)) + x;
		System.arraycopy(ScreenMap[y], x, tmpmsg, 0, 1);

		if (isEnableUTF8) {

			// In UTF-8 mode, bytes with the high bit set (negative as signed bytes) are buffered:
			// the first two return without drawing, and the third completes a three-byte sequence
			// decoded to one character, with state 3. A non-negative byte in the middle resets
			// state to 0.
			switch (state) {
			case 0:
				if (tmpmsg[0] < 0) {
					state = 1;
					threeByte[0] = tmpmsg[0];
					return;
				}
				try {
					tmpStrng = new String(tmpmsg, "");
				} catch (UnsupportedEncodingException ex9) {
					tmpStrng = new String(tmpmsg);
				}
				break;
			case 1:
				if (tmpmsg[0] < 0) {
					state = 2;
					threeByte[1] = tmpmsg[0];
					return;
				}
				state = 0;
				break;
			case 2:
				if (tmpmsg[0] < 0) {
					state = 3;
					threeByte[2] = tmpmsg[0];
					try {
						tmpStrng = new String(threeByte, "utf-8");
					} catch (UnsupportedEncodingException ex9) {
						tmpStrng = new String(tmpmsg);
					}
					break;
				}
				state = 0;
				break;
			case 3:
				if (tmpmsg[0] < 0) {
					state = 1;
					threeByte[0] = tmpmsg[0];
					return;
				}
				state = 0;
				break;
			}
		} else {

			try {
				tmpStrng = new String(tmpmsg, "");
			} catch (UnsupportedEncodingException ex9) {
				tmpStrng = new String(tmpmsg);
			}
		}

		try {
			StyleConstants.setForeground(sat, curFG);
			StyleConstants.setBackground(sat, curBK);
			// Never overwrite a row's newline, so the row stride survives.
			if (doc.getText(pos, 1).equals("\n"))
				return;
			// A completed sequence removes two characters before inserting, which shortens the
			// document; the length check below then schedules a full redraw that pads the row
			// back.
			if (state == 3) {
				doc.remove(pos, 2);
				doc.insertString(pos, tmpStrng, sat);

			} else

				doc.replace(pos, 1, tmpStrng, sat);

		} catch (BadLocationException e) {
		}

		// A document shorter than the full grid triggers a full rebuild later on the event thread.
		// The empty document right after construction is such a case: there the getText call fails
		// and nothing is written.
		if (doc.getLength() < (MaxCol + 1) * MaxRow) {

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					InvalidateRect();
				}

			});
		}


	}


	public void copySelectedContent() {
		Console.copy();
	}

	/**
	 * Copies the grid rather than the document, decoding each row with the platform default
	 * charset and adding a newline.
	 */
	public void copyAllContent() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < MaxRow; i++)
			sb.append(new String(ScreenMap[i]) + "\n");

		StringSelection strSel = new StringSelection(sb.toString());

		clipboard.setContents(strSel, strSel);

	}

	/**
	 * Sends the clipboard text as bytes in the platform default charset, one storage.put per byte;
	 * nothing is written to the screen here.
	 */
	public void pasteClipperboard() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		Transferable contents = clipboard.getContents(null);
		if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			String data = null;
			try {
				data = (String) contents.getTransferData(DataFlavor.stringFlavor);
				byte[] bytes = data.getBytes();
				for (int i = 0; i < bytes.length; i++)
					storage.put(bytes[i]);
			} catch (UnsupportedFlavorException ex) {

			} catch (IOException ex) {

			}
		}
	}

	JCheckBoxMenuItem linuxFunctionKey;

	/**
	 * Both branches overwrite entries in the shared key map. The Linux set replaces only some of
	 * them, so the other entries keep their earlier values, and unchecking restores the
	 * constructor's defaults.
	 */
	public void setLinuxFunctionKey() {
		if (linuxFunctionKey.isSelected()) { // linux function key

			javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, 'O', 'P'});
			javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, 'O', 'Q'});
			javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, 'O', 'R'});
			javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, 'O', 'S'});
			javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '[', '2', '~'});
			javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '[', '3', '~'});
			javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, '[', '1', '~'});
			javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, '[', '4', '~'});
			javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '[', '5', '~'});
			javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '[', '6', '~'});

		} else { // windows function key

			javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, '1'});
			javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, '2'});
			javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, '3'});
			javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, '4'});
			javaKeyCodeToSOLKeyCode.put("116", new byte[] {27, '5'});
			javaKeyCodeToSOLKeyCode.put("117", new byte[] {27, '6'});
			javaKeyCodeToSOLKeyCode.put("118", new byte[] {27, '7'});
			javaKeyCodeToSOLKeyCode.put("119", new byte[] {27, '8'});
			javaKeyCodeToSOLKeyCode.put("120", new byte[] {27, '9'});
			javaKeyCodeToSOLKeyCode.put("121", new byte[] {27, '0'});
			javaKeyCodeToSOLKeyCode.put("122", new byte[] {27, '!'});
			javaKeyCodeToSOLKeyCode.put("123", new byte[] {27, '@'});
			javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '+'});
			javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '-'});
			javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, 'h'});
			javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, 'k'});
			javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '?'});
			javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '/'});

		}
	}

	/**
	 * Order matters: xString is built first for newLine, and fsminit runs before any input can be
	 * parsed. The document starts empty; the first cell write finds it short and triggers the full
	 * rebuild.
	 */
	public VT100(Storage storage) {


		for (int i = 0; i < MaxCol; i++) {
			xString += " ";
		}
		xString += "\n";

		Console = new JTextPane();
		doc = (DefaultStyledDocument) Console.getStyledDocument();
		sat = new SimpleAttributeSet();
		BoldCaret bc = new BoldCaret();
		bc.setBlinkRate(500);
		Console.setCaret(bc);
		Console.setVisible(true);
		StyleConstants.setForeground(sat, Color.black);

		fsminit(vtfsm, vtstab, VTSTATES);

		VTstate = VTDATA;
		// Blank the grid to spaces; the document is not filled here.
		for (int i = 0; i < MaxRow; i++)

			for (int j = 0; j < MaxCol; j++) {

				ScreenMap[i][j] = 0x20;
			}

		JMenuItem item = new JMenuItem();
		item.setText("copy selected");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				copySelectedContent();
			}
		});

		JMenuItem item2 = new JMenuItem();
		item2.setText("copy all");
		item2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				copyAllContent();
			}
		});

		JMenuItem item3 = new JMenuItem();
		item3.setText("paste");
		item3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				pasteClipperboard();
			}
		});

		linuxFunctionKey = new JCheckBoxMenuItem("simulate Linux function key");
		linuxFunctionKey.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				setLinuxFunctionKey();
			}
		});

		popup = new JPopupMenu();
		popup.add(item);
		popup.add(item2);
		popup.add(item3);
		popup.add(new JSeparator());
		popup.add(linuxFunctionKey);

		Console.addMouseListener(new MouseAdapter() {
			private void showPopup(MouseEvent e) {

				// The popup appears only on a right-button release.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
					popup.show(e.getComponent(), e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			public void mouseClicked(MouseEvent e) {
			}
		});

		// Keys missing from the map are swallowed in keyPressed and reach storage only through
		// keyTyped.
		javaKeyCodeToSOLKeyCode.put("38", new byte[] {27, '[', 'A'}); // up
		javaKeyCodeToSOLKeyCode.put("40", new byte[] {27, '[', 'B'}); // down
		javaKeyCodeToSOLKeyCode.put("37", new byte[] {27, '[', 'D'}); // left
		javaKeyCodeToSOLKeyCode.put("39", new byte[] {27, '[', 'C'}); // right
		javaKeyCodeToSOLKeyCode.put("10", new byte[] {13}); // enter

		javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, '1'});
		javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, '2'});
		javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, '3'});
		javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, '4'});
		javaKeyCodeToSOLKeyCode.put("116", new byte[] {27, '5'});
		javaKeyCodeToSOLKeyCode.put("117", new byte[] {27, '6'});
		javaKeyCodeToSOLKeyCode.put("118", new byte[] {27, '7'});
		javaKeyCodeToSOLKeyCode.put("119", new byte[] {27, '8'});
		javaKeyCodeToSOLKeyCode.put("120", new byte[] {27, '9'});
		javaKeyCodeToSOLKeyCode.put("121", new byte[] {27, '0'});
		javaKeyCodeToSOLKeyCode.put("122", new byte[] {27, '!'});
		javaKeyCodeToSOLKeyCode.put("123", new byte[] {27, '@'});
		javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '+'});
		javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '-'});
		javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, 'h'});
		javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, 'k'});
		javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '?'});
		javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '/'});

		Font font = new Font("Courier New", Font.PLAIN, 12);
		FontMetrics fm = Console.getFontMetrics(font);

		// Falls back to Courier when Courier New is not monospaced, judged by the widths of 'i'
		// and 'W'; fm still measures Courier New.
		if (fm.charWidth('i') != fm.charWidth('W')) {

			font = new Font("Courier", Font.PLAIN, 12);
		}

		Console.setFont(font);
		Console.requestFocus();
		Console.setBackground(new Color(0, 0, 0));

		Console.setBorder(new EtchedBorder());

		int FontWidth = fm.stringWidth("");
		String OSName = System.getProperty("os.name");
		int FontHeight;

		FontHeight = fm.getHeight();

		if (OSName == null || !(OSName.startsWith("Windows")))

			FontWidth = 7;

		// The width allows MaxCol+1 columns, matching vtss.
		Console.setPreferredSize(new Dimension((FontWidth * (MaxCol + 1)) + 5, (FontHeight * MaxRow) + 5));

		Console.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {

				ConsoleKeyPressed(ev);

			}

			public void keyReleased(KeyEvent ev) {

				ConsoleKeyReleased(ev);
			}

			public void keyTyped(KeyEvent ev) {

				ConsoleKeyTyped(ev);

			}
		});

		this.storage = storage;
	}

	/**
	 * Set when keyPressed has sent a mapped sequence, so the keyTyped that follows is swallowed
	 * and the key is not sent twice. Example Enter: code 10 sends CR, and its typed newline is
	 * skipped.
	 */
	boolean keyPressed = false;

	private void ConsoleKeyTyped(KeyEvent ev) {
		if (keyPressed) {
			keyPressed = false;
			return;
		}
		ev.consume();

		// Only the low byte of the typed character is sent.
		storage.put((byte) ev.getKeyChar());

	}

	private void ConsoleKeyReleased(KeyEvent ev) {
		keyPressed = false;
	}

	/**
	 * Every press is consumed; only mapped codes send bytes here.
	 */
	private void ConsoleKeyPressed(KeyEvent ev) {
		byte[] bytes = (byte[]) javaKeyCodeToSOLKeyCode.get("" + ev.getKeyCode());
		if (bytes != null) {
			storage.puts(bytes);
			ev.consume();

			keyPressed = true;
			return;
		} else {
			ev.consume();

			return;

		}

	}

	/**
	 * One blank row, MaxCol spaces and a newline, built in the constructor and appended by
	 * newLine.
	 */
	public String xString = "";

	/**
	 * Observer callback: byte arrays are parsed on the calling thread; single Byte values are
	 * ignored.
	 */
	public void update(Observable in, Object arg) {

		if (arg instanceof byte[]) {
			byte[] bytes = (byte[]) arg;
			VTe_InParse(bytes, bytes.length);
		} else if (arg instanceof Byte) {

		}
	}

	public void setEnableUTF8(boolean b) {
		this.isEnableUTF8 = b;

	}

	class BoldCaret extends DefaultCaret {

		public BoldCaret() {
			super();
		}

		/**
		 * Draws a 1-pixel white bar at the caret offset in place of the default caret, and resets
		 * curAtt on every paint.
		 */
		public void paint(Graphics g) {
			if (isVisible()) {
				JTextComponent jtextcomponent = getComponent();
				TextUI textUI = jtextcomponent.getUI();

				Rectangle rectangle = null;
				curAtt = (byte) 0;

				int i = getDot();
				try {
					rectangle = textUI.modelToView(jtextcomponent, i);
				} catch (BadLocationException _ex) {
					return;
				}
				g.setColor(Color.white);
				g.fillRect(rectangle.x, rectangle.y, 1, rectangle.height);
			}
		}

	}

}
