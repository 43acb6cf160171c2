/*
 * Prints how the Cp850 charset decodes each single byte value from 0 to 253, then lists every
 * charset the runtime reports and the byte length of "abc" encoded in Cp500.
 */
package EvriVex;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ASCII {
	public static void main(String[] argv){
		
		// Declared outside the loop, so a failed decode prints the previous string.
		String str = null;
		
		for(int i=0; i<254; i++){
			
			try {	
				String charset = "Cp850";		
				byte[] data = new byte[]{(byte)i};
				str = new String(data, charset);
				
			} catch (UnsupportedEncodingException e) {
			   System.out.println("error");	
			}
							
			System.out.println("i = "+i+":"+str);
			
		}		
		
		availableCharsets();
		
	}
	

	public static void availableCharsets(){
		Object[] o = Charset.availableCharsets().values().toArray();

		for(int i=0; i<o.length; i++)
			System.out.println("i="+i+" a="+o[i]);
		
		String tt = "abc";
		byte[] t=null;
		try {
			 t = tt.getBytes("Cp500");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		System.out.println("Cp500="+t.length);
	}
}
