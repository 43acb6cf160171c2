/*
 * Assembles a FRU image as an 8-byte common header, then the board area, then the product area,
 * with the header's area offsets computed from the board area's length.
 */
package EvriVex;

class FRU {
	FRU_Common common = new FRU_Common(); 
	FRU_Board board = new FRU_Board(); 
	FRU_Product product = new FRU_Product(); 
	public FRU(){
		
	}

	public byte[] toRaw() {
		byte[] tmpRaw = board.toRaw(); 
		byte[] tmpRaw2 = product.toRaw() ; 
		
		//allocate
		byte[] raw = new byte[8+tmpRaw.length+tmpRaw2.length]; 
		
		common.boardInfoArea = 1 ; 
		// Offsets count 8-byte units, and the board starts right after the header at 1. A 40-byte
		// board gives (8+40)/8 = 6, that is byte 48; integer division makes this exact only when
		// the board length is a multiple of 8.
		common.productInfoArea = (byte) ((8+tmpRaw.length)/8);
		byte[] cRaw = common.toRaw() ; 
		
		int index = 0 ; 
		System.arraycopy(cRaw, 0, raw, index, cRaw.length);
		index += cRaw.length; 		
		System.arraycopy(tmpRaw, 0, raw, index, tmpRaw.length);
		index += tmpRaw.length; 		
		System.arraycopy(tmpRaw2, 0, raw, index, tmpRaw2.length);
		index += tmpRaw2.length; 		

		return raw ; 
	}
		
}
