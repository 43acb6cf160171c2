/*
 * Drains traps from the storage on its own thread and emails each one using the settings held by
 * TrapEmail. It shows progress and the result in the trap view's email bar. The loop checks flag
 * before each trap and pauses 500 ms after each send.
 */
package EvriVex.trap;

import EvriVex.DeviceFile;
import EvriVex.L;

class Consumer extends Thread {
  private Storage storage;
  private TrapEmail trapEmail;
  boolean flag = true;

  Consumer(Storage storage, TrapEmail trapEmail) {
    this.storage = storage;
    this.trapEmail = trapEmail;
  }

  @Override
  public void run() {
    Trap trap;
    while (flag == true) {
      trap = (Trap) storage.get();
      trapEmail.trapViewFrame.jEmailBar.setText(L.t("trap.email.Sending_Email"));
      String msg = "";
      String username = null;
      String password = null;
      // Credentials stay null unless authentication is enabled; EmailSender only turns on SMTP
      // authentication when both are non-null.
      if (trapEmail.setting.isAuthentication) {
        username = trapEmail.setting.username;
        password = trapEmail.setting.password;
      }
      try {
        msg = L.t("trap.email.A_SNMP_trap_received")+"\n" +
            L.t("trap.email.Sender")+":" + trap.getIp() + " (community:" +
            trap.getCommunity() + " )" + "\n" + L.t("trap.email.Sensor")+":" +
            trap.getSensor() + "\n" + L.t("trap.email.Description")+":" + trap.getDescription() +
            "\n" + L.t("trap.email.Time")+":" + trap.getTime() +
            "\n";
        msg += "";
        String status = L.t("trap.email.Finish");
        String hint;
        // The subject names the device by its hostname from DeviceFile, falling back to the trap's
        // IP when no hostname is found.
        String systemName = DeviceFile.getHostnameByIP(trap.getIp());
        if (systemName != null) {
          hint = systemName;
        }
        else {
          hint = trap.getIp();
        }

        try {
          EmailSender.send(trapEmail.setting.to, trapEmail.setting.from,
                           trapEmail.setting.smtpServer, "25", L.t("trap.email.SNMP_trap_Alert") +
                           " (" + hint + ", " + trap.getSensor() +
                           ", " + trap.getDescription() +
                           ")", msg, null, null, username, password);
        }
        catch (Exception e) {
          // A failed send only changes the status text; the loop goes on to the next trap.
          status = L.t("trap.email.Send_Email_failed");
        }
        trapEmail.trapViewFrame.jEmailBar.setText(status);
        sleep(500);
      }
      catch (InterruptedException ex) {
      }
    }
  }
}
