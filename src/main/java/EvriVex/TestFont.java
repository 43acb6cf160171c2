/*
 * Prints every installed font's family with YES or NO, according to whether canDisplayUpTo reports
 * that it can render the whole two-character Chinese test string; a font missing any character
 * prints NO.
 */
package EvriVex;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

public class TestFont {
  public static void main(String[] args) throws Exception {
    String str = "中文";
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Font[] fonts = ge.getAllFonts();
    for(int i=0, count=0; i<fonts.length; i++){
      int code = fonts[i].canDisplayUpTo(str);
      if((code != -1) && (code != str.length())){
        System.out.print(fonts[i].getFamily() + " :    ");
        System.out.println("NO ");
      } else {
        System.out.print(fonts[i].getFamily() + " :    ");
        System.out.println("YES ");
      }  
    }
  }
}
