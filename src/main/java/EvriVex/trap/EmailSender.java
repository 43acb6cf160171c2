/*
 * Sends a plain-text email over SMTP with the JavaMail API, optionally with authentication and one
 * file attachment. send sets the session properties and builds a message with sender, recipients,
 * subject, date and a multipart body, then hands it to Transport. Any failure is thrown to the
 * caller; Consumer and EmailDialog turn it into status text.
 */
package EvriVex.trap;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender {

  /**
   * send email
   * @param to String
   * @param from String
   * @param smtpServer String
   * @param port String
   * @param subject String
   * @param body String
   * @param attachmentPath String
   * @param extra String
   * @param username String
   * @param password String
   * @throws Exception
   */
  public static void send(String to, String from, String smtpServer,  String port,
                          String subject, String body, String attachmentPath, String extra,
                          String username, String password) throws
      Exception {
    Properties props = new Properties();

    props.put("mail.smtp.host", smtpServer);
    props.put("mail.smtp.port", port);

    Session mailSession;
    // Authentication is enabled only when both username and password are non-null; if either is
    // null the session has no authenticator and mail.smtp.auth is left unset.
    if (username != null && password != null) {
      props.put("mail.smtp.auth", "true");
      mailSession = Session.getInstance(props, new MyPasswordAuthenticator(username, password));
    } else {
      mailSession = Session.getInstance(props, null);
    }

    MimeMessage mimeMsg = new MimeMessage(mailSession);

    InternetAddress addressFrom = new InternetAddress(from);
    mimeMsg.setFrom(addressFrom);

    // parse splits the To string on commas into several addresses, and false relaxes the address
    // syntax rules.
    InternetAddress[] toAddrs = InternetAddress.parse(to,false);
    mimeMsg.setRecipients(Message.RecipientType.TO, toAddrs);

    mimeMsg.setSubject(subject);
    mimeMsg.setSentDate(new Date());

    MimeBodyPart bodyPart = new MimeBodyPart();
    bodyPart.setText(body);

    Multipart multipart = new MimeMultipart();

    multipart.addBodyPart(bodyPart);
    if (attachmentPath != null) {
      MimeBodyPart attachFile = new MimeBodyPart();
      FileDataSource fds = new FileDataSource(attachmentPath);
      attachFile.setDataHandler(new DataHandler(fds));
      // The attachment is always named report.pdf in the message, whatever the source file is
      // called.
      attachFile.setFileName("report.pdf");
      multipart.addBodyPart(attachFile);
    }

    mimeMsg.setContent(multipart);

    Transport.send(mimeMsg);

  }

  /**
   * Sends one demo message to three receivers without authentication, printing the stack trace if
   * it fails.
   */
  public static void main(String[] args) {
    EmailSender emailSender1 = new EmailSender();
    try {
      EmailSender.send("alice@mail.example,bob@mail.example,carol@mail.example", "sender@mail.example",
                       "smtp.mail.example",
                       "25", "test topic", "Email body\n 1123123 \n 123123\n 123123123",
                       null, null, null, null);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

}
