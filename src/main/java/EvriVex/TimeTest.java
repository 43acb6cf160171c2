/*
 * Prints the current instant twice, once from a calendar in the Europe/London zone and once from
 * one in the default zone, each as epoch milliseconds and as formatted text. checkDate separately
 * dumps every field of a Gregorian calendar. The formatter is never given a zone, so it uses the
 * JVM default and both formatted lines show default-zone wall time.
 */
package EvriVex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeTest
{
    public static void main( String[] args )
    {
        // The pattern gives month/day/four-digit year, 24-hour time, then the weekday abbreviated
        // in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss EEE" );
        
        //create a calendar in the Europe/London time zone
        Calendar myCal=Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        //Create a UTC milliseconds
        long roughUTCVal=myCal.getTime().getTime();
        System.out.println(roughUTCVal);
        System.out.println(sdf.format(myCal.getTime()));
        

        //create a calendar in the default timezone
        myCal=Calendar.getInstance(TimeZone.getDefault());
        //Create a UTC milliseconds
        roughUTCVal=myCal.getTime().getTime();
        System.out.println(roughUTCVal);
        // Calendar.toString dumps the internal fields, including the zone ID and its offsets,
        // which is where the zone choice shows.
        System.out.println(myCal.toString());
        System.out.println(sdf.format(myCal.getTime()));
    }

    public static void checkDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss EEE" );

        
        
        // Asks for the zone IDs with a raw offset of minus eight hours (-28,800,000 ms); the JVM
        // exits when none exist.
        String[] zones = TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);
        if (zones.length == 0) 
            System.exit(0);
        
        
        System.out.println( "Current Time" );
        Calendar calendar = new GregorianCalendar();
        Date date = new Date();
        calendar.setTime( date );

        System.out.println( "ERA: " + calendar.get( Calendar.ERA ) );
        System.out.println( "YEAR: " + calendar.get( Calendar.YEAR ) );
        System.out.println( "MONTH: " + calendar.get( Calendar.MONTH ) );
        System.out.println( "WEEK_OF_YEAR: " + calendar.get( Calendar.WEEK_OF_YEAR ) );
        System.out.println( "WEEK_OF_MONTH: " + calendar.get( Calendar.WEEK_OF_MONTH ) );
        System.out.println( "DATE: " + calendar.get( Calendar.DATE ) );
        System.out.println( "DAY_OF_MONTH: " + calendar.get( Calendar.DAY_OF_MONTH ) );
        System.out.println( "DAY_OF_YEAR: " + calendar.get( Calendar.DAY_OF_YEAR ) );
        System.out.println( "DAY_OF_WEEK: " + calendar.get( Calendar.DAY_OF_WEEK ) );
        System.out.println( "DAY_OF_WEEK_IN_MONTH: " + calendar.get( Calendar.DAY_OF_WEEK_IN_MONTH ) );
        System.out.println( "AM_PM: " + calendar.get( Calendar.AM_PM ) );
        System.out.println( "HOUR: " + calendar.get( Calendar.HOUR ) );
        System.out.println( "HOUR_OF_DAY: " + calendar.get( Calendar.HOUR_OF_DAY ) );
        System.out.println( "MINUTE: " + calendar.get( Calendar.MINUTE ) );
        System.out.println( "SECOND: " + calendar.get( Calendar.SECOND ) );
        System.out.println( "MILLISECOND: " + calendar.get( Calendar.MILLISECOND ) );
        // Both offsets are in milliseconds; dividing by 3,600,000 truncates to whole hours, so
        // +5:30 (19,800,000) prints as 5.
        System.out.println( "ZONE_OFFSET: " + ( calendar.get( Calendar.ZONE_OFFSET ) / ( 60 * 60 * 1000 ) ) );
        System.out.println( "DST_OFFSET: " + ( calendar.get( Calendar.DST_OFFSET ) / ( 60 * 60 * 1000 ) ) );

        System.out.println( sdf.format( calendar.getTime() ) );
    }

}
