/*
 * Builds a yellow message bar with an icon on the left, a message and a clickable help label in
 * the centre, and a clickable link label on the right. The two mouse adapter classes send hover
 * and click events from the help and link labels to the handler methods here. On hover these
 * handlers underline the label and show a hand cursor, and on exit they restore both. A click
 * shows helpContent in a dialog or runs the ProblemSolve callback. Callers set the icon, message,
 * help text, link text and callback through the setters.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>
 * Title: CMMSessionMessageBarPanel
 * </p>
 * <p>
 * 在各个session panel中提示用户信息所用，为一个panel进行封装
 * </p>
 */


public class CMMSessionMessageBarPanel extends CMMUIPanel {
  /**
   * Values that setIcon accepts; any other value clears the icon.
   */
  public static final int ALERT_ICON = 0;
  public static final int INFO_ICON=1;
  Icon alertIcon = new ImageIcon(this.getClass().getResource("/images/Trap-ani.gif"));
  Icon infoIcon = new ImageIcon(this.getClass().getResource("/images/excla_dim.gif"));
  ProblemSolve problemSolve;
  String helpContent = "";
  /**
   * The raw link text, kept apart from the label text so the hover handlers can rebuild it in
   * bracketed or underlined form. At first "Link" shows without brackets until setLinkText or a
   * mouse exit runs.
   */
  String linkString="Link";

  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jIconLabel = new JLabel();
  JLabel jMessageLabel = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel jHelpLabel = new JLabel();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLinkLabel = new JLabel();

  /**
   * Any exception is only printed, so the panel may be left partly built.
   */
  public CMMSessionMessageBarPanel() {
    try {
      jbInit();
      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void myInit() {
   // Replaces the plain "[Help]" from jbInit with the same html form that mouseExited restores, so
   // the text does not change after the first hover.
   jHelpLabel.setText(this.htmlString("Help"));
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jIconLabel.setIcon(alertIcon);

    jMessageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jMessageLabel.setText("Message");
    jHelpLabel.setForeground(Color.blue);
    jHelpLabel.setText("[Help]");
    jHelpLabel.addMouseListener(new CMMSessionMessageBarPanel_jMoreLabel_mouseAdapter(this));
    this.setBackground(Color.yellow);
    jPanel1.setBackground(Color.yellow);
    jPanel1.setAlignmentX( (float) 0.0);
    jPanel1.setAlignmentY( (float) 0.0);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(flowLayout1);
    jPanel2.setBackground(Color.yellow);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLinkLabel.setForeground(SystemColor.activeCaption);
    jLinkLabel.setText(linkString);
    jLinkLabel.addMouseListener(new CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter(this));
    // The icon sits at WEST, jPanel1 with the link at EAST, and jPanel2 with the message and help
    // labels, left-aligned, in the CENTER.
    this.add(jIconLabel, BorderLayout.WEST);
    this.add(jPanel1, BorderLayout.EAST);
    jPanel2.add(jMessageLabel);
    jPanel2.add(jHelpLabel);
    this.add(jPanel2, BorderLayout.CENTER);
    jPanel1.add(jLinkLabel, BorderLayout.WEST);
  }

  /**
   * For example, setIcon(1) shows infoIcon, and setIcon(5) sets a null icon, which leaves the
   * label empty.
   */
  public void setIcon(int iconType){
    switch(iconType){
      case ALERT_ICON: jIconLabel.setIcon(alertIcon);break;
      case INFO_ICON: jIconLabel.setIcon(infoIcon);break;
      default: jIconLabel.setIcon(null);
    }
  }

  /**
   * True hides the help and link labels, and false shows them. Either way the icon and message
   * labels stay visible.
   */
  public void setOnlyMessage(boolean b) {
    if (b) {
      jIconLabel.setVisible(true);
      jMessageLabel.setVisible(true);
      jHelpLabel.setVisible(false);
      jLinkLabel.setVisible(false);

    }
    else {
      jIconLabel.setVisible(true);
      jMessageLabel.setVisible(true);
      jHelpLabel.setVisible(true);
      jLinkLabel.setVisible(true);
    }
  }

  public void setMessage(String message) {
    // The html wrapper makes Swing render markup that is in the message, so "a<br>b" shows on two
    // lines. The text is not escaped.
    jMessageLabel.setText("<html>"+message+"</html>");
  }

  public void setHelpContent(String helpMessage) {
    this.helpContent =  helpMessage;
  }

  /**
   * Stores the raw text for the hover handlers and shows the bracketed form at once.
   */
  public void setLinkText(String linkMessage){
    this.linkString = linkMessage;
    jLinkLabel.setText(this.htmlString(linkMessage));
  }

  public void setProblemSolve(ProblemSolve ps){
    problemSolve = ps;
  }

  /**
   * For example, htmlString("Help") gives "<html>[Help]</html>".
   */
  private String htmlString(String col){
    return "<html>["+col+"]</html>";
  }

  private String underLineString(String col){
    return "<html><u>["+col+"]</u></html>";
  }

  public void jHelpLabel_mouseEntered(MouseEvent e) {

    jHelpLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jHelpLabel.setText( this.underLineString("Help"));
  }

  public void jHelpLabel_mouseExited(MouseEvent e) {
    jHelpLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    jHelpLabel.setText( this.htmlString("Help"));
  }

  public void jHelpLabel_mouseClicked(MouseEvent e) {
    // Shows helpContent as it was stored, which is an empty string if setHelpContent was never
    // called.
    JOptionPane.showMessageDialog(this.findParentFrame(), this.helpContent);
  }

  public void jLinkLabel_mouseEntered(MouseEvent e) {
    jLinkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jLinkLabel.setText(this.underLineString(linkString));
  }

  public void jLinkLabel_mouseExited(MouseEvent e) {
    jLinkLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    jLinkLabel.setText(this.htmlString(linkString));
  }

  /**
   * Does nothing until setProblemSolve has set a callback.
   */
  public void jLinkLabel_mouseClicked(MouseEvent e) {
    if (problemSolve!=null)
      problemSolve.solve();
  }

  /**
   * Callers implement this to act when the link label is clicked.
   */
  public static interface ProblemSolve{
    public void solve();
  }
}
