/*
 * Assembles a common header and five optional areas into one byte image. The is…Exist flags choose
 * which areas are included. toRaw computes each included area's offset in 8-byte units and writes
 * it into the shared common header before serialising that header. Areas follow the header in a
 * fixed order and the result is zero-padded to a multiple of 8.
 */
package com.velvera.ipmi;

public class FRU {
	public FRU_Common common;
	public FRU_Internal internal;
	public FRU_Chassis chassis;
	public FRU_Board board;
	public FRU_Product product;
	public FRU_MultiRecord multiRecord;
	/**
	 * All flags start false, so a fresh FRU serialises to an 8-byte array holding only the header.
	 */
	public boolean isInternalExist;
	public boolean isChassisExist;
	public boolean isBoardExist;
	public boolean isProductExist;
	public boolean isMultiRecordExist;

	public FRU() {
		this.common = new FRU_Common();
		this.internal = new FRU_Internal();
		this.chassis = new FRU_Chassis();
		this.board = new FRU_Board();
		this.product = new FRU_Product();
		this.multiRecord = new FRU_MultiRecord();
	}

	/**
	 * Calls toRaw on all five areas, even absent ones, then places the present ones in the order
	 * internal, chassis, board, product, multi-record. Each call also rewrites the offsets stored
	 * in this.common.
	 */
	public byte[] toRaw() {
		byte[] ibyte = this.internal.toRaw();
		byte[] cbyte = this.chassis.toRaw();
		byte[] bbyte = this.board.toRaw();
		byte[] pbyte = this.product.toRaw();
		byte[] mbyte = this.multiRecord.toRaw();

		int totalSize = 8 + (isInternalExist ? ibyte.length : 0)
				+ (isChassisExist ? cbyte.length : 0)
				+ (isBoardExist ? bbyte.length : 0)
				+ (isProductExist ? pbyte.length : 0)
				+ (isMultiRecordExist ? mbyte.length : 0);

		// Pads up to the next multiple of 8. Example: 8 + 13 = 21, and 21 % 8 = 5, so 3 zero bytes
		// are added for a total of 24.
		if ((totalSize % 8) != 0)
			totalSize += 8 - (totalSize % 8);

		byte[] raw = new byte[totalSize];
		// area offsets are in 8-byte units; the common header takes the first unit
		byte offset = 0;

		// Each present area gets offset + 1, and offset then advances by the area's length divided
		// by 8. Example: a 16-byte chassis area and a 24-byte board area with no internal area
		// give chassis 1 and board 3. Absent areas get 0.
		if (this.isInternalExist) {
			this.common.internalUseArea = (byte) (offset + 1);
			offset += ibyte.length / 8;
		} else
			this.common.internalUseArea = (byte) 0;

		if (this.isChassisExist) {
			this.common.chassisInfoArea = (byte) (offset + 1);
			offset += cbyte.length / 8;
		} else
			this.common.chassisInfoArea = (byte) 0;

		if (this.isBoardExist) {
			this.common.boardInfoArea = (byte) (offset + 1);
			offset += bbyte.length / 8;
		} else
			this.common.boardInfoArea = 0;

		if (this.isProductExist) {
			this.common.productInfoArea = (byte) (offset + 1);
			offset += pbyte.length / 8;
		} else
			this.common.productInfoArea = 0;

		if (this.isMultiRecordExist) {
			this.common.multiRecordArea = (byte) (offset + 1);
			offset += mbyte.length / 8;
		} else
			this.common.multiRecordArea = 0;

		int r = 0;
		// The header must be serialised after the offsets above are set, or it would carry stale
		// values.
		byte[] common = this.common.toRaw();
		System.arraycopy(common, 0, raw, r, common.length);
		r += common.length;

		if (this.isInternalExist) {
			System.arraycopy(ibyte, 0, raw, r, ibyte.length);
			r += ibyte.length;
		}
		if (this.isChassisExist) {
			System.arraycopy(cbyte, 0, raw, r, cbyte.length);
			r += cbyte.length;
		}
		if (this.isBoardExist) {
			System.arraycopy(bbyte, 0, raw, r, bbyte.length);
			r += bbyte.length;
		}
		if (this.isProductExist) {
			System.arraycopy(pbyte, 0, raw, r, pbyte.length);
			r += pbyte.length;
		}
		if (this.isMultiRecordExist) {
			System.arraycopy(mbyte, 0, raw, r, mbyte.length);
			r += mbyte.length;
		}

		return raw;
	}
}
