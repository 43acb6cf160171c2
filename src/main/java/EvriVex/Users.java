package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Users tab of a session: lists the BMC's user accounts (ID, name, privilege), read in a session
 * of its own with the login of the tab.
 */
public class Users extends JPanel {

    static final String[] PRIVILEGES = {"", "Callback", "User", "Operator", "Administrator", "OEM",
        "", "", "", "", "", "", "", "", "", "No Access"};

    CSession Session;
    JLabel Message;

    DefaultTableModel model = new DefaultTableModel(new Object[] {
        L.t("user.ID"), L.t("user.Name"), L.t("user.Privilege")}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JTable jUserTable = new JTable(model);
    JButton jRefresh = new JButton(L.t("user.Refresh"));

    public Users() {
        setLayout(new BorderLayout());
        add(new JScrollPane(jUserTable), BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(jRefresh);
        add(south, BorderLayout.SOUTH);
        jRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread() {
                    public void run() {
                        refresh();
                    }
                }.start();
            }
        });
    }

    /**
     * Takes the session and reads the list.
     */
    public void preset(CSession session, JLabel message) {
        Session = session;
        Message = message;
        refresh();
    }

    public void setXMessgage(JLabel message) {
        Message = message;
    }

    public void refresh() {
        if (Session == null) {
            return;
        }
        Message.setText(L.t("user.Getting_user_list"));
        IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
        ic.setIp(Session.SIP);
        ic.setUserName(Session.userID);
        ic.setPassword(new String(Session.UserPassword, 0, Session.PasswordLength));
        ic.setPrivilege(Session.MaxLevel[0]);
        ISessionController sc = IPMIVersion.getSessionController(ic);
        IPMINetworkInterface ipmini = sc.startup(ic);
        if (ipmini == null) {
            Message.setText(L.t("user.Get_user_list_failed"));
            return;
        }
        IPMIMessagingCommand cmd = new IPMIMessagingCommand(ipmini);
        int count = cmd.getNumberOfAvailableUser();
        final Object[][] rows = new Object[Math.max(count, 0)][];
        for (int i = 0; i < rows.length; i++) {
            byte id = (byte) (i + 1);
            String name = cmd.getUserNameByID(id);
            byte priv = cmd.getUserPrivilegeByID(id);
            rows[i] = new Object[] {Integer.valueOf(i + 1), name == null ? "" : name,
                priv >= 0 && priv < PRIVILEGES.length ? PRIVILEGES[priv] : ""};
        }
        sc.closeSession();
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                model.setRowCount(0);
                for (int i = 0; i < rows.length; i++) {
                    model.addRow(rows[i]);
                }
            }
        });
        Message.setText(count < 0 ? L.t("user.Get_user_list_failed") : L.t("user.Get_user_list_succeeded"));
    }
}
