package EvriVex.trap;

/**
 * The email alert settings that TrapEmail loads, saves and hands to the sender.
 */
public class TrapEmailSetting {
    public boolean isEmail;
    public String smtpServer;
    public String from;
    public String to;
    public boolean isAuthentication;
    public String username;
    public String password;
}
