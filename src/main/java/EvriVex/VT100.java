/*
 * A VT100-style terminal emulator that keeps a byte grid of the screen and mirrors it into a Swing
 * JTextPane document. Bytes handed to VTe_InParse are classified one at a time through a state
 * table, built by fsminit from vtstab in the constructor. Each byte runs one action handler that
 * updates the cursor, the numeric parameters or ScreenMap, and returns a code that VTe_InParse
 * then acts on (draw a cell, move the cursor absolutely, or start a new line). Each screen row
 * occupies MaxCol+1 document characters (text plus newline), and the InvalidateRect, newLine and
 * region helpers keep that layout in step with ScreenMap. A popup menu offers copy, paste and a
 * function-key mapping switch that writes into the SOL20 key table.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class VT100 
{

	/*************************************************************************
								VT100EMULATOR DEFINITION
	*************************************************************************/
	boolean isEnableUTF8 = false;
	/**
	 * Screen size in cells; ScreenMap, the document row stride MaxCol+1 and every clamp below
	 * depend on these, and ScreenMap is sized from them when the field is initialised.
	 */
	int MaxRow = 31;
	int MaxCol = 100;
	/**
	 * VTstate is the current parser state (VTDATA..VTCSET); xp and yp are the zero-based cursor
	 * column and row; savex and savey hold the position stored by vtsave.
	 */
	int VTstate, xp, yp, savex, savey;
	/**
	 * Attribute bit set built from the Underline..ShiftG masks; BoldCaret.paint resets it to zero
	 * on every caret repaint.
	 */
	byte curAtt;
	/**
	 * Up to five numeric CSI parameters, cleared by vtlsinit and filled by vtpos; paramindex is
	 * the slot currently receiving digits and never exceeds 4.
	 */
	int params[] = {0,0,0,0,0};
	int paramindex = 0;
	/**
	 * Set by ESC[20h and cleared by ESC[20l in vtsm and vtrsm.
	 */
	boolean CRLF = false;
	/**
	 * Receives outgoing bytes (paste, status report) and holds the key-code table; it is null when
	 * the one-argument constructor is used.
	 */
	SOL20 sol20;
	boolean DECCKM = false;//Application Cursor Keys (DECCKM) 

	/**
	 * One byte per cell, stored as received; the scroll-region paths replace whole rows with
	 * arrays one byte longer, of which only the first MaxCol bytes are ever copied.
	 */
	byte[][] ScreenMap = new byte[MaxRow][MaxCol];
	/**
	 * curFG and curBK are the colours applied to each cell written by InvalidateRect(x,y); vtcolor
	 * changes them and falls back to defFG and defBK on SGR 0.
	 */
	Color defFG = Color.LIGHT_GRAY;
	Color defBK = Color.black;
	Color curFG = Color.LIGHT_GRAY;
	Color curBK = Color.black;
	
	public JTextPane Console;
	public DefaultStyledDocument doc;
	public JPopupMenu popup;
	/**
	 * Attribute set shared by every document insert; vtcolor replaces it on SGR 0 and adds bold or
	 * underline, and InvalidateRect(x,y) sets its colours before each cell write.
	 */
	SimpleAttributeSet sat;

	/*************************************************************************
							VT100 EMULATOR LITERALS AND VARIABLES
							VT100 EMULATOR FUNTIONS
	*************************************************************************/
	byte VTCESC = 0x1B;             /* ESCape                               */
	byte VTBEL  = 0x07;             /* BELl                                 */
	byte VTBS   = 0x08;             /* BackSpace                            */
	byte VTHT   = 0x09;             /* Horizontal Tabulation                */
	byte VTLF   = 0x0A;             /* Line Feed                            */
	byte VT0B   = 0x0A;             /* Vertical Tabulation                  */
	byte VT0C   = 0x0A;             /* Form Feed                            */
	byte VTCR   = 0x0D;             /* Carriage Return                      */
	byte VTG1   = 0x0E;             /* Use G1 screen map                    */
	byte VTG0   = 0x0F;             /* Use G0 screen map                    */
	byte VTVT   = 0x0B;             /* Vertical TAB                         */
	byte VTFF   = 0x0C;             /* Form FEed                            */
	byte VTCQ   = 0x11;             /* Continue screen output               */
	byte VTCS   = 0x13;             /* Stop output to the screen            */
	byte VTCX   = 0x18;             /* Can - currently ignored              */
	byte VTCZ   = 0x1A;             /* Substitute - currently ignored       */
	/**
	 * Several byte constants share a value (0x08 for VTBS, VTEBS and VTCBS; 0x48 for VTEHTS and
	 * VTCCUP). Each is only matched in its own state column of vtstab, so they do not clash.
	 */
	byte VTEBS  = 0x08;             /* ESCape BackSpace                     */
	byte VTELS  = 0x5B;             /* ESCape Left Square bracket           */
	byte VTEPD  = 0x23;             /* ESCape Pound sign                    */
	byte VTELP  = 0x28;             /* ESCape Left Parenthessis             */
	byte VTERP  = 0x29;             /* ESCape Right Parenthessis            */
	byte VTEEQ  = 0x3D;             /* ESCape  =                            */
	byte VTEGT  = 0x3E;             /* ESCape >              		    */
	byte VTESAVE= 0x37;             /* ESCape 7                             */
	byte VTERESTR=0x38;             /* ESCape 8                             */
	byte VTERIS = 0x63;             /* ESCape c Reset device                */
	byte VTEIND = 0x44;             /* ESCape D Move cursor down            */
	byte VTENEL = 0x45;             /* ESCape E New line                    */
	byte VTEHTS = 0x48;             /* ESCape H Set cursor position to 1,1 */
	byte VTERI  = 0x4D;             /* ESCape M Move up one line            */
	byte VTCBS  = 0x08;             /* Move cursor left a single character  */
	byte VTCL0  = 0x30;             /* Add 0 to count                       */
	byte VTCL1  = 0x31;             /* Add 1 to count                       */
	byte VTCL2  = 0x32;             /* Add 2 to count                       */
	byte VTCL3  = 0x33;             /* Add 3 to count                       */
	byte VTCL4  = 0x34;             /* Add 4 to count                       */
	byte VTCL5  = 0x35;             /* Add 5 to count                       */
	byte VTCL6  = 0x36;             /* Add 6 to count                       */
	byte VTCL7  = 0x37;             /* Add 7 to count                       */
	byte VTCL8  = 0x38;             /* Add 8 to count                       */
	byte VTCL9  = 0x39;             /* Add 9 to count                       */
	byte VTCLC  = 0x3B;             /* Counter seperator                    */
	byte VTCQM  = 0x3F;             /* Question mark (private mode)         */
	byte VTCSS  = 0x61;             /* Change window size                   */
	byte VTCSM  = 0x68;             /* Set mode                             */
	byte VTCRSM = 0x6C;             /* ReSet Mode - For display             */
	byte VTCSGR = 0x6D;             /* Set video GRaphics characteristics   */
	byte VTCCUP = 0x48;             /* Move cursor to X,Y position          */
	byte VTCCUPf= 0x66;             /* Move cursor to X,Y position          */
	byte VTCCUU = 0x41;             /* Move cursor up                       */
	byte VTCCUD = 0x42;             /* Move cursor down                     */
	byte VTCCUF = 0x43;             /* Move cursor forward                  */
	byte VTCCUB = 0x44;				/* Move cursor back                     */
	byte VTCEL  = 0x4B;				/* Clear from current position to EOL   */
	byte VTCED  = 0x4A;	            /* Clear to end/beginning of display    */
	byte VTCSTBM= 0x72;  		 /* Set scrolling region */
	byte VTCDCH = 0x50;      		 /* Delete character */
	byte VTCDA  = 0x63;      		 /* Get console report */
	byte VTCIL  = 0x4c;      		 /* insert line */
	byte VTREP  = 0x6e;      		 /* report */
	/**
	 * Parser states, used as the first index of vtfsm; VTSTATES is the number of states and the
	 * first dimension of that table.
	 */
	int VTDATA = 0;  
	int VTESC = 1;
	int VTCURSOR = 2;
	int VTSCRADJ = 3;
	int VTCSET = 4;
	byte VTSTATES = 5;

	/**
	 * Action codes; each value is also the case label VTe_InParse uses to dispatch, so renumbering
	 * one means changing the switch as well.
	 */
	int  no_op = 0;                       /* do nothing                             */
	int  vtputc = 1;                      /* put the char and bump the pointers     */
	int  Xabort = 2;                      /* abort                                  */
	int  vtbell = 3;                      /* Bell                                   */
	int  vtht   = 4;                      /* Horizontal Tabulation                  */
	int  vtsave = 5;                      /* Save cursor position                   */
	int  vtrestr= 6;                      /* Restore cursor position                */
	int  vtinde = 7;                      /* Cursor down one line                   */
	int  vtnel  = 8;                      /* Next line                              */
	int  vthts  = 9;                      /* Cursor home                            */
	int  vtulne = 10;                      /* Cursor up one line                     */

	int  vtbs   = 11;                     /* BackSpace                              */
	int  vtsin  = 12;                     /* Shift in                               */
	int  vtsout = 13;                     /* Shift out                              */
	int  vtlsinit = 14;                   /* Init for "[n"                          */
	int  vtclset  = 15;                   /* Init for "(n"                          */
	int  vtcrset  = 16;                   /* Init for ")n"                          */
	int  vtpos    = 17;                   /* Fill next param with digit(s)          */
	int  vtsm     = 18;                   /* Set mode <esc>[#h                  */
	int  vtrsm    = 19;                   /* Reset mode <esc>[#[l],<esc>[?#l    */
	int  vt2ndp   = 20;                   /* Bump to next parameter                 */
	int  vtmovcur = 21;                   /* Go to relative position                */
	int  vteol    = 22;                   /* Erase from current cursor to the end of line */
	int  vtclrscr = 23;                   /* Clear Screen Action                    */
	int  vtcolor  = 24;                   /* Change color Action                    */
	int  vtss     = 25;		 /* change window size */
	int  vtcstbm   = 26;                   /* set scolling region top bottom margin */
	int  vtcdch   = 27;                   /* Character delete escape sequence */
	int  vtcda    = 28;                   /* device attributes */
	int  vtcil    = 29;                   /* insert line */
	int  vtstatusRep= 30;                     /* status report */
	
	/**
	 * Bit masks combined into curAtt.
	 */
	byte Underline = 0x01;
	byte Blinking = 0x02;
	byte Highlight = 0x04;
	byte Reverse   = 0x08;
	byte ShiftG    = 0x10;

	/**
	 * Handler return codes. The result switch in VTe_InParse acts only on 0 (treat the byte as
	 * text or a control character), C_CURABS (11) and C_0D0A (17). Any other value, such as the
	 * common 1, needs no further work.
	 */
	byte C_CURABS  = 0x0B;
	byte C_CUROFF  = 0x0C;
	byte C_COLOR   = 0x0D;
	byte C_BELL    = 0x0F;
	byte C_EOL     = 0x0E;
	byte C_CLRSCR  = 0x10;
	byte C_0D0A    = 0x11;
	/**
	 * Marks empty vtfsm slots and also terminates vtstab, since fsminit stops at the first row
	 * whose state is FSINVALID.
	 */
	int  FSINVALID = -1;
	int  NCHRS     = 256;
	/**
	 * 257 lies above every byte value 0..255, so it never equals a real character and only marks
	 * wildcard rows.
	 */
	int  VTCANY    = (NCHRS+1);
	int  KCANY     = (NCHRS+1);
	/**
	 * Column indices into a vtstab row: current state, matched byte, next state, action code.
	 */
	int ft_state = 0, ft_char = 1, ft_next = 2, ft_action = 3;

	/**
	 * Each row reads "in this state, on this byte, run this action and move to that state". Walk
	 * ESC [ 2 J through it: ESC gives no_op and state VTESC; '[' gives vtlsinit, clearing params,
	 * and state VTCURSOR; '2' gives vtpos, setting params[0] to 2; 'J' gives vtclrscr, clearing
	 * the whole screen, and state VTDATA. Row indices are stored in vtfsm as bytes, so the table
	 * must stay under 128 rows.
	 */
	int vtstab[][] = 
	{
	    {VTDATA,VTCESC,VTESC,no_op},
	    {VTDATA,VTBEL,VTDATA,vtbell},
	    {VTDATA,VTHT,VTDATA,vtht},
	    {VTDATA,VTBS,VTDATA,vtbs},
	    {VTDATA,VTG1,VTDATA,vtsin},
	    {VTDATA,VTG0,VTDATA,vtsout},
	    {VTDATA,VTCANY,VTDATA,vtputc},

	    {VTESC,VTEBS,VTDATA,vtbs},
	    {VTESC,VTELS,VTCURSOR,vtlsinit},
	    {VTESC,VTELP,VTCSET,vtclset},
	    {VTESC,VTERP,VTCSET,vtcrset},
	    {VTESC,VTEEQ,VTDATA,no_op},
	    {VTESC,VTEGT,VTDATA,no_op},
	    {VTESC,VTESAVE,VTDATA,vtsave},
	    {VTESC,VTERESTR,VTDATA,vtrestr},
	    {VTESC,VTERIS,VTDATA,no_op},           /* <--- no_op, better do nothing */
	    {VTESC,VTEIND,VTDATA,vtinde},
	    {VTESC,VTENEL,VTDATA,vtnel},
	    {VTESC,VTEHTS,VTDATA,vthts},
	    {VTESC,VTERI,VTDATA,vtulne},
	    {VTESC,VTCANY,VTDATA,vtputc},

	    {VTCURSOR,VTCBS,VTDATA,vtbs},
	    {VTCURSOR,VTCL0,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL1,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL2,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL3,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL4,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL5,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL6,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL7,VTCURSOR,vtpos},
 	    {VTCURSOR,VTCL8,VTCURSOR,vtpos},
	    {VTCURSOR,VTCL9,VTCURSOR,vtpos},
	    {VTCURSOR,VTCLC,VTCURSOR,vt2ndp},
	    {VTCURSOR,VTCQM,VTCURSOR,vtpos},

	    {VTCURSOR,VTCSM,VTDATA,vtsm},
	    {VTCURSOR,VTCRSM,VTDATA,vtrsm},
	    {VTCURSOR,VTCSGR,VTDATA,vtcolor},
	    {VTCURSOR,VTCCUP,VTDATA,vtmovcur},
	    {VTCURSOR,VTCCUPf,VTDATA,vtmovcur},
	    {VTCURSOR,VTCCUU,VTDATA,vtmovcur},
	    {VTCURSOR,VTCCUD,VTDATA,vtmovcur},
	    {VTCURSOR,VTCCUF,VTDATA,vtmovcur},
	    {VTCURSOR,VTCCUB,VTDATA,vtmovcur},
	    {VTCURSOR,VTCEL,VTDATA,vteol},
	    {VTCURSOR,VTCED,VTDATA,vtclrscr},
	    {VTCURSOR,VTCSS,VTDATA,vtss},
	    
	    {VTCURSOR,VTREP,VTDATA,vtstatusRep},
	    {VTCURSOR,VTCSTBM,VTDATA,vtcstbm},
	    {VTCURSOR,VTCDCH,VTDATA,vtcdch},
	    {VTCURSOR,VTCDA,VTDATA,vtcda},
	    {VTCURSOR,VTCIL,VTDATA,vtcil},
	    {VTCURSOR,VTCANY,VTDATA,vtputc},

	    {VTCSET,VTCANY,VTDATA,no_op},
	    {FSINVALID,VTCANY,FSINVALID,Xabort},
	};
	/**
	 * Lookup of [state][unsigned byte] to a vtstab row index, filled once by fsminit.
	 */
	byte vtfsm[][] = new byte[VTSTATES][NCHRS];

	/**
	 * Scroll region set by vtcstbm, as zero-based inclusive rows; used by line feed, vtcil and the
	 * region helpers only while isSetScrollingRegion is true.
	 */
	boolean isSetScrollingRegion = false;
	int scrollingRegionTop = 0;
	int scrollingRegionBottom = 0;
	/**
	 * UTF-8 assembly state for InvalidateRect(x,y): 0 idle, 1 and 2 after one or two lead bytes, 3
	 * just after drawing a decoded character. threeByte collects the bytes in the meantime.
	 */
	int state = 0;
	byte[] threeByte = new byte[3];
	JCheckBoxMenuItem linuxFunctionKey;

	/**
	 * Text of one blank row that newLine() appends; the two-argument constructor fills it with
	 * MaxCol spaces and a newline.
	 */
	public String xString = "";

	/**
	 * Builds the byte-to-row lookup in three passes. The first pass marks every slot empty. The
	 * second writes each row's index: specific bytes always overwrite, while wildcard rows fill
	 * only slots still empty, so a specific byte wins over VTCANY in either order, and a later
	 * specific row for the same state and byte replaces an earlier one. The third pass gives any
	 * slot still empty the state's own number.
	 */
	private void fsminit(
	    byte fsm[][],
	    int stab[][],
	    int maxstate
	    )
	{
	    int ix;
	    int  thisstate,thischar;

	    // Compare with (byte)FSINVALID below, because the table holds bytes and -1 must match
	    // after sign extension.
	    for (thischar=0; thischar<NCHRS; thischar++)
	    {
	        for (thisstate=0; thisstate<maxstate; thisstate++)
	        {
	            fsm[thisstate][thischar] = (byte)FSINVALID; 
	        }
	    }

	    /* place VTs entries in table */
	    for (ix=0;stab[ix][ft_state] != FSINVALID;ix++)
	    {
	        // The loop above runs until it reaches the terminator row, so vtstab must always end
	        // with a FSINVALID row.
	        thisstate = stab[ix][ft_state];
	        if (stab[ix][ft_char] == VTCANY)
	        {
	            for (thischar=0;thischar < NCHRS;thischar++)
	            {
	               if (fsm[thisstate][thischar] == (byte)FSINVALID)
	               {
	                    fsm[thisstate][thischar] = (byte)ix;
	               }
	            }
	        }
	        else
	        {
	            fsm[thisstate][stab[ix][ft_char]] = (byte) ix;
	        }
	    }

	    // Only states without a wildcard row, such as VTSCRADJ, still have empty slots at this
	    // point.
	    for (thischar = 0;thischar < NCHRS;thischar++)
	    {
	        for (thisstate = 0; thisstate < maxstate ;thisstate++)
	        {
	            if (fsm[thisstate][thischar] == FSINVALID)
	            {
	               fsm[thisstate][thischar] = (byte) thisstate;
	            }
	        }
	    }
	}

	/**
	 * Feeds dataLen bytes through the state machine, one at a time. Each byte picks a table row
	 * from the current state, runs that row's handler, and moves to the row's next state. The
	 * handler's return code then decides any drawing or cursor work done here. All screen changes
	 * happen on the caller's thread, except newLine, which waits on the event thread.
	 */
	public void VTe_InParse(byte[] data,int dataLen)
	{
		int result = 0;
		for(int i=0;i<dataLen;i++)
		{
		    byte c = data[i];

		    // Masking gives an index of 0..255; using the signed byte would be negative for values
		    // of 0x80 and above.
		    int uc = data[i]&0xFF;
		    byte fsmentry = vtfsm[VTstate][uc];
		    int action = vtstab[fsmentry][ft_action];
		    switch (action)
		    {
		    	case 0:
				    result = no_op(c);
				    break;                      /* do nothing                             */
				case 1:
					result = vtputc(c);
				    break;                      /* put the char and bump the pointers     */
				case 2:
					result = Xabort(c);
				    break;                      /* abort                                  */
				case 3:
					result = vtbell(c);
				    break;                      /* Bell                                   */
				case 4:
					result = vtht(c);                      /* Horizontal Tabulation                  */
				    break;                      /* Horizontal Tabulation                  */
				case 5:
					result = vtsave(c);                      /* Save cursor position                   */
				    break;                      /* Save cursor position                   */
				case 6:
					result = vtrestr(c);                      /* Restore cursor position                */
				    break;                      /* Restore cursor position                */
				case 7:
					result = vtinde(c);                      /* Cursor down one line                   */
				    break;                      /* Cursor down one line                   */
				case 8:
					result = vtnel(c);                      /* Next line                              */
				    break;                      /* Next line                              */
				case 9:
					result = vthts(c);                      /* Cursor home                            */
				    break;                      /* Cursor home                            */
				case 10:
					result = vtulne(c);                      /* Cursor up one line                     */
				    break;                      /* Cursor up one line                     */
				case 11:
					result = vtbs(c);                     /* BackSpace                              */
				    break;                      /* BackSpace                              */
				case 12:
					result = vtsin(c);                     /* Shift in                               */
				    break;                      /* Shift in                               */
				case 13:
					result = vtsout(c);                     /* Shift out                              */
				    break;                      /* Shift out                              */
				case 14:
					result = vtlsinit(c);                   /* Init for \[                            */
				    break;                      /* Init for \[                            */
				case 15:
					result = vtclset(c);                   /* Init for \(                            */
				    break;                      /* Init for \(                            */
				case 16:
					result = vtcrset(c);                   /* Init for \)                            */
				    break;                      /* Init for \)                            */
				case 17:
					result = vtpos(c);                    /* Fill next param with digit(s)          */
				    break;                   /* Fill next param with digit(s)          */
				case 18:
					result = vtsm(c);                     /* Set mode                               */
				    break;                      /* Set mode <esc>[#h                  */
				case 19:
					result = vtrsm(c);                    /* Reset mode                             */
				    break;                   /* Reset mode <esc>[#[l],<esc>[?#l    */
				case 20:
					result = vt2ndp(c);                   /* Bump to next parameter                 */
				    break;                   /* Bump to next parameter                 */
				case 21:
					result = vtmovcur(c);                 /* Move cursor                            */
				    break;                   /* Go to relative position                */
				case 22:
					result = vteol(c);                    /* Erase to end of line                   */
				    break;                   /* Erase from current cursor to the end of line */
				case 23:
					result = vtclrscr(c);                 /* Clear screen                           */
				    break;                   /* Clear Screen Action                    */
				case 24:
					result = vtcolor(c);                  /* Change color                           */
				    break;                   /* Change color Action                    */
				case 25:
					result = vtss(c);
				    break;		 /* change window size */
				case 26:
					result = vtcstbm(c);
				    break;		 /* set scolling region top bottom margin */
				case 27:
					result = vtcdch(c);
				    break;		 /* Character delete */
				case 28:
					result = vtcda(c);
				    break;		 /* device attributes */
				case 29:
					result = vtcil(c);
				    break;		 /* insert line */
				case 30:
					result = vtstatusRep(c);
				    break;		 /* status report */
		    }
		    // The state changes after the handler runs, so every handler sees the state the byte
		    // arrived in.
		    VTstate = vtstab[fsmentry][ft_next];
			// A result of 0 comes from vtputc for printable or unlisted bytes and from vtbs. The
			// byte itself then decides between line feed, carriage return, backspace and drawing.
			switch(result)
			{
			    case 0:
			    	switch (c)
			        {
			    		// LF, VT and FF all move down one row and leave the column unchanged; a
			    		// carriage return has to arrive separately.
			    		case (byte)0x0a:
			    		case (byte)0x0b:
			    		case (byte)0x0c:
			    			// At the bottom of an active region, rows top+1..bottom move up one,
			    			// the bottom row is blanked, and the document is shifted to match.
			    			// Lines outside the region stay put.
			    			if(isSetScrollingRegion && yp == scrollingRegionBottom)
			    			{
			    				//move up whole scrolling region
			    				for(int j=scrollingRegionTop;j<scrollingRegionBottom;j++)
			    				{
			    					System.arraycopy(ScreenMap[j+1], 0, ScreenMap[j], 0, MaxCol);
			    				}
			    				byte[] zz = new byte[MaxCol+1];
			    				for(int j=0;j<MaxCol;j++)
			    					zz[j]=0x20;
			    				zz[MaxCol]=(byte)0x0a;
			    				ScreenMap[yp]=zz;
			    				newLineWithRegion(yp+1);
			    			}
			    			else
			    			{
				    			// Without a region, moving past the last row scrolls the whole
				    			// grid. For example, yp 30 becomes 31, which reaches MaxRow (31),
				    			// so every row moves up one, row 30 is blanked and yp goes back to
				    			// 30.
				    			yp++;
				    			if (yp >= MaxRow)
				    			{
				    				for(int j=1;j<MaxRow;j++)
				    					System.arraycopy(ScreenMap[j], 0, ScreenMap[j-1], 0, MaxCol);
				    				for(int j=0;j<MaxCol;j++)
				    					ScreenMap[MaxRow-1][j] =(byte)0x20;
				    				yp = MaxRow-1;
				    				newLine();
				    			}
			    			}
			    			break;
			    		// A carriage return only resets the column; no document change is needed
			    		// because the cursor is not drawn from xp.
			    		case (byte)0x0d:
			    			xp = 0;
			    			break;
			    		// Backspace moves left without erasing and stops at column 0.
			    		case (byte)0x08:
			    			xp--;
			    			if (xp < 0)
			    				xp = 0;
			    			break;
			    		// Clamp first so an earlier move cannot index outside the grid, then store
			    		// the byte and draw that single cell.
			    		default:
			    			if (yp > MaxRow-1)
			    				yp = MaxRow-1;
			    			if (yp < 0)
			    				yp = 0;
			    			if (xp > MaxCol-1)
			    				xp = MaxCol-1;
			    			if (xp < 0)
			    				xp = 0;
			    			ScreenMap[yp][xp]=c;
			    			InvalidateRect(xp,yp);
			    			xp++;
			    			// Writing does not wrap: at the right edge the cursor stays on the
			    			// last column, so further characters overwrite it.
			    			if (xp >= MaxCol) 
			    				xp = MaxCol-1;//don't increase, stick on right most byte

			        }
			    	break;
			    // Absolute move from the 1-based params[0] row and params[1] column. For example,
			    // ESC[5;10H gives row 4 and column 9, and the caret goes to offset 4*101+9 = 413.
			    // ESC[H leaves both parameters at 0, which clamp to the home cell.
			    case 11:
			    	int col = params[1]-1;
			    	if(col<0)col=0;
			    	if(col>MaxCol-1)col=MaxCol-1;
			    	int row = params[0]-1;
			    	if(row<0)row=0;
			    	if(row>MaxRow-1)row=MaxRow-1;
			    	xp=col;
			    	yp=row;
			    	try{
			    		// The caret offset uses the MaxCol+1 stride because each document row ends
			    		// with a newline.
			    		Console.setCaretPosition(yp*(MaxCol+1)+xp);
			    	}catch(IllegalArgumentException ex){
			    		if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("Console.setCaretPosition Exception "+ex.toString());
			    	}
			    	break;
			    // New line from vtnel: carriage return plus line feed. At the bottom the grid
			    // scrolls and the whole document is rebuilt, with no scroll-region handling.
			    case 17:	
			    	/* Explicitly set current pos to left margin */
			    	xp=0;
			    	yp++;
			        /* Is this the bottom of the window? */
			        if (yp >= MaxRow)
			        {
			        	yp=MaxRow-1;

			            for(int j=1;j<MaxRow;j++)
			            	System.arraycopy(ScreenMap[j], 0, ScreenMap[j-1], 0, MaxCol);
			            for(int j=0;j<MaxCol;j++)
		    				ScreenMap[MaxRow-1][j] =(byte)0x20; 
			            InvalidateRect();
			        }
			}
		}
	}

	/**
	 * Returns 1, so the byte is consumed and the result switch does nothing; ESC itself goes
	 * through here.
	 */
	private int no_op(
		byte ignore
		)
	{
		return(1);
	}
	/**
	 * Returns 0 for every non-zero byte, so VTe_InParse draws it or treats it as a control
	 * character; a NUL byte returns 1 and is dropped.
	 */
	private int vtputc(
		byte c
		)
	{
		int okurc = 0;
		if(c == 0)
			okurc = 1;
		if (okurc == 0)
		    return(0);
		return(1);
	}
	@SuppressWarnings("unused")
	private int tcdm(
		byte ignore
		)
	{
		return(0);
	}
	@SuppressWarnings("unused")
	private int recopt(
		byte c
		)
	{
		return(0);
	}
	@SuppressWarnings("unused")
	private int Xabort(
		byte ignore
		)
	{
		return(0);
	}
	/**
	 * The bell is consumed without any sound or screen change.
	 */
	private int vtbell(
		byte ignore
		)
	{
		return(1);
	}
	/**
	 * saving cursor in a static position
	 * @param ignore
	 * @return
	 */
	private int vtsave(
		byte ignore
		)
	{
		// Only xp and yp are saved; colours and attributes are not.
		savex=xp;
		savey=yp;
		return(1);
	}
	/**
	 * restore cursor position
	 * @param ignore
	 * @return
	 */
	private int vtrestr(
		byte ignore
		)
	{
		xp=savex;
		yp=savey;
		return(1);
	}
	/**
	 * Cursor one line down, in the same column
	 * return adjusted XY
	 * @param ignore
	 * @return
	 */
	private int vtinde(
		byte ignore
		)
	{
		// Builds a 1-based target one row down for the C_CURABS path. For example, yp 30 gives 32,
		// which clamps to 31, i.e. row 30, so this never scrolls.
		params[0]=yp+1+1;
		params[1]=xp+1;
		if(params[0]>MaxRow) params[0]=MaxRow;
		return(C_CURABS);
	}
	/**
	 * Cursor down to begin of next line, return to new style for video
	 * @param ignore
	 * @return
	 */
	private int vtnel(
		byte ignore
		)
	{
		// VTe_InParse does the carriage return, line feed and possible scroll for this code.
		return(C_0D0A);
	}
	/**
	 * Cursor at position 1,1
	 * @param ignore
	 * @return
	 */
	private int vthts(
		byte ignore
		)
	{
		// Only xp and yp change here; the caret moves later, when a C_CURABS result is next
		// handled.
		xp=0;yp=0;
		return(1);
	}
	/**
	 * Cursor up one line, in the same column
	 * @param ignore
	 * @return
	 */
	private int vtulne(
		byte ignore
		)
	{
		// yp+1-1 is the 1-based number of the row above; the clamp keeps it at row 1 when already
		// on the top row.
		params[0]=yp+1-1;       /* Cursor up       */
		params[1]=xp+1;
		if(params[0]<1) params[0]=1;
		return(C_CURABS);
	}
	/**
	 * Cursor to next tab, return to new style for video
	 * @param ignore
	 * @return
	 */
	private int vtht(
		byte ignore
		)
	{
		// Moves to the next multiple of 8 and always advances. For example, xp 3 gives 0*8+9 = 9
		// (column 8), and xp 8 gives 17 (column 16). The 1-based result is capped at MaxCol, i.e.
		// the last column.
		int tx=0,j=0;
		tx=xp;
		j=tx/8; j=j*8+9;
		params[1]=j;
		params[0]=yp+1;
		if (params[1]>MaxCol) params[1]=MaxCol;
		return (C_CURABS);
	}
	/**
	 * Returning 0 lets the result switch apply backspace, because the byte that arrives here, in
	 * data, after ESC or inside a CSI, is always 0x08.
	 */
	private int vtbs(
		byte ignore
		)
	{
		return(0);
	}
	/**
	 * Shift-out (0x0E) reaches this handler and sets the ShiftG bit; vtsout, reached by shift-in
	 * (0x0F), clears it.
	 */
	private int vtsin(
		byte ignore
		)
	{
		curAtt |= ShiftG;
		return(1);
	}
	private int vtsout(
		byte ignore
		)
	{
		curAtt &= ~(ShiftG);
		return(1);
	}
	/**
	 * ESC ( and ESC ) only switch to VTCSET, whose wildcard row then consumes the following
	 * charset byte as a no-op.
	 */
	private int vtclset(
		byte c
		)
	{
		return(1);
	}
	private int vtcrset(
		byte c
		)
	{
		return(1);
	}
	/**
	 * ESC[top;bottom r with 1-based rows. A region is accepted only if bottom >= top and bottom is
	 * above the last screen row. For example, ESC[2;20r gives rows 1..19. ESC[1;31r and ESC[r both
	 * switch regions off, the latter because its bottom becomes -1.
	 */
	private int vtcstbm(
		@SuppressWarnings("unused")
		byte c
		)
	{
		int firstLine = params[0];
		int lastLine = params[1];
		firstLine--;
		lastLine--;
		if(firstLine < 0)
			firstLine = 0;
		if(lastLine >= firstLine && lastLine < MaxRow-1)
		{
			scrollingRegionTop = firstLine;
			scrollingRegionBottom = lastLine;
			isSetScrollingRegion  = true;
		}
		else
			isSetScrollingRegion = false;
		return(1);
	}
	/**
	 * Runs on ESC [, so each CSI sequence starts with all five parameters at 0 and fills slot 0
	 * first.
	 */
	private int vtlsinit(
		@SuppressWarnings("unused")
		byte c
		) 
	{
	    paramindex = 0;
	    for (int ix=0;ix<5;ix++)
	    {
	      params[ix] = 0;
	    }
	    return(1);
	}
	/**
	 * Digits build the current parameter in decimal, so "12" becomes 1 and then 12. A '?' stores
	 * -2 in the slot and moves on, so ESC[?1h leaves params {-2,1} with paramindex 1.
	 */
	private int vtpos(
		byte c
		)
	{
		boolean question = false;
		if(c==(byte)'?')
			question=true;
		if(question)
		{
			params[paramindex]=-2;
			if(paramindex < params.length-1)
				paramindex++;
		}
		else
			params[paramindex]=params[paramindex]*10+(c-0x30);
		return(1);
	}
	/**
	 * A ';' moves to the next slot; beyond the fifth the index stays at 4 and later digits keep
	 * accumulating into params[4].
	 */
	@SuppressWarnings("unused")
	private int vt2ndp(
		byte ignore
		)
	{
		if(paramindex < params.length-1)
			paramindex++;
		return(1);
	}
	/**
	 * A, B, C and D turn a relative count (0 means 1) into a 1-based absolute target clamped to
	 * the screen. H and f match no case and keep their parameters as given. For example, with yp
	 * 4, ESC[3A gives row 4+1-3 = 2, i.e. row index 1.
	 */
	@SuppressWarnings("unused")
	private int vtmovcur(
		byte cnt
		)
	{
		int a = 0;
		switch(cnt)
		{
			case 'A':
				a=Math.max(params[0],1);
			    params[0]=yp+1-a;       /* Cursor up       */
			    params[1]=xp+1;
			    if(params[0]<1) params[0]=1;
			    break;
			case 'B':
				a=Math.max(params[0],1);
			    params[0]=yp+1+a;       /* Cursor down     */
			    params[1]=xp+1;
			    if(params[0]>MaxRow) params[0]=MaxRow;
			    break;
			case 'C':
				a=Math.max(params[0],1);
			    params[0]=yp+1;       /* Cursor right    */
			    params[1]=xp+1+a;
			    if(params[1]>MaxCol) params[1]=MaxCol;
			    break;
			case 'D':
				a=Math.max(params[0],1);
			    params[0]=yp+1;       /* Cursor left     */
			    params[1]=xp+1-a;
			    if(params[1]<1) params[1]=1;
			    break;
		}
		return(C_CURABS);
	}

	/**
	 * ESC[K clears from the cursor to the end of the line, ESC[1K from the start through the
	 * cursor, and ESC[2K the whole line. Each cleared cell is redrawn separately, so it takes the
	 * current colours.
	 */
	private int vteol(
		@SuppressWarnings("unused")
		byte c
		)
	{
		switch(params[0])
		{
			case 0:
				for(int ix=xp;ix<MaxCol;ix++)
				{
					ScreenMap[yp][ix]=0x20;
					InvalidateRect(ix,yp);
				}
				break;
			case 1:
				for (int ix = 0; ix <= xp; ix++ )
				{
					ScreenMap[yp][ix]=0x20;
					InvalidateRect(ix,yp);
				}
				break;
			case 2:
				for (int ix = 0; ix < MaxCol; ix++ )
				{
					ScreenMap[yp][ix]=0x20;
					InvalidateRect(ix,yp);
				}
				break;
		}
		return(1);
	}
	/**
	 * Erase in display. Mode 1 clears whole rows above the cursor and, on the cursor row, only the
	 * cells left of the cursor. Mode 2 blanks the grid and rebuilds the document in one pass
	 * instead of cell by cell.
	 */
	@SuppressWarnings("unused")
	private int vtclrscr(
		byte c
		)
	{
		int ix,iy,ir;
		switch (params[0] )
		{
		    case 0:
		    	/*
		    	 * Clear from cursor to end of screen: current pos onwards
		    	 */
		    	ix=xp;
		    	for(iy = yp;iy<MaxRow;iy++)
		    	{
		    		for(ir = ix;ir < MaxCol;ir++)
		    		{
		    			ScreenMap[iy][ir]=(byte)0x20;
		    			InvalidateRect(ir,iy);
		    		}
		    		ix=0;
		    	}
		    	break;
		    case 1:                         /* clear from beginning of screen to cursor */
		    	for(iy = 0;iy<=yp;iy++)
		    	{
		    		if(iy==yp) ir=xp;
		    		else ir=MaxCol;
		    		for(ix=0;ix<ir;ix++)
		    		{
		    			ScreenMap[iy][ix]=(byte)0x20;
		    			InvalidateRect(ix,iy);
		    		}
		    	}
		      	break;
		    case 2:
		    	for(iy=0;iy<MaxRow;iy++)
		    	{
		    		for(ix=0;ix<MaxCol;ix++)
		    			ScreenMap[iy][ix]=(byte)0x20;
		    	}
		    	InvalidateRect();
		    	break;
		}
		return(1);
	}
	/**
	 * Applies every SGR parameter from params[0] to params[paramindex] in order, so later codes
	 * override earlier ones. For example, ESC[1;31m first sets white and bold, then red, leaving
	 * bold red. Colours are worked on local copies and committed at the end. SGR 0 also replaces
	 * sat, dropping bold and underline.
	 */
	private int vtcolor(
		byte color
		)
	{
		int ccnt = 1;
		int ix = 0;
		int temp = 0;
		Color curFG1 = curFG;
		Color curBK1 = curBK;
		while (ccnt>0)
	    {
	      ccnt--;
	      ix  = 0;
	      temp= params[ccnt];
	      
	      for(ix=0;ix<=paramindex;ix++)
	      {
				temp=params[ix];
				switch(temp)
				{
					case 0:
						curFG1=defFG;
						curBK1=defBK;
						curAtt = 0;
						sat = new SimpleAttributeSet();
						break;
					case 1:
						curAtt |= Highlight;
				        curFG1=Color.WHITE;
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
				    	Color x = curFG1;
				    	curFG1 = curBK1;
				    	curBK1 = x;
	                    break;
				    case 30:
				        curFG1 = Color.black;
				        break;
				    case 31:
				    	curFG1 = Color.red;
				        break;
				    case 32:
				    	curFG1 = new Color(0,0xff,0);
				        break;
				    case 33:
				    	curFG1 = new Color(0xff,0xff,0);
				        break;
				    case 34:
				    	curFG1 = new Color(0,0,0xff);
				        break;
				    case 35:
				    	curFG1 = new Color(0xff,0,0xff);
				        break;
				    case 36:
				    	curFG1 = new Color(0,0xff,0xff);
				        break;
				    case 37:
				    	curFG1 = Color.LIGHT_GRAY;
				        break;
				    case 40:
				    	curBK1 = new Color(0,0,0);
				        break;
				    case 41:
				    	curBK1 = new Color(0xff,0,0);
				        break;
				    case 42:
				    	curBK1 = new Color(0,0xff,0);
				        break;
				    case 43:
				    	curBK1 = new Color(0xff,0xff,0);
				        break;
				    case 44:
				    	curBK1 = new Color(0,0,0xff);
				        break;
				    case 45:
				    	curBK1 = new Color(0xff,0,0xff);
				        break;
				    case 46:
				    	curBK1 = new Color(0,0xff,0xff);
				        break;
				    case 47:
				    	curBK1 = Color.LIGHT_GRAY;
				        break;
				}
	      }
	    }
	    curFG=curFG1;
	    curBK=curBK1;
	    // A foreground equal to the background is replaced with white so text stays visible.
	    if(curFG.equals(curBK)) curFG = Color.WHITE;
	    return(1);
	}
	/**
	 * Sizes the pane to fit MaxCol+1 characters of the width of 'W' by MaxRow lines, plus 5 pixels
	 * each way.
	 */
	private int vtss(
		byte c
		)
	{
		FontMetrics fm = Console.getFontMetrics( Console.getFont() );
		int advance = fm.charWidth( 'W' );
		Console.setPreferredSize(new Dimension(advance*(MaxCol+1)+5, fm.getHeight()*((MaxRow))+5));
		Console.setMinimumSize(new Dimension(advance*(MaxCol+1)+5, fm.getHeight()*((MaxRow))+5));
		return(1);
	}
	/**
	 * Set mode: ESC[?1h turns DECCKM on and ESC[20h turns CRLF on. Once the -2 '?' marker is seen,
	 * questionMark stays true for the remaining parameters.
	 */
	@SuppressWarnings("unused")
	private int vtsm(
		byte c
		)
	{
		int ccnt = 1;
		int ix = 0;
		int temp = 0;
		boolean questionMark = false;
		while (ccnt>0)
	    {
	      ccnt--;
	      ix  = 0;
	      temp= params[ccnt];
	      
	      for(ix=0;ix<=paramindex;ix++)
	      {
				temp=params[ix];
				switch(temp)
				{
					case -2:
						questionMark=true;
					case 1:
						if(questionMark) DECCKM = true;
						break;
					case 20:
						if(!questionMark) CRLF=true;
						break;
				}
	      }
		}
		return(1);
	}
	/**
	 * Reset mode mirrors vtsm: ESC[?1l turns DECCKM off and ESC[20l turns CRLF off.
	 */
	@SuppressWarnings("unused")
	private int vtrsm(
		byte c
		)
	{
		int ccnt = 1;
		int ix = 0;
		int temp = 0;
		boolean questionMark = false;
		while (ccnt>0)
	    {
	      ccnt--;
	      ix  = 0;
	      temp= params[ccnt];
	      
	      for(ix=0;ix<=paramindex;ix++)
	      {
				temp=params[ix];
				switch(temp)
				{
					case -2:
						questionMark=true;
					case 1:
						if(questionMark) DECCKM = false;
						break;
					case 20:
						if(!questionMark) CRLF=false;
						break;
					case 25:
						if(!questionMark) CRLF=true;
						break;
				}
	      }
		}
		return(1);
	}
	/**
	 * Character delete is accepted and ignored; vtcda below does the same for device-attribute
	 * requests.
	 */
	@SuppressWarnings("unused")
	private int vtcdch(
		byte c
		)
	{
		return(1);
	}
	@SuppressWarnings("unused")
	private int vtcda(
		byte c
		)
	{
		return(1);
	}
	/**
	 * Insert line works only inside an active region. Rows yp..bottom-1 move down one, the bottom
	 * row's content is lost, and row yp is blanked. For example, with region 1..19 and yp 5, rows
	 * 5..18 move to 6..19.
	 */
	@SuppressWarnings("unused")
	private int vtcil(
		byte c
		)
	{
		//if isSetScrollingRegion = true, then insert a line at the cursor position
		if(isSetScrollingRegion)
		{
			for(int j=scrollingRegionBottom;j>yp;j--)
			{
				System.arraycopy(ScreenMap[j-1], 0, ScreenMap[j], 0, MaxCol);
			}
			byte[] zz = new byte[MaxCol+1];
			for(int j=0;j<MaxCol;j++)
				zz[j]=0x20;
			zz[MaxCol]=(byte)0x0a;
			ScreenMap[yp]=zz;
			insertLineWithRegion(yp);
		}
		return(1);
	}
	/**
	 * Answers a status request by passing an empty byte array to sol20.storage; this needs the
	 * two-argument constructor.
	 */
	@SuppressWarnings("unused")
	private int vtstatusRep(
		byte c
		)
	{
		byte[] s = new byte[]{};
		sol20.storage.puts(s);
		return(1);
	}

	/**
	 * Rebuilds every document row from ScreenMap by inserting row j's text at its start and then
	 * removing the old row, now shifted to start at row j+1. On the empty document at construction
	 * each remove fails and is swallowed, so that first pass simply creates the MaxRow rows.
	 */
	void InvalidateRect()
	{
		byte[] z=new byte[MaxCol+1];
		byte b[] = null;
		String s1 = null;
		for(int j=0;j<MaxRow;j++)
		{
			System.arraycopy(ScreenMap[j], 0, z, 0, MaxCol);
			z[MaxCol]=(byte)0x0a;
			try {
				// In UTF-8 mode multi-byte characters decode to fewer characters than bytes, so
				// the row is padded back to MaxCol characters plus a newline. For example, 97
				// ASCII bytes, one three-byte character and the newline byte decode to 99
				// characters; the newline becomes a space, four more spaces bring the row to 100,
				// and the newline is added back.
				if(isEnableUTF8)
				{
					s1 = new String(z,"utf-8");
					if(s1.length() < MaxCol)
					{
						z[MaxCol]=0x20;
						s1 = new String(z,"utf-8");
						while(s1.length() < MaxCol)
						{
							s1 += " ";
						}
						s1+="\n";
					}
				}
				else
				{
					s1 = new String(z,"");
				}
			} catch (UnsupportedEncodingException e1) {
				s1 = new String(z);
			}
			try 
			{
				doc.insertString(j*(MaxCol+1),s1,sat);
				doc.remove((j+1)*(MaxCol+1), (MaxCol+1));
	        }catch (BadLocationException e11){}
		}
		// Drops anything past MaxRow*(MaxCol+1) = 3131 characters, so the document holds exactly
		// the grid rows.
		if(doc.getLength() > (MaxCol+1)*MaxRow)
		{
			Logger.writeLog("doc.getLength() > 2025. remove it");
			try {
				doc.remove((MaxCol+1)*MaxRow, doc.getLength()-(MaxCol+1)*MaxRow);
			} catch (BadLocationException e) {
				if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("doc.remove(2025,length) error here");
			}
		}
	}
	/**
	 * Redraws a single row; x is a row index here, not a column, and the same insert-then-remove
	 * step keeps the row length at MaxCol+1.
	 */
	void InvalidateRect(int x)
	{
		byte[] z=new byte[MaxCol+1];
		byte b[] = null;
		String s1 = null;
		System.arraycopy(ScreenMap[x], 0, z, 0, MaxCol);
		z[MaxCol]=(byte)0x0a;
		try {
			s1 = new String(z,"");
		} catch (UnsupportedEncodingException e1) {
			s1 = new String(z);
		}
		try 
		{
			doc.insertString(x*(MaxCol+1),s1,sat);
			doc.remove((x+1)*(MaxCol+1), (MaxCol+1));
        }catch (BadLocationException e11){}
		if(doc.getLength() > (MaxCol+1)*MaxRow)
		{
			Logger.writeLog("doc.getLength() > 2025. remove it");
			try {
				doc.remove((MaxCol+1)*MaxRow, doc.getLength()-(MaxCol+1)*MaxRow);
			} catch (BadLocationException e) {
				if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("doc.remove(2025,length) error here");
			}
		}
	}
	/**
	 * Add white space line at row
	 * @param row
	 */
	void insertLineWithRegion(int row)
	{
		// Mirrors vtcil in the document: inserting a blank row pushes later rows down one, so the
		// old bottom row of the region now starts at bottom+1 and is removed, keeping the total
		// length unchanged.
		byte[] z=new byte[MaxCol+1];
		String s1 = "";
		for(int i=0;i<MaxCol;i++)
			s1+=" ";
		s1+="\n";
		try 
		{
			doc.insertString(row*(MaxCol+1),s1,sat);
			doc.remove((scrollingRegionBottom+1)*(MaxCol+1), (MaxCol+1));
        }catch (BadLocationException e11){
    		if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("BadLocationException in NewLine()");		
        }
	}
	/**
	 * Add white space line at row
	 * @param row
	 */
	void newLineWithRegion(int row)
	{
		// Called with the row just below the region's bottom: the blank row goes in there and the
		// region's top row is removed. For example, with region 1..19 it inserts at 20*101 and
		// removes at 1*101, so the region shifts up while other rows keep their offsets.
		byte[] z=new byte[MaxCol+1];
		String s1 = "";
		for(int i=0;i<MaxCol;i++)
			s1+=" ";
		s1+="\n";
		try 
		{
			doc.insertString(row*(MaxCol+1),s1,sat);
			doc.remove(scrollingRegionTop*(MaxCol+1), (MaxCol+1));
        }catch (BadLocationException e11){
    		if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("BadLocationException in NewLine()");		
        }
	}
	/**
	 * add an empty line at the end of the document and drop the first line
	 */
	void newLine()
	{
		// Appends a blank row at the end and removes the first row, matching the full-grid scroll
		// in VTe_InParse. invokeAndWait blocks until the event thread has done this and throws an
		// Error if called on the event thread itself, so parsing that reaches a scroll must run
		// off it.
		final byte[] z=new byte[MaxCol+1];
		
		try 
		{
			SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {          
                	try{
						doc.insertString(MaxRow*(MaxCol+1),xString,sat);
						doc.remove(0, (MaxCol+1));
					}catch (BadLocationException e11){
			        }
                }
            });
        } catch (InvocationTargetException ex) {
        } catch (InterruptedException ex) {
        }
	}
	/**
	 * Write a character to the screen
	 */
	void InvalidateRect(int x,int y)
	{
		// Writes one cell at offset y*(MaxCol+1)+x with the current colours. In UTF-8 mode bytes
		// with the high bit set (negative as signed) are held back: the first and second only
		// advance state, and on the third the three bytes are decoded and the character replaces
		// two document characters starting at this cell.
		byte[] z=new byte[1];
		String s1 = null;
		
		int pos = y*(MaxCol+1)+x;
		System.arraycopy(ScreenMap[y], x, z, 0, 1);
		
		if(isEnableUTF8)
		{
			switch(state)
			{
				case 0:
			    	if(z[0]<0) {state = 1;threeByte[0] = z[0];return;}
			    	else try {s1 = new String(z,"");} catch (UnsupportedEncodingException e1) {s1 = new String(z);}
					break;
				case 1:
			    	if(z[0]<0) {state = 2;threeByte[1] = z[0];return;}
			    	state = 0;
					break;
				case 2:
			    	if(z[0]<0) {state =3;threeByte[2] = z[0];
			    		try {s1 = new String(threeByte,"utf-8");} catch (UnsupportedEncodingException e1) {s1 = new String(z);}
			    		break;
			    	}
			    	state = 0;
					break;
				case 3:
			    	if(z[0]<0) {state = 1;threeByte[0] = z[0];return;}
			    	state = 0;
					break;
			}
		}
		else
		{
			try {
				s1 = new String(z,"");
			} catch (UnsupportedEncodingException e1) {
				s1 = new String(z);
			}
		}
		try 
		{
			StyleConstants.setForeground(sat,curFG);
			StyleConstants.setBackground(sat,curBK);
			// A newline at the target offset is a row terminator; it is left in place so the row
			// stride stays intact.
			if(doc.getText(pos, 1).equals("\n"))
			{
	    		if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("remove \\n, don't do that(x="+x+""+y+")");		
				return;
			}
			if(state==3)
			{
				doc.remove(pos, 2);
				doc.insertString(pos,s1,sat);
			}
			else
			{
				doc.replace(pos, 1, s1, sat);
			}
        }catch (BadLocationException e11){
    		if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("BadLocationException in InvalidateRect(x,y)");		
        }
		// If the edits left the document shorter than the full grid, a complete rebuild from
		// ScreenMap is queued on the event thread to restore the layout.
		if(doc.getLength() < (MaxCol+1)*MaxRow)
		{
			if(EvriVex_2.getInstance().DEBUG) Logger.writeLog("InvalidateRect(x,y) cause a doc.getLength() < 2025. call InvalidateRect() to refresh");		
			SwingUtilities.invokeLater(new Runnable() {
                @Override
				public void run()
                {
                	InvalidateRect();
                }
            });
		}
	}
	/**
	 * Copies the pane's current selection to the system clipboard through the text component.
	 */
	public void copySelectedContent()
	{
		Console.copy();
	}
	/**
	 * Copies from ScreenMap rather than the document, decoding each row with the platform default
	 * charset and ending it with a newline.
	 */
	public void copyAllContent()
	{
		  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		  StringBuffer string=new StringBuffer();
		  for(int i=0;i<MaxRow;i++)
		  {
			  string.append(new String(ScreenMap[i])+"\n");
		  }
		  StringSelection selection = new StringSelection(string.toString());
		  clipboard.setContents(selection, selection);

	}
	/**
	 * Sends clipboard text to the connected side one byte at a time, as if typed, using the
	 * platform default encoding. Read failures are ignored, and sol20 must not be null.
	 */
	public void pasteClipperboard()
	{
		//parse clipboard
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = clipboard.getContents(null);
		if(t.isDataFlavorSupported(DataFlavor.stringFlavor))
		{ 
			byte[] bb = null;
			try {
				String content = (String)t.getTransferData(DataFlavor.stringFlavor);
				bb = content.getBytes();
				for(int i=0;i<bb.length;i++)
					sol20.storage.put(bb[i]);
			} catch (IOException e) {
			}catch (UnsupportedFlavorException e1){
			}        
		 }
	}
	/**
	 * Rewrites entries in the SOL20 key table, keyed by Java key code as a decimal string. When
	 * checked, F1-F4 and the editing keys get ESC O and ESC [ n ~ sequences; when unchecked, each
	 * key gets ESC plus one character. Entries for F5-F12 are written only in the unchecked branch
	 * and are otherwise left as they were.
	 */
	public void setLinuxFunctionKey()
	{
		if(linuxFunctionKey.isSelected())
		{
			sol20.javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, 'O', 'P'});//F1
			sol20.javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, 'O', 'Q'});//F2
			sol20.javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, 'O', 'R'});//F3
			sol20.javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, 'O', 'S'});//F4
			sol20.javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '[', '2', '~'});//INS
			sol20.javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '[', '3', '~'});//DEL
			sol20.javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, '[', '1', '~'});//HOME
			sol20.javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, '[', '4', '~'});//END
			sol20.javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '[', '5', '~'});//PAGEUP
			sol20.javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '[', '6', '~'});//PAGEDOWN			

		}
		else
		{
			sol20.javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, '1'});//F1
			sol20.javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, '2'});//F2
			sol20.javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, '3'});//F3
			sol20.javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, '4'});//F4
			sol20.javaKeyCodeToSOLKeyCode.put("116", new byte[] {27, '5'});//F5
			sol20.javaKeyCodeToSOLKeyCode.put("117", new byte[] {27, '6'});//F6
			sol20.javaKeyCodeToSOLKeyCode.put("118", new byte[] {27, '7'});//F7
			sol20.javaKeyCodeToSOLKeyCode.put("119", new byte[] {27, '8'});//F8
			sol20.javaKeyCodeToSOLKeyCode.put("120", new byte[] {27, '9'});//F9
			sol20.javaKeyCodeToSOLKeyCode.put("121", new byte[] {27, '0'});//F10
			sol20.javaKeyCodeToSOLKeyCode.put("122", new byte[] {27, '!'});//F11
			sol20.javaKeyCodeToSOLKeyCode.put("123", new byte[] {27, '@'});//F12
			sol20.javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '+'});//INS
			sol20.javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '-'});//DEL
			sol20.javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, 'h'});//HOME
			sol20.javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, 'k'});//END
			sol20.javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '?'});//PAGEUP
			sol20.javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '/'});//PAGEDOWN
		}
	}
	/**
	 * Leaves sol20 null, so paste, status report and the function-key switch cannot be used on an
	 * instance built this way.
	 */
	public VT100(JTextPane Console)
	{
		this(Console,null);
		for(int i=0;i<MaxCol;i++)
		{
			xString+=" ";
		}
		xString+="\n";
	}
	/**
	 * The order matters: fsminit must fill vtfsm before any byte is parsed, and the grid is
	 * blanked before the first InvalidateRect builds the document rows from it.
	 */
	public VT100(JTextPane Console,SOL20 sol20){
		for(int i=0;i<MaxCol;i++)
		{
			xString+=" ";
		}
		xString+="\n";
	    this.Console = Console;
	    this.sol20 = sol20;
	    doc = 	(DefaultStyledDocument)Console.getStyledDocument();
	    sat = new SimpleAttributeSet();
	    BoldCaret bcaret = new BoldCaret();
	    bcaret.setBlinkRate( 500 );
	    Console.setCaret( bcaret );

	    Console.setVisible( true );
	    StyleConstants.setForeground(sat, Color.black);
	    fsminit(vtfsm,vtstab,VTSTATES);
	    VTstate=VTDATA;
	    for(int i=0;i<MaxRow;i++)
	    {
	    	for(int j=0;j<MaxCol;j++){
	    		ScreenMap[i][j]=0x20;
	    	}
	    }
	    InvalidateRect();

	    JMenuItem copySelected = new JMenuItem();
	    copySelected.setText("copy selected");
	    copySelected.addActionListener(new java.awt.event.ActionListener() {
	        @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	        	copySelectedContent();
	        }
	    });
	    JMenuItem copyAll = new JMenuItem();
	    copyAll.setText("copy all");
	    copyAll.addActionListener(new java.awt.event.ActionListener() {
	        @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	        	copyAllContent();
	        }
	    });
	    JMenuItem paste = new JMenuItem();
	    paste.setText("paste");
	    paste.addActionListener(new java.awt.event.ActionListener() {
	        @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	        	pasteClipperboard();
	        }
	    });
	    linuxFunctionKey = new JCheckBoxMenuItem("simulate Linux function key");
	    linuxFunctionKey.addActionListener(new java.awt.event.ActionListener() {
	        @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	        	setLinuxFunctionKey();
	        }
	    });

	    popup = new JPopupMenu();
        popup.add(copySelected);
        popup.add(copyAll);
        popup.add(paste);
        popup.add(new JSeparator());
        popup.add(linuxFunctionKey);
	    // The popup opens when the right button is released over the pane.
	    Console.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
	            if((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK){
	                popup.show(e.getComponent(),e.getX(),e.getY());
	            }
	        }
			@Override
			public void mouseClicked(MouseEvent arg0) {
			}
	    });

	}

	/**
	 * Caret drawn as a one-pixel light-grey bar at the caret position, blinking at the 500 ms rate
	 * set in the constructor.
	 */
	class BoldCaret extends DefaultCaret
	{
		@SuppressWarnings("deprecation")
		public BoldCaret()
		{
				super();
		}
		@Override
	    public void paint( Graphics g )
	    {
			if( isVisible() )
			{
				JTextComponent comp = this.getComponent();
				TextUI ui = comp.getUI();
				Rectangle r1 = null;
				int pos = getDot();
				// This clears the shared attribute bits on every repaint, so anything set in
				// curAtt lasts only until the caret is next painted.
				curAtt = 0;//don't blocking
				try
				{
					// If the caret offset cannot be mapped to the view, nothing is painted.
					r1 = ui.modelToView( comp, pos );
				}
				catch( BadLocationException ble )
				{
					return;
				}
				g.setColor( Color.lightGray );
				g.fillRect( r1.x, r1.y, 1, r1.height );
			}
	    }
	}

	/**
	 * Selects UTF-8 decoding in InvalidateRect() and multi-byte assembly in InvalidateRect(x,y);
	 * it takes effect on the next cell or full redraw.
	 */
	public void setEnableUTF8(boolean isEnableUTF8)
	{
		this.isEnableUTF8 = isEnableUTF8;
	}
}
