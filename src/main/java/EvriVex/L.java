/*
 * Provides static localized text lookup from the Lang resource bundle, starting in US English.
 * setLocale swaps the bundle that every later t and f call shares, and findSupportedLanguage scans
 * the platform's locales for matching Lang property files.
 */
package EvriVex;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class L {

    static Locale locale = Locale.US;

    

    static String propertyStr = "Lang";

    /**
     * Loaded when the class initializes; if no Lang bundle exists at all, getBundle throws and
     * class initialization fails.
     */
    static ResourceBundle resources = PropertyResourceBundle.getBundle(propertyStr, locale);

    public static void setLocale(Locale locale) {
       
        L.locale = locale;
        try {
          
        
            resources = PropertyResourceBundle.getBundle(propertyStr, L.locale);
        } catch (Exception e) {
           
             // Falls back to the US bundle, but locale keeps the requested value.
             resources = PropertyResourceBundle.getBundle(propertyStr, Locale.US);
            
        }
    }
    

    public static String t(String name) {
        String str = "";
        try {

            str = resources.getString(name);
        } catch (Exception e) {

            // A missing key returns the key itself, so t("OK") gives "OK" when no entry exists.
            str = name;
        }

        return str;
    }
    
	public static String f( String pattern, Object[] arguments )
	{

		String str = "";
		
		try {
	
			str = resources.getString( pattern );
		} catch ( Exception e ) {

		
		
			// Unlike t, a missing pattern yields an empty string instead of the key.
			return str;
		}		
		
		return MessageFormat.format( str, arguments );

	}
    
    public static Locale[] findSupportedLanguage() {
        Locale[] locales = Calendar.getAvailableLocales();
        StringBuffer localesStr = new StringBuffer();
       
        ArrayList localelist=new ArrayList();
        for (int i = 0; i < locales.length; i++) {
            localesStr.append(locales[i].getLanguage() + "_" + locales[i].getCountry() + "\t" + locales[i].getDisplayName() + "\n");
            // Locale.toString joins language and country with an underscore, so zh_TW looks for
            // /Lang_zh_TW.properties.
            if (L.class.getResourceAsStream("/Lang_" + locales[i] + ".properties") != null) {
               localelist.add( locales[i]);
            }
        }
        if(localelist.size()<=1)
        {
        	// With one or no bundle found, both Chinese locales are appended, even if one of them
        	// is already in the list.
        	localelist.add(new Locale("zh","TW"));
        	localelist.add(new Locale("zh","CN"));
        }
       
        
        Locale SupportLocales[]=new Locale[localelist.size()];
        
        for(int k=0;k<localelist.size();k++)
        {
        	SupportLocales[k]=(Locale)localelist.get(k);
        }
        
       
        return SupportLocales;

    }

    public static void main(String[] args) {

        L.setLocale(Locale.TRADITIONAL_CHINESE);

        System.out.println(L.t("OK"));
        Object[] o = { "192.168.10.222" };
        System.out.println(L.f("temp", o));

        System.out.println(L.f("main.No_Response", o));
        
        System.out.println("Supported Languages:");
        Locale[] adf=L.findSupportedLanguage();
        for(int a=0;a<adf.length;a++){
         System.out.println(adf[a].getDisplayName());
        }
        
    }
}
