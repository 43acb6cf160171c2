/*
 * Builds and sends a family of requests that move configuration files between this host and a BMC
 * over an IPMI interface, and runs complete upload and download sessions with console progress
 * output. The lowest layer packs a selector byte plus a reservation ID, offset, size or data into
 * one request and sends it through the inherited interface. A middle layer turns a null reply or a
 * non-zero completion code into an exception and returns the reply data. The session methods chain
 * those calls in a fixed order: obtain a reservation ID, announce or poll for the file size, move
 * the file in chunks of at most 1024 bytes at rising byte offsets, then apply the upload or close
 * the download with the same ID. The BIOS variants add support checks first and, when asked,
 * power-cycle the host and poll until the BIOS reports a result.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

// support IPMI Config Configuration file upload/download
public class IPMIBMCFileCommand extends IPMICommand {
	
	/**
	 * Stores the interface through IPMICommand; every request method below sends through the
	 * inherited ipmiInterface field, so an instance built with null, as main does, needs an
	 * interface set before any request is made.
	 */
	public IPMIBMCFileCommand(IPMIInterface ipmi) {
		super(ipmi);
	}
	
	//to group commands families
	private void BMC_FILE_UPLOAD_CMD_________() {}
	
	/**
	 * Sends a one-byte payload with selector 1 and returns the raw reply from send, which may be
	 * null; getUploadResvID extracts the reservation ID that every later upload step must carry.
	 */
	public IPMIMessage getUploadResvIDCommand(){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1];
		command_data[0] = 1;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * The payload layout is [2, resv_id..., file_size...] with file_size copied to the fixed index
	 * 3, so resv_id must be exactly 2 bytes: a 2-byte ID and a 4-byte size give a 7-byte request,
	 * a longer ID would be partly overwritten, and a shorter one makes the second copy throw.
	 */
	public IPMIMessage startFileUploadCommand(byte[] resv_id, byte[] file_size){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length+file_size.length];
		command_data[0] = 2;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		System.arraycopy(file_size, 0, command_data, 3, file_size.length );
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * The layout is [3, id0, id1, 4-byte offset from index 3, data from index 7], so the fixed
	 * positions need a 2-byte ID and a 4-byte offset; a full 1024-byte chunk makes a 1031-byte
	 * payload.
	 */
	public IPMIMessage fileUploadCommand(byte[] resv_id, byte[] offset, byte[] data_chunk){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length+offset.length+data_chunk.length];
		command_data[0] = 3;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		System.arraycopy(offset, 0, command_data, 3, offset.length );
		System.arraycopy(data_chunk, 0, command_data, 7, data_chunk.length );
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Four-byte payload [4, id0, id1, action] with action at index 3, again assuming a 2-byte ID;
	 * the session methods pass 1 for the IPMI configuration file, 2 for BIOS configuration, or the
	 * caller's byte in generalFileUpload.
	 */
	public IPMIMessage applyFileCommand(byte[] resv_id, byte action){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length+1];
		command_data[0] = 4;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		command_data[3] = action;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	//to group commands families
	private void BMC_FILE_DOWNLOAD_CMD_________() {}
	
	/**
	 * Two-byte payload [5, file_type]; no reservation ID is sent because the reply to this request
	 * supplies one. The session methods pass 1 for IPMI configuration and 2 for BIOS
	 * configuration.
	 */
	public IPMIMessage prepareFileDownloadCommand(byte file_type){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[2];
		command_data[0] = 5;
		command_data[1]=file_type;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Payload [6, resv_id...]; the download sessions send it repeatedly until the reply reports
	 * the file as ready.
	 */
	public IPMIMessage prepareFileDownloadDoneCommand(byte[] resv_id){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length];
		command_data[0] = 6;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	// chunk_size needs to be 2 bytes.
	public IPMIMessage fileDownloadCommand(byte[] resv_id, byte[] offset, byte[] chunk_size){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length+offset.length+chunk_size.length];
		command_data[0] = 7;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		System.arraycopy(offset, 0, command_data, 3, offset.length );
		System.arraycopy(chunk_size, 0, command_data, 7, chunk_size.length );
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Payload [8, resv_id...], sent once after the last chunk to finish the download reservation.
	 */
	public IPMIMessage fileDownloadDoneCommand(byte[] resv_id){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1+resv_id.length];
		command_data[0] = 8;
		System.arraycopy(resv_id, 0, command_data, 1, resv_id.length );
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Selector 12 with no further data; the session methods treat a successful reply as proof of
	 * BMC support, and the BIOS upload polls its first byte for the apply result.
	 */
	public IPMIMessage getBIOSNVUpdateStatusCommand(){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1];
		command_data[0]= 12;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * The only request here that sends 0x9b rather than 0xa0 as the second byte, with an empty
	 * payload; the BIOS flows test bit 0x10 of the first reply byte.
	 */
	public IPMIMessage getSystemConfigurationCommand(){
		IPMIMessage imsg = new IPMIMessage();
		imsg.setCommandAndData((byte)0xc0, (byte)0x9b, new byte[0]);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Selector 16 with no further data; the BIOS download refuses to continue when the first reply
	 * byte is 0.
	 */
	public IPMIMessage getBIOSCurrentSettingStatusCommand(){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1];
		command_data[0]= 16;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * The payload is always 7 bytes: [17, sub_command, then data from index 2]. Data shorter than
	 * 5 bytes leaves zeros at the tail, and data longer than 5 bytes makes System.arraycopy throw
	 * IndexOutOfBoundsException before anything is sent.
	 */
	public IPMIMessage getSetBIOSOOBCapabilityCommand(byte sub_command, byte[] data){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[7];
		command_data[0] = 17;
		command_data[1] = sub_command;
		System.arraycopy(data, 0, command_data, 2, data.length);
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Selector 0x18; the reboot sequence reads the first reply byte as 1 for a running host and 0
	 * for a host that is off.
	 */
	public IPMIMessage getPowerStatusCommand(){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1];
		command_data[0] = 0x18;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	/**
	 * Selector 0x16 with no further data; getBIOSDATFileStatus returns the first reply byte.
	 */
	public IPMIMessage getBIOSDATFileStatusCommand(){
		IPMIMessage imsg = new IPMIMessage();
		byte[] command_data = new byte[1];
		command_data[0] = 0x16;
		imsg.setCommandAndData((byte)0xc0, (byte)0xa0, command_data);
		return ipmiInterface.send(imsg);
	}
	
	//to group commands families
	private void BMC_FILE_UPLOAD_API_________() {}
	
	/**
	 * Returns the reply data unchanged as the reservation ID, which the builders above expect to
	 * be 2 bytes. A null reply becomes an IPMIException carrying the null message, and a non-zero
	 * completion code becomes whatever ccode2Exception builds. Every wrapper below except
	 * getSetBIOSOOBCapability follows this same three-way pattern.
	 */
	public byte[] getUploadResvID() throws Exception {
		IPMIMessage imsg = getUploadResvIDCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data;
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getUploadResvIDCommand failed");
		}
	}
	
	/**
	 * Only success or failure matters here: the reply data is discarded when the completion code
	 * is 0x00.
	 */
	public void startFileUpload(byte[] resv_id, byte[] file_size) throws Exception {
		IPMIMessage imsg = startFileUploadCommand(resv_id, file_size);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return;
			}
			throw ccode2Exception(imsg);			
		}else{
			throw new IPMIException(imsg, "Call startFileUploadCommand failed");
		}
	}
	
	/**
	 * Sends a single chunk; the caller must advance the offset itself. The overload that takes a
	 * String path runs the whole upload session.
	 */
	public void fileUpload(byte[] resv_id, byte[] offset, byte[] data_chunk) throws Exception {
		IPMIMessage imsg = fileUploadCommand(resv_id, offset, data_chunk);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return;
			}
			throw ccode2Exception(imsg);				
		}else{
			throw new IPMIException(imsg, "Call fileUploadCommand failed");
		}
	}
	
	/**
	 * Completes an upload; the session methods call it only after every chunk has been
	 * acknowledged.
	 */
	public void applyFile(byte[] resv_id, byte action) throws Exception  {
		IPMIMessage imsg = applyFileCommand(resv_id, action);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return;
			}
			throw ccode2Exception(imsg);				
		}else{
			throw new IPMIException(imsg, "Call applyFileCommand failed");
		}					 
	}
	
	//to group commands families
	private void BMC_FILE_DOWNLOAD_API_________() {}
	
	/**
	 * Returns the reply data as the download reservation ID, which the polling, chunk and done
	 * requests that follow all reuse.
	 */
	public byte[] prepareFileDownload(byte file_type) throws Exception {
		IPMIMessage imsg = prepareFileDownloadCommand(file_type);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data;
			}
			throw ccode2Exception(imsg);					
		}else{
			throw new IPMIException(imsg, "Call prepareFileDownloadCommand failed");
		}
	}
	
	// returns the 4-byte file size once the file is ready, or null while it is still being prepared
	public byte[] prepareFileDownloadDone(byte[] resv_id) throws Exception {
		// The validation runs before any indexing: empty data, or a ready flag (first byte 0) with
		// fewer than 5 bytes, throws. With data {0, 0x00, 0x04, 0x00, 0x00} the method returns
		// {0x00, 0x04, 0x00, 0x00}, which callers decode as 1024 bytes.
		IPMIMessage imsg = prepareFileDownloadDoneCommand(resv_id);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				if (imsg.data == null || imsg.data.length < 1 || (imsg.data[0] == 0 && imsg.data.length < 5)){
					throw new IPMIException(imsg, "Invalid prepareFileDownloadDoneCommand response");
				}
				if (imsg.data[0] == 0){
					byte[] file_size = new byte[4];
					System.arraycopy(imsg.data, 1, file_size, 0, 4);
					return file_size;
				}
			}else{
				throw ccode2Exception(imsg);	
			}
			// Reached only for a successful reply whose first byte is non-zero, so callers poll
			// again.
			return null;		
		}else{
			throw new IPMIException(imsg, "Call prepareFileDownloadDoneCommand failed");
		}
	}
	
	// The offset is a byte offset. If the per chunk size is 1024, 
	// then offset should be 0x0000, 0x0400, 0x0800, ...
	public byte[] fileDownload(byte[] resv_id, byte[] offset, byte[] chunk_size) throws IPMIException {
		// The reply data is returned as the chunk and may be shorter than requested; the session
		// loops advance the offset by its actual length.
		IPMIMessage imsg = fileDownloadCommand(resv_id, offset, chunk_size);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data;
			}
			throw ccode2Exception(imsg);	
		}else{
			throw new IPMIException(imsg, "Call fileDownloadCommand failed");
		}
	}
	
	/**
	 * Ends a download reservation; the session methods call it only after the file has been
	 * written to disk.
	 */
	public void fileDownloadDone(byte[] resv_id) throws Exception {
		IPMIMessage imsg = fileDownloadDoneCommand(resv_id);
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return;
			}
			throw ccode2Exception(imsg);	
		}else{
			throw new IPMIException(imsg, "Call fileDownloadDoneCommand failed");
		}
	}
	
	//to group commands families
	private void BMC_FILE_CONFIRM_API_________() {}
	
	/**
	 * Returns the first byte of a successful reply, so a success reply with no data would throw
	 * ArrayIndexOutOfBoundsException. biosConfigurationUpload treats 2 as still in progress, 0 as
	 * done and 1 as failed.
	 */
	public byte getBIOSNVUpdateStatus() throws Exception {
		IPMIMessage imsg = getBIOSNVUpdateStatusCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data[0];
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getBIOSNVUpdateStatusCommand failed");
		}
	}
	
	/**
	 * Returns the first reply byte; both BIOS flows require bit 0x10 to be set before they
	 * transfer anything.
	 */
	public byte getSystemConfiguration() throws Exception {
		IPMIMessage imsg = getSystemConfigurationCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data[0];
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getSystemConfigurationCommand failed");
		}
	}
	
	/**
	 * Returns the first reply byte; biosConfigurationDownload stops and asks for a reboot when it
	 * is 0x00.
	 */
	public byte getBIOSCurrentSettingStatus() throws Exception {
		IPMIMessage imsg = getBIOSCurrentSettingStatusCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data[0];
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getBIOSCurrentSettingStatusCommand failed");
		}
	}
	
	/**
	 * Unlike the other wrappers, a null reply and a non-zero completion code both produce the same
	 * IPMIException with a fixed message, and ccode2Exception is not consulted. On success the
	 * whole reply data is returned.
	 */
	public byte[] getSetBIOSOOBCapability(byte sub_command, byte[] data) throws Exception {
		IPMIMessage imsg = getSetBIOSOOBCapabilityCommand(sub_command, data);
		if ((null != imsg) && (imsg.completionCode == 0x00)){
			return imsg.data;
		}
		
		throw new IPMIException(imsg, "Call getSetBIOSOOBCapabilityCommand failed");
			
	}
	
	/**
	 * Returns the first reply byte under the same null and completion-code rules as the other
	 * single-byte status wrappers.
	 */
	public byte getPowerStatus() throws Exception {
		IPMIMessage imsg = getPowerStatusCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data[0];
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getPowerStatusCommand failed");
		}
	}
	
	/**
	 * Returns the first reply byte under the same rules as the other status wrappers.
	 */
	public byte getBIOSDATFileStatus() throws Exception {
		IPMIMessage imsg = getBIOSDATFileStatusCommand();
		if (null != imsg){
			if (imsg.completionCode == 0x00) {
				return imsg.data[0];
			}
			throw ccode2Exception(imsg);
		}else{
			throw new IPMIException(imsg, "Call getBIOSDATFileStatusCommand failed");
		}
	}
	
	//to group APIs families
	private void API_________() {}
	
	/**
	 * Uploads the file at filePath under one reservation and applies it with the given action
	 * byte, which also decides whether the product key check runs (only for action 2). It returns
	 * true or throws, never false. The file is opened before any request is sent, so an unreadable
	 * path fails with the RandomAccessFile exception before a reservation is taken.
	 */
	public boolean generalFileUpload(byte action, String filePath) throws Exception {
		File f = new File(filePath);
        byte[] resv_id = null;
        byte[] file_size = new byte[4];
        byte[] offset = new byte[4];
        byte[] chunk_data;
       
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
        int chunk_data_read_size = 0;
        int bytes_read = 0;
       
        
        int last_progress = 0;
        
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        
        long start_time = System.currentTimeMillis();
        
        // Only action 2 needs an activated product key. The check is delegated to
        // IPMIX9BIOSOEMCommand on the same interface, and its IPMIException is reported with the
        // completion code in hex.
        if (action == 2)
        {
            System.out.println("====================================");
            System.out.println("Confirm OOB license support");
            System.out.println("====================================");
            
            IPMIX9BIOSOEMCommand x9_bios_cmd = new IPMIX9BIOSOEMCommand(ipmiInterface);
            try{
            	if (x9_bios_cmd.checkIfProductNotActivated()){
            		throw new Exception("The product key needs to be activated for this device");
            	}else{
            		System.out.println("Product key confirm successfully");
            	}
            } catch (IPMIException e) {
            	throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            //End of checking product key
            System.out.println();
        }
        
        System.out.println("====================================");
        System.out.println("Prepare reservation ID");
        System.out.println("====================================");

        try {
			// The reservation ID from this step is passed unchanged to every later request of the
			// session.
			resv_id = getUploadResvID();
			System.out.println("Reservation ID: " + ByteUtility.bytesToHex(resv_id));
		} catch (IPMIException e) {
			throw new Exception("Prepare reservation ID failed(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println();
        
        System.out.println("====================================");
        System.out.println("Start file upload");
        System.out.println("====================================");
        
        // The length is cast to int before it is packed into 4 bytes, so the announced size is
        // correct only for files shorter than 2^31 bytes.
        long file_handle = f.length();
        ByteUtility.intTo4Bytes(file_size, 0, (int)file_handle);
        
        try {
			startFileUpload(resv_id, file_size);
			System.out.println("File Size: " + file_handle + " bytes");
		} catch (IPMIException e) {
			throw new Exception("Start file upload failed(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        //End of file upload
        System.out.println();
        
		
        System.out.println("====================================");
        System.out.println("Uploading file");
        System.out.println("====================================");
        
        System.out.print("Progress:|");
        // The buffer holds one full chunk, so no request carries more than 1024 data bytes.
        chunk_data = new byte[max_chunk_size];
        while ((bytes_read = raf.read(chunk_data, 0, chunk_data.length)) != -1)
        {
        	// The offset is packed before the chunk is sent and advanced afterwards, so chunks go
        	// out at 0, 1024, 2048 and so on.
        	ByteUtility.intTo4Bytes(offset, 0, offset_int);
        	
        	// A short read is copied into an array of exactly that size so the request carries no
        	// leftover bytes; a 3000-byte file sends 1024, 1024, then 952 bytes. Later reads use
        	// the shortened buffer.
        	if (bytes_read != max_chunk_size){
        		chunk_data_read_size = bytes_read;
                byte[] tmp_chunk_data = new byte[chunk_data_read_size];
                System.arraycopy(chunk_data, 0, tmp_chunk_data, 0, chunk_data_read_size );
                chunk_data = tmp_chunk_data;
        	}
            
            try {
				fileUpload(resv_id, offset, chunk_data);
			} catch (IPMIException e) {
				throw new Exception("File upload error. Location = " + offset_int + "(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            
            // The offset advances by the bytes actually read, not by the buffer size.
            offset_int += bytes_read;
            
            // Progress is a whole percentage of the file length, and a '>' is printed only when
            // the percentage rises to an even value. For the 3000-byte file the values are 34, 68
            // and 100, each printing one '>'. An empty file never enters the loop, so this
            // division never sees a zero length.
            int value = (int)(offset_int * 100/f.length());
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        	
        //End of chunk data upload
        System.out.println();
        
        
        System.out.println("====================================");
        System.out.println("Apply file");
        System.out.println("====================================");

        try {
        	// The caller's action byte is sent here. The reported upload time starts before the
        	// product key check and reservation steps, because start_time is taken before them.
        	applyFile(resv_id, action);
			printTimeString("Upload Time", System.currentTimeMillis()-start_time);
			System.out.println("Upload successfully");
		} catch (IPMIException e) {
			throw new Exception("File upload done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        //End of apply file
        System.out.println();

        return true;
	}
	
	/**
	 * Downloads the file type given by action into memory in chunks of up to 1024 bytes, writes it
	 * to filePath, then closes the reservation. The product key check runs for actions 2 and 3. It
	 * returns true or throws, never false.
	 */
	public boolean generalFileDownload(byte action, String filePath) throws Exception {
		byte[] resv_id;
        byte[] chunk_size;
        byte[] file_data_chunk;
        byte[] offset = new byte[4];
        byte[] size = new byte[2];
        
        int retry_counter=0;
        
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
       
        int file_size=0;
        byte[] file_data;
        
        int last_progress = 0;
        
        long start_time = System.currentTimeMillis();
        
        if (action == 2 || action == 3)
        {
            System.out.println("====================================");
            System.out.println("Confirm OOB license support");
            System.out.println("====================================");
            
            IPMIX9BIOSOEMCommand x9_bios_cmd = new IPMIX9BIOSOEMCommand(ipmiInterface);
            try{
            	if (x9_bios_cmd.checkIfProductNotActivated()){
            		throw new Exception("The product key needs to be activated for this device");
            	}else{
            		System.out.println("Product key confirm successfully");
            	}
            } catch (IPMIException e) {
            	throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            //End of checking product key
            System.out.println();
        }
        
        System.out.println("====================================");
        System.out.println("Prepare reservation ID");
        System.out.println("====================================");
        
        try {
        	// The action byte doubles as the file type in the prepare request.
        	resv_id = prepareFileDownload(action);
			System.out.println("Reservation ID: " + ByteUtility.bytesToHex(resv_id));
		} catch (IPMIException e) {
			throw new Exception("Prepare reservation ID failed(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println();
        
        System.out.println("====================================");
        System.out.println("Prepare download file");
        System.out.println("====================================");
        
        
        try {
			// The counter is compared before it is incremented, so the timeout fires on the 31st
			// not-ready reply, after 30 sleeps of 250 ms (about 7.5 s). A dot is printed after
			// every fourth retry, about once a second.
			while( (chunk_size=prepareFileDownloadDone(resv_id)) == null)
			{
			    if(retry_counter++ == 30) 
			    {
			    	throw new Exception("Prepare download file timeout");
			    }
			    Thread.sleep(250);
			    if(retry_counter > 0 && retry_counter % 4 == 0) System.out.print(".");
			}
			System.out.println();
			
			// The 4 bytes printed here are the value decoded below as the file size.
			System.out.println("Max Chunk Size = " + ByteUtility.bytesToHex(chunk_size));
		} catch (IPMIException e) {
			throw new Exception("Prepare download file failed(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        //End of prepare download file.
        System.out.println();
       
        
        System.out.println("====================================");
        System.out.println("Download file");
        System.out.println("====================================");
        
        // Decodes least-significant byte first: {0x00, 0x04, 0x00, 0x00} gives 1024 and {0xC4,
        // 0x09, 0x00, 0x00} gives 2500. A top byte of 0x80 or more makes the int negative, and
        // that is rejected before the buffer is allocated.
        file_size = (chunk_size[0]&0xFF)+((chunk_size[1]&0xFF)<<8)+((chunk_size[2]&0xFF)<<16)+((chunk_size[3]&0xFF)<<24);
        if (file_size < 0){
        	throw new Exception("Invalid file size");
        }
        // The whole file is held in memory, and nothing is written to disk until every chunk has
        // arrived.
        file_data = new byte[file_size]; 
        
        System.out.println("File Size: " + file_size + " bytes");
        
        System.out.print("Downloading progress:|");
        // Each request asks for the smaller of 1024 and the bytes still missing, so for 2500 bytes
        // the requests are 1024 at 0, 1024 at 1024 and 452 at 2048. A zero file size skips the
        // loop and writes an empty file.
        while(offset_int < file_size)
        {
            ByteUtility.intTo4Bytes(offset, 0, offset_int);
            
            //Send the max_chunk_size byte chunk_data size
            if ((file_size - offset_int) < max_chunk_size){
            	ByteUtility.intTo2Bytes(size, 0, (file_size - offset_int));
            }else{
            	ByteUtility.intTo2Bytes(size, 0, max_chunk_size);
            }
            
            try {
				file_data_chunk = fileDownload(resv_id, offset, size);
			} catch (IPMIException e) {
				throw new Exception("Download file failed(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            // A reply may be shorter than requested. An empty reply would never advance the
            // offset, and a longer one would overrun file_data, so both abort the transfer.
            if (file_data_chunk == null || file_data_chunk.length == 0 || file_data_chunk.length > (file_size - offset_int)){
            	throw new Exception("Download file failed: invalid chunk length at location " + offset_int);
            }
			
            System.arraycopy(file_data_chunk, 0, file_data, offset_int, file_data_chunk.length);
            
            // Advancing by the received length keeps the offsets exact even when fewer bytes come
            // back than were asked for.
            offset_int += file_data_chunk.length;
            
            // Same even-percentage rule as the upload; file_size is positive here because the loop
            // runs only while offset_int < file_size.
            int value = (offset_int * 100/file_size);
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        
        // FileOutputStream truncates any existing file at filePath.
        OutputStream fos = new FileOutputStream(filePath);
        fos.write(file_data);
        fos.close();
        
        //End of download file.
        System.out.println();
        
        System.out.println("====================================");
        System.out.println("Download file done");
        System.out.println("====================================");
        
        try {
        	// The done request is sent only after the file has been written locally, and the
        	// timing line is printed only if it succeeds.
        	fileDownloadDone(resv_id);
            printTimeString("Download Time", System.currentTimeMillis()-start_time);
            System.out.println("Download successfully");
		} catch (IPMIException e) {
			throw new Exception("File download done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        //End of done download file.
        System.out.println();
        
        return true;
	}
	
	/**
	 * Runs the full IPMI configuration upload. A successful NV update status reply is taken as BMC
	 * support, then the same reserve, size, chunk and apply sequence as generalFileUpload runs
	 * with apply action 1 and no product key check. Upload time covers only the chunk loop, and
	 * the total time covers the whole session.
	 */
	public boolean fileUpload(String filePath) throws Exception {
        File f = new File(filePath);
        byte[] resv_id = null;
        byte[] file_size = new byte[4];
        byte[] offset = new byte[4];
        byte[] chunk_data;
       
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
        int chunk_data_read_size = 0;
        int bytes_read = 0;
        
        long start_time = System.currentTimeMillis();
        
		System.out.println("");
		System.out.println("====================================");
		System.out.println("Verify OOB feature support");
		System.out.println("====================================");

        try {
			getBIOSNVUpdateStatus();// an error here means the BMC lacks OOB support
			System.out.println("BMC has support OOB feature");
		} catch (IPMIException e) {
			throw new Exception("BMC does not support OOB feature");
		}
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Get reservation ID");
        System.out.println("====================================");
        
        try {
			resv_id = getUploadResvID();
		} catch (IPMIException e) {
			throw new Exception("Get reservation ID error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Reservation ID = " + ByteUtility.bytesToHex(resv_id));
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Start IPMI configuration file upload");
        System.out.println("====================================");
      
		long file_handle = f.length();
		// The same int cast as in generalFileUpload limits the announced size to lengths below
		// 2^31 bytes.
		ByteUtility.intTo4Bytes(file_size, 0, (int)file_handle);
		
        try {
			startFileUpload(resv_id, file_size);
		} catch (IPMIException e) {
			throw new Exception("Start file upload error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("File Size: " + file_handle + " bytes");
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Uploading IPMI configuration file");
        System.out.println("====================================");
        
        System.out.print("Progress:|");
        long upload_start_time = System.currentTimeMillis();
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        chunk_data = new byte[max_chunk_size];
        
        int last_progress = 0;
        
        // Mirrors the generalFileUpload loop: offsets 0, 1024, 2048 and so on, with the last chunk
        // trimmed to the bytes read and a '>' at each even percentage.
        while ((bytes_read = raf.read(chunk_data, 0, chunk_data.length)) != -1)
        {
        	ByteUtility.intTo4Bytes(offset, 0, offset_int);
        	
        	if (bytes_read != max_chunk_size){
        		chunk_data_read_size = bytes_read;
        		byte[] tmp_chunk_data = new byte[chunk_data_read_size];
                System.arraycopy(chunk_data, 0, tmp_chunk_data, 0, chunk_data_read_size );
                chunk_data = tmp_chunk_data;
        	}
            
            try {
				fileUpload(resv_id, offset, chunk_data);
			} catch (IPMIException e) {
				throw new Exception("File upload error. Location = " + offset_int + "(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
           
            offset_int += bytes_read;   
            
            int value = (int)(offset_int * 100/f.length());
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        printTimeString("Upload Time", System.currentTimeMillis() - upload_start_time);
      
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Apply file");
        System.out.println("====================================");
        
        try {
        	// Action 1 matches file type 1, which fileDownload uses for the same IPMI
        	// configuration data.
        	applyFile(resv_id, (byte)1);
		} catch (IPMIException e) {
			throw new Exception("Apply IPMI configuration file error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Done");
        
        printTimeString("Total Elapse Time", System.currentTimeMillis()-start_time);
        return true;
	}
	
	/**
	 * Downloads file type 1 with the same chunk loop as generalFileDownload, but polls readiness
	 * once a second. A successful status request is the only check before the transfer; there is
	 * no product key check.
	 */
	public boolean fileDownload(String filePath) throws Exception {
		byte[] resv_id;
        byte[] chunk_size;
        byte[] file_data_chunk;
        byte[] offset = new byte[4];
        byte[] size = new byte[2];
        
        int retry_counter=0;
        
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
        
        int file_size=0;
        byte[] file_data;
        
        long start_time = System.currentTimeMillis();
        
		System.out.println("");
		System.out.println("====================================");
		System.out.println("Verify OOB feature support");
		System.out.println("====================================");

        try {
			getBIOSNVUpdateStatus();// an error here means the BMC lacks OOB support
			System.out.println("BMC has support OOB feature");
		} catch (IPMIException e) {
			throw new Exception("BMC does not support OOB feature");
		}
        
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("Prepare IPMI configuration file download");
        System.out.println("=========================================");
        
        try {
			resv_id = prepareFileDownload((byte)1);
		} catch (IPMIException e) {
			throw new Exception("Get prepare file download error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Reservation ID = " + ByteUtility.bytesToHex(resv_id));
        
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("Prepare IPMI configure file download done");
        System.out.println("=========================================");
        
        try {
			// As in generalFileDownload, the 31st not-ready reply throws, here after 30 one-second
			// waits (about 30 s).
			while( (chunk_size=prepareFileDownloadDone(resv_id)) == null)
			{
			    if(retry_counter++ == 30) 
			    {
			    	throw new Exception("File prepare timeout");
			    }
			    Thread.sleep(1000);
			    // A dot is printed on every wait here, not on every fourth.
			    System.out.print(".");
			}
		} catch (IPMIException e) {
			throw new Exception("Get prepare file download done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
		System.out.println("");
        System.out.println("Max Chunk Size = " + ByteUtility.bytesToHex(chunk_size));  
       
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("IPMI configure file download");
        System.out.println("=========================================");
        System.out.print("Progress:|");
        
        long download_start_time = System.currentTimeMillis();
        
        // Same least-significant-first decode. The size is printed before the negative check, so
        // an invalid value appears on the console before the exception.
        file_size = (chunk_size[0]&0xFF)+((chunk_size[1]&0xFF)<<8)+((chunk_size[2]&0xFF)<<16)+((chunk_size[3]&0xFF)<<24);
        
        System.out.println("File Size: " + file_size + " bytes");
        
        if (file_size < 0){
        	throw new Exception("Invalid file size");
        }
        file_data = new byte[file_size]; 
        
        int last_progress = 0;
       
        // Same request sizing and chunk validation as generalFileDownload: the smaller of 1024 and
        // the remaining bytes, each reply non-empty and no longer than what remains.
        while(offset_int < file_size)
        {
            ByteUtility.intTo4Bytes(offset, 0, offset_int);
            
            //Send the max_chunk_size byte chunk_data size
            if ((file_size - offset_int) < max_chunk_size){
            	ByteUtility.intTo2Bytes(size, 0, (file_size - offset_int));
            }else{
            	ByteUtility.intTo2Bytes(size, 0, max_chunk_size);
            }
            
            try {
				file_data_chunk = fileDownload(resv_id, offset, size);
			} catch (IPMIException e) {
				throw new Exception("File download error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            if (file_data_chunk == null || file_data_chunk.length == 0 || file_data_chunk.length > (file_size - offset_int)){
            	throw new Exception("File download error: invalid chunk length at location " + offset_int);
            }
            
            System.arraycopy(file_data_chunk, 0, file_data, offset_int, file_data_chunk.length);
            
            offset_int += file_data_chunk.length;
            
            int value = (offset_int * 100/file_size);
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        
        OutputStream fos = new FileOutputStream(filePath);
        fos.write(file_data);
        fos.close();
        
        // Download time is measured from just before the size decode, so it covers the chunk loop
        // and the local file write.
        printTimeString("Download Time", System.currentTimeMillis()-download_start_time);
        
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("IPMI configuration file download done");
        System.out.println("=========================================");
        
        try {
			fileDownloadDone(resv_id);
		} catch (IPMIException e) {
			throw new Exception("File download done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        System.out.println("Done");
        
        printTimeString("Total Elapse Time", System.currentTimeMillis()-start_time);
        return true;

	}
	
	// flags : 0x01 : Reboot & Check System Power
	public boolean biosConfigurationUpload(String filePath, int flags) throws Exception {
        File f = new File(filePath);
        byte[] resv_id = null;
        byte[] file_size = new byte[4];
        byte[] offset = new byte[4];
        byte[] chunk_data;
       
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
        int chunk_data_read_size = 0;
        int bytes_read = 0;
        
        int is_reboot_flag = 0x00;
        // Because this is fixed at 0x01, a host that does not go down after soft shutdown is
        // force-reset rather than reported with an exception.
        int is_force_restart_flag = 0x01;
        
        // Only bit 0 of flags is read; any other bits have no effect.
        if ((flags & 0x01) == 0x01) is_reboot_flag = 0x01;
        
        long start_time = System.currentTimeMillis();
        
		System.out.println("");
		System.out.println("====================================");
		System.out.println("Verify OOB feature support");
		System.out.println("====================================");
		
		IPMIX9BIOSOEMCommand x9_bios_cmd = new IPMIX9BIOSOEMCommand(ipmiInterface);
        try{
        	// Same product key check as generalFileUpload uses for action 2.
        	if (x9_bios_cmd.checkIfProductNotActivated()){
        		throw new Exception("The product key needs to be activated for this device");
        	}else{
        		System.out.println("Product key confirm successfully");
        	}
        } catch (IPMIException e) {
        	throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        // A cleared bit raises a plain Exception, which the IPMIException handler below does not
        // catch, so its own message reaches the caller; only request failures are rewrapped with
        // the completion code.
        try {
			if ((getSystemConfiguration() & 0x10) != 0x10){// bit 4 marks BIOS OOB support
				throw new Exception("BIOS does not support OOB feature");
			}else{
	        	System.out.println("BIOS has support OOB feature");
			}
		} catch (IPMIException e) {
			throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        try {
			getBIOSNVUpdateStatus();// an error here means the BMC lacks OOB support
			System.out.println("BMC has support OOB feature");
		} catch (IPMIException e) {
			throw new Exception("BMC does not support OOB feature");
		}
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Get reservation ID");
        System.out.println("====================================");
        
        try {
			resv_id = getUploadResvID();
		} catch (IPMIException e) {
			throw new Exception("Get reservation ID error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Reservation ID = " + ByteUtility.bytesToHex(resv_id));
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Start BIOS configuration file upload");
        System.out.println("====================================");
      
		long file_handle = f.length();
		ByteUtility.intTo4Bytes(file_size, 0, (int)file_handle);
		
        try {
			startFileUpload(resv_id, file_size);
		} catch (IPMIException e) {
			throw new Exception("Start file upload error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("File Size: " + file_handle + " bytes");
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Uploading BIOS configuration file");
        System.out.println("====================================");
        
        System.out.print("Progress:|");
        long upload_start_time = System.currentTimeMillis();
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        chunk_data = new byte[max_chunk_size];
        
        int last_progress = 0;
        
        while ((bytes_read = raf.read(chunk_data, 0, chunk_data.length)) != -1)
        {
        	ByteUtility.intTo4Bytes(offset, 0, offset_int);
        	
        	if (bytes_read != max_chunk_size){
        		chunk_data_read_size = bytes_read;
        		byte[] tmp_chunk_data = new byte[chunk_data_read_size];
                System.arraycopy(chunk_data, 0, tmp_chunk_data, 0, chunk_data_read_size );
                chunk_data = tmp_chunk_data;
        	}
            
            try {
				fileUpload(resv_id, offset, chunk_data);
			} catch (IPMIException e) {
				throw new Exception("File upload error. Location = " + offset_int + "(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
           
            offset_int += bytes_read;   
            
            int value = (int)(offset_int * 100/f.length());
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        printTimeString("Upload Time", System.currentTimeMillis() - upload_start_time);
      
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Persist BIOS configuration");
        System.out.println("====================================");
        
        try {
        	// Action 2 is the persist step the banner above announces.
        	applyFile(resv_id, (byte)2);
		} catch (IPMIException e) {
			throw new Exception("Apply BIOS configuration file error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Success");
		
		// Without the reboot flag the method returns here and does not confirm that the BIOS
		// applied the settings.
		if (is_reboot_flag == 0x00){
        	return true;
        }

        // Both limits are counted in loop passes that sleep one second each, so they are
        // approximate seconds.
        int CHECK_SOFT_SHUTDOWN_WAIT_INTERVAL_TIMES_IN_SECS = 300;
        int CHECK_BIOS_POWER_STATUS_WAIT_INTERVAL_TIMES_IN_SECS = 60; //60 sec

		System.out.println("");
        System.out.println("====================================");
        System.out.println("Reboot & Check system power status");
        System.out.println("====================================");
        
        // Chassis power requests go through the same interface, while power status is read with
        // getPowerStatus from this class.
        IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(ipmiInterface);
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(ipmiInterface);
        
        int uDelay = CHECK_SOFT_SHUTDOWN_WAIT_INTERVAL_TIMES_IN_SECS;
        int uLoop = 0;
        int uBIOSPowerCheckDelay = CHECK_BIOS_POWER_STATUS_WAIT_INTERVAL_TIMES_IN_SECS;
        
        // Soft shutdown is tried only when the power status byte is 1; any other value goes
        // straight to the check below.
        if (getPowerStatus() == 1){
        	ipmiChassisCommand.softShutdown();//正常軟關機
        	System.out.println("Going to shutdown the system softly");
        	
        	if (is_force_restart_flag == 0x01){
        		System.out.println("Waiting shutdown softly for " + uDelay + " secs, and if not, will force restart the system automatically.");
        	}else{
        		System.out.println("Waiting shutdown softly for " + uDelay + " secs, and if not, you must turn the system off manually.");
        	}
        	
	        // power status is not polled during the first 10 seconds
	        while((uLoop++ != uDelay) && (uLoop <= 10 || (getPowerStatus() != 0))){
	        	// uLoop is incremented in the loop condition, so the body sees 1 through 300. At
	        	// 60, 120, 180, 240 and 300 the shutdown request is sent again instead of a dot.
	        	// The loop ends when a poll after the tenth pass reads 0, or after 300 passes.
	        	if (uLoop%60 == 0){//一分鐘送一次軟關機動作
	        		ipmiChassisCommand.softShutdown();
	        		System.out.println();
	        		System.out.println("Going to shutdown the system softly"); 
	        	}else{
	        		System.out.print("."); 
	        	}
	        	Thread.sleep(1000);
	        }
	        System.out.println(""); 
        }
        
        // A reading of 0 leads to power-up. Any other value leads to a reset, because the force
        // flag is fixed at 0x01, and that includes a first status that was neither 0 nor 1.
        if (getPowerStatus() == 0){
        	ipmiChassisCommand.powerUp();
        	System.out.println("Going to power up the system"); 
        }else{// still running, so force a hard reset
        	if (is_force_restart_flag == 0x01){
        		ipmiChassisCommand.reset();
        		System.out.println("System has been force reset");
        	}else{
        		throw new Exception("System power status is not soft-off");
        	}
        }
        
        System.out.println("");
        
        System.out.print("Start to detect system power status");
        int uPowerCheckLoop = 0;
        // Waits for a non-zero power status. The counter is checked before it is incremented, so
        // 60 one-second waits are allowed and the 61st reading of 0 throws.
        while(getPowerStatus() == 0) {
        	
            if(uPowerCheckLoop++ == uBIOSPowerCheckDelay) 
            {
            	throw new Exception("Detect system power status timeout");
            }
            System.out.print(".");
            Thread.sleep(1000);
        }
        
        System.out.println("");

        System.out.println("System power status: on");
        
		System.out.println("");
        System.out.println("====================================");
        System.out.println("Confirm BIOS configuration applied");
        System.out.println("====================================");
        
        //Checking BIOS status.
        int loop = 0;
        byte bios_status;
        try {
			// A status of 2 counts as still in progress, and the 181st reading of 2 times out
			// after 180 one-second waits. After the loop, 0 prints Done and 1 throws; any other
			// value passes with no message and the method still returns true.
			while( (bios_status=getBIOSNVUpdateStatus()) == 2)
			{
			    if(loop++ == 180) 
			    {
			    	throw new Exception("Confirm BIOS configuration applied timeout");
			    }
			    Thread.sleep(1000);
			    System.out.print(".");
			}
			System.out.println("");
			if (bios_status == 0){
	        	System.out.println("Done");
			}else if (bios_status == 1){
				throw new Exception("Update BIOS configuration failure");
			}
		} catch (IPMIException e) {
			throw new Exception("Confirm BIOS configuration applied error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        printTimeString("Total Elapse Time", System.currentTimeMillis()-start_time);
        return true;
	}
	
	/**
	 * Downloads the current BIOS settings, file type 2, after five checks: an activated product
	 * key, bit 0x10 of the system configuration byte, a successful NV update status reply, bit 0
	 * of the OOB capability reply, and a non-zero current setting status. The transfer follows
	 * fileDownload: readiness polled once a second with a 31-reply timeout, chunks of at most 1024
	 * bytes, a local write, then the done request.
	 */
	public boolean biosConfigurationDownload(String filePath) throws Exception {
        byte[] resv_id;
        byte[] chunk_size;
        byte[] file_data_chunk;
        byte[] offset = new byte[4];
        byte[] size = new byte[2];
        
        int retry_counter=0;
        
        int max_chunk_size = 1024; // chunk_data must less than or equal to max_chunk_size bytes
        int offset_int = 0;
        
        int file_size=0;
        byte[] file_data;
        
        long start_time = System.currentTimeMillis();
        
        System.out.println("");
		System.out.println("====================================");
		System.out.println("Verify OOB feature support");
		System.out.println("====================================");
		
		IPMIX9BIOSOEMCommand x9_bios_cmd = new IPMIX9BIOSOEMCommand(ipmiInterface);
        try{
        	if (x9_bios_cmd.checkIfProductNotActivated()){
        		throw new Exception("The product key needs to be activated for this device");
        	}else{
        		System.out.println("Product key confirm successfully");
        	}
        } catch (IPMIException e) {
        	throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        try {
			if ((getSystemConfiguration() & 0x10) != 0x10){// bit 4 marks BIOS OOB support
				throw new Exception("BIOS does not support OOB feature");
			}else{
	        	System.out.println("BIOS has support OOB feature");
			}
		} catch (IPMIException e) {
			throw new Exception("Confirm BIOS OOB support error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        try {
			getBIOSNVUpdateStatus();// an error here means the BMC lacks OOB support
			System.out.println("BMC has support OOB feature");
		} catch (IPMIException e) {
			throw new Exception("BMC does not support OOB feature");
		}
        
        //Check if support get data
        try {
			// Sub-command 0x00 with this 5-byte data fills the 7-byte capability request exactly,
			// and only bit 0 of the first reply byte is checked. The plain Exception for a cleared
			// bit bypasses the IPMIException handler.
			byte[] sub_command_data = {0x01, 0x00, 0x00, 0x00, 0x00};
			byte[] capability_status = getSetBIOSOOBCapability((byte)0x00, sub_command_data);
			if ((capability_status[0] & 0x01) == 0x01){
				System.out.println("Support get BIOS settings.");
			}else{
				throw new Exception("Not support get BIOS settings.");
			}
		} catch (IPMIException e) {
			throw new Exception("Get BIOS OOB capability feature error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        try {
        	// A value of 0x00 stops the download before any reservation is taken, and its plain
        	// Exception also bypasses the IPMIException handler.
        	if (getBIOSCurrentSettingStatus() == 0x00){
    			throw new Exception("BIOS NV update status is not available, you must reboot your system");
        	}
		} catch (IPMIException e) {
			throw new Exception("Confirm BIOS current setting status error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        System.out.println("BIOS NV update status is available");
        
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("Prepare BIOS configuration file download");
        System.out.println("=========================================");
        
        try {
			// File type 2 selects the BIOS settings, where fileDownload uses 1.
			resv_id = prepareFileDownload((byte)2);
		} catch (IPMIException e) {
			throw new Exception("Get prepare file download error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
        System.out.println("Reservation ID = " + ByteUtility.bytesToHex(resv_id));
        
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("Prepare BIOS configure file download done");
        System.out.println("=========================================");
        
        try {
			while( (chunk_size=prepareFileDownloadDone(resv_id)) == null)
			{
			    if(retry_counter++ == 30) 
			    {
			    	throw new Exception("File prepare timeout");
			    }
			    Thread.sleep(1000);
			    System.out.print(".");
			}
		} catch (IPMIException e) {
			throw new Exception("Get prepare file download done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}
        
		System.out.println("");
        System.out.println("Max Chunk Size = " + ByteUtility.bytesToHex(chunk_size));  
       
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("BIOS configure file download");
        System.out.println("=========================================");
        System.out.print("Progress:|");
        
        long download_start_time = System.currentTimeMillis();
        
        // Same least-significant-first decode as the other downloads, with the size printed before
        // the negative check.
        file_size = (chunk_size[0]&0xFF)+((chunk_size[1]&0xFF)<<8)+((chunk_size[2]&0xFF)<<16)+((chunk_size[3]&0xFF)<<24);
        
        System.out.println("File Size: " + file_size + " bytes");
        
        if (file_size < 0){
        	throw new Exception("Invalid file size");
        }
        file_data = new byte[file_size]; 
        
        int last_progress = 0;
       
        // Same request sizing, chunk validation and progress rule as the other download loops.
        while(offset_int < file_size)
        {
            ByteUtility.intTo4Bytes(offset, 0, offset_int);
            
            //Send the max_chunk_size byte chunk_data size
            if ((file_size - offset_int) < max_chunk_size){
            	ByteUtility.intTo2Bytes(size, 0, (file_size - offset_int));
            }else{
            	ByteUtility.intTo2Bytes(size, 0, max_chunk_size);
            }
            
            try {
				file_data_chunk = fileDownload(resv_id, offset, size);
			} catch (IPMIException e) {
				throw new Exception("File download error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
			}
            if (file_data_chunk == null || file_data_chunk.length == 0 || file_data_chunk.length > (file_size - offset_int)){
            	throw new Exception("File download error: invalid chunk length at location " + offset_int);
            }
            
            System.arraycopy(file_data_chunk, 0, file_data, offset_int, file_data_chunk.length);
            
            offset_int += file_data_chunk.length;
            
            int value = (offset_int * 100/file_size);
            if (value > last_progress){
	            if (value % 2 == 0){
	            	System.out.print(">");
	            }
            	last_progress = value;
            }
        }
        System.out.println("| 100%");
        
        OutputStream fos = new FileOutputStream(filePath);
        fos.write(file_data);
        fos.close();
        
        printTimeString("Download Time", System.currentTimeMillis()-download_start_time);
		
		System.out.println("");
        System.out.println("=========================================");
        System.out.println("BIOS configuration file download done");
        System.out.println("=========================================");
        
        try {
        	fileDownloadDone(resv_id);
		} catch (IPMIException e) {
			throw new Exception("File download done error(" + ByteUtility.byteToHex(e.getIPMIMessage().completionCode) + "h)");
		}

        System.out.println("Done");
        
        printTimeString("Total Elapse Time", System.currentTimeMillis()-start_time);
        return true;
	}
	
	/**
	 * Runs fileUpload on a new instance that shares this interface, and turns any exception into a
	 * printed stack trace and false, so callers see only a boolean. Because the session method
	 * either returns true or throws, the result is true exactly when every step succeeded.
	 */
	public boolean uploadIPMIConfiguration(String filePath) throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiInterface);

		boolean success = true;
    	try {
    		success = ipmiBMCFileCommand.fileUpload(filePath);
		}catch(Exception ex){
			ex.printStackTrace();
			success = false;
		}
    	
    	return success;
	}
	
	/**
	 * Same pattern for fileDownload: any exception is printed and turned into false.
	 */
	public boolean downloadIPMIConfiguration(String filePath) throws Exception {
		boolean success = true;
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiInterface);
    	try {
    		success = ipmiBMCFileCommand.fileDownload(filePath);
		}catch(Exception ex){
			ex.printStackTrace();
			success = false;
		}
    	
    	return success;
	}
	
	
	/**
	 * Same pattern for biosConfigurationUpload; flags is passed through unchanged, so bit 0 still
	 * controls the reboot sequence.
	 */
	public boolean uploadBIOSConfiguration(String filePath, int flags) throws Exception {
		boolean success = true;
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiInterface);
    	try {
    		success = ipmiBMCFileCommand.biosConfigurationUpload(filePath, flags);
		}catch(Exception ex){
			ex.printStackTrace();
			success = false;
		}
    	
    	return success;
	}
	
	/**
	 * Same pattern for biosConfigurationDownload: any exception, including a failed check, becomes
	 * false.
	 */
	public boolean downloadBIOSConfiguration(String filePath) throws Exception {
		boolean success = true;
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiInterface);
    	try {
    		success = ipmiBMCFileCommand.biosConfigurationDownload(filePath);
		}catch(Exception ex){
			ex.printStackTrace();
			success = false;
		}
    	
    	return success;
	}
	
	/**
	 * Prints only the minutes and seconds within the current hour, because the two remainders
	 * remove whole days and hours. 125000 ms prints 2 min 5 sec, and 3725000 ms (1 h 2 min 5 s)
	 * also prints 2 min 5 sec. A zero duration prints nothing, and anything under one second
	 * prints 0 min 0 sec(s).
	 */
	public void printTimeString(String process, long time_in_millis){
		if (time_in_millis == 0)
			return;
			
		long total_min;
		long days = time_in_millis%(1000*60*60*24);
		long hours = days%(1000*60*60);
		total_min = hours/(1000*60);
		long sec = (hours% (1000*60))%(1000*60)/1000;
		
		System.out.println(process + ": " + total_min + " min " + sec + " sec(s)");
	}

	/**
	 * Opens a session with a user name, password and privilege 4 through the session controller
	 * chosen by IPMIVersion, then attaches the resulting interface to a command object. On a null
	 * interface it posts a network error to MessageCenter and returns; no file operation is
	 * started in either case.
	 */
	public static void main(String[] args) throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		
      	config.setUserName("ADMIN");
      	config.setPassword("ADMIN");
      	config.setPrivilege((byte)4);
      	
      	ISessionController sessionController = IPMIVersion.getSessionController(config);
    	
    	// Built with null because the interface exists only after startup; setIPMIInterface
    	// supplies it below.
    	IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(null); 
    	IPMINetworkInterface ipmiInterface = sessionController.startup(config);
    	if (null != ipmiInterface){
    		MessageCenter.getInstance().put("RMCP Login successfully");
    		ipmiBMCFileCommand.setIPMIInterface(ipmiInterface);
    	}else{
    		MessageCenter.getInstance().put("Network error");
    		return;
    	}
	}

}
