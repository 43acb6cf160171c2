/*
 * Shows the failures reported by a blade system in a sortable six-column table and, for the
 * selected row, pictures of the chassis front and rear with the failing position marked. update
 * receives the observed BladeSystemEntity and schedules helpUpdate on the Swing event thread,
 * which rebuilds every row from getFailures and caches that list in failures. jtableValueChanged
 * and jGoButton_actionPerformed map the selected row index back into that cached list, so rows and
 * list entries must stay in step. Toolbar buttons refresh the data, save the table as
 * comma-separated text, or clear the rows, each through a small adapter class that forwards the
 * event.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;
import com.velvera.ipmi.blade.FailureEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.IBQDREntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;
import com.velvera.ipmi.blade.TenGPassThruEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/** Failure summary panel */
public class SummaryFailurePanel extends SummaryAbstractPanel
{

    /**
     * Toolbar and severity icons, loaded from the /images classpath folder when the panel is
     * built.
     */
    Icon saveIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
    Icon deleteIcon = new ImageIcon(this.getClass().getResource("/images/delete.gif"));
    Icon refreshIcon = new ImageIcon(this.getClass().getResource("/images/Refresh24.gif"));
    Icon emailIcon = new ImageIcon(this.getClass().getResource("/images/SendMail24.gif"));
    Icon xRedIcon = new ImageIcon(this.getClass().getResource("/images/x_red.gif"));
    Icon warningYellowIcon = new ImageIcon(this.getClass().getResource("/images/warning_yellow.gif"));

    /**
     * Whole-chassis pictures, shown when no single position is marked; front14b is the front view
     * used for 14-blade systems.
     */
    Icon frontIcon = new ImageIcon(this.getClass().getResource("/images/front.gif"));
    Icon front14bIcon = new ImageIcon(this.getClass().getResource("/images/front14b.gif"));
    Icon front20bIcon = new ImageIcon(this.getClass().getResource("/images/front20b.gif"));
    Icon rearIcon = new ImageIcon(this.getClass().getResource("/images/rear.gif"));
    /**
     * Per-position pictures filled by initializeIcons, indexed by module index minus one, so a
     * blade with module index 3 maps to frontBladeIcon[2]. The array sizes set the valid module
     * indexes: 10, 14 or 20 front blades.
     */
    Icon[] frontBladeIcon = new Icon[10];
    Icon[] frontBlade14Icon = new Icon[14];
    Icon[] frontBlade20Icon = new Icon[20];

    /**
     * Rear positions: four power supplies and two each of the other rear module kinds, indexed by
     * module index minus one.
     */
    Icon[] rearPowerSupplyIcon = new Icon[4];
    Icon[] rearCMM = new Icon[2];
    Icon[] rearIB = new Icon[2];
    Icon[] rearGBSwtich = new Icon[2];
    Icon[] rear10PassThru = new Icon[2];

    /**
     * ts wraps dtm: rows are added to and removed from dtm, while the table shows ts.
     */
    TableSorter ts;
    DefaultTableModel dtm;
    /**
     * List returned by the last getFailures call; row i of the table is read back as
     * failures.get(i).
     */
    ArrayList failures;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jCenterPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable = null;
    JPanel jNorthPanel = new JPanel();
    JToolBar jToolBar = new JToolBar();
    JButton jRefreshButton = new JButton();
    JButton jSaveButton = new JButton();
    JButton jEmailButton = new JButton();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jSouthPanel = new JPanel();
    JLabel jTimeLabel = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JButton jClearButton = new JButton();
    /**
     * Becomes true once the first non-empty load has selected row 0.
     */
    boolean firstLoad = false;
    /**
     * Set by update from the Observable; also read for the blade count when choosing front
     * pictures.
     */
    BladeSystemEntity bladeSystemEntity = null;
    /**
     * Absolute path picked in the save dialog, read later by the writer thread.
     */
    String pathName;
    JPanel jFailureDetailAndIconPanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    JLabel jRearLabel = new JLabel();
    JLabel jFrontLabel = new JLabel();
    JButton jGoButton = new JButton();
    JLabel jRearStringLabel = new JLabel();
    JLabel jFrontStringLabel = new JLabel();
    JPanel jFrontPanel = new JPanel();
    JPanel jRearPanel = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel3 = new JPanel();
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jPanel4 = new JPanel();
    JLabel jFailureItemLabel = new JLabel();
    JPanel jFailureTablePanel = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    JLabel jFailureDetailLabel = new JLabel();
    GridLayout gridLayout1 = new GridLayout();

    /** Constructor */
    public SummaryFailurePanel()
    {
        // Any exception during setup is printed and swallowed, so a failure leaves the panel only
        // partly built.
        try
        {
            // myInit creates the model, the table and the per-position pictures and puts the table
            // into the scroll pane; jbInit then sets borders, buttons and layout.
            myInit();
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Handle specific initialisation */
    private void myInit() throws Exception
    {
        // Initialise table head
        ArrayList header = getHeader();
        // Column names come from getHeader; the model starts with no rows.
        dtm = new DefaultTableModel(header.toArray(),0);
        ts = new TableSorter(dtm);
        // Reports the class of the value in row 0 for each column, so the Level column, which
        // holds Icon objects, is drawn with JTable's image renderer instead of as text; the other
        // columns hold Strings.
        jTable = new JTable()
        {
            public Class getColumnClass(int column)
            {
                return getValueAt(0, column).getClass();
            }
        };
        jTable.setModel(ts);
        // Column indexes 0 to 5 follow the order set in getHeader.
        jTable.getColumnModel().getColumn(0).setPreferredWidth(100); // "No"
        jTable.getColumnModel().getColumn(1).setPreferredWidth(100); // "Level"
        jTable.getColumnModel().getColumn(2).setPreferredWidth(190); // "Source"
        jTable.getColumnModel().getColumn(3).setPreferredWidth(120); // "Item"
        jTable.getColumnModel().getColumn(4).setPreferredWidth(550); // "Detail"
        jTable.getColumnModel().getColumn(5).setPreferredWidth(100); // "Side"

        // Restrict table selection to one row
        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is given this panel so selection changes can update the location pictures
        // and texts below the table.
        jTable.getSelectionModel().addListSelectionListener(new SummaryFailureSelectionListener(this));

        // Initialise icons
        initializeIcons();

        jScrollPane1.getViewport().add(jTable);
        // The email button is hidden and its handler does nothing.
        jEmailButton.setVisible(false);
    }

    /** Initialise all icons */
    private void initializeIcons()
    {
        // Initialise front icons for each blade 1-10
        for (int i=0; i < frontBladeIcon.length; i++)
        {
            // Image names use the 1-based position, so i = 0 loads front_b1.gif into slot 0.
            frontBladeIcon[i] = new ImageIcon(this.getClass().getResource("/images/front_b" + (i + 1) + ".gif"));
        }

        // Initialise front blade14 icons for each blade 1-14
        for (int i=0; i < frontBlade14Icon.length; i++)
        {
            frontBlade14Icon[i] = new ImageIcon(this.getClass().getResource("/images/front14b_b" + (i + 1) + ".gif"));
        }

        // Initialise front blade20 icons for each blade 1-20
        for (int i=0; i < frontBlade20Icon.length; i++)
        {
            frontBlade20Icon[i] = new ImageIcon(this.getClass().getResource("/images/front20b_b" + (i + 1) + ".gif"));
        }

        // Initialise rear power supply icons
        for (int i=0; i < rearPowerSupplyIcon.length; i++)
        {
            // Same naming scheme for the rear pictures: slot i holds the image whose name ends in
            // i + 1.
            rearPowerSupplyIcon[i] = new ImageIcon(this.getClass().getResource("/images/rear_p" + (i + 1) + ".gif"));
        }

        // Initialise rear CMM icons
        for (int i=0; i < rearCMM.length; i++)
        {
            rearCMM[i] = new ImageIcon(this.getClass().getResource("/images/rear_cmm" + (i + 1) + ".gif"));
        }

        // Initialise rear Infiniband icons
        for (int i=0; i < rearIB.length; i++)
        {
            rearIB[i] = new ImageIcon(this.getClass().getResource("/images/rear_ib" + (i + 1) + ".gif"));
        }

        // Initialise rear GigaBit Switch
        for (int i=0; i < rearGBSwtich.length; i++)
        {
            rearGBSwtich[i] = new ImageIcon(this.getClass().getResource("/images/rear_gb" + (i + 1) + ".gif"));
        }

        // Initialise rear 10G Pass through icons
        for (int i=0; i < rear10PassThru.length; i++)
        {
            // One picture per 10G pass-through position, indexed like the other rear arrays.
            rear10PassThru[i] = new ImageIcon(this.getClass().getResource("/images/rear_ib" + (i + 1) + ".gif"));
        }
   }

   /** Get the section header */
   private ArrayList getHeader()
   {
      // The order here fixes the column indexes used elsewhere: 0 No, 1 Level, 2 Source, 3 Item, 4
      // Detail, 5 Side. Texts come from the L.t localisation keys.
      ArrayList header=new ArrayList();
      header.add(L.t("cmm.summary.failure.No"));
      header.add(L.t("cmm.summary.failure.Level"));
      header.add(L.t("cmm.summary.failure.Source"));
      header.add(L.t("cmm.summary.failure.Item"));
      header.add(L.t("cmm.summary.failure.Detail"));
      header.add(L.t("cmm.summary.failure.Side"));

      return header;
   }

   /** Handle Notify */
   public void update(Observable o, Object arg)
   {
      // Trace output only when notify debugging is switched on.
      if (CMMDebug.notifyDebug)
      {
         Logger.printLog("[SummaryFailurePanel] [Notify]");
      }

      // The Observable is cast directly, so notifications from any other type throw
      // ClassCastException on the notifying thread.
      bladeSystemEntity = (BladeSystemEntity)o;

      // update may run on whatever thread notifies the observers; the table is only changed on the
      // Swing event thread.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
         // A NullPointerException during the rebuild is dropped, leaving the table as far as the
         // rebuild got.
         try
         {
            //update data
            helpUpdate();
         }
         catch (NullPointerException npe)
         {
         }
        }
      });
   }

   /** Helper method for update */
   private void helpUpdate()
   {
      // Taken before the rows are removed, because removing every row clears the table's
      // selection.
      int selectedRow=jTable.getSelectedRow();

      //clear old data
       int rowCount = dtm.getRowCount();
       // rowCount is read once and row 0 removed that many times, since the count shrinks as rows
       // go.
       for (int i=0; i<rowCount; i++)
       {
           dtm.removeRow(0);
       }

      //get new failure data
      failures = bladeSystemEntity.getFailures();
      // Each pass asks getFailures again; the cached failures list and these rows are meant to
      // hold the same entries in the same order.
      for (int i=0; i<bladeSystemEntity.getFailures().size(); i++)
      {
         FailureEntity failureEntity = ( FailureEntity ) bladeSystemEntity.getFailures().get(i);

         ArrayList failureRow=new ArrayList();
         // The No column is the 1-based position in the failure list, stored as a String.
         failureRow.add("" + ( i + 1));

         // level 2 is shown as critical
         if ( failureEntity.getLevel() == 2 )
         {
            // Only level 2 gets the red X; every other level, including 0 and 1, gets the yellow
            // warning icon.
            failureRow.add(xRedIcon);
         }
         else
         {
            failureRow.add(warningYellowIcon);
         }
         // Source, Item and Detail columns are copied as returned by the failure entity.
         failureRow.add(failureEntity.getSource());
         failureRow.add(failureEntity.getFailureItem());
         failureRow.add(failureEntity.getFailureDetail());

         //get the side location
         if ( failureEntity.getSourceObject() instanceof BladeEntity )
         {
            // Only BladeEntity sources are reported as Front; every other source kind is reported
            // as Rear.
            failureRow.add(L.t("cmm.summary.failure.Front"));
         }
         else
         {
            failureRow.add(L.t("cmm.summary.failure.Rear"));
         }

         if( i == 0 )
         {
            // The time label is taken from the first failure only; with an empty list the loop
            // does not run and the label keeps its old text.
            jTimeLabel.setText(L.t("cmm.summary.failure.update") + " " + failureEntity.getDateTime());
         }

         ((DefaultTableModel)ts.getTableModel()).addRow(failureRow.toArray());
      }

      jTable.setModel(ts);

      //keep the previously selected row if it still exists
      if ( selectedRow >= 0 && selectedRow < jTable.getRowCount())
      {
         jTable.setRowSelectionInterval(selectedRow,selectedRow);
      }
      // First load, select first row
      if ( firstLoad == false && jTable.getRowCount() != 0 )
      {
         // On the first load that has rows, row 0 is selected; for example a first notification
         // with 3 failures and nothing selected ends with row 0 selected and firstLoad true.
         jTable.setRowSelectionInterval(0,0);
         firstLoad = true;
      }

      // Select row 0 only when no row is selected and jTable has some rows
      if (selectedRow < 0 && jTable.getRowCount() > 0)
      {
         // Whenever nothing was selected before the rebuild and rows exist, row 0 is selected so
         // the location area is filled.
         jTable.setRowSelectionInterval(0,0);
      }
   }

   private void jbInit() throws Exception
   {
      // Both borders are rebuilt with localised titles before jbInit attaches them to their
      // panels.
      titledBorder2 = new TitledBorder(L.t("cmm.summary.failure.Failure_Table"));
      titledBorder1 = new TitledBorder(L.t("cmm.summary.failure.Failure_Location"));
      this.setLayout(borderLayout1);
      jCenterPanel.setLayout(borderLayout2);
      jSaveButton.setToolTipText(L.t("cmm.summary.failure.Save_to_file"));
      jSaveButton.setIcon(saveIcon);
      jSaveButton.addActionListener(new SummaryFailurePanel_jSaveButton_actionAdapter(this));
      jEmailButton.setEnabled(false);
      jEmailButton.setToolTipText("Email Setting");
      jEmailButton.setIcon(emailIcon);
      jEmailButton.setText("Email");
      jEmailButton.addActionListener(new SummaryFailurePanel_jEmailButton_actionAdapter(this));
      jNorthPanel.setLayout(borderLayout3);
      jToolBar.setFloatable(false);
      jSouthPanel.setLayout(borderLayout4);
      jClearButton.setToolTipText(L.t("cmm.summary.failure.Clear"));
      jClearButton.setIcon(deleteIcon);
      jClearButton.setMnemonic('0');
      jClearButton.addActionListener(new SummaryFailurePanel_jClearButton_actionAdapter(this));
      jTimeLabel.setToolTipText("");
      jTimeLabel.setIcon(null);
      jRefreshButton.setToolTipText(L.t("cmm.summary.failure.Refresh"));
      jRefreshButton.setIcon(refreshIcon);
      jRefreshButton.addActionListener(new SummaryFailurePanel_jRefreshButton_actionAdapter(this));
      jFailureDetailAndIconPanel.setLayout(borderLayout7);
      // Location pictures and the Go button start disabled; jtableValueChanged enables them once a
      // row is selected.
      jRearLabel.setEnabled(false);
      jRearLabel.setIcon(rearIcon);
      jFrontLabel.setEnabled(false);
      jFrontLabel.setHorizontalTextPosition(SwingConstants.LEADING);
      jFrontLabel.setIcon(frontIcon);
      jGoButton.setEnabled(false);
      jGoButton.setText(L.t("cmm.summary.failure.Go"));
      jGoButton.addActionListener(new SummaryFailurePanel_jGoButton_actionAdapter(this));
      jRearStringLabel.setHorizontalAlignment(SwingConstants.CENTER);
      jRearStringLabel.setText(L.t("cmm.summary.failure.Rear"));
      jFrontStringLabel.setHorizontalAlignment(SwingConstants.CENTER);
      jFrontStringLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      jFrontStringLabel.setText(L.t("cmm.summary.failure.Front"));
      jFrontPanel.setLayout(borderLayout5);
      jRearPanel.setLayout(borderLayout6);
      jFailureDetailAndIconPanel.setBorder(titledBorder1);
      jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
      // Preferred size of the table area; the table itself scrolls inside it.
      jScrollPane1.setPreferredSize(new Dimension(452, 200));
      jFailureItemLabel.setForeground(Color.red);
      // A single space keeps the label's text height while it is empty.
      jFailureItemLabel.setText(" ");
      jFailureTablePanel.setLayout(borderLayout8);
      jFailureTablePanel.setBorder(titledBorder2);
      jPanel6.setLayout(borderLayout9);
      jFailureDetailLabel.setForeground(Color.red);
      jFailureDetailLabel.setText(" ");
      // Two rows, one column: the item text sits above the detail text.
      jPanel4.setLayout(gridLayout1);
      gridLayout1.setColumns(1);
      gridLayout1.setHgap(5);
      gridLayout1.setRows(2);
      gridLayout1.setVgap(5);
      // Toolbar order: refresh, save, separator, clear, separator, email.
      jToolBar.add(jRefreshButton);
      jToolBar.add(jSaveButton);
      jToolBar.addSeparator();
      jToolBar.add(jClearButton);
      jToolBar.addSeparator();
      jToolBar.add(jEmailButton);
      jNorthPanel.add(jToolBar, java.awt.BorderLayout.NORTH);
      jSouthPanel.add(jTimeLabel, java.awt.BorderLayout.CENTER);
      this.add(jNorthPanel, java.awt.BorderLayout.NORTH);
      this.add(jCenterPanel, java.awt.BorderLayout.CENTER);
      this.add(jSouthPanel, java.awt.BorderLayout.SOUTH);
      jFrontPanel.add(jFrontLabel, java.awt.BorderLayout.CENTER);
      jFrontPanel.add(jFrontStringLabel, java.awt.BorderLayout.SOUTH);
      jPanel1.add(jFrontPanel);
      jPanel1.add(jRearPanel);
      jRearPanel.add(jRearStringLabel, java.awt.BorderLayout.SOUTH);
      jRearPanel.add(jRearLabel, java.awt.BorderLayout.CENTER);
      jPanel4.add(jFailureItemLabel, null);
      jPanel4.add(jFailureDetailLabel, null);
      jPanel3.add(jGoButton, null);
      // Table in the centre; below it the location panel with pictures on the left, item and
      // detail texts in the middle and the Go button on the right.
      jCenterPanel.add(jFailureTablePanel, java.awt.BorderLayout.CENTER);
      jFailureTablePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);
      jCenterPanel.add(jFailureDetailAndIconPanel, java.awt.BorderLayout.SOUTH);
      jPanel6.add(jPanel1, java.awt.BorderLayout.CENTER);
      jFailureDetailAndIconPanel.add(jPanel4, java.awt.BorderLayout.CENTER);
      jFailureDetailAndIconPanel.add(jPanel6, java.awt.BorderLayout.WEST);
      jFailureDetailAndIconPanel.add(jPanel3, java.awt.BorderLayout.EAST);
   }

   public void jRefreshButton_actionPerformed(ActionEvent e)
   {
      // getData runs on a new thread so the event thread is not held while data is fetched; this
      // method itself changes no table state.
      new Thread()
      {
         public void run()
         {
            cmmSessionPanel.bladeSystemEntity.getData();
         }
      }.start();
   }

   /**
    * One static chooser shared by all panels, created on first save; reusing it keeps the folder
    * chosen last time.
    */
   static JFileChooser fileChooser;

   /** Handle Save button operation */
   public void jSaveButton_actionPerformed(ActionEvent e)
   {
      if ( fileChooser == null )
      {
         fileChooser = new JFileChooser();
      }

      boolean writeFile = false;

      // With no rows there is nothing to write, so a message is shown and no dialog opens.
      if ( jTable.getModel().getRowCount() == 0 )
      {
         JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.summary.failure.No_data"));
         return;
      }

      // showSaveDialog with a null parent; Cancel or closing the dialog leaves writeFile false, so
      // nothing is written.
      if ( fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION )
      {
         pathName = fileChooser.getSelectedFile().getAbsolutePath();
         File file = new File(pathName);

         // An existing file is only overwritten after the user answers Yes; No leaves writeFile
         // false.
         if ( file.exists() )
         {
            int res = JOptionPane.showConfirmDialog(findParentFrame(),
            L.t("cmm.summary.failure.Do_you_write"),
            L.t("cmm.summary.failure.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
            if (res == JOptionPane.YES_OPTION)
            {
                writeFile = true;
            }
         }
         else
         {
            writeFile = true;
         }
      }

      if(writeFile) // the option is YES
      {
          //Do it in another thread
          Thread t = new Thread()
          {
            public void run()
            {
               StringBuffer texts = new StringBuffer();

               ArrayList h=getHeader();

               for(int i=0;i<h.size();i++)
               {
                  // Header column 1 is skipped and every other name but the last is followed by a
                  // comma; six names give "No,Source,Item,Detail,Side" in their localised form.
                  if(i!=1) //Level column is not written as text
                  {
                     texts.append(h.get(i));

                     if(i!=h.size()-1)
                     {
                        texts.append(",");
                     }
                  }
               }

               texts.append("\n");

               // Each row follows the same rule: column 1 (the icon) is left out, values are
               // written with toString and separated by commas.
               for( int i=0; i < jTable.getRowCount(); i++)
               {
                  for(int j=0;j<jTable.getColumnCount();j++)
                  {
                     if(j!=1) //Level column is not written as text
                     {
                        texts.append(ts.getValueAt(i,j).toString());
                        if(j!=jTable.getColumnCount()-1)
                           texts.append(",");
                     }
                  }

                  texts.append("\n");
               }

               try
               {
                  // FileWriter opens the file without append, so an existing file is replaced;
                  // println adds one more line break after the text, which already ends in one.
                  FileWriter fileWriter = new FileWriter(pathName);
                  PrintWriter printWriter = new PrintWriter(fileWriter);
                  printWriter.println(texts.toString());
                  fileWriter.close();
                  // Success message names the full path that was written.
                  JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.summary.failure.save_to") + " " + pathName + " " + L.t("cmm.summary.failure.completed"));


               }
               catch(IOException ex )
               {
                  // Any IOException while opening or writing ends in an error dialog; no
                  // partial-file handling is done.
                  JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.summary.failure.Cannot_save"),
                                                L.t("cmm.summary.failure.Warning"), JOptionPane.ERROR_MESSAGE);
               }
            }
         };

         t.start();
      }
   }

   /** Handle Clear button action */
   public void jClearButton_actionPerformed(ActionEvent e)
   {
      //do the action in another thread
       Thread t = new Thread()
       {
          public void run()
          {
              //remove all rows
              int rowCount = dtm.getRowCount();
              for (int i=0; i<rowCount; i++)
              {
                  dtm.removeRow(0);
              }

              jTable.invalidate();
          }
       };

       t.start();
   }

   /**
    * Handler for the hidden email button; does nothing.
    */
   public void jEmailButton_actionPerformed(ActionEvent e)
   {
   }

   /** Handle Value Changed */
   public void jtableValueChanged()
   {
      // Row index in the table, used directly as the index into failures.
      int i=jTable.getSelectedRow();

      if( i < 0) //no row is selected
      {
         // No selection: both whole-chassis pictures return, the pictures and Go are disabled, and
         // the texts are blanked to one space.
         jFrontLabel.setIcon(frontIcon);
         jRearLabel.setIcon(rearIcon);
         jFrontLabel.setEnabled(false);
         jRearLabel.setEnabled(false);
         jGoButton.setEnabled(false);
         jFailureItemLabel.setText(" ");
         jFailureDetailLabel.setText(" ");

         return;
      }

      // Check if selection is out of bounds
      if (i >= failures.size())
      {
        // A row beyond the cached list is ignored and the previous pictures and texts stay.
        return;
      }

      FailureEntity failureEntity = (FailureEntity) failures.get(i);

      if( failureEntity.getSourceObject() instanceof BladeEntity )
      {
         // Blade failures mark the front; the picture set is chosen by blade count: 20 uses
         // frontBlade20Icon, 14 uses frontBlade14Icon, any other count the 10-position set. A
         // blade with module index 7 on a 14-blade system shows frontBlade14Icon[6].
         BladeEntity bladeEntity = (BladeEntity)(failureEntity.getSourceObject());
         // Front image depends on the number of blades
         if (bladeSystemEntity.getBlades().length == 20)
         {
             jFrontLabel.setIcon(frontBlade20Icon[bladeEntity.getModuleIndex()-1]);
         }
         else if (bladeSystemEntity.getBlades().length == 14)
         {
             jFrontLabel.setIcon(frontBlade14Icon[bladeEntity.getModuleIndex()-1]);
         }
         else
         {
             jFrontLabel.setIcon(frontBladeIcon[bladeEntity.getModuleIndex()-1]);
         }
         jRearLabel.setIcon(rearIcon);

         // Item text is the localised module name, the module index, a colon and the failure item.
         jFailureItemLabel.setText(L.t("cmm.summary.failure.Blade") + " " + bladeEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
      }
      //it's a rear failure
      else
      {
         if( failureEntity.getSourceObject() instanceof CMMModuleEntity )
         {
            // Rear failures: setBladeIcon puts back the whole front picture for the blade count,
            // and the rear picture for module index n is slot n - 1 of that module kind's array.
            CMMModuleEntity cmmEntity = (CMMModuleEntity)(failureEntity.getSourceObject());
            setBladeIcon();
            jRearLabel.setIcon(rearCMM[cmmEntity.getModuleIndex()-1]);

            jFailureItemLabel.setText(L.t("cmm.summary.failure.CMM") + " " + cmmEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
         else if( failureEntity.getSourceObject() instanceof PowerSupplyEntity )
         {
             PowerSupplyEntity powerEntity = (PowerSupplyEntity)(failureEntity.getSourceObject());
             setBladeIcon();
             jRearLabel.setIcon(rearPowerSupplyIcon[powerEntity.getModuleIndex()-1]);

             jFailureItemLabel.setText(L.t("cmm.summary.failure.Power_Supply") + " " + powerEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
         else if( failureEntity.getSourceObject() instanceof InfiniBandEntity )
         {
             InfiniBandEntity ibEntity = (InfiniBandEntity)(failureEntity.getSourceObject());
             setBladeIcon();
             jRearLabel.setIcon(rearIB[ibEntity.getModuleIndex()-1]);

             jFailureItemLabel.setText(L.t("cmm.summary.failure.InfiniBand") + " " + ibEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
         else if( failureEntity.getSourceObject() instanceof GigabitSwitchEntity )
         {
             GigabitSwitchEntity gbEntity = (GigabitSwitchEntity)(failureEntity.getSourceObject());
             setBladeIcon();
             jRearLabel.setIcon(rearGBSwtich[gbEntity.getModuleIndex()-1]);

             jFailureItemLabel.setText(L.t("cmm.summary.failure.Gigabit_Switch") + " " + gbEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
         else if( failureEntity.getSourceObject() instanceof TenGPassThruEntity )
         {
             TenGPassThruEntity tenGEntity = (TenGPassThruEntity)(failureEntity.getSourceObject());
             setBladeIcon();
             jRearLabel.setIcon(rear10PassThru[tenGEntity.getModuleIndex()-1]);

             jFailureItemLabel.setText(L.t("cmm.summary.failure.10G_Pass_Thru") + " " + tenGEntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
         else if( failureEntity.getSourceObject() instanceof IBQDREntity )
         {
             IBQDREntity ibQDREntity = (IBQDREntity)(failureEntity.getSourceObject());
             setBladeIcon();
             jRearLabel.setIcon(rear10PassThru[ibQDREntity.getModuleIndex()-1]);

             jFailureItemLabel.setText(L.t("IBQDR") + " " + ibQDREntity.getModuleIndex() + ":" + failureEntity.getFailureItem());
         }
      }

      // A source of any other kind matches no branch, so the pictures and item text keep their
      // earlier values, while the detail text and the enabling below still apply.
      jFailureDetailLabel.setText(failureEntity.getFailureDetail());
      jFrontLabel.setEnabled(true);
      jRearLabel.setEnabled(true);
      jGoButton.setEnabled(true);
      // Pictures and Go are enabled for every selected row that reaches this point.
      jFailureItemLabel.setVisible(true);
   }

   /** Set blade icon */
   private void setBladeIcon()
   {
       // Two modes for front icon
       if (bladeSystemEntity.getBlades().length == 14)
       {
           jFrontLabel.setIcon(front14bIcon);
       }
       else
       {
           jFrontLabel.setIcon(frontIcon);
       }
   }

   public void jGoButton_actionPerformed(ActionEvent e)
   {
      // Go is enabled only after jtableValueChanged has handled a selected row; the index is
      // checked against the cached list before use.
      int i=jTable.getSelectedRow();

      if( i >= failures.size())
         return;

      FailureEntity failureEntity = (FailureEntity)failures.get(i);

      LabelBladeComponent blade = null;
      //turn off all others indicators
      cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.labelBladeGroup.setIndicatorUnique(true);

      if( failureEntity.getSourceObject() instanceof BladeEntity )
      {
         // Each chassis label array is indexed by module index minus one, matching the picture
         // arrays above.
         int index = ((BladeEntity) (failureEntity.getSourceObject())).getModuleIndex();
         blade = ( LabelBladeComponent )
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemFront.labelBlades[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof CMMModuleEntity )
      {
         int index = ((CMMModuleEntity) (failureEntity.getSourceObject())).getModuleIndex();
         blade = ( LabelBladeComponent )
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelCMM[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof PowerSupplyEntity )
      {
         int index = ((PowerSupplyEntity) (failureEntity.getSourceObject())).getModuleIndex();
         blade = ( LabelBladeComponent )
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelPowerSupply[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof InfiniBandEntity )
      {
         int index=((InfiniBandEntity)(failureEntity.getSourceObject())).getModuleIndex();
         blade = (LabelBladeComponent)
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelInfiniBand[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof GigabitSwitchEntity )
      {
         int index=((GigabitSwitchEntity)(failureEntity.getSourceObject())).getModuleIndex();
         blade = (LabelBladeComponent)
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelGigibitSwitch[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof TenGPassThruEntity )
      {
         int index=((TenGPassThruEntity)(failureEntity.getSourceObject())).getModuleIndex();
         blade = (LabelBladeComponent)
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.label10GPassThru[index-1];

         blade.setIndicatorVisible(true);
      }
      else if( failureEntity.getSourceObject() instanceof IBQDREntity )
      {
         int index=((IBQDREntity)(failureEntity.getSourceObject())).getModuleIndex();
         blade = (LabelBladeComponent)
            cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelIBQDR[index-1];

         blade.setIndicatorVisible(true);
      }

      // A source of no listed kind leaves blade null, so nothing is shown beyond the indicator
      // reset.
      if( blade == null )
         return;

      // The bracketed label shows module name and number with a space, while the card name below
      // joins them without one; CardLayout.show does nothing when no card has that name.
      String moduleFullName=blade.getModuleName() + " " + blade.getNumber();
      cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
      cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + moduleFullName + " ]");
      cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel,blade.getModuleName()+blade.getNumber());
   }
}

/**
 * Forwards Clear button clicks to jClearButton_actionPerformed on the panel it was built with.
 */
class SummaryFailurePanel_jClearButton_actionAdapter implements java.awt.event.ActionListener
{
  SummaryFailurePanel adaptee;

  SummaryFailurePanel_jClearButton_actionAdapter(SummaryFailurePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jClearButton_actionPerformed(e);
  }
}

/**
 * Forwards Save button clicks to jSaveButton_actionPerformed.
 */
class SummaryFailurePanel_jSaveButton_actionAdapter implements java.awt.event.ActionListener
{
  SummaryFailurePanel adaptee;

  SummaryFailurePanel_jSaveButton_actionAdapter(SummaryFailurePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jSaveButton_actionPerformed(e);
  }
}

/**
 * Forwards Refresh button clicks to jRefreshButton_actionPerformed.
 */
class SummaryFailurePanel_jRefreshButton_actionAdapter implements java.awt.event.ActionListener
{
  SummaryFailurePanel adaptee;

  SummaryFailurePanel_jRefreshButton_actionAdapter(SummaryFailurePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jRefreshButton_actionPerformed(e);
  }
}

/**
 * Forwards Go button clicks to jGoButton_actionPerformed.
 */
class SummaryFailurePanel_jGoButton_actionAdapter implements java.awt.event.ActionListener
{
  SummaryFailurePanel adaptee;

  SummaryFailurePanel_jGoButton_actionAdapter(SummaryFailurePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jGoButton_actionPerformed(e);
  }
}

/**
 * Forwards Email button clicks to jEmailButton_actionPerformed, which does nothing.
 */
class SummaryFailurePanel_jEmailButton_actionAdapter implements java.awt.event.ActionListener
{
  SummaryFailurePanel adaptee;

  SummaryFailurePanel_jEmailButton_actionAdapter(SummaryFailurePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jEmailButton_actionPerformed(e);
  }
}
