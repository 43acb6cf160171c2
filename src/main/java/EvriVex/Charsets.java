/*
 * Prints every charset the running JVM supports, one line per canonical name in sorted order,
 * paired with its Charset.
 */
package EvriVex;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public class Charsets {

	public static void main(String[] aArgs) {
		SortedMap<String, Charset> map = Charset.availableCharsets();
		Set<String> keyCharsets = map.keySet();
		for (Iterator iter = keyCharsets.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Charset value = map.get(key);
			System.out.println("key =" + key + ",Value=" + value);
		}
	}
}
