/*
 * Drives a firmware update of a BMC over IPMI using the YAFU command set. Request builders pack a
 * 12-byte YafuHeader (sequence bytes, command, payload length, CRC-32 of the payload) in front of
 * the payload and send it under one IPMI command. Parsers then check the reply and slice its
 * fixed-layout bytes into small holder classes. FirmwareFile scans an image on disk for $MODULE$
 * headers. Three flash flows chain these calls: enter flash mode, optionally back up boot config,
 * upload the image into BMC memory, erase-copy it to flash, verify, free the memory, restore
 * config, deactivate and reset. Progress goes to an optional Progress listener, or to the console
 * when none is set.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Each *Command method builds and sends one request and returns the raw reply. The matching method
 * without the suffix checks that reply and decodes it. It throws IPMIException when there is no
 * reply (null), when the completion code is non-zero, or when the reply carries the YAFU failure
 * marker.
 */
public class IPMIAMIYAFUCommand extends IPMICommand
{

	public static String YAFU_FLASH_VERSION = "V2.0";
	/**
	 * Optional listener. When it is null, sendMessage and the flash loops print to System.out
	 * instead.
	 */
	Progress progress;
	/**
	 * Shared decoder for the failure marker and for error names. Every checked parser calls it
	 * before reading the payload.
	 */
	YafuStatus yafuStatus = new YafuStatus();
	/**
	 * When set through setPreLoadFirmwareFile, the three flashFlow methods use this already-parsed
	 * file and ignore their path argument, so its cached FMH list is reused.
	 */
	FirmwareFile preLoadFirmwareFile;
	
	/**
	 * The interface passed here is the one each builder later sends through as ipmiInterface.
	 * Callers that pass null attach one afterwards, as main_test does with setIPMIInterface.
	 */
	public IPMIAMIYAFUCommand(IPMIInterface ipmi)
	{
		super(ipmi);
	}

	/**
	 * Header-only request: nothing is hashed, so datalen and the CRC field stay zero and the
	 * 12-byte header is the whole payload. The other parameterless queries below use the same
	 * shape.
	 */
	public IPMIMessage getFlashInfoCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_FLASH_INFO;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_FLASH_INFO, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * Header-only query; getFirmwareInfo decodes the 28-byte block that follows the reply header.
	 */
	public IPMIMessage getFirmwareInfoCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_FIRMWARE_INFO;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_FIRMWARE_INFO, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * Header-only query; getFMHInfo parses the module count and the 64-byte module headers from
	 * the reply.
	 */
	public IPMIMessage getFMHInfoCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_FMH_INFO;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_FMH_INFO, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * Header-only query; getStatus decodes the 73-byte Status block from the reply.
	 */
	public IPMIMessage getStatusCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_GET_STATUS;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_GET_STATUS, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * The flags form the payload. datalen and the CRC cover all flags.length bytes, but only the
	 * first two bytes are copied into the buffer, so flags needs at least two bytes or arraycopy
	 * throws. activateFlashMode passes exactly two zero bytes, which gives a 14-byte request.
	 */
	public IPMIMessage activateFlashModeCommand(byte[] flags)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_ACTIVATE_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, flags.length);
		header.calCRC32(flags);
		
		byte[] pack = header.toRaw();
		byte[] data = new byte[pack.length + flags.length];
		// copy header
		System.arraycopy(pack, 0, data, 0, pack.length);
		// copy data
		System.arraycopy(flags, 0, data, pack.length, 2); // only first two bytes
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_ACTIVATE_FLASH, data);
		return ipmiInterface.send(message);
	}

	/**
	 * Sends the requested size as the payload, copying exactly four bytes, so size must hold at
	 * least four. allocateMemory supplies the 4-byte encoded int, giving datalen 4 and a 16-byte
	 * request.
	 */
	public IPMIMessage allocateMemoryCommand(byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_ALLOC_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0, size.length);
		header.calCRC32(size);
		
		byte[] pack = header.toRaw();
		byte[] data = new byte[pack.length + size.length];
		// copy header
		System.arraycopy(pack, 0, data, 0, pack.length);
		// copy data
		System.arraycopy(size, 0, data, pack.length, 4); // only first 4 bytes
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_ALLOC_MEM, data);
		return ipmiInterface.send(message);
	}
	/**
	 * Releases a block address previously returned by allocateMemoryCommand. toRaw builds a fresh
	 * array on each call, so sizing the buffer with one call and copying from a second call yields
	 * identical bytes.
	 */
	public IPMIMessage freeMemoryCommand(byte[] memaddr)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_FREE_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length);
		header.calCRC32(memaddr);
		
		byte[] data = new byte[header.toRaw().length + memaddr.length];
		byte[] raw = header.toRaw();
		System.arraycopy(raw, 0, data, 0, raw.length);
		// Copies exactly four address bytes, so memaddr must hold at least four.
		System.arraycopy(memaddr, 0, data, raw.length, 4);
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_FREE_MEM, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * The payload is fladdr, one memset byte and size, in that order. The CRC is accumulated over
	 * the same three parts in the same order, so it matches the bytes the device receives. With
	 * the 4-byte address and 2-byte size that readFlash passes, datalen is 4 + 1 + 2 = 7 and the
	 * request is 12 + 7 = 19 bytes.
	 */
	public IPMIMessage readFlashCommand(byte[] fladdr, byte memset, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_READ_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, fladdr.length + 1 + size.length);
		// Starts the running CRC from its initial state. Each updateCRC32 call below rewrites
		// crc32CheckSum with the running value, so the field is final only after the last call.
		header.resetCRC32();
		header.updateCRC32(fladdr);
		header.updateCRC32(memset);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + fladdr.length + 1 + size.length]; 
		// toRaw snapshots crc32CheckSum, so it must run after the CRC updates above, not before
		// them.
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy fladdr
		System.arraycopy(fladdr, 0, data, seek, fladdr.length);
		seek += fladdr.length;
		// copy memset
		data[seek] = memset;
		seek += 1;
		// copy size 
		System.arraycopy(size, 0, data, seek, size.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_READ_FLASH, data);
		return ipmiInterface.send(message);
	}
	/**
	 * Same layout as readFlashCommand, with the data bytes in place of the size field. datalen
	 * counts data.length, so the caller's block size directly sets the request length.
	 */
	public IPMIMessage writeFlashCommand(byte[] fladdr, byte memset, byte[] data)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_WRITE_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, fladdr.length + 1 + data.length);
		header.resetCRC32();
		header.updateCRC32(fladdr);
		header.updateCRC32(memset);
		header.updateCRC32(data);
		
		int seek = 0;
		byte []srcdata = new byte[header.toRaw().length + fladdr.length + 1 + data.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, srcdata, seek, raw.length);
		seek += raw.length;
		// copy fladdr
		System.arraycopy(fladdr, 0, srcdata, seek, fladdr.length);
		seek += fladdr.length;
		// copy memset
		srcdata[seek] = memset;
		seek += 1;
		// copy data 
		System.arraycopy(data, 0, srcdata, seek, data.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_WRITE_FLASH, srcdata);
		return ipmiInterface.send(message);
	}
	/**
	 * The payload is only the block address. calCRC32 resets the checksum and hashes the address
	 * in one step.
	 */
	public IPMIMessage eraseFlashCommand(byte[] memaddr)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_ERASE_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length);
		header.calCRC32(memaddr);
		
		int seek = 0;
		byte []srcdata = new byte[header.toRaw().length + memaddr.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, srcdata, seek, raw.length);
		seek += raw.length;
		// copy data
		System.arraycopy(memaddr, 0, srcdata, seek, memaddr.length);
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_ERASE_FLASH, srcdata);
		return ipmiInterface.send(message);
	}
	/**
	 * The payload is fladdr plus the protect byte. The buffer is sized for exactly 4 + 1 bytes
	 * after the header, so fladdr is expected to be four bytes long.
	 */
	public IPMIMessage protectFlashCommand(byte[] fladdr, byte memset)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_PROTECT_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, fladdr.length + 1);
		header.resetCRC32();
		header.updateCRC32(fladdr);
		header.updateCRC32(memset);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + 4 + 1]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy fladdr
		System.arraycopy(fladdr, 0, data, seek, fladdr.length);
		seek += fladdr.length;
		// copy memset
		data[seek] = memset;
		seek += 1;
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_PROTECT_FLASH, data);
		return ipmiInterface.send(message);
	}
	/**
	 * The payload is memory address, flash address and size, 4 bytes each when built by
	 * eraseCopyFlash, so datalen is 12 and the request is 24 bytes. No resetCRC32 is needed,
	 * because a new YafuHeader starts with a new CRC32.
	 */
	public IPMIMessage eraseCopyFlashCommand(byte[] memaddr, byte[] fladdr, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_ERASE_COPY_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length + fladdr.length + size.length);
		header.updateCRC32(memaddr);
		header.updateCRC32(fladdr);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + memaddr.length + fladdr.length + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy memaddr
		System.arraycopy(memaddr, 0, data, seek, memaddr.length);
		seek += memaddr.length;
		// copy fladdr
		System.arraycopy(fladdr, 0, data, seek, fladdr.length);
		seek += fladdr.length;
		// copy size
		System.arraycopy(size, 0, data, seek, size.length);
		seek += size.length;
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_ERASE_COPY_FLASH, data);
		return ipmiInterface.send(message);
	}
	/**
	 * Header-only poll sent under ECF_UPGRADE_STATUS. flashWorker90 calls it repeatedly through
	 * getECFStatus while the erase-and-copy runs.
	 */
	public IPMIMessage getECFStatusCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_GET_STATUS;
		message.setCommandAndData(AMI_YAFU_COMMAND, ECF_UPGRADE_STATUS, header.toRaw());
		return ipmiInterface.send(message);
	}
	
	/**
	 * Same header-only poll, sent under ECF_VERIFY_STATUS, used while verifyFlash runs in
	 * flashWorker90.
	 */
	public IPMIMessage getVerifyStatusCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_GET_STATUS;
		message.setCommandAndData(AMI_YAFU_COMMAND, ECF_VERIFY_STATUS, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * Asks the device to check flash against the memory copy. The payload and the CRC both take
	 * memaddr, fladdr and size in that order.
	 */
	public IPMIMessage verifyFlashCommand(byte[] memaddr, byte[] fladdr, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_VERIFY_FLASH;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length + fladdr.length + size.length);
		header.resetCRC32();
		header.updateCRC32(memaddr);
		header.updateCRC32(fladdr);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + memaddr.length + fladdr.length + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy memaddr
		System.arraycopy(memaddr, 0, data, seek, memaddr.length);
		seek += memaddr.length;
		// copy fladdr
		System.arraycopy(fladdr, 0, data, seek, fladdr.length);
		seek += fladdr.length;
		// copy size
		System.arraycopy(size, 0, data, seek, size.length);
		seek += size.length;
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_VERIFY_FLASH, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * Same layout as readFlashCommand, but addressing BMC memory instead of flash. The size bytes
	 * are passed through exactly as readMemory's caller gives them.
	 */
	public IPMIMessage readMemoryCommand(byte[] memaddr, byte memset, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_READ_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length + 1 + size.length);
		header.resetCRC32();
		header.updateCRC32(memaddr);
		header.updateCRC32(memset);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + memaddr.length + 1 + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy memaddr
		System.arraycopy(memaddr, 0, data, seek, memaddr.length);
		seek += memaddr.length;
		// copy memset
		data[seek] = memset;
		seek += 1;
		// copy size 
		System.arraycopy(size, 0, data, seek, size.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_READ_MEM, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * Carries one upload block: a 4-byte address, the memset byte, then the block itself. A
	 * 512-byte block from flashWorker gives datalen 517 and a 529-byte request. flashWorker90's
	 * 16384-byte blocks give 16389 and 16401, which still fit the 2-byte datalen.
	 */
	public IPMIMessage writeMemoryCommand(byte[] memaddr, byte memset, byte[] flashdata)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_WRITE_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0, memaddr.length + 1 + flashdata.length);
		header.resetCRC32();
		header.updateCRC32(memaddr);
		header.updateCRC32(memset);
		header.updateCRC32(flashdata);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + memaddr.length + 1 + flashdata.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy memaddr
		System.arraycopy(memaddr, 0, data, seek, memaddr.length);
		seek += memaddr.length;
		// copy memset
		data[seek] = memset;
		seek += 1;
		// copy flashdata 
		System.arraycopy(flashdata, 0, data, seek, flashdata.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_WRITE_MEM, data);
		return ipmiInterface.send(message);
	}
	/**
	 * The payload order is source, target, size, and the same order feeds the CRC.
	 */
	public IPMIMessage copyMemoryCommand(byte[] srcaddr, byte[] tgtaddr, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_COPY_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0,srcaddr.length + tgtaddr.length + size.length);
		header.resetCRC32();
		header.updateCRC32(srcaddr);
		header.updateCRC32(tgtaddr);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + srcaddr.length + tgtaddr.length + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy srcaddr
		System.arraycopy(srcaddr, 0, data, seek, srcaddr.length);
		seek += srcaddr.length;
		// copy tgtaddr
		System.arraycopy(tgtaddr, 0, data, seek, tgtaddr.length);
		seek += tgtaddr.length;
		// copy size 
		System.arraycopy(size, 0, data, seek, size.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_COPY_MEM, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * Same three-part layout as copyMemoryCommand. compareMemory returns the first four reply
	 * bytes after the header without decoding them.
	 */
	public IPMIMessage compareMemoryCommand(byte[] addr1, byte[] addr2, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_COMPARE_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0,addr1.length + addr2.length + size.length);
		header.resetCRC32();
		header.updateCRC32(addr1);
		header.updateCRC32(addr2);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + addr1.length + addr2.length + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy addr1
		System.arraycopy(addr1, 0, data, seek, addr1.length);
		seek += addr1.length;
		// copy addr2
		System.arraycopy(addr2, 0, data, seek, addr2.length);
		seek += addr2.length;
		// copy size 
		System.arraycopy(size, 0, data, seek, size.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_COMPARE_MEM, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * Two-part payload: address, then size, hashed in that order.
	 */
	public IPMIMessage clearMemoryCommand(byte[] addr1, byte[] size)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_CLEAR_MEM;
		ByteUtility.intTo2Bytes(header.datalen, 0,addr1.length + size.length);
		header.resetCRC32();
		header.updateCRC32(addr1);
		header.updateCRC32(size);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + addr1.length + size.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy addr1
		System.arraycopy(addr1, 0, data, seek, addr1.length);
		seek += addr1.length;
		// copy size 
		System.arraycopy(size, 0, data, seek, size.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_CLEAR_MEM, data);
		return ipmiInterface.send(message);
	}
	
	/**
	 * The name is zero-padded to a fixed 65-byte field, and datalen and the CRC cover all 65
	 * bytes. The send buffer is also the header plus 65 zero bytes, so copying only param leaves
	 * it byte-for-byte equal to pack. A 4-byte name gets 61 padding zeros; a name longer than 65
	 * bytes makes the first arraycopy throw.
	 */
	public IPMIMessage getBootConfigCommand(byte[] param)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_GET_BOOTCONFIG;
		int maxLen = 65;
		byte[] pack = new byte[maxLen];
		System.arraycopy(param, 0, pack, 0, param.length);
		
		ByteUtility.intTo2Bytes(header.datalen, 0,pack.length);
		header.calCRC32(pack);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + pack.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy param
		System.arraycopy(param, 0, data, seek, param.length);
		seek += param.length;
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_GET_BOOTCONFIG, data);
		return ipmiInterface.send(message);
	}

	/**
	 * The payload is the name zero-padded to 65 bytes, followed by the raw value, and the CRC runs
	 * over pack then param in that order. A 10-byte value gives datalen 75 and an 87-byte request.
	 */
	public IPMIMessage setBootConfigCommand(byte[] name, byte[] param)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_SET_BOOTCONFIG;
		int maxLen = 65;
		byte[] pack = new byte[maxLen];
		System.arraycopy(name, 0, pack, 0, name.length);
		
		ByteUtility.intTo2Bytes(header.datalen, 0,pack.length + param.length);
		header.resetCRC32();
		header.updateCRC32(pack);
		header.updateCRC32(param);
		
		int seek = 0;
		byte []data = new byte[header.toRaw().length + maxLen + param.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, seek, raw.length);
		seek += raw.length;
		// copy name
		System.arraycopy(pack, 0, data, seek, pack.length);
		seek += maxLen;
		// copy param 
		System.arraycopy(param, 0, data, seek, param.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_SET_BOOTCONFIG, data);
		return ipmiInterface.send(message);
	}

	/**
	 * Header-only request. getBootVars parses the reply as a status byte plus the list of variable
	 * names.
	 */
	public IPMIMessage getBootVarsCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_GET_BOOTVARS;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_GET_BOOTVARS, header.toRaw());
		return ipmiInterface.send(message);
	}

	/**
	 * Header-only request that leaves flash mode. Every flash flow calls it after writing and
	 * before the reset.
	 */
	public IPMIMessage deactivateFlashCommand()
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_DEACTIVATE_FLASH;
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_DEACTIVATE_FLASH, header.toRaw());
		return ipmiInterface.send(message);
	}
	
	/**
	 * Returns nothing: the request goes through ipmiInterface.drop instead of send, so no reply is
	 * read back. dropResetDevice therefore does not wait for any answer.
	 */
	public void resetDeviceCommand(byte[] delay)
	{
		IPMIMessage message = new IPMIMessage();
		YafuHeader header = new YafuHeader();
		header.yafuCmd[0] = YAFU_RESET_DEVICE;
		
		// The 2-byte delay is the whole payload.
		ByteUtility.intTo2Bytes(header.datalen, 0,delay.length);
		header.calCRC32(delay);
		
		byte []data = new byte[header.toRaw().length + delay.length]; 
		byte[] raw = header.toRaw();
		// copy header
		System.arraycopy(raw, 0, data, 0, raw.length);
		// copy delay
		System.arraycopy(delay, 0, data, raw.length, delay.length);
		
		// write data in message
		message.setCommandAndData(AMI_YAFU_COMMAND, YAFU_RESET_DEVICE, data);
		ipmiInterface.drop(message);
	}

	/**
	 * Parses the reply in a fixed order: the 12-byte header, then the 20-byte FlashInfo block. A
	 * null reply or a non-zero completion code reaches the final throw. A YAFU failure marker
	 * throws earlier, with the mapped error name as the message.
	 */
	public FlashInfo getFlashInfo() throws Exception {
		IPMIMessage resp = getFlashInfoCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			FlashInfo info = new FlashInfo();
			int seek = 0;
			System.arraycopy(resp.data, seek, header.raw, 0, header.raw.length);
			seek += header.raw.length;
			System.arraycopy(resp.data, seek, info.raw, 0, info.raw.length);
			header.fromRaw(header.raw);
			info.formRaw(info.raw);
			return info;
		}
		throw new IPMIException("Call getFlashInfoCommand failed");
	}

	/**
	 * Same flow as getFlashInfo, with the 28-byte FirmwareInfo block after the header.
	 */
	public FirmwareInfo getFirmwareInfo() throws Exception {
		IPMIMessage resp = getFirmwareInfoCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			FirmwareInfo info = new FirmwareInfo();
			int seek = 0;
			System.arraycopy(resp.data, seek, header.raw, 0, header.raw.length);
			seek += header.raw.length;
			System.arraycopy(resp.data, seek, info.raw, 0, info.raw.length);
			header.fromRaw(header.raw);
			info.formRaw(info.raw);
			return info;
		}
		throw new IPMIException("Call getFirmwareInfoCommand failed");
	}

	/**
	 * Reply layout: the 12-byte header, 2 reserved bytes, a 2-byte module count, then one 64-byte
	 * FMH block per module. With a count of 3 the loop reads at offsets 16, 80 and 144, so the
	 * reply needs at least 208 bytes or arraycopy throws.
	 */
	public FMHInfo[] getFMHInfo() throws Exception {
		IPMIMessage resp = getFMHInfoCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] reserved = new byte[2];
			byte[] count = new byte[2];
			int seek = 0;
			System.arraycopy(resp.data, seek, header.raw, 0, header.raw.length);
			seek += header.raw.length;
			System.arraycopy(resp.data, seek, reserved, 0, reserved.length);
			seek += reserved.length;
			// number of modules
			System.arraycopy(resp.data, seek, count, 0, count.length);
			seek += count.length;
			// A count of zero returns an empty array without reading further.
			FMHInfo[] modules = new FMHInfo[ByteUtility.twoBytesToIntLSB(count)];
			for (int i = 0; i < modules.length; i++) {
				byte[] block = new byte[64];
				System.arraycopy(resp.data, seek, block, 0, block.length);
				seek += block.length;
				modules[i] = new FMHInfo();
				modules[i].fromRaw(block);
			}
			return modules;
		}
		throw new IPMIException("Call getFMHInfoCommand failed");
	}

	/**
	 * Decodes the 73-byte Status block that follows the header.
	 */
	public Status getStatus() throws Exception {
		IPMIMessage resp = getStatusCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			Status status = new Status();
			int seek = 0;
			System.arraycopy(resp.data, seek, header.raw, 0, header.raw.length);
			seek += header.raw.length;
			System.arraycopy(resp.data, seek, status.raw, 0, status.raw.length);
			header.fromRaw(header.raw);
			status.formRaw(status.raw);
			return status;
		}
		throw new IPMIException("Call getStatusCommand failed");
	}

	/**
	 * Requests flash mode with two zero flag bytes. It returns the single byte after the header,
	 * which the flows use as a wait factor before continuing.
	 */
	public byte activateFlashMode() throws Exception {
		IPMIMessage resp = activateFlashModeCommand(new byte[]{0, 0});
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			header.fromRaw(header.raw);
			// delay reported by the BMC
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call activateFlashModeCommand failed");
	}

	/**
	 * Encodes size into 4 bytes. It returns the 4 bytes after the header, decoded with
	 * fourBytesToIntByLSBFirst, as the address of the new memory block; the flash workers write
	 * their upload blocks starting there.
	 */
	public int allocateMemory(int size) throws Exception {
		byte[] sizeBytes = new byte[4];
		ByteUtility.intTo4Bytes(sizeBytes, 0, size);
		IPMIMessage resp = allocateMemoryCommand(sizeBytes);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] addr = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			header.fromRaw(header.raw);
			System.arraycopy(resp.data, header.raw.length, addr, 0, addr.length);
			return ByteUtility.fourBytesToIntByLSBFirst(addr);
		}
		throw new IPMIException("Call allocateMemory failed");
	}

	/**
	 * Returns the status byte after the header. The flash workers treat any non-zero value as
	 * failure.
	 */
	public byte freeMemory(int memaddr) throws Exception {
		byte[] addr = new byte[4];
		ByteUtility.intTo4Bytes(addr, 0, memaddr);
		IPMIMessage resp = freeMemoryCommand(addr);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call freeMemoryCommand failed");
	}

	/**
	 * The address is encoded in 4 bytes and the size in 2, so sizes above 65535 do not fit the
	 * size field. Everything after the 12-byte header is returned, so the array length follows the
	 * device's reply rather than the requested size.
	 */
	public byte[] readFlash(int fladdr, byte memset, int size) throws Exception {
		byte[] addr = new byte[4];
		ByteUtility.intTo4Bytes(addr, 0, fladdr);
		byte[] sizeBytes = new byte[2];
		ByteUtility.intTo2Bytes(sizeBytes, 0, size);
		IPMIMessage resp = readFlashCommand(addr, memset, sizeBytes);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			header.fromRaw(header.raw);
			byte[] data = new byte[resp.data.length - header.raw.length];
			System.arraycopy(resp.data, header.raw.length, data, 0, data.length);
			return data;
		}
		throw new IPMIException("Call readFlashCommand failed");
	}

	/**
	 * Returns the 2-byte written count that follows the header.
	 */
	public int writeFlash(byte[] fladdr, byte memset, byte[] data) throws Exception {
		IPMIMessage resp = writeFlashCommand(fladdr, memset, data);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] written = new byte[2];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, written, 0, written.length);
			return ByteUtility.twoBytesToInt(written);
		}
		throw new IPMIException("Call writeFlashCommand failed");
	}

	/**
	 * Returns the status byte that follows the header.
	 */
	public byte eraseFlash(byte[] blkaddr) throws Exception {
		IPMIMessage resp = eraseFlashCommand(blkaddr);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call eraseFlashCommand failed");
	}

	/**
	 * protect is sent as the memset byte. The return value is the byte that follows the header.
	 */
	public byte protectFlash(byte[] blkaddr, byte protect) throws Exception {
		IPMIMessage resp = protectFlashCommand(blkaddr, protect);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call protectFlashCommand failed");
	}

	/**
	 * Returns the 4-byte count that follows the header. flashWorker and flashWorker90 require it
	 * to equal the requested size.
	 */
	public int eraseCopyFlash(int memaddr, int fladdr, int size) throws Exception {
		byte[] memBytes = new byte[4];
		ByteUtility.intTo4Bytes(memBytes, 0, memaddr);
		byte[] flBytes = new byte[4];
		ByteUtility.intTo4Bytes(flBytes, 0, fladdr);
		byte[] sizeBytes = new byte[4];
		ByteUtility.intTo4Bytes(sizeBytes, 0, size);
		IPMIMessage resp = eraseCopyFlashCommand(memBytes, flBytes, sizeBytes);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] copied = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, copied, 0, copied.length);
			return ByteUtility.fourBytesToIntByLSBFirst(copied);
		}
		throw new IPMIException("Call eraseCopyFlashCommand failed");
	}

	/**
	 * Only the completion code is tested here, with no failure-marker check. Status (4 bytes at
	 * payload offset 0) and progress (2 bytes at offset 4) are then copied. flashWorker90 treats
	 * progress[0] reaching 100 as done.
	 */
	public ECFStatus getECFStatus() throws Exception {
		IPMIMessage resp = getECFStatusCommand();
		if (resp != null && resp.completionCode == 0) {
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			int seek = header.raw.length;
			ECFStatus status = new ECFStatus();
			System.arraycopy(resp.data, seek, status.status, 0, 4);
			System.arraycopy(resp.data, seek + 4, status.progress, 0, 2);
			return status;
		}
		throw new IPMIException("Call getECFStatusCommand failed");
	}

	/**
	 * Payload offsets: status at 0 (2 bytes copied into its 4-byte field), offset at 4, progress
	 * at 8. As in getECFStatus, only the completion code is checked.
	 */
	public VerifyStatus getVerifyStatus() throws Exception {
		IPMIMessage resp = getVerifyStatusCommand();
		if (resp != null && resp.completionCode == 0) {
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			int seek = header.raw.length;
			VerifyStatus status = new VerifyStatus();
			System.arraycopy(resp.data, seek, status.status, 0, 2);
			System.arraycopy(resp.data, seek + 4, status.offset, 0, 4);
			System.arraycopy(resp.data, seek + 8, status.progress, 0, 2);
			return status;
		}
		throw new IPMIException("Call getVerifyStatusCommand failed");
	}

	/**
	 * Starts a verify of size bytes and returns the 4 result bytes after the header without
	 * decoding them. flashWorker90 then polls getVerifyStatus for progress.
	 */
	public byte[] verifyFlash(int memaddr, int fladdr, int size) throws Exception {
		byte[] memBytes = new byte[4];
		ByteUtility.intTo4Bytes(memBytes, 0, memaddr);
		byte[] flBytes = new byte[4];
		ByteUtility.intTo4Bytes(flBytes, 0, fladdr);
		byte[] sizeBytes = new byte[4];
		ByteUtility.intTo4Bytes(sizeBytes, 0, size);
		IPMIMessage resp = verifyFlashCommand(memBytes, flBytes, sizeBytes);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] result = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, result, 0, result.length);
			return result;
		}
		throw new IPMIException("Call verifyFlashCommand failed");
	}

	/**
	 * The size bytes go through unchanged, and the result is everything after the header.
	 */
	public byte[] readMemory(int memaddr, byte memset, byte[] size) throws Exception {
		byte[] addr = new byte[4];
		ByteUtility.intTo4Bytes(addr, 0, memaddr);
		IPMIMessage resp = readMemoryCommand(addr, memset, size);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			byte[] data = new byte[resp.data.length - header.raw.length];
			System.arraycopy(resp.data, header.raw.length, data, 0, data.length);
			return data;
		}
		throw new IPMIException("Call readMemoryCommand failed");
	}

	/**
	 * Every flash worker calls this once per upload block and retries it on IPMIException. It
	 * returns the 2-byte written count after the header.
	 */
	public int writeMemory(int memaddr, byte memset, byte[] data) throws Exception {
		byte[] addr = new byte[4];
		ByteUtility.intTo4Bytes(addr, 0, memaddr);
		IPMIMessage resp = writeMemoryCommand(addr, memset, data);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] written = new byte[2];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, written, 0, written.length);
			return ByteUtility.twoBytesToInt(written);
		}
		throw new IPMIException("Call writeMemoryCommand failed");
	}

	/**
	 * Returns the 4-byte copied count after the header.
	 */
	public int copyMemory(byte[] srcaddr, byte[] tgtaddr, byte[] size) throws Exception {
		IPMIMessage resp = copyMemoryCommand(srcaddr, tgtaddr, size);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] copied = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, copied, 0, copied.length);
			return ByteUtility.fourBytesToIntByLSBFirst(copied);
		}
		throw new IPMIException("Call copyMemoryCommand failed");
	}

	/**
	 * Returns the 4 bytes after the header as they arrive.
	 */
	public byte[] compareMemory(byte[] addr1, byte[] addr2, byte[] size) throws Exception {
		IPMIMessage resp = compareMemoryCommand(addr1, addr2, size);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] result = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, result, 0, result.length);
			return result;
		}
		throw new IPMIException("Call compareMemoryCommand failed");
	}

	/**
	 * Returns the 4-byte cleared count after the header.
	 */
	public int clearMemory(byte[] addr1, byte[] size) throws Exception {
		IPMIMessage resp = clearMemoryCommand(addr1, size);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			byte[] cleared = new byte[4];
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			System.arraycopy(resp.data, header.raw.length, cleared, 0, cleared.length);
			return ByteUtility.fourBytesToIntByLSBFirst(cleared);
		}
		throw new IPMIException("Call clearMemoryCommand failed");
	}

	/**
	 * Reply layout: the header, one status byte, then the value running to the end of the reply,
	 * whose length sets result.length. backupBootConfig stores result.result under each name.
	 */
	public StatusResult getBootConfig(byte[] name) throws Exception {
		IPMIMessage resp = getBootConfigCommand(name);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			int seek = header.raw.length;
			byte status = resp.data[seek];
			seek++;
			byte[] value = new byte[resp.data.length - seek];
			System.arraycopy(resp.data, seek, value, 0, value.length);
			StatusResult result = new StatusResult();
			result.status = status;
			result.result = value;
			return result;
		}
		throw new IPMIException("Call getBootConfig failed");
	}

	/**
	 * Returns the status byte after the header.
	 */
	public byte setBootConfig(byte[] name, byte[] value) throws Exception {
		IPMIMessage resp = setBootConfigCommand(name, value);
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call setBootConfig failed");
	}

	/**
	 * Same reply layout as getBootConfig: a status byte, then the rest of the reply as the
	 * variable-name list that backupBootConfig splits.
	 */
	public StatusResult getBootVars() throws Exception {
		IPMIMessage resp = getBootVarsCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			int seek = header.raw.length;
			byte status = resp.data[seek];
			seek++;
			byte[] vars = new byte[resp.data.length - seek];
			System.arraycopy(resp.data, seek, vars, 0, vars.length);
			StatusResult result = new StatusResult();
			result.status = status;
			result.result = vars;
			return result;
		}
		throw new IPMIException("Call getBootVarsCommand failed");
	}

	/**
	 * Returns the status byte after the header.
	 */
	public byte deactivateFlash() throws Exception {
		IPMIMessage resp = deactivateFlashCommand();
		if (resp != null && resp.completionCode == 0) {
			byte fail = yafuStatus.isFail(resp.data);
			if (fail != 0) {
				throw new IPMIException(yafuStatus.getErrorMessage(fail));
			}
			YafuHeader header = new YafuHeader();
			System.arraycopy(resp.data, 0, header.raw, 0, header.raw.length);
			return resp.data[header.raw.length];
		}
		throw new IPMIException("Call deactivateFlashCommand failed");
	}

	/**
	 * Packs delay into the 2-byte payload and sends it without waiting for a reply. The flows pass
	 * 5 and main_test passes 1.
	 */
	public void dropResetDevice(int delay) throws Exception {
		byte[] delayBytes = new byte[2];
		ByteUtility.intTo2Bytes(delayBytes, 0, delay);
		resetDeviceCommand(delayBytes);
	}

	/**
	 * Only wraps the path; nothing is read until an FMH lookup calls getFMHInfos.
	 */
	public FirmwareFile getFirmwareFile(String path) {
		return new FirmwareFile(path);
	}
	
	private static final byte ECF_UPGRADE_STATUS	= (byte) 0x28;
	private static final byte ECF_VERIFY_STATUS = (byte) 0x29;
	
	/**
	 * AMI_YAFU_COMMAND is passed with every request. The YAFU_* codes go both into
	 * header.yafuCmd[0] and into setCommandAndData, except in the two ECF polls, which pass their
	 * ECF code only to setCommandAndData.
	 */
	private static final byte AMI_YAFU_COMMAND = (byte)0xC8;
	private static final byte YAFU_COMPARE_MEM	= (byte) 0x33;
	private static final byte YAFU_CLEAR_MEM	= (byte) 0x34;
	private static final byte YAFU_READ_MEM = (byte) 0x30;
	private static final byte YAFU_WRITE_MEM = (byte) 0x31;
	private static final byte YAFU_ALLOC_MEM = (byte) 0x20;
	private static final byte YAFU_FREE_MEM = (byte) 0x21;
	private static final byte YAFU_WRITE_FLASH = (byte) 0x23;
	private static final byte YAFU_READ_FLASH = (byte) 0x22;
	private static final byte YAFU_ERASE_FLASH = (byte) 0x24;
	private static final byte YAFU_ACTIVATE_FLASH = (byte) 0x10;
	private static final byte YAFU_DEACTIVATE_FLASH = (byte) 0x50;
	private static final byte YAFU_GET_STATUS = (byte) 0x04;
	private static final byte YAFU_FMH_INFO = (byte) 0x03;
	private static final byte YAFU_FLASH_INFO = (byte) 0x01;
	private static final byte YAFU_FIRMWARE_INFO = (byte) 0x02;
	private static final byte YAFU_COPY_MEM = (byte) 0x32;
	private static final byte YAFU_ERASE_COPY_FLASH = (byte) 0x26;
	private static final byte YAFU_PROTECT_FLASH = (byte) 0x25;
	private static final byte YAFU_VERIFY_FLASH = (byte) 0x27;
	private static final byte YAFU_RESET_DEVICE = (byte) 0x51;
	private static final byte YAFU_GET_BOOTCONFIG = (byte) 0x40;
	private static final byte YAFU_SET_BOOTCONFIG = (byte) 0x41;
	private static final byte YAFU_GET_BOOTVARS = (byte) 0x42;



	/**
	 * Holder for the 73-byte get-status payload: four 2-byte fields and a 65-byte message. raw is
	 * sized to match, so getStatus copies exactly that many bytes.
	 */
	public class Status {
		public byte[] lastStatusCode	= new byte[2];
		public byte[] yafuState	= new byte[2];
		public byte[] mode		= new byte[2];
		public byte[] reserved	= new byte[2];
		public byte[] message	= new byte[65];
		public byte[] raw = new byte[lastStatusCode.length + yafuState.length + mode.length + reserved.length 
		                             + message.length];
		public String toString(){
			String str = "";
			str += "lastStatusCode = " + ByteUtility.bytesToHex(lastStatusCode) + "\n";
			str += "yafuState = " + ByteUtility.bytesToHex(yafuState) + "\n";
			str += "mode = " + ByteUtility.bytesToHex(mode) + "\n";
			str += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			// The message is also shown as text decoded with the platform charset, trailing zero
			// bytes included.
			str += "message = " + ByteUtility.bytesToHex(message) + "(" + new String(message) + ")\n";
			str += "raw = " + ByteUtility.bytesToHex(raw) + "\n";
			return str;
		}
		/**
		 * Fills the fields one after another from offset 0, so rawData needs at least 73 bytes.
		 */
		public void formRaw(byte[] rawData){
			int i = 0;
			System.arraycopy(rawData, i, lastStatusCode, 0, lastStatusCode.length);
			i +=  lastStatusCode.length;
			System.arraycopy(rawData, i, yafuState, 0, yafuState.length);
			i +=  yafuState.length;
			System.arraycopy(rawData, i, mode, 0, mode.length);
			i +=  mode.length;
			System.arraycopy(rawData, i, reserved, 0, reserved.length);
			i +=  reserved.length;
			System.arraycopy(rawData, i, message, 0, message.length);
			i +=  message.length;
		}

	}
		
	/**
	 * Pairs the status byte that follows the header with the remaining reply bytes, for
	 * getBootConfig and getBootVars.
	 */
	public class StatusResult {
		public byte status;
		public byte[] result;
	}
	
	/**
	 * Decoded 20-byte get-flash-info payload: size, base address and erase block size (4 bytes
	 * each), product ID (2), width and compliance (1 each), reserved (2) and erase block count
	 * (2). flashWorker reads flashEraseBlkSize as its per-step sector length, and backupFirmware
	 * reads flashSize as the range to read.
	 */
	public class FlashInfo {
		public byte[] flashSize;		// Flash device size
		public byte[] flashAddress;	// Flash base address
		public byte[] flashEraseBlkSize; // flash erase block size	
		public byte[] flashProductID;	// Product ID
		public byte flashWidth;		// Flash device width
		public byte FMHCompliance;	// Compliance code
		public byte[] reserved;
		public byte[] noEraseBlks;	// No of flash erase blocks
		public byte[] raw = null;
		public FlashInfo(){
			flashSize = new byte[4];
			flashAddress = new byte[4];
			flashEraseBlkSize = new byte[4];
			flashProductID = new byte[2];
			reserved = new byte[2];
			noEraseBlks = new byte[2];
			raw = new byte[flashSize.length + flashAddress.length + flashEraseBlkSize.length + 
			             flashProductID.length + 1+ 1 + reserved.length + noEraseBlks.length];
		}
		
		public String toString(){
			String str = "";
			str += "flashSize = " + ByteUtility.bytesToHex(flashSize) + "\n";
			str += "flashAddress = " + ByteUtility.bytesToHex(flashAddress) + "\n";
			str += "flashEraseBlkSize = " + ByteUtility.bytesToHex(flashEraseBlkSize) + "\n";
			str += "flashProductID = " + ByteUtility.bytesToHex(flashProductID) + "\n";
			str += "flashWidth = " + ByteUtility.byteToHex(flashWidth) + "\n";
			str += "FMHCompliance = " + ByteUtility.byteToHex(FMHCompliance) + "\n";
			str += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			str += "noEraseBlks = " + ByteUtility.bytesToHex(noEraseBlks) + "\n";
			str += "raw = " + ByteUtility.bytesToHex(raw) + "\n";
			return str;
		}
		/**
		 * Reads the fields in declaration order; the two single-byte fields sit at offsets 14 and
		 * 15.
		 */
		public void formRaw(byte[] rawData){
			int i = 0;
			System.arraycopy(rawData, i, flashSize, 0, flashSize.length);
			i +=  flashSize.length;
			System.arraycopy(rawData, i, flashAddress, 0, flashAddress.length);
			i +=  flashAddress.length;
			System.arraycopy(rawData, i, flashEraseBlkSize, 0, flashEraseBlkSize.length);
			i +=  flashEraseBlkSize.length;
			System.arraycopy(rawData, i, flashProductID, 0, flashProductID.length);
			i +=  flashProductID.length;
			flashWidth = rawData[i];
			i +=  1;
			FMHCompliance = rawData[i];
			i +=  1;
			System.arraycopy(rawData, i, reserved, 0, reserved.length);
			i +=  reserved.length;
			System.arraycopy(rawData, i, noEraseBlks, 0, noEraseBlks.length);
			i +=  noEraseBlks.length;
		}
	}
	/**
	 * Decoded 28-byte firmware-info payload; field offsets follow declaration order.
	 */
	public class FirmwareInfo {
		public byte firmwareMajorVersion;	// Firmware major version number	
		public byte firmwareMinorVersion;	// Firmware minor version number	
		public byte[] firmwareAuxVersion;	// Firmware auxiliary version number
		public byte[] firmwareBuildNumber;
		public byte[] reserved;	
		public byte[] firmwareName;	// Firmware name
		public byte[] firmwareSize;
		public byte[] productID;	// Product ID	
		public byte[] raw = null;
		public FirmwareInfo(){
			firmwareAuxVersion = new byte[2];
			firmwareBuildNumber = new byte[4];
			reserved = new byte[4];
			firmwareName = new byte[8];
			firmwareSize = new byte[4];
			productID = new byte[4];
			raw = new byte[1+1+ firmwareAuxVersion.length + firmwareBuildNumber.length + 
						   reserved.length + firmwareName.length + 
						   firmwareSize.length + productID.length];
		}
		
		public String toString(){
			String str = "";
			str += "firmwareMajorVersion = " + ByteUtility.byteToHex(firmwareMajorVersion) + "\n";
			str += "firmwareMinorVersion = " + ByteUtility.byteToHex(firmwareMinorVersion) + "\n";
			str += "firmwareAuxVersion = " + ByteUtility.bytesToHex(firmwareAuxVersion) + "\n";
			str += "firmwareBuildNumber = " + ByteUtility.bytesToHex(firmwareBuildNumber) + "\n";
			str += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			str += "firmwareName = " + ByteUtility.bytesToHex(firmwareName) + "(" + new String(firmwareName) + ")\n";
			str += "firmwareSize = " + ByteUtility.bytesToHex(firmwareSize) + "\n";
			str += "productID = " + ByteUtility.bytesToHex(productID) + "\n";
			str += "raw = " + ByteUtility.bytesToHex(raw) + "\n";
			return str;
		}
		/**
		 * Joins major, minor and the first aux byte as signed decimals. Bytes 1, 2 and 3 give
		 * "1.2.3", and a byte of 0x80 would print as -128. flashFlow90 prints this for the BMC
		 * side.
		 */
		public String getVersionString(){
			return "" + firmwareMajorVersion +
				"." + firmwareMinorVersion +
				"." + firmwareAuxVersion[0];
		}
		/**
		 * Major and minor are single bytes at offsets 0 and 1; the arrays follow from offset 2 in
		 * declaration order.
		 */
		public void formRaw(byte[] rawData){
			int i = 0;
			firmwareMajorVersion = rawData[i];
			i +=  1;
			firmwareMinorVersion = rawData[i];
			i +=  1;
			System.arraycopy(rawData, i, firmwareAuxVersion, 0, firmwareAuxVersion.length);
			i +=  firmwareAuxVersion.length;
			System.arraycopy(rawData, i, firmwareBuildNumber, 0, firmwareBuildNumber.length);
			i +=  firmwareBuildNumber.length;
			System.arraycopy(rawData, i, reserved, 0, reserved.length);
			i +=  reserved.length;
			System.arraycopy(rawData, i, firmwareName, 0, firmwareName.length);
			i +=  firmwareName.length;
			System.arraycopy(rawData, i, firmwareSize, 0, firmwareSize.length);
			i +=  firmwareSize.length;
			System.arraycopy(rawData, i, productID, 0, productID.length);
			i +=  productID.length;
		}

	}

	/**
	 * Holder for getVerifyStatus; flashWorker90 polls progress[0] until it reaches 100.
	 */
	public class VerifyStatus {
		public byte[] status;
		public byte[] offset;
		public byte[] progress;
		public VerifyStatus(){	
			status = new byte[4];
			offset = new byte[4];
			progress = new byte[2];
		}
	}

	/**
	 * Holder for getECFStatus; progress[0] is the percentage flashWorker90 polls.
	 */
	public class ECFStatus {
		public byte[] status;
		public byte[] progress;
		public ECFStatus(){
			status = new byte[4];
			progress = new byte[2];
		}
	}


	/**
	 * The 12-byte request header: 4 sequence bytes (set to the same four bytes by every
	 * constructor), a 2-byte command, a 2-byte payload length, and a 4-byte CRC-32 of the payload
	 * only. Builders set yafuCmd and datalen, feed the payload through the CRC methods, and only
	 * then call toRaw, because toRaw copies whatever the fields hold at that moment.
	 */
	public class YafuHeader {
		public byte[] seqnum;
		public byte[] yafuCmd;
		public byte[] datalen;	// exclude crc , header size
		public byte[] crc32CheckSum;
		public byte[] raw;
		/**
		 * Per-header running checksum, so a new header starts from CRC32's initial state.
		 */
		CRC32           crc32        = new CRC32();
		public YafuHeader(){
			seqnum = new byte[]{(byte)0,(byte)0,(byte)0,(byte)2};
			yafuCmd = new byte[2];
			datalen = new byte[2];
			crc32CheckSum = new byte[4];
			raw= new byte[seqnum.length + yafuCmd.length + 
			              datalen.length + crc32CheckSum.length];
		}
		public String toString(){
			String str = "";
			str += "seqnum = " + ByteUtility.bytesToHex(seqnum) + "\n";
			str += "yafuCmd = " + ByteUtility.bytesToHex(yafuCmd) + "\n";
			str += "datalen = " + ByteUtility.bytesToHex(datalen) + "\n";
			str += "crc32CheckSum = " + ByteUtility.bytesToHex(crc32CheckSum) + "\n";
			str += "raw = " + ByteUtility.bytesToHex(raw) + "\n";
			return str;
		}
		/**
		 * Splits the first 12 bytes of rawData into the four fields in wire order.
		 */
		public void fromRaw(byte[] rawData){
			int i = 0;
			System.arraycopy(rawData, i, seqnum, 0, seqnum.length);
			i +=  seqnum.length;
			System.arraycopy(rawData, i, yafuCmd, 0, yafuCmd.length);
			i +=  yafuCmd.length;
			System.arraycopy(rawData, i, datalen, 0, datalen.length);
			i +=  datalen.length;
			System.arraycopy(rawData, i, crc32CheckSum, 0, crc32CheckSum.length);
			i +=  crc32CheckSum.length;
		}
		/**
		 * Builds a new 12-byte array on each call, so later changes to the fields do not alter
		 * arrays already returned.
		 */
		public byte[] toRaw(){
			byte[] rawData = new byte[seqnum.length + yafuCmd.length + 
			            datalen.length + crc32CheckSum.length];
			int i = 0;
			System.arraycopy(seqnum, 0, rawData, i, seqnum.length);
			i +=  seqnum.length;
			System.arraycopy(yafuCmd, 0, rawData, i, yafuCmd.length);
			i +=  yafuCmd.length;
			System.arraycopy(datalen, 0, rawData, i, datalen.length);
			i +=  datalen.length;
			System.arraycopy(crc32CheckSum, 0, rawData, i, crc32CheckSum.length);
			i +=  crc32CheckSum.length;
			return rawData;
		}

			/**
			 * Whole-array form of the reset-and-hash overload below.
			 */
			public void calCRC32(byte[] data){
				calCRC32(data,0,data.length);
			}
		//data + reset + get result
		public void calCRC32(byte[] data,int off,int len){
			// Resetting first keeps any earlier running value out of this checksum. The 32-bit
			// value from getValue is then written into crc32CheckSum.
			crc32.reset();
			crc32.update(data, off, len);
			long crcVal = crc32.getValue();
			ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcVal);
		}

		/**
		 * Adds one byte to the running checksum and rewrites crc32CheckSum. After the last update
		 * of a sequence, the field holds the CRC of all parts in call order. CRC32.update(int)
		 * uses only the low 8 bits.
		 */
		public void updateCRC32(byte b){
			crc32.update(b);
			long crcVal = crc32.getValue();
			ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcVal);
		}
		public void updateCRC32(byte[] b){
			crc32.update(b);
			long crcVal = crc32.getValue();
			ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcVal);
		}
		//reset to initial , can reuse this class 
		public void resetCRC32(){
			crc32.reset();
		}

		/**
		 * Always 12 with the array lengths the constructor sets.
		 */
		public int size(){
			return seqnum.length + yafuCmd.length + datalen.length + crc32CheckSum.length;
		}
	}

	/**
	 * Fetches the boot variable list, turns each zero byte into a space, splits on spaces, then
	 * reads each name's value with one getBootConfig call into a TreeMap keyed by name.
	 * Consecutive separators yield no empty tokens, an empty list gives an empty map, and a
	 * repeated name keeps its last value.
	 */
	public SortedMap<String, byte[]> backupBootConfig() throws Exception {

		
		SortedMap<String, byte[]> map = new TreeMap<String, byte[]>();

		StatusResult result = getBootVars();
		// Modifies the list array in place before it is turned into a String.
		for(int i = 0 ; i < result.result.length;i++){

			if (result.result[i]==0){
				result.result[i]= ' ';
			}
		}
		StringTokenizer st = new StringTokenizer(new String(result.result)," ");
		while (st.hasMoreTokens()){
			String key = st.nextToken();
			// key.getBytes uses the platform charset; getBootConfigCommand pads the resulting
			// bytes to 65.
			StatusResult value = getBootConfig(key.getBytes());
			map.put(key, value.result);
		}
		
		
		return map;
	}
	/**
	 * Writes each saved value back with setBootConfig, in ascending key order because the map is
	 * sorted. A failure marker on any call throws and stops the remaining writes.
	 */
	public void restoreBootConfig(SortedMap<String, byte[]> map) throws Exception {
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()){
			String key = it.next();
			byte[] value = map.get(key);
			setBootConfig(key.getBytes(), value);
		}
	}
	
	/**
	 * Flashes the image one erase block at a time. For each block it allocates BMC memory, uploads
	 * 512-byte pieces with writeMemory, erase-copies the block to flash at the same file offset,
	 * verifies, and frees the memory. When disableBoot or disableConfig is false, the boot or
	 * params module is skipped once by jumping index past its allocated size, which leaves that
	 * flash region unwritten. fmh2 must be non-null when disableConfig is false; flashFlow checks
	 * this before calling.
	 */
	private void flashWorker(FirmwareFile file, boolean disableBoot,boolean disableConfig) throws Exception{

		int index = 0;// Offset to writing firmware
		int defBlockSize = 512;
		int blockSize = defBlockSize;
		// for time left
		int moveAverage = 5;
		int mavTemp =  moveAverage;
		// Holds the durations of the first moveAverage blocks, filled from the last slot down.
		long[] timeline = new long[moveAverage];
		long timeLeft = 0;// in mills

		// Each flag turns true after its module has been skipped once, so a later index past that
		// address is written normally.
		boolean bootSkipped=disableBoot;
		boolean configSkipped =disableConfig;
		FMHInfo fmh1 = file.getBootFMH();
		FMHInfo fmh2 = file.getConfigFMH();

		// These reads run before the loop, and only the flash info is kept, for its erase block
		// size. getFirmwareInfo and getStatus still throw on a failure marker, so a device in a
		// bad state stops the flash before anything is written.
		FlashInfo flashInfo = getFlashInfo();		
		getFirmwareInfo();		
		getStatus();
		RandomAccessFile f = new RandomAccessFile(file.firmware,"r");
		// sector is the step length; it shrinks only for the final partial block.
		int sector = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);

		// fileSize is read from disk on every pass, so index is compared against the current file
		// length.
		while (index < file.fileSize() ) {
			Calendar calStart = Calendar.getInstance();
			if (!disableBoot) {
				int bootAddr = ByteUtility.fourBytesToIntByLSBFirst(fmh1.fmhLocation);
				// The second test is true for any block that reaches past the module start, so the
				// skip fires on the first block that overlaps it. With a 65536-byte sector and
				// boot at 0, the very first pass jumps index to the boot module's allocated size.
				if (index == bootAddr || (index + sector > bootAddr)) {
					if (!bootSkipped) {
						// skip the boot module
						index += ByteUtility.fourBytesToIntByLSBFirst(fmh1.allocatedSize);
						bootSkipped = true;
						continue;
					}
				}
			}
			if (!disableConfig) {
				int configAddr = ByteUtility.fourBytesToIntByLSBFirst(fmh2.fmhLocation);
				// Same overlap test for the params module. continue restarts the loop, so the new
				// index is checked again against the file size and the other module.
				if (index == configAddr || (index + sector > configAddr)) {
					if (!configSkipped) {
						// skip the config module
						index += ByteUtility.fourBytesToIntByLSBFirst(fmh2.allocatedSize);
						configSkipped = true;
						continue;
					}
				}
			}

			// Clamps the last block. With a 5,000,000-byte file and 65536-byte sectors, the block
			// at 4,980,736 shrinks to 19,264 bytes.
			if( index + sector > file.fileSize() ){
				sector = (int) (file.fileSize() - index);
			}

			// The returned address is where the upload starts; num2 advances through it in step
			// with the file offset num1.
			int ret = allocateMemory( sector ) ;

			int num1 = index;
			int num2 = ret; //receive
			int num3 = sector;
			// Uploads the block in blockSize pieces, cutting the last piece to what is left. A
			// 19,264-byte block becomes 37 pieces of 512 bytes and one of 320.
			while (num1 < index + sector) {
				defBlockSize = blockSize;
				if (num1 + blockSize > index + sector) {
					defBlockSize = index + sector - num1;
				}

				byte[] data = new byte[defBlockSize];
				f.seek(num1);

				f.read(data);

				int loop = 0;
				boolean doResend  = false;
				// Allows up to three resends after the first failure, so four attempts in all. The
				// fourth IPMIException is rethrown and ends the flash; other exception types are
				// not retried.
				do {
					doResend  = false;
					try {
						writeMemory(num2, (byte)8 , data);

					} catch (IPMIException e) {
						loop++;
						if (loop <= 3) {
							doResend  = true;
						}
						else{
							throw e;
						}
					}
				} while (doResend);
				// Memory and file offsets advance by the same amount, so memory byte k of the
				// block mirrors file byte index + k.
				num1 = num1 + defBlockSize;
				num2 = num2 + defBlockSize;
			}

			// Erase-copies the uploaded block to flash at the same offset it came from in the
			// file. The returned count must equal the block size.
			int rets = eraseCopyFlash(ret, index, num3);

			if (rets != num3) {
				throw new Exception("Error in EraaseAndFlash");
			}
			
			// A failure marker, which makes verifyFlash throw, stops the loop here.
			verifyFlash(ret, index, num3);
			rets = freeMemory(ret);
			// Any non-zero status from freeMemory is treated as failure.
			if (rets != 0) {
				throw new Exception("Error in freeMemory");
			}
			
			if( index + sector > file.fileSize() ){
				sector = (int) (file.fileSize() - index);
			}

			index += sector;

			// The first five blocks fill timeline from slot 4 down to 0, and on the fifth,
			// timeLeft becomes their mean duration per block. Later blocks report timeLeft times
			// the number of whole sectors left. A 2,000 ms mean with 3,145,728 bytes left and
			// 65536-byte sectors gives 48 × 2000 = 96,000 ms.
			Calendar calEnd = Calendar.getInstance();
			if (--moveAverage >= 0) {
				timeline[moveAverage] = calEnd.getTime().getTime() - calStart.getTime().getTime();

				if (moveAverage == 0) {
					long num4 = 0;
					for (int i = 0; i < mavTemp; i++) {
						num4 += timeline[i];
					}
					timeLeft = num4 / mavTemp;
				}
			} else {
				long num5 = timeLeft * ((file.fileSize() - index) / sector);
				if( progress!= null )
					progress.left(num5);
			}

			if (progress!= null) {
				// index * 100L is computed in long arithmetic. With a 33,554,432-byte image, index
				// * 100 near the end would exceed Integer.MAX_VALUE in int arithmetic.
				progress.setValue(  (int) ((index * 100L) / file.fileSize()) );
				progress.message( "" + (index * 100L) / file.fileSize() + "%" 
				  + " ( " + separatedNumber(index ) 
				  + " bytes / " + separatedNumber(file.fileSize()) +" bytes )" );
			} else {
				// Without a listener, one dot is printed per block, plus a newline once the
				// remaining bytes fit in one blockSize piece.
				System.out.print(".");
				if( index+ blockSize >= file.fileSize()  )
					System.out.println("");				
			}

		}
		// A final zero tells the listener that no time is left.
		if( progress!= null )
			progress.left(0);
		f.close();
	}
	/**
	 * Uses the same block-by-block upload, erase-copy, verify and free as flashWorker, but skips
	 * no modules, so the whole image is written. The FMH lookups below only parse and cache the
	 * image's headers before flashing, and they throw if the file cannot be read in full chunks.
	 */
	private void flashWorker_ATEN2AMI(FirmwareFile file) throws Exception {

		int index = 0;// Offset to writing firmware
		int defBlockSize = 512;
		int blockSize = defBlockSize;
		// for time left
		int moveAverage = 5;
		int mavTemp =  moveAverage;
		long[] timeline = new long[moveAverage];
		long timeLeft = 0;// in mills

		file.getBootFMH();
		file.getConfigFMH();

		FlashInfo flashInfo = getFlashInfo();		
		getFirmwareInfo();		
		getStatus();
		RandomAccessFile f = new RandomAccessFile(file.firmware,"r");
		int sector = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);

		// From the end-of-file clamp onward, the loop body matches flashWorker, including the
		// four-attempt write retry and the count and freeMemory checks.
		while (index < file.fileSize() ) {
			Calendar calStart = Calendar.getInstance();
			
			if( index + sector > file.fileSize() ){
				sector = (int) (file.fileSize() - index);
			}

			int ret = allocateMemory( sector ) ;

			int num1 = index;
			int num2 = ret; //receive
			int num3 = sector;
			while (num1 < index + sector) {
				defBlockSize = blockSize;
				if (num1 + blockSize > index + sector) {
					defBlockSize = index + sector - num1;
				}

				byte[] data = new byte[defBlockSize];
				f.seek(num1);

				f.read(data);

				int loop = 0;
				boolean doResend  = false;
				do {
					doResend  = false;
					try {
						writeMemory(num2, (byte)8 , data);

					} catch (IPMIException e) {
						loop++;
						if (loop <= 3) {
							doResend  = true;
						}
						else{
							throw e;
						}
					}
				} while (doResend);
				num1 = num1 + defBlockSize;
				num2 = num2 + defBlockSize;
			}

			int rets = eraseCopyFlash(ret, index, num3);

			if (rets != num3) {
				throw new Exception("Error in EraaseAndFlash");
			}
			
			verifyFlash(ret, index, num3);
			rets = freeMemory(ret);
			if (rets != 0) {
				throw new Exception("Error in freeMemory");
			}
			
			if( index + sector > file.fileSize() ){
				sector = (int) (file.fileSize() - index);
			}

			index += sector;

			Calendar calEnd = Calendar.getInstance();
			if (--moveAverage >= 0) {
				timeline[moveAverage] = calEnd.getTime().getTime() - calStart.getTime().getTime();

				if (moveAverage == 0) {
					long num4 = 0;
					for (int i = 0; i < mavTemp; i++) {
						num4 += timeline[i];
					}
					timeLeft = num4 / mavTemp;
				}
			} else {
				long num5 = timeLeft * ((file.fileSize() - index) / sector);
				if( progress!= null )
					progress.left(num5);
			}

			if (progress!= null) {
				progress.setValue(  (int) ((index * 100L) / file.fileSize()) );
				progress.message( "" + (index * 100L) / file.fileSize() + "%" 
				  + " ( " + separatedNumber(index ) 
				  + " bytes / " + separatedNumber(file.fileSize()) +" bytes )" );
			} else {
				System.out.print(".");
				if( index+ blockSize >= file.fileSize()  )
					System.out.println("");				
			}

		}
		if( progress!= null )
			progress.left(0);
		f.close();
	
	}
	/**
	 * Uploads the entire image into one BMC memory allocation in 16 KiB pieces. It then issues a
	 * single erase-and-copy from that memory to flash offset 0 and a single verify, polling each
	 * with its status command every two seconds until progress[0] reaches 100, and finally frees
	 * the memory. Unlike flashWorker, it does not step through erase blocks or skip modules.
	 */
	private void flashWorker90(FirmwareFile file) throws Exception{

		int index = 0;// Offset to writing firmware
		int defBlockSize = 1024*16;

		getStatus();
		RandomAccessFile f = new RandomAccessFile(file.firmware,"r");
		getFlashInfo();

		// The image size is narrowed to int and used both as the allocation size and as the
		// erase-copy and verify length.
		int fileSize = (int)file.fileSize();
		int ret = allocateMemory(fileSize);
		int memAddr = ret;
		int count = 0;
		if(this.progress == null)
			System.out.print("Uploading ");
		// upload the whole image into BMC memory
		while (index < fileSize) {
			// Cuts the last piece to the remaining bytes: a 40,000-byte image uploads as 16384,
			// 16384 and 7232 bytes.
			int num3 = defBlockSize;
			if (index + defBlockSize > fileSize)
				num3 = fileSize - index;
			byte[] data = new byte[num3];
			f.seek(index);
			f.read(data);
			int loop = 0;
			boolean doResend  = false;
			// Same retry rule as flashWorker: four attempts, with each failure counted on the
			// console.
			do {
				doResend  = false;
				try {
					writeMemory(memAddr, (byte)8 , data);
				} catch (IPMIException e) {
					loop++;
					System.out.println("writeMemory got error #" + loop);
					if (loop <= 3) {
						doResend  = true;
					}
					else{
						throw e;
					}
				}
			} while (doResend);
			// Memory address and file offset advance together, so the upload lands contiguously
			// from ret.
			index += num3;
			memAddr += num3;
			// show percent
			int readPercent = (int) (index * 100L / file.fileSize());
			if( progress!= null) {
				progress.setValue(readPercent);
				progress.message( "Uploading " + readPercent + "%" 
					+ " ( " + separatedNumber(index ) 
					+  " bytes / " + separatedNumber(file.fileSize()) +" bytes )" );
			} else {
				// Prints one dot for every even percent step crossed. Going from 0 to 5 percent
				// visits loop1 + count values 0 through 4 and prints at 0, 2 and 4, three dots in
				// all. count then records 5, so the next call continues from there.
				if (readPercent > count){
					for (int loop1 =0;loop1 < (readPercent-count);loop1++)
						if (((loop1 + count) % 2) == 0)
							System.out.print(".");
					count = readPercent;                    
				}
			}
		}
		sendMessage("100% ");
		count = 0;
		if(this.progress ==null)
			System.out.print("Upgrading ");		       
		// Uses flash offset 0 and the whole image size; the returned count must equal fileSize.
		if (eraseCopyFlash(ret, 0, fileSize) != fileSize) {
			throw new IPMIException("Error in EraaseAndFlash");
		}
		boolean done = false;
		// Polls until the device reports 100 in progress[0]; the loop ends only at 100 or when a
		// poll throws. Interrupts during the two-second sleep are swallowed.
		do {
			ECFStatus mif = getECFStatus();
			if (mif.progress[0] == 100) {
				done = true;
			} else {
				try {
					Thread.sleep(2L * 1000);
				}
				catch (InterruptedException ie) {
				}
			}
			if (this.progress != null) {
				progress.setValue( mif.progress[0] );
				progress.message( "Upgrading " + mif.progress[0] + "%");
			} else {
				int per = mif.progress[0];
				if (per > count){
					for (int loop1 =0;loop1 < per-count;loop1++)
						if (((loop1 + count) % 2) == 0)
							System.out.print(".");
					count = per;
				}
			}
		} while (!done);
		sendMessage("100% ");
		count = 0;
		if(this.progress ==null)		
			System.out.print("Verifying ");		 
		// Verifies the same memory-to-flash range just written, then polls getVerifyStatus in the
		// same way.
		verifyFlash(ret, 0, fileSize);
		done = false;
		do {
			VerifyStatus st = getVerifyStatus();
			if(st.progress[0] == 100) {
				done = true;
			} else {
				try {
					Thread.sleep(2L * 1000);
				}
				catch (InterruptedException ie) {
				}
			}
			if (this.progress != null) {
				progress.setValue(st.progress[0]);
				progress.message("Verifying " + st.progress[0] + "%");
			} else {
				int per = st.progress[0];
				if (per > count){
					for (int loop1 =0;loop1 <per-count;loop1++)
						if (((loop1+count) % 2) == 0)
							System.out.print(".");
					count = per;
				}
			}
		} while (!done);
		sendMessage("100% ");
		// freeMemory must return 0, otherwise this throws even though the image has already been
		// written and verified.
		if (freeMemory(ret) != 0) {
			throw new IPMIException("Error in freeMemory");
		}
		f.close();
	}
	/**
	 * Formats with the grouping separator forced to a comma every three digits, so 12323421
	 * becomes 12,323,421.
	 */
	private String separatedNumber(long number) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setGroupingSeparator(',');
	    DecimalFormat formatter = new DecimalFormat("###,###,###,###",symbols);
	    // 3 digits
	    formatter.setGroupingSize(3);
	    return formatter.format(number);
	}
	
	/**
	 * Full sequence built around flashWorker. The boot module is always required; the params
	 * module only when disableConfig is false, because flashWorker dereferences it then. Boot
	 * config is backed up before flashing and restored after it only when preserveConfig is set,
	 * and both happen while still in flash mode, before deactivateFlash and the reset.
	 */
	public boolean flashFlow(String firmwarePath,boolean disableBoot,boolean disableConfig, 
            boolean preserveConfig) throws Exception {
     
		SortedMap<String, byte[]>  map = null;
		sendMessage("Reading Firmware file ...");
		FirmwareFile file ;
		// A preloaded file takes precedence over firmwarePath.
		if( preLoadFirmwareFile!= null){
			file = preLoadFirmwareFile;
		}else{
			file = new FirmwareFile(firmwarePath);
		}
		sendMessage("Getting Boot FMHInfo ...");
		FMHInfo fmh1 = file.getBootFMH();
		if(fmh1==null){
			throw new Exception("File format error");
		}
		sendMessage("Getting Config FMHInfo ...");
		FMHInfo fmh2 = file.getConfigFMH();
		if(fmh2==null && !disableConfig){
			throw new Exception("File format error");
		}
		sendMessage("Enter to Flash Mode");
		byte delay = activateFlashMode();
		
		// Waits delay × 500 ms plus a fixed 5 s; a returned delay of 4 gives 2 s + 5 s. Interrupts
		// are swallowed.
		try {Thread.sleep(delay * 500);}catch (InterruptedException e) {}
		try {Thread.sleep(5 * 1000);}catch (InterruptedException e) {}
		if( preserveConfig ){
			sendMessage( "Backup boot config");
			map = backupBootConfig();
		}
		flashWorker(file, disableBoot,disableConfig);				
		if( preserveConfig ){
			sendMessage( "Restore boot config");
			restoreBootConfig(map);
		}

		sendMessage("Deactivate flash Mode");
		deactivateFlash();
		int reset = 5;
		sendMessage("Resetting the firmware After "+reset+" second");
		// Sent with drop, so the method returns true without any reply to the reset.
		dropResetDevice(reset);
		 sendMessage( "Finished. (BMC takes 1 minute to restart)");		
		return true;
	}
	
	
	/**
	 * Variant for images that contain a "rainier" module. Both the file and the BMC's FMH list
	 * must contain one, or IPMIException is thrown before flash mode is entered. It then waits
	 * delay × 5000 ms plus 5 s, optionally backs up boot config, runs flashWorker90, restores,
	 * deactivates and resets.
	 */
	public boolean flashFlow90(String firmwarePath, 
            boolean preserveConfig) throws Exception {
		SortedMap<String, byte[]>  map = null;
		
		FirmwareFile file ;
		if( preLoadFirmwareFile!= null){
			file = preLoadFirmwareFile;
		}else{
			file = new FirmwareFile(firmwarePath);
		}
		if( progress!= null )
			this.sendMessage("Check file...");
		else
			System.out.print("Check firmware file...");
		FMHInfo fmh1 = file.getRainerFMH();
		if(fmh1==null){
			throw new IPMIException("File format error");
		}
		// Console only: shows the FW_VERSION string found in the image, or the module's two
		// version bytes as major.minor when none was found.
		if( progress==null ){
			String ver = file.getFirmwareVersionString();
			if( ver == null )
				ver = "" + fmh1.moduleVersion[0] +
					"." + fmh1.moduleVersion[1];
			System.out.println(" Done (ver:" + ver + ")"  );
		}
		
		
		if( progress!= null )
			this.sendMessage("Check BMC status...");
		else
			System.out.print("Check BMC status...");
		
		getFlashInfo();
		FirmwareInfo myInfo = getFirmwareInfo();		
		FMHInfo[] modules = getFMHInfo();
		boolean matchTg = false;
		for( int i =0 ;i <modules.length;i++){	
			// Module names are 8 zero-padded bytes. trim strips the padding because it removes
			// every char up to U+0020, NUL included.
			if( "rainier".equals(new String(modules[i].moduleName).trim() )){
				matchTg = true;
			}
		}
		if( !matchTg ){
			throw new IPMIException("Firmware type mismatch");
		}
		if( progress==null )
			System.out.println(" Done (ver:" + myInfo.getVersionString() +")");
		
		
		sendMessage("Enter to Flash Mode");
		byte delay = activateFlashMode();
		
		try {Thread.sleep(delay * 5000);}catch (InterruptedException e) {}
		try {Thread.sleep(5 * 1000);}catch (InterruptedException e) {}
		if( preserveConfig ){
			map = backupBootConfig();
		}
		flashWorker90(file);				
		if( preserveConfig ){
			restoreBootConfig(map);
		}

		deactivateFlash();
		sendMessage("Resetting BMC");
		dropResetDevice(5);
		sendMessage("Done. (BMC needs 1 minute to restart)");
		if( progress==null )
			System.out.println("Please reset system for board configuration");
		return true;
	
		
	}
	
	/**
	 * Shortest flow: no FMH checks and no boot config backup. flashWorker_ATEN2AMI writes the
	 * whole image, then flash mode is left and the device is reset.
	 */
	public boolean flashFlow_ATEN2AMI(String firmwarePath) throws Exception {
		
		
		FirmwareFile file ;
		
		sendMessage("Reading Firmware file ...");
		
		if( preLoadFirmwareFile!= null){
			file = preLoadFirmwareFile;
		}else{
			file = new FirmwareFile(firmwarePath);
		}

		sendMessage("Enter to Flash Mode");
		byte delay = activateFlashMode();
		
		try {Thread.sleep(delay * 500);}catch (InterruptedException e) {}
		try {Thread.sleep(5 * 1000);}catch (InterruptedException e) {}

		flashWorker_ATEN2AMI(file);				

		sendMessage("Deactivate flash Mode");
		deactivateFlash();
		int reset = 5;
		sendMessage("Resetting the firmware After "+reset+" second");
		dropResetDevice(reset);
		 sendMessage( "Finished. (BMC needs 1 minute to restart)");		
		return true;

		

	}
	
	/**
	 * Opens a session for a new instance and runs flashFlow on it, so this object's progress
	 * listener and preloaded file are not used. Returns silently when no session controller is
	 * created, and prints exceptions from the flow instead of throwing them.
	 */
	public void flash(String firmwarePath,boolean disableBoot,boolean disableConfig,
			 boolean preserveConfig,String ip,String user,String pass) throws Exception{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp( ip );
		config.setUserName(user);
		config.setPassword(pass);
		config.setPrivilege((byte) 4);
		IPMIAMIYAFUCommand ipmiIf = new IPMIAMIYAFUCommand(null);
		
		if( SessionControllerFactory.createSessionController(config,ipmiIf) == null){
			return ;
		}
		
		try{
            ipmiIf.flashFlow(firmwarePath, disableBoot, disableConfig,
	                preserveConfig);
        }catch(Exception e){
	       e.printStackTrace();
        }
		
	}

	/**
	 * Like flash, but sets a timeout of 15 and 10 retries on the session config, runs flashFlow90
	 * and prints the elapsed time. Returns true only when the flow completes without an exception.
	 */
	public boolean flash90(String firmwarePath,
		 boolean preserveConfig,String ip,String user,String pass) throws Exception{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp( ip );
		config.setUserName(user);
		config.setPassword(pass);
		config.setPrivilege((byte) 4);
		config.setTimeout(15);
		config.setRetry(10);
		IPMIAMIYAFUCommand ipmiIf = new IPMIAMIYAFUCommand(null);
		if( SessionControllerFactory.createSessionController(config,ipmiIf) == null){
			return false;
		}
        try {
            long t1 = System.currentTimeMillis();
			ipmiIf.flashFlow90(firmwarePath, preserveConfig);
			long t2 = System.currentTimeMillis();
			printTimeString("Total Elapse Time",  t2 - t1 );
            return true;
        }catch(Exception e){
	       e.printStackTrace();
        }
		return false;
	}

	/**
	 * Enters flash mode, waits delay seconds and prints the flash info. It then walks the flash
	 * from offset 0 up to flashSize in 768-byte readFlash calls, printing each returned array
	 * object.
	 */
	public void backupFirmware(String backupDestinationFile) throws Exception {

		System.out.println("Enter to Flash Mode");
		sendMessage("Enter to Flash Mode");
		byte delay = activateFlashMode();

		try { Thread.sleep(delay * 1000); } catch (InterruptedException e) { }
		System.out.println("Getting Current fimrware structure ...");
		FlashInfo      flashInfo = getFlashInfo();	
		System.out.println("flashInfo ="+flashInfo.toString());
		System.out.println("finished");
		
		
		int flashAddr = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashAddress);
		int sector = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashSize);
		
		int byteRead = 768;
		int startAddress = 0;
		int index = startAddress;
		while( index < startAddress + sector ){
			System.out.println("start to read flash");
			byte  rawFile[] = readFlash(index , (byte)8 , byteRead);
			System.out.println("raw = "+rawFile);
			index += byteRead;
		}

	}
	
	/**
	 * Same result as getFirmwareFile.
	 */
	public FirmwareFile createFirmwareFile( String path){
		return new FirmwareFile( path );
	}
	
	/**
	 * Maps YAFU failure codes to names and detects the failure marker in replies.
	 */
	public class YafuStatus {
		Hashtable ht; 
		public YafuStatus(){
			ht = new Hashtable();
			ht.put("00", "YAFU_CC_NORMAL");
			ht.put("CC", "YAFU_CC_INVALID_DATLEN");
			ht.put("02", "YAFU_CC_ALLOC_ERR");
			ht.put("03", "YAFU_CC_DEV_OPEN_ERR");
			ht.put("04", "YAFU_CC_SEEK_ERR");
			ht.put("05", "YAFU_CC_READ_ERR");
			ht.put("06", "YAFU_CC_WRITE_ERR");
			ht.put("07", "YAFU_CC_MEM_ERASE_ERR");
			ht.put("08", "YAFU_CC_IN_DEACTIVATE");
			ht.put("09", "YAFU_OFFSET_NOT_IN_REASE_BOUNDARY");
			ht.put("10", "YAFU_SIZE_NOT_IN_REASE_BOUNDARY");
			ht.put("11", "YAFU_FLASH_ERASE_FAILURE");
			ht.put("12", "YAFU_INVALID_CHECKSUM");
		}
		/**
		 * Looks up the two-hex-digit text produced by ByteUtility.byteToHex; a code without an
		 * entry returns "Udefined".
		 */
		public String getErrorMessage(byte value){
			String key = ByteUtility.byteToHex(value);
			String ret = (String) ht.get(key);
			if( ret == null)
				return "Udefined";
			return ret;
		}
		/**
		 * A reply counts as failed only when byte 3, the last sequence byte of the 12-byte header,
		 * is 0xFF. The error code is then byte 11, the last byte of the CRC field. Zero means no
		 * failure, so the parsers can test fail != 0. The reply must hold at least 4 bytes, and 12
		 * when it is marked failed.
		 */
		public byte isFail(byte[] resp9){
			if( resp9[3]!= ( byte)0xFF )
				return 0;
			return resp9[11];
		}
	}

	/**
	 * Routes status text to the listener when one is set, and otherwise prints it as a line.
	 */
	private void sendMessage(String message){
		if(progress != null )
			progress.message(message);
		else
			System.out.println(message);		
	}
	
	/**
	 * Listener for flash progress: setValue receives a percentage, message a status line, and left
	 * the estimated remaining milliseconds (0 at the end of flashWorker).
	 */
	public interface Progress{
		public void setValue( int value );
		public void message(String msg);
		public void left(long timeLeft);
	}
	public void setProgress(Progress progress){ 
		this.progress = progress;
	}
	public Progress getProgress(){ 
		return progress;
	}
	
	public void setPreLoadFirmwareFile(FirmwareFile file){ 
		preLoadFirmwareFile = file;
	}
	
	public FirmwareFile getPreLoadFirmwareFile(){ 
		return preLoadFirmwareFile;
	}
	
	/**
	 * Splits mills into days, hours, minutes and seconds with cascading remainders and prints the
	 * minute and second parts, so 125,000 ms prints "2 min 5 sec(s)". A zero duration prints
	 * nothing.
	 */
	public void printTimeString( String desc ,long mills){
		if( mills == 0 )
			return;

		long eleDays = mills / (1000*60*60*24) ;
		long eleHours = (mills % (1000*60*60*24) )/ (1000*60*60) ;
		long eleMins = (mills % (1000*60*60*24) %(1000*60*60) )/ (1000*60) ;
		long eleSecs = (mills % (1000*60*60*24) %(1000*60*60)%(1000*60) )/ (1000) ;
	
		System.out.println( desc + ": "+eleMins+" min "
				+eleSecs+" sec(s)" );
		
	}

	/************************************************/
	/*     Main Section                                                                     */
	/************************************************/

	public static void main(String[] args) {
		main_checkFirmware(args);
	}
	
	/**
	 * Parses a local image and prints its rainier FMH and the FW_VERSION string; no device is
	 * contacted.
	 */
	public static void main_checkFirmware(String args[]) {
		IPMIAMIYAFUCommand yafu = new IPMIAMIYAFUCommand(null);
		FirmwareFile f = yafu.getFirmwareFile("c:\\17.ima");
		try {
			FMHInfo core = f.getRainerFMH();
			System.out.println(core.toString());
			System.out.println("ver = " + f.firmwareVersionString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Computes a CRC-32 over the byte sequence that a zero 4-byte field, one byte of 8 and another
	 * zero 4-byte field would feed through updateCRC32, then writes it into a scratch array.
	 */
	public static void main_(String args[]) {
		byte[] data = {0, 0, 0, 0, 8, 0, 0, 0, 0};
		CRC32 crc = new CRC32();
		crc.reset();
		crc.update(new byte[]{0, 0, 0, 0});
		crc.update(8);
		crc.update(new byte[]{0, 0, 0, 0});
		long crcVal = crc.getValue();
		ByteUtility.longTo4Bytes(new byte[4], 0, crcVal);
	}
	
	/**
	 * Manual exercise against one device: the read-only queries, flash mode, a memory allocation,
	 * a boot config backup and restore, deactivation and a reset. Exceptions are printed, and the
	 * session is closed afterwards.
	 */
	public static void main_test(String args[]) {

		MessageCenter.getInstance().deleteObservers();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp( "192.168.23.80" );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		config.setTimeout(15);
		// try connect
		ISessionController controller = IPMIVersion.getSessionController(config);
		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
	
		

		IPMINetworkInterface ipmiNetworkInterface = null;
		ipmiNetworkInterface = controller.startup(config);

		if (ipmiNetworkInterface == null) {
			// Error log
			MessageCenter.getInstance().put("Network error");
			return;
		}
		MessageCenter
				.getInstance().put("RMCP Login successfully");

		yafuCmd.setIPMIInterface( ipmiNetworkInterface );
		
		
		try {
			System.out.println("getFlashInfo()");
			FlashInfo info = yafuCmd.getFlashInfo();
			System.out.println(info.toString());

			System.out.println("getFirmwareInfo()");			
			FirmwareInfo fw = yafuCmd.getFirmwareInfo();			
			System.out.println(fw.toString());			
			
			System.out.println("getFMHInfo()");			
			FMHInfo fmi[] = yafuCmd.getFMHInfo();		
			for( int i =0 ;i < fmi.length;i++){
				System.out.println("i = "+i);
				System.out.println(fmi[i].toString());	
			}

			System.out.println("activeFlashMode()");			
			byte activeDelay = yafuCmd.activateFlashMode();		
			System.out.println("activate delay = "+activeDelay);
			try {Thread.sleep(activeDelay * 1000);}catch (InterruptedException e) {}
			System.out.println("allocatememory()");			

			// Allocates 33,554,432 bytes (32 MiB) and prints the returned address.
			int alloc = yafuCmd.allocateMemory( 33554432 );
			System.out.println("alloc addr = "+alloc);

			System.out.println("backupBootConfig()");			
			SortedMap<String, byte[]>  map = yafuCmd.backupBootConfig();
			System.out.println("Start restore boot config, Time:" +LogUtil.getSystemDateTime());

			
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()){
				String key = it.next();
				byte[] value = map.get(key);
				// Shows each value both as platform-charset text and as hex.
				System.out.println(key.toString()  + " = "+new String(value) + " ,  " +ByteUtility.bytesToHex(value));
			}

			System.out.println("restoreBootConfig()");			
			yafuCmd.restoreBootConfig(map);
			System.out.println("Finish restore boot config, Time:" +LogUtil.getSystemDateTime());
			
			System.out.println("deactivateFlash");			
			yafuCmd.deactivateFlash();

			
			System.out.println("reset");			
			yafuCmd.dropResetDevice(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		controller.closeSession();
		
		System.out.println("end of test");
	}
	
	/**
	 * Read-only subset of main_test: flash info, firmware info and the FMH list, then the session
	 * is closed.
	 */
	public static void main_test_firmwareInfo(String args[]) {

		MessageCenter.getInstance().deleteObservers();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp( "192.168.23.147" );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		config.setTimeout(15);
		// try connect
		ISessionController controller = IPMIVersion.getSessionController(config);
		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
	
		

		IPMINetworkInterface ipmiNetworkInterface = null;
		ipmiNetworkInterface = controller.startup(config);

		if (ipmiNetworkInterface == null) {
			// Error log
			MessageCenter.getInstance().put("Network error");
			return;
		}
		MessageCenter
				.getInstance().put("RMCP Login successfully");

		yafuCmd.setIPMIInterface( ipmiNetworkInterface );
		
		
		try {
			System.out.println("getFlashInfo()");
			FlashInfo info = yafuCmd.getFlashInfo();
			System.out.println(info.toString());

			System.out.println("getFirmwareInfo()");			
			FirmwareInfo fw = yafuCmd.getFirmwareInfo();			
			System.out.println(fw.toString());			
			
			System.out.println("getFMHInfo()");			
			FMHInfo fmi[] = yafuCmd.getFMHInfo();		
			for( int i =0 ;i < fmi.length;i++){
				System.out.println("i = "+i);
				System.out.println(fmi[i].toString());	
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		controller.closeSession();
		
		System.out.println("end of test");
	}
	
	/**
	 * Runs flashFlow_ATEN2AMI once and waits 20 s after it returns.
	 */
	public static void main_flashATEN2AMI(String args[]) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		String ip = "192.168.12.157";
		config.setIp( ip );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		
		String filePath = "c:\\Aten_129_12312009.bin";

		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
				  
		// try connect
		if( SessionControllerFactory.createSessionController(config,yafuCmd) == null){
			return ;
		}


		try {
			
			System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
			yafuCmd.flashFlow_ATEN2AMI( filePath );	
			System.out.println("End Time ="+ LogUtil.getSystemDateTime());
            try {Thread.sleep(20* 1000);}catch (InterruptedException e) {}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Runs flashFlow with all three flags false, so the boot and params modules are skipped and no
	 * config backup is taken.
	 */
	public static void main_flashTest(String args[]) {

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		String ip = "192.168.12.163";
		config.setIp( ip );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		
		String filePath = "d:\\fw\\ami\\X7DCT-L_091.ima";

		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
				  
		// try connect
		if( SessionControllerFactory.createSessionController(config,yafuCmd) == null){
			return ;
		}


		try {
			boolean bEnableExpressRestore = false;
            boolean bBootUnlock = false;
            boolean bConfigUnlock = false;
			System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
			yafuCmd.flashFlow( filePath, bBootUnlock, bConfigUnlock,
					bEnableExpressRestore);
			System.out.println("End Time ="+ LogUtil.getSystemDateTime());
            try {Thread.sleep(20* 1000);}catch (InterruptedException e) {}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the flash90 entry point, which builds its own session and instance.
	 */
	public static void main_flashTest90Facade(String args[]) {

		MessageCenter.getInstance().deleteObservers();
		String ip = "192.168.23.80";
		String user = "ADMIN";
		String pass = "ADMIN";	
		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
		try {
			boolean bEnableExpressRestore = true;
			yafuCmd.flash90("c:\\15.ima",bEnableExpressRestore,ip,user,pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * Runs flashFlow90 with boot config preservation turned on.
	 */
	public static void main_flashTest90(String args[]) {

		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		String ip = "192.168.23.80";
		config.setIp( ip );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		config.setTimeout(15);
		String filePath = "c:\\17.ima";

		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
				  
		// try connect
		if( SessionControllerFactory.createSessionController(config,yafuCmd) == null){
			return ;
		}


		try {
			boolean bEnableExpressRestore = true;
			System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
			yafuCmd.flashFlow90( filePath , bEnableExpressRestore);
			System.out.println("End Time ="+ LogUtil.getSystemDateTime());
            try {Thread.sleep(20* 1000);}catch (InterruptedException e) {}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void main_backupFirmware(String args[]){

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		String ip = "192.168.23.80";
		String filePath =null;
		config.setIp( ip );
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		config.setTimeout(15);

		IPMIAMIYAFUCommand yafuCmd = new IPMIAMIYAFUCommand(null);
		if( SessionControllerFactory.createSessionController(config,yafuCmd) == null){
			return ;
		}

		try {
			System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
			yafuCmd.backupFirmware( filePath );	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Demonstrates the grouping format that separatedNumber uses; prints 12,323,421.
	 */
	public static void main________(String args[]) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setGroupingSeparator(',');
	    DecimalFormat formatter = new DecimalFormat("###,###,###,###",symbols);
	    // 3 digits
	    formatter.setGroupingSize(3);
	    long num = 12323421L;
	    String num2 =   formatter.format(num);
	    System.out.println( num2);

	}
	
	
	/**
	 * One 64-byte firmware module header, laid out in declaration order. The FMH part (signature,
	 * version, size, allocated size, location, reserved, header checksum) fills the first 24 bytes
	 * and the module part the remaining 40. flashWorker uses fmhLocation and allocatedSize to skip
	 * a module's region.
	 */
	public class FMHInfo {	
		public byte[] fmhSignature;
		public byte[] fmhVersion;		// FMH Version
		public byte[] fmhSize;		// Size of fmh
		public byte[] allocatedSize;	// Size of Flash space allotted for this module
		public byte[] fmhLocation;	// Location of this fmh module in flash
		public byte[] fmhReserved;	
		public byte headerChecksum;	// Header checksum for fmh
		public byte[] moduleName;	// Name, 8 chars
		public byte[] moduleVersion;	// Version and major number
		public byte[] moduleType;		// Type of module
		public byte[] moduleLocation;	// module start address in flash
		public byte[] moduleSize;		// Size of the module
		public byte[] moduelFlags;	// Flags associated with module
		public byte[] moduleLoadAddress;	// Load address
		public byte[] moduleChecksum;	// Checksum for verifying this module
		public byte[] moduleReserved;	
		public byte[] endSignature;
		public byte[] raw = null;	
		
		/**
		 * Module type names for toString, keyed by the two-hex-digit text of moduleType[0] and
		 * built per instance.
		 */
		private Hashtable ht ;
		public FMHInfo(){
			fmhSignature = new byte[8];
			fmhVersion = new byte[2];		
			fmhSize = new byte[2];	
			allocatedSize = new byte[4];
			fmhLocation = new byte[4];
			fmhReserved = new byte[3];
			
			moduleName = new byte[8];
			moduleVersion = new byte[2];
			moduleType = new byte[2];
			moduleLocation = new byte[4];
			moduleSize = new byte[4];
			moduelFlags = new byte[2];
			moduleLoadAddress = new byte[4];
			moduleChecksum = new byte[4];
			moduleReserved = new byte[8];
			endSignature = new byte[2];

			if( ht == null )
			{
				ht = new Hashtable();
				ht.put("00", "Unknown");
				ht.put("01", "Boot Loader");
				ht.put("02", "Firmware");
				ht.put("03", "OS Kernel");
				ht.put("04", "FPGA Microcode");
				ht.put("05", "ELF Executable");
				ht.put("06", "Linux Image (UImage)");
				ht.put("07", "Cramfs Initrd");
				ht.put("08", "Linux Kernel");
				ht.put("09", "Linux Root FileSystem");
				ht.put("10", "JFFS File System");
				ht.put("11", "JFFS2 File System");
				ht.put("20", "Configuration (JFFS)");
				ht.put("21", "Configuration(JFFS2)");
				ht.put("30", "Configuration (>= 1.4)");
				ht.put("40", "Web Pages");
				ht.put("50", "PDK");
			}
		}
		
		public String toString(){
			String str = "";
			str += "fmhSignature = " + ByteUtility.bytesToHex(fmhSignature) + "(" + new String(fmhSignature) + "}" + "\n";
			str += "fmhVersion = " + ByteUtility.bytesToHex(fmhVersion)+ "\n";			
			str += "fmhSize = " + ByteUtility.bytesToHex(fmhSize) 
			   +"(" + ByteUtility.twoBytesToIntLSB(fmhSize) + ")" + "\n";
			str += "allocatedSize = " + ByteUtility.bytesToHex(allocatedSize)
			   +"(" + ByteUtility.fourBytesToIntByLSBFirst(allocatedSize) +")" + "\n";	
			str += "fmhLocation = " + ByteUtility.bytesToHex(fmhLocation)
					   +"(" + ByteUtility.fourBytesToIntByLSBFirst(fmhLocation) + ")" + "\n";			
			str += "fmhReserved = " + ByteUtility.bytesToHex(fmhReserved) + "\n";			
			str += "headerChecksum = " + ByteUtility.byteToHex(headerChecksum) + "\n";			
			str += "moduleName = " + ByteUtility.bytesToHex(moduleName) + "(" + new String(moduleName) + ")" + "\n";			
			str += "moduleVersion = " + ByteUtility.bytesToHex(moduleVersion) + "\n";			
			// A type byte with no table entry shows as (null).
			str += "moduleType = " + ByteUtility.bytesToHex(moduleType) +
						"(" + ht.get(ByteUtility.byteToHex(moduleType[0])) + ")" + "\n";			
			str += "moduleLocation = " + ByteUtility.bytesToHex(moduleLocation) + "\n";			
			str += "moduleSize = " + ByteUtility.bytesToHex(moduleSize) + 
			"(" + ByteUtility.fourBytesToIntByLSBFirst(moduleSize) + ")" +"\n";
			str += "moduelFlags = " + ByteUtility.bytesToHex(moduelFlags) + "\n";			
			str += "moduleLoadAddress = " + ByteUtility.bytesToHex(moduleLoadAddress) + "\n";			
			str += "moduleChecksum = " + ByteUtility.bytesToHex(moduleChecksum) + "\n";			
			str += "moduleReserved = " + ByteUtility.bytesToHex(moduleReserved) + "\n";			
			str += "endSignature = " + ByteUtility.bytesToHex(endSignature) + "\n";			
			return str;
		}
		
		/**
		 * Reads 64 bytes in wire order; headerChecksum sits alone at offset 23. raw keeps a
		 * reference to rawData itself rather than a copy, so later writes to that array show
		 * through raw.
		 */
		public void fromRaw(byte[] rawData){
			int i = 0;
			System.arraycopy(rawData, i, fmhSignature, 0, fmhSignature.length);
			i +=  fmhSignature.length;
			System.arraycopy(rawData, i, fmhVersion, 0, fmhVersion.length);
			i +=  fmhVersion.length;
			System.arraycopy(rawData, i, fmhSize, 0, fmhSize.length);
			i +=  fmhSize.length;
			System.arraycopy(rawData, i, allocatedSize, 0, allocatedSize.length);
			i +=  allocatedSize.length;
			System.arraycopy(rawData, i, fmhLocation, 0, fmhLocation.length);
			i +=  fmhLocation.length;
			System.arraycopy(rawData, i, fmhReserved, 0, fmhReserved.length);
			i +=  fmhReserved.length;
			headerChecksum = rawData[i];
			i +=  1;
			System.arraycopy(rawData, i, moduleName, 0, moduleName.length);
			i +=  moduleName.length;
			System.arraycopy(rawData, i, moduleVersion, 0, moduleVersion.length);
			i +=  moduleVersion.length;
			System.arraycopy(rawData, i, moduleType, 0, moduleType.length);
			i +=  moduleType.length;
			System.arraycopy(rawData, i, moduleLocation, 0, moduleLocation.length);
			i +=  moduleLocation.length;
			System.arraycopy(rawData, i, moduleSize, 0, moduleSize.length);
			i +=  moduleSize.length;
			System.arraycopy(rawData, i, moduelFlags, 0, moduelFlags.length);
			i +=  moduelFlags.length;
			System.arraycopy(rawData, i, moduleLoadAddress, 0, moduleLoadAddress.length);
			i +=  moduleLoadAddress.length;
			System.arraycopy(rawData, i, moduleChecksum, 0, moduleChecksum.length);
			i +=  moduleChecksum.length;
			System.arraycopy(rawData, i, moduleReserved, 0, moduleReserved.length);
			i +=  moduleReserved.length;
			System.arraycopy(rawData, i, endSignature, 0, endSignature.length);
			i +=  endSignature.length;
			raw = rawData;
		}
	}
	
	/**
	 * Image on disk plus the FMH headers found in it. The lookups load fmhInfos lazily through
	 * getFMHInfos on first use, then search the cached list by trimmed module name and return the
	 * first match or null.
	 */
	public class FirmwareFile {
		String filename;
		File firmware;
		ArrayList<FMHInfo> fmhInfos;
		String firmwareVersionString;
		public FirmwareFile( String filename ){
			this.filename = filename;
			firmware = new File( this.filename);
		}
		
		/**
		 * Leaves firmware null; fileSize and the FMH scans need the path constructor.
		 */
		public FirmwareFile(){

		}
		/**
		 * Read from disk on each call, so the flash loops see the current file length.
		 */
		public long fileSize(){
			return firmware.length();
		}
		public String getFirmwareVersionString(){
			return firmwareVersionString;
		}
		/**
		 * Older scan that reads the image in aligned 64-byte blocks and keeps those starting with
		 * $MODULE$. Every read must be full, so a file whose length is not a multiple of 64 throws
		 * at its last block.
		 */
		public ArrayList<FMHInfo>  getFMHInfos_old() throws Exception{
			ArrayList<FMHInfo> fmhInfos = new ArrayList<FMHInfo>();
			String signatureText = "$MODULE$";
			int oneBlockLen = 0x40;

			RandomAccessFile f = new RandomAccessFile(firmware,"r");
			for( int i = 0 ; i < firmware.length();i+= oneBlockLen){
				byte[] data = new byte[oneBlockLen];
				f.seek(i);
				int readLength =  f.read(data);
				if( readLength != oneBlockLen ){
					throw new Exception("File read error");
				}
				
				byte[] signature = new byte[8];
				System.arraycopy(data, 0, signature, 0, signature.length);
				String sigStr = new String (signature);
				
				if( signatureText.equals(sigStr) ){
					FMHInfo fmhInfo = new FMHInfo();
					fmhInfo.fromRaw(data);
					fmhInfos.add( fmhInfo );
				}
			}
			this.fmhInfos = fmhInfos;
			f.close();
			return fmhInfos;
		}
		
		/**
		 * Returns the module named boot, which flashFlow requires.
		 */
		public FMHInfo getBootFMH() throws Exception{
			if(this.fmhInfos == null) {
				getFMHInfos();
			}
			
			for( int i =0 ; i < this.fmhInfos.size();i++ ){
				
				if( "boot".equals(new String(this.fmhInfos.get(i).moduleName).trim())	){
					return this.fmhInfos.get(i);
				}
			}
			return null;
		}
		
		/**
		 * Returns the module named params, which flashWorker treats as the config region.
		 */
		public FMHInfo getConfigFMH() throws Exception{
			if(this.fmhInfos == null) {
				getFMHInfos();
			}
			
			for( int i =0 ; i < this.fmhInfos.size();i++ ){
				
				if( "params".equals(new String(this.fmhInfos.get(i).moduleName).trim())	){
					return this.fmhInfos.get(i);
				}
			}
			return null;
		}	
		
		/**
		 * Same cached lookup, for the module named hermon.
		 */
		public FMHInfo getHermonFMH() throws Exception{
			if(this.fmhInfos == null) {
				getFMHInfos();
			}
			
			for( int i =0 ; i < this.fmhInfos.size();i++ ){				
				if( "hermon".equals(new String(this.fmhInfos.get(i).moduleName).trim())	){
					return this.fmhInfos.get(i);
				}
			}
			return null;
		}	

		/**
		 * Same cached lookup, for rainier, which flashFlow90 requires.
		 */
		public FMHInfo getRainerFMH() throws Exception{
			if(this.fmhInfos == null) {
				getFMHInfos();
			}
			
			for( int i =0 ; i < this.fmhInfos.size();i++ ){				 
				if( "rainier".equals(new String(this.fmhInfos.get(i).moduleName).trim())	){
					return this.fmhInfos.get(i);
				}
			}
			return null;
		}
		/**
		 * Scans the image in 8192-byte chunks. Each chunk is decoded as ISO-8859-1, which maps
		 * every byte to one char, so a string index equals the byte offset within the chunk. Only
		 * the first $MODULE$ in a chunk becomes an FMHInfo, built from the 64 bytes starting
		 * there. The 7 bytes after a chunk's first FW_VERSION= become firmwareVersionString, with
		 * later chunks overriding earlier ones.
		 */
		public ArrayList<FMHInfo>  getFMHInfos() throws Exception{
			ArrayList<FMHInfo> fmhInfos = new ArrayList<FMHInfo>();
			RandomAccessFile f = new RandomAccessFile(firmware,"r");
			String signatureText = "$MODULE$";
			String fwSignatureText = "FW_VERSION=";
			int oneBlockLen = 0x40;			
			int readOneBlock = 0x2000;			

			for( int i = 0 ; i < firmware.length();i+= readOneBlock){
				byte[] data = new byte[readOneBlock];
				f.seek(i);
				int readLength =  f.read(data);
				// Every read must fill a whole chunk, so an image whose length is not a multiple
				// of 8192 throws "File read error" at its last chunk.
				if( readLength != readOneBlock ){
					throw new Exception("File read error");
				}
				
				String readStr = new String (data,"8859_1");						
				// find index of sub string

				int index = readStr.indexOf(signatureText);
				if( index != -1 ){
					
					byte[] block = new byte[oneBlockLen];
					System.arraycopy(data, index, block, 0, block.length);
					FMHInfo fmhInfo = new FMHInfo();
					fmhInfo.fromRaw(block);
					fmhInfos.add( fmhInfo );
				}
				
				index = readStr.indexOf(fwSignatureText);
				if( index != -1 ){
					
					byte[] block = new byte[7];
					System.arraycopy(data, index+fwSignatureText.length(), block, 0, block.length);
					this.firmwareVersionString = new String(block);
				}
			}
			// Replaces the cache, so calling this again rescans instead of appending.
			this.fmhInfos = fmhInfos;
			f.close();
			return fmhInfos;
		}
	}

}
