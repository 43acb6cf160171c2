/*
 * Reads a whole file into memory and hands out copies of byte ranges from it, with a helper that
 * renders bytes as space-separated uppercase two-digit hex.
 */
package EvriVex;

import java.io.RandomAccessFile;

public class UOLImageFile {
    byte[] bootImage;
    public UOLImageFile() {
    }
    
    public boolean load(String filename) {
        try (RandomAccessFile raf = new RandomAccessFile(filename, "r")) {

            // The buffer is sized to the whole file and filled in one read. On any exception the
            // message is printed and false is returned, leaving bootImage as it was.
            bootImage = new byte[(int)raf.length()];            
            raf.readFully(bootImage);
            return true;
        }
        catch(Exception e){
            System.out.println(e.toString());
        }
        
        return false;
    }
    
    public byte[] getContent(int start , int length) {
        byte[] result = new byte[length];
        // load must have succeeded first; a range beyond the image makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(bootImage, start, result, 0, length);
        return result;
    }
    private String byteToString(byte arrayByte) {

        // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes ff and the hex has one
        // or two digits before padding.
        int temp = ( arrayByte & 0xFF);
        String bytestr = Integer.toHexString(temp);

        // make the string length is 2 byte . 
        if ( bytestr.length() == 1 ) bytestr = "0" + bytestr;
        if ( bytestr.length() > 2 ) bytestr = bytestr.substring(bytestr.length() -1 , bytestr.length() );
        
        return bytestr.toUpperCase();
    }

    public String toByteString( byte[] array )
    {
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < array.length; i++ )
        {
            buffer.append( byteToString( array[i] ) + " " );
        }

        return buffer.toString();
    }    

    
    public static void main(String[] args) {
               
         UOLImageFile uolImaFile = new UOLImageFile();
 
        uolImaFile.load("d:\\dos50.img");
        // Prints the first 0x1e (30) bytes as hex; if load failed, bootImage is null and
        // getContent throws.
        System.out.println(uolImaFile.toByteString(uolImaFile.getContent(0, 0x1e)));
    }
}
