/*
 * Single, process-wide message bus built on java.util.Observable. Every put overload ends in
 * put(String, String), which records the message as the current one, wraps it with sender and
 * timestamp in a ClassMessage and notifies the observers. The constructor registers one observer
 * that prints each message to standard output. Observers run in the caller's thread while the
 * instance lock is held.
 */
package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

public class MessageCenter extends Observable {

    ArrayList history = new ArrayList();
    String currentMessage;

    private MessageCenter() {
        this.addObserver(new SystemOutMessageObserver());
    }
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final MessageCenter instance = new MessageCenter();
    public static MessageCenter getInstance() {
        return instance;
    }

    /**
     * Uses this class's name as the sender; a null obj throws NullPointerException from toString.
     */
    public synchronized void put(Object obj) {
        put(this, obj.toString());
    }

    public synchronized void put(Object from, Object obj) {
        if (obj != null) {
            // The sender is recorded by its runtime class name, and a null message becomes the
            // text "null".
            put(from.getClass().getName(), obj.toString());
        } else {
            put(from.getClass().getName(), "null");
        }
    }

    public synchronized void put(String from, String message) {
        currentMessage = message;
        ClassMessage msg=new ClassMessage();
        msg.from = from;
        msg.content = message;
        msg.time = getDateTime();

        // Observable only notifies after setChanged, so without this call no observer would see
        // the message.
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Returns the last content passed to put, or null before the first put.
     */
    public String getMessage() {
        return currentMessage;
    }

    public String getDateTime(){
        String curTime = "";
        Calendar c = Calendar.getInstance();
        // The pattern adds the abbreviated weekday after the time, and a new formatter is made on
        // each call.
        SimpleDateFormat formatter =new SimpleDateFormat("yyyy/MM/dd HH:mm:ss EEE");
        curTime = formatter.format(c.getTime());
        return curTime;
    }
    /**
     * Pads every field to two digits except milliseconds, which print without padding, so 7 ms
     * shows as ".7".
     */
    public static String getSystemDateTime() {
        String strTime = "";
        GregorianCalendar gc = new GregorianCalendar();
        int year = gc.get(Calendar.YEAR);
        strTime = strTime + year + "/";
        int month = gc.get(Calendar.MONTH) + 1;
        if (month < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + month + "/";
        int day = gc.get(Calendar.DATE);
        if (day < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + day + " ";
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        if(hour < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + hour + ":";
        int minute = gc.get(Calendar.MINUTE);
        if (minute < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + minute + ":";
        int second = gc.get(Calendar.SECOND);
        if (second < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + second;
        int millis = gc.get(Calendar.MILLISECOND);
        strTime = strTime + "."+ millis;
        return strTime;
    }

    public static void main(String[] args) {
        com.velvera.ipmi.MessageCenter.getInstance().put("this is a test");
    }

    /**
     * toString yields "[time][from][content]", which is what the console observer prints.
     */
    public class ClassMessage {
        public String time;
        public String from;
        public String content;
        public String toString() {
            return "[" + time + "][" + from + "][" + content + "]";
        }
    }


    class SystemOutMessageObserver implements Observer {

        /**
         * Casts the argument to ClassMessage, so anything else throws ClassCastException; the
         * printed text comes from the argument's toString.
         */
        public void update(Observable o, Object arg) {
            ClassMessage msg = (ClassMessage) arg;
            System.out.println(arg);
        }
    }
}
