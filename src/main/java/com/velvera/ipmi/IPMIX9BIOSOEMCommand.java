/*
 * Drives a BIOS firmware update on a remote BMC over IPMI. Each request has two layers: a
 * low-level builder that packs bytes under a 0xC0 command pair, and a checked wrapper that turns a
 * null reply or a nonzero completion code into an exception. The flashBIOS(int, int, String) and
 * flashBIOSNew drivers call these in a fixed order: an optional prepare-and-poll step, image
 * validation through checkBIOSImage and a board ID compare, getBIOSInfo, startBIOSUpgrade for a
 * reservation ID, chunked upload, flash, progress polling up to 100, then finalize. Every later
 * request carries the two-byte reservation ID, and caught failures during upload, flash, polling
 * and finalize cancel that reservation before the error is rethrown. flashBIOSNew can instead
 * split the upload across several BMC sessions, each run on its own thread by an UploadingTask
 * under MultiSessionTaskManager.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class IPMIX9BIOSOEMCommand extends IPMICommand
{
	/**
	 * Requests go through the inherited ipmiInterface. Several methods below cast it to RMCPPlus,
	 * so they fail with ClassCastException on any other interface type.
	 */
	public IPMIX9BIOSOEMCommand( IPMIInterface inf )
	{
		super(inf);
	}

	private void X9_BIOS_UPDATE_CMD____________() {}
	/**
	 * Copies the caller's bytes into a new array, so later changes to reqData do not alter the
	 * message. It sends them under the 0xC0/0x60 pair with the UDP socket timeout raised to 30 for
	 * this one exchange.
	 */
	public IPMIMessage getBIOSInfoCommand( byte[] reqData )
	{
		IPMIMessage in  = new IPMIMessage();
		
		byte data[] = new byte[reqData.length];
		System.arraycopy(reqData, 0, data, 0, reqData.length);
		
		in.setCommandAndData( (byte)0xC0, (byte)0x60, data );
		
		// The previous timeout is read before the change so that it can be put back once the reply
		// arrives. Other requests then keep their usual timeout.
		int originTimeout = ((RMCPPlus)ipmiInterface).getUDPSocketTimeout();
		((RMCPPlus) ipmiInterface).setUDPSocketTimtout(30);
		IPMIMessage out = ipmiInterface.send( in );
	    ((RMCPPlus) ipmiInterface).setUDPSocketTimtout(originTimeout);
	    return out;
	}

	
	/**
	 * Receives the 4-byte size built by startBIOSUpgrade. The reply holds the reservation ID and
	 * the chunk size that startBIOSUpgrade parses.
	 */
	public IPMIMessage startBIOSUpgradeCommand( byte[] reqData )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[reqData.length];
		System.arraycopy(reqData, 0, data, 0, reqData.length);
		in.setCommandAndData( (byte)0xC0, (byte)0x61, data);
		return ipmiInterface.send( in );
	}

	/**
	 * Packs one upload packet as the reservation ID, then the 4-byte offset, then the image bytes,
	 * in that order. A 2-byte ID, a 4-byte offset and a 1024-byte chunk give a 1030-byte payload.
	 */
	public IPMIMessage uploadBIOSCommand( byte[] reservationID, byte[] location, byte[] cache )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[reservationID.length + location.length + cache.length];
		
		System.arraycopy(reservationID, 0, data, 0, reservationID.length);
		
		// location, little endian
		System.arraycopy(location, 0, data, reservationID.length, location.length);
		
		// image data
		System.arraycopy(cache, 0, data, reservationID.length + location.length, cache.length);
		in.setCommandAndData( (byte)0xC0, (byte)0x62, data);

		// Uses sendNoSync instead of send, so uploads also need ipmiInterface to be an RMCPPlus.
		return ((RMCPPlus)ipmiInterface).sendNoSync( in );
	}

	/**
	 * Only the first two reservation bytes and the first four parameter bytes are copied, into
	 * fixed slots 0 to 5. Both arrays must be at least that long. With the usual 2 and 4 bytes the
	 * payload is exactly 6 bytes.
	 */
	public IPMIMessage flashBIOSCommand( byte[] reservationID, byte[] fileSize )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[reservationID.length + fileSize.length];
		
		// reservation ID
		data[0] = reservationID[0];
		data[1] = reservationID[1];
		
		// 4-byte flash parameter
		data[2] = fileSize[0];
		data[3] = fileSize[1];
		data[4] = fileSize[2];
		data[5] = fileSize[3];
		
		in.setCommandAndData( (byte)0xC0, (byte)0x63, data);

		return ipmiInterface.send( in );
	}

	/**
	 * Like the finalize and progress builders below, this sends only the first two bytes of the
	 * reservation ID as a 2-byte payload. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public IPMIMessage cancelBIOSUpgradeCommand( byte[] reservationID )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[2];
		
		// reservation ID
		data[0] = reservationID[0];
		data[1] = reservationID[1];

		in.setCommandAndData( (byte)0xC0, (byte)0x64, data);

		return ipmiInterface.send( in );
	}

	public IPMIMessage finalizeBIOSUpgradeCommand( byte[] reservationID )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[2];
		
		// reservation ID
		data[0] = reservationID[0];
		data[1] = reservationID[1];

		in.setCommandAndData( (byte)0xC0, (byte)0x65, data);

		return ipmiInterface.send( in );
	}

	public IPMIMessage getBIOSUpdateProgressCommand( byte[] reservationID )
	{
		IPMIMessage in  = new IPMIMessage();
		byte data[] = new byte[2];
		
		// reservation ID
		data[0] = reservationID[0];
		data[1] = reservationID[1];

		in.setCommandAndData( (byte)0xC0, (byte)0x66, data);

		return ipmiInterface.send( in );
	}
	
	/**
	 x9_bios_update_prepare
	 @return IPMIMessage
	 */	 	 
	public IPMIMessage biosUpdatePrepareCommand()
	{
		// The prepare request carries no data bytes, only the 0xC0/0x67 pair.
		IPMIMessage in  = new IPMIMessage();

		byte data[] = new byte[0];
		
		in.setCommandAndData( (byte)0xC0, (byte)0x67, data);

		return ipmiInterface.send( in );
	}

	/**
	 x9_bios_update_prepare_done<br>
	 @return IPMIMessage 
	 */
	public IPMIMessage biosUpdatePrepareDoneCommand()
	{
		IPMIMessage in  = new IPMIMessage();

		byte data[] = new byte[0];
		
		in.setCommandAndData( (byte)0xC0, (byte)0x68, data);

		return ipmiInterface.send( in );
	}
	
	/**
	 Set the BIOS product key
	 @param reqData product key (12 bytes)
	 @return IPMIMessage 
	 */
	public IPMIMessage biosSetProductKeyCommand( byte[] reqData )
	{
		IPMIMessage in  = new IPMIMessage();
		
		// Exactly 12 bytes are always sent. A longer key is cut to its first 12 bytes, and a
		// shorter one makes System.arraycopy throw before anything is sent.
		byte data[] = new byte[0x0c];
		System.arraycopy(reqData, 0, data, 0, 0x0c);

		in.setCommandAndData( (byte)0xC0, (byte)0x69, data);

		return ipmiInterface.send( in );
	}

	
	/**
	 Get the BIOS OOB capability
	 @return IPMIMessage
	 */
	public IPMIMessage getBIOSOOBCapabilityCommand()
	{
		IPMIMessage in  = new IPMIMessage();
		
		byte data[] = new byte[2];
		// The payload is the fixed pair 0x11, 0x00. ifMultiSessionUploadSupported reads bit 0x4 of
		// the first reply byte.
		data[0] = (byte)0x11;
		data[1] = (byte)0x00;
		in.setCommandAndData( (byte)0xC0, (byte)0xA0, data);
		
		return ipmiInterface.send( in );
	}

	
	private void X9_BIOS_UPDATE_API____________() {}
	
	/**
	 * get BIOS Information
	 * 
	 * @param totalFileSize Used for BMC validate Flash Device size
	 * @return BIOSInfo  
	 * @throws IPMIException
	 */
	public BIOSInfo getBIOSInfo( int totalFileSize ) throws IPMIException
	{
		byte[]	ReqData = new byte[4];
		// The image size goes out as the four bytes written by intTo4Bytes. A nonzero completion
		// code becomes ccode2Exception, and a null reply becomes an IPMIException holding null.
		ByteUtility.intTo4Bytes( ReqData , 0 , totalFileSize );
		
		IPMIMessage IPMIResult  = getBIOSInfoCommand(ReqData);
		
		BIOSInfo I9strb = null;
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
			{
				I9strb = new BIOSInfo();
				
				try
				{
					I9strb.fromRawToGetBIOSInfo( IPMIResult.data  );
				}
				catch ( Exception e )
				{
					// On a parse failure the raw reply is printed with the default charset, then
					// the failure is rethrown as an IPMIException.
					System.out.println("Value ="+ new String(IPMIResult.data) );
					throw new IPMIException( IPMIResult , "BIOS info parsing error");
				}
			}
			else
				throw ccode2Exception( IPMIResult );
		}
		else
		{
			// error
			throw new IPMIException( IPMIResult , "Call getBIOSInfoCommand failed" );
		}

		return I9strb;
	}
	
	/**
	 * Start BIOS Upgrade. 
	 * 
	 * @param totalFileSize BIOS Firmware Size
	 * @return Reservation 
	 * @throws IPMIException
	 */
	public Reservation startBIOSUpgrade( int totalFileSize ) throws IPMIException
	{
		byte[]	ReqData = new byte[4];
		ByteUtility.intTo4Bytes( ReqData , 0 , totalFileSize );
		
		IPMIMessage IPMIResult =	startBIOSUpgradeCommand( ReqData );
		Reservation I = null;
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
			{
				I = new Reservation();
				// Reply bytes 0-1 become the reservation ID and bytes 2-5 the chunk size. A reply
				// shorter than 6 bytes makes arraycopy throw IndexOutOfBoundsException.
				System.arraycopy(IPMIResult.data, 0, I.id , 0 , 2);
				System.arraycopy(IPMIResult.data, 2, I.maxChunkSize , 0 , 4);
			}
			else
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call startBIOSUpgradeCommand failed" );
		
		return I;
	}

	/**
	 * Upload BIOS Firmware data to BMC   
	 * 
	 * @param reservationID Unique ID for connection
	 * @param location Location of the firmware for which data is to be uploaded
	 * @param cache Firmware data chunk
	 * @throws Exception
	 */
	public void uploadBIOS( byte[] reservationID, byte[] location, byte[] cache ) throws Exception
	{
		IPMIMessage IPMIResult = uploadBIOSCommand( reservationID , location , cache  );
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
			{
				return;
			}
			else
			{
				// Only nonzero codes reach this point. The code is printed in hex, then converted
				// by ccode2Exception.
				System.out.println("completion code = " + ByteUtility.byteToHex(IPMIResult.completionCode));
				throw ccode2Exception( IPMIResult );
			}
		}
		else
		{
			// error
			throw new IPMIException( IPMIResult , "Call uploadBIOSCommand failed" );
		}
	}

	/**
	 * BIOS Flash to non-volatile memory 
	 * 
	 * @param reservationID Unique ID for connection
	 * @param totalFileSize value sent as the 4-byte flash parameter
	 * @throws Exception
	 */
	public void flashBIOS( byte[] reservationID, int totalFileSize ) throws Exception
	{
		byte[]	ReqData = new byte[4];
		ByteUtility.intTo4Bytes( ReqData , 0 , totalFileSize );
		
		IPMIMessage IPMIResult =	flashBIOSCommand( reservationID , ReqData );
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
				return;
			else
			{
				String errorMsg;
				
				// Four completion codes get their own message in a plain IPMIException, and every
				// other nonzero code goes through ccode2Exception. The byte casts make the labels
				// the signed values -128, -127, -126 and -124, so 0x83, for example, takes the
				// default branch.
				switch( IPMIResult.completionCode )
				{
					case (byte)0x80:	errorMsg = "upload incomplete"; break;
					case (byte)0x81:	errorMsg = "bad CRC";			break;
					case (byte)0x82:	errorMsg = "firmware invalid";	break;
					case (byte)0x84:	errorMsg = "upgrade failed";	break;
					default:	throw ccode2Exception( IPMIResult );
				}

				throw new IPMIException( errorMsg );
			}
		}
		else
			throw new IPMIException( IPMIResult , "Call flashBIOSCommand failed" );
	}

	/**
	 * Cancel the BIOS Upgrade. 
	 * 
	 * @param reservationID Unique ID for connection
	 * @throws IPMIException
	 */
	public void cancelBIOSUpgrade( byte[] reservationID ) throws IPMIException
	{
		IPMIMessage IPMIResult = cancelBIOSUpgradeCommand( reservationID  );
		if( IPMIResult != null )
		{
			// Only the println belongs to the else. The throw after it still runs only for nonzero
			// codes, because code 0 has already returned.
			if( IPMIResult.completionCode == 0 )
				return;
			else                               
				System.out.println(ByteUtility.byteToHex(IPMIResult.completionCode));
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call cancelBIOSUpgradeCommand failed" );
	}

	/**
	 * Check if server supports BIOS Update feature
	 * 
	 * @return boolean True if it supports or False it does not support it
	 * @throws IPMIException
	 */
	public boolean checkIfSupportBIOSUpdate() throws IPMIException {

		IPMIMessage IPMIResult;
		
		// send a bogus cancel upgrade request
		IPMIResult = cancelBIOSUpgradeCommand(new byte[] { (byte) 0x00,	(byte) 0x00 });
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == (byte)0x00 || IPMIResult.completionCode == (byte)0xc5 || IPMIResult.completionCode == (byte)0xd5)
				return true;
			return false;
		}
		
		return false;
	}
	
	/**
	 * Check if it is the ProductKey not Active
	 * 
	 * @return boolean True if not active
	 * @throws IPMIException
	 */
	public boolean checkIfProductNotActivated() throws IPMIException {

		IPMIMessage IPMIResult;
		
		// send a bogus cancel upgrade request
		IPMIResult = cancelBIOSUpgradeCommand(new byte[] { (byte) 0x00,	(byte) 0x00 });
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == (byte)0xd5)
				return true;
			return false;
		}
		
		return false;
	}
	
	/**
	 * Finalize the BIOS upgrade.
	 * 
	 * @param reservationID Unique ID for connection
	 * @throws Exception In case of any error
	 */
	public void finalizeBIOSUpgrade( byte[] reservationID ) throws Exception
	{
		IPMIMessage IPMIResult = finalizeBIOSUpgradeCommand( reservationID  );
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
				return;
			else
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call finalizeBIOSUpgradeCommand failed" );
	}

	/**
	 * getBIOSUpdateProgress.
	 * 
	 * @param reservationID Unique ID for connection
	 * @return byte return progress
	 */
	public byte getBIOSUpdateProgress( byte[] reservationID ) throws Exception
	{
		IPMIMessage IPMIResult = getBIOSUpdateProgressCommand( reservationID  );
		
		if( IPMIResult != null )
		{
			// The first reply byte is returned as a signed byte, and the drivers poll until it
			// equals 100.
			if( IPMIResult.completionCode == 0 )
				return IPMIResult.data[0];
			else
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call getBIOSUpdateProgress failed" );
	}

	public void biosUpdatePrepare() throws Exception
	{
		IPMIMessage IPMIResult = biosUpdatePrepareCommand();
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
				return;
			else
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call BIOSUpdatePrepare failed" );
	}
	
	public boolean biosUpdatePrepareDone() throws Exception
	{
		IPMIMessage IPMIResult = biosUpdatePrepareDoneCommand();
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
			{
				// Only a first reply byte of exactly 1 means done. A 0 or any other value keeps
				// the drivers polling.
				return( (int)IPMIResult.data[0] == 1 );
			}
			else
				throw ccode2Exception( IPMIResult );
		}
		else
			throw new IPMIException( IPMIResult , "Call BIOSUpdatePrepare failed" );
	}
	
	/**
		Call biosSetProductKeyCommand<br>
		<pre>
	if the response data is<br>
	00, then return true, <br>
	01, then return false,<br>
	otherwise throw IPMIException<br>
	</pre>
	@param reqData product key
	@return boolean True if set successfully
	@throws Exception
	 */
	public boolean biosSetProductKey( byte[] reqData ) throws Exception
	{
		IPMIMessage IPMIResult = biosSetProductKeyCommand( reqData );
		
		if( IPMIResult != null )
		{
			if( IPMIResult.completionCode == 0 )
			{
				// With completion code 0, the first reply byte decides the result. A value of 2,
				// for example, throws an IPMIException.
				if( IPMIResult.data[0] == 0x00 )
					return true;
				else if( IPMIResult.data[0] == 0x01 )
					return false;
				else
					throw new IPMIException( IPMIResult , "Call BIOSUpdatePrepare failed" );
			}
			else
			{
				throw ccode2Exception(IPMIResult);
			}				
		}
		else
			throw new IPMIException( IPMIResult , "Call BIOSUpdatePrepare failed" );
	}

	/**
		Call getBIOSOOBCapabilityCommand<br>
		<pre>
	if((data[0]& 0x4 == 0x4 ) 
		return true;
	else false;
	</pre>
	@return return true if supported
	@throws Exception if the command fails
	 */
	public boolean ifMultiSessionUploadSupported() throws Exception
	{
		IPMIMessage IPMIResult = getBIOSOOBCapabilityCommand();
		
		if(IPMIResult != null)
		{
			if( IPMIResult.completionCode == 0 )
			{
				// Bit 2 of the first reply byte decides the result. 0x06 returns true, while 0x03
				// returns false.
				if((IPMIResult.data[0]& 0x4)== 0x4 )
					return true;
				return false;
			}
			else
				throw ccode2Exception(IPMIResult);
		}
		else
			throw new IPMIException( IPMIResult , "Call getBIOSOOBCapabilityCommand failed" );
	}
	
	
	private void API____________() {}
	
	/**
	 * Flash the BIOS Firmware through the BMC. Runs the whole update cycle.
	 *
	 * @param maxChunkSize  chunk size to use
	 * @param flashMode  The value to ensure an NV that has been configured
	 * @param biosimageFileName file name to read
	 * @return true when the update completes
	 * @throws Exception e in case of any error
	 */
	public boolean flashBIOS( int maxChunkSize , int flashMode , String biosimageFileName ) throws Exception
	{ 
		//////////////////////////
		// BIOS update process
		//////////////////////////
		
		int currentProgress = 0;
		// location is the byte offset of the next chunk sent. It also serves as the running total
		// for the progress percentage.
		int location = 0;
		int fileread = 0;
		
		File biosImageFile = new File( biosimageFileName );
		
		long stime = System.currentTimeMillis();
		
		IPMIGlobalCommand globalC = new IPMIGlobalCommand(getIPMIInterface());
		IPMIOEMCommand oemCommand = new IPMIOEMCommand(getIPMIInterface());
		IPMIMessagingCommand msgCommand = new IPMIMessagingCommand(getIPMIInterface());
		
		ACPIInfo  acpi = globalC.getACPI();
		
		// get system GUID
		byte[] guid = msgCommand.getSystemGUID();

		// The prepare step runs only when the ACPI system state is 0 to 3 and isAMIX9GUID accepts
		// the GUID. In every other case the update goes straight to the image checks.
		if (acpi.getSystemState() == 0 || acpi.getSystemState() == 1 
			|| acpi.getSystemState() == 2 || acpi.getSystemState() == 3)
		{	
			if (IPMIMessagingCommand.isAMIX9GUID(guid))
			{
				int waitCounter = 0;
				System.out.print("System is On. Preparing BIOS update procedure ...");
				biosUpdatePrepare();
				while (!biosUpdatePrepareDone())
				{
					// The counter is tested before each sleep. A timeout therefore comes on the
					// 31st consecutive not-done reply, after about 30 one-second waits.
					if (waitCounter++  == 30)
						throw new Exception("BIOS prepare timeout ");
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					System.out.print(".");
				}
				System.out.println("Done");
			}
		}		

		System.out.println("===============");
		System.out.println("BIOS Image info");
		System.out.println("===============");
		// get bios info from input file
		BIOSInfo  readbiosinfofromfile = checkBIOSImage( biosimageFileName );
		if( readbiosinfofromfile != null )
		{
			System.out.println(readbiosinfofromfile.toStringFromBIOSImage());
			
			byte[] productID = oemCommand.getProductID();
			// Only the first two product ID bytes are compared with the board ID from the image.
			// checkBIOSImage has already swapped the two image bytes before this compare.
			if (productID[0] != readbiosinfofromfile.boardID[0] || productID[1] != readbiosinfofromfile.boardID[1])
				throw new Exception("BIOS File invalid (Board ID mismatch. (" 
									+ ByteUtility.bytesToHex(readbiosinfofromfile.boardID) + ")" 
									+ "(" + ByteUtility.bytesToHex(productID) + "))");
		}
		else
			throw new Exception("BIOS File invalid");

		System.out.println("");
		System.out.println("=============");
		System.out.println("BIOS ROM info");
		System.out.println("=============");
		// get bios info from system
		BIOSInfo  getBIOSInfofromRemote = null;
		try
		{			
			// An IPMIException aborts with its completion code in hex. Any other exception is
			// swallowed, and the update continues without the remote info.
			getBIOSInfofromRemote = getBIOSInfo( (int)readbiosinfofromfile.fileSize );
			System.out.println( getBIOSInfofromRemote.toStringFromBMC() );
		}
		catch( IPMIException e )
		{
			throw new Exception("Get BIOS Info failed ("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
		}
		catch( Exception e ){}
		
		/////////////////////////////
		// BIOS UPdate
		/////////////////////////////

		Reservation biosobj = null;
		try
		{
			long size = biosImageFile.length();
			// The file length is cast to int to fit the 4-byte size field of the start request.
			biosobj = startBIOSUpgrade( (int)size );
		}
		catch( IPMIException e )
		{
			throw new Exception("Start BIOS upgrade error("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
		}
			
		byte[] cache = new byte[maxChunkSize];

		System.out.println("");
		System.out.println("====================");
		System.out.println("Uploading BIOS image");
		System.out.println("====================");
		System.out.print("Progress:|");
		long utime = System.currentTimeMillis();
	    RandomAccessFile file = new RandomAccessFile(biosImageFile, "r");
	    
	    currentProgress = 0;
	    // Each pass sends one chunk at offset location. With a chunk size of 200, a 1000-byte file
	    // goes out as five packets at offsets 0, 200, 400, 600 and 800.
	    while((fileread = file.read(cache, 0, cache.length)) != -1)
	    {
			byte[] offset = new byte[4];
			ByteUtility.intTo4Bytes(offset, 0, location);

			// A short read replaces cache with a trimmed copy, so only the bytes read are
			// uploaded. After that, cache stays at the shorter length for any later reads.
			if (fileread != cache.length)
			{
				byte[] temp = new byte[fileread];
				System.arraycopy(cache, 0, temp, 0, fileread);
				cache = temp;
			}
			
			try
			{
				uploadBIOS(biosobj.id, offset, cache);
			}
			catch( IPMIException e )
			{
				// Before rethrowing, the reservation is cancelled so the BMC drops the
				// half-finished upload. The message records the offset that failed.
				cancelBIOSUpgrade( biosobj.id );
				throw new Exception("Upload firmware error. location = " + location+ "("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
			}		
			
			location += fileread;
			
			// Multiplying by 100L keeps the product in long; an int product would overflow once
			// location passes about 21 million bytes. With a 16,777,216-byte file and location
			// 8,388,608, p is 50. A '>' is printed only when p reaches a new even value, so a jump
			// from 49 to 51 prints nothing.
			int p = (int)((location * 100L) / biosImageFile.length());
			if (p > currentProgress)
			{
				if (p % 2 == 0)
					System.out.print(">");
				currentProgress = p;
			}
	    }
		System.out.println("| 100%");
		printTimeString("Upload Time", System.currentTimeMillis() - utime);

		System.out.println("");
		System.out.println("=============");
		System.out.println("Updating BIOS");
		System.out.println("=============");
		System.out.print("Progress:|");
		long ptime = System.currentTimeMillis();
		byte progress = 0;
		int lastProgress = 0;
		// flash BIOS firmware
		try
		{
			// flashMode is sent as the 4-byte flash parameter. main_UploadTest passes 0 when -n is
			// given and 1 otherwise.
			flashBIOS(biosobj.id, flashMode);
		}
		catch( Exception e )
		{
			cancelBIOSUpgrade( biosobj.id );
			throw new Exception(e.getMessage());
		}

		while (progress != 100)
		{
			try
			{
				progress = getBIOSUpdateProgress(biosobj.id);
			}
			catch (Exception e)
			{
				cancelBIOSUpgrade(biosobj.id);
				throw new Exception(e.getMessage());
			}
			// One '>' is printed for each even percent crossed. From lastProgress 10 to progress
			// 15, i runs over 0 to 4 and covers 10 to 14, so three marks are printed, for 10, 12
			// and 14.
			if (progress > lastProgress)
			{
				for (int i=0; i< (progress - lastProgress);i++)
					if ((i + lastProgress) % 2 == 0)
						System.out.print(">");
				lastProgress = progress;				
			}
			Thread.sleep(1000);
		}
		System.out.println("| 100%");
		printTimeString("Update Time", System.currentTimeMillis() - ptime);

		try
		{
			// Finalize runs only after progress reaches 100. A failure here still cancels the
			// reservation.
			finalizeBIOSUpgrade( biosobj.id  );
		}
		catch( Exception e )
		{
			cancelBIOSUpgrade( biosobj.id );
			throw new Exception(e.getMessage());
		}
		System.out.println("Done");
		
		printTimeString("Total Elapse Time", System.currentTimeMillis() - stime);
		return true;
	}




	/**
	 * New Flash API supports multi-session uploading.
	 * Runs the whole update cycle.
	 *
	 * @param maxChunkSize  chunk size to use
	 * @param flashMode  The value to ensure an NV that has been configured
	 * @param biosimageFileName file name to read
	 * @param sessionNumbers session number we want to use
	 * @return true when the update completes
	 * @throws Exception e in case of any error
	 */	
	public boolean flashBIOSNew( int maxChunkSize , int flashMode , 
								 String biosimageFileName, int sessionNumbers ) throws Exception
	{
		//////////////////////////
		// BIOS update process
		//////////////////////////
		
		int currentProgress = 0;
		// Runs the same stages as flashBIOS(int, int, String), except for the upload. When
		// sessionNumbers is above 1, MultiSessionTaskManager uploads the image over extra
		// sessions. Otherwise the single-session loop below is used, the same as in flashBIOS.
		int location = 0;
		int fileread = 0;
		
		File biosImageFile = new File( biosimageFileName );
		
		long stime = System.currentTimeMillis();
		
		IPMIGlobalCommand globalC = new IPMIGlobalCommand(getIPMIInterface());
		IPMIOEMCommand oemCommand = new IPMIOEMCommand(getIPMIInterface());
		IPMIMessagingCommand msgCommand = new IPMIMessagingCommand(getIPMIInterface());
		
		ACPIInfo  acpi = globalC.getACPI();
		
		// get system GUID
		byte[] guid = msgCommand.getSystemGUID();

		if (acpi.getSystemState() == 0 || acpi.getSystemState() == 1 
			|| acpi.getSystemState() == 2 || acpi.getSystemState() == 3)
		{	
			if (IPMIMessagingCommand.isAMIX9GUID(guid))
			{
				int waitCounter = 0;
				System.out.print("System is On. Preparing BIOS update procedure ...");
				biosUpdatePrepare();
				while (!biosUpdatePrepareDone())
				{
					if (waitCounter++  == 30)
						throw new Exception("BIOS prepare timeout ");
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					System.out.print(".");
				}
				System.out.println("Done");
			}
		}		

		System.out.println("===============");
		System.out.println("BIOS Image info");
		System.out.println("===============");
		// get bios info from input file
		BIOSInfo  readbiosinfofromfile = checkBIOSImage( biosimageFileName );
		if( readbiosinfofromfile != null )
		{
			System.out.println(readbiosinfofromfile.toStringFromBIOSImage());
			
			byte[] productID = oemCommand.getProductID();
			if (productID[0] != readbiosinfofromfile.boardID[0] || productID[1] != readbiosinfofromfile.boardID[1])
				throw new Exception("BIOS File invalid (Board ID mismatch. (" 
									+ ByteUtility.bytesToHex(readbiosinfofromfile.boardID) + ")" 
									+ "(" + ByteUtility.bytesToHex(productID) + "))");
		}
		else
			throw new Exception("BIOS File invalid");

		System.out.println("");
		System.out.println("=============");
		System.out.println("BIOS ROM info");
		System.out.println("=============");
		// get bios info from system
		BIOSInfo  getBIOSInfofromRemote = null;
		try
		{			
			getBIOSInfofromRemote = getBIOSInfo( (int)readbiosinfofromfile.fileSize );
			System.out.println( getBIOSInfofromRemote.toStringFromBMC() );
		}
		catch( IPMIException e )
		{
			throw new Exception("Get BIOS Info failed ("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
		}
		catch( Exception e ){}
		
		/////////////////////////////
		// BIOS UPdate
		/////////////////////////////

		Reservation biosobj = null;
		try
		{
			long size = biosImageFile.length();
			biosobj = startBIOSUpgrade( (int)size );
		}
		catch( IPMIException e )
		{
			throw new Exception("Start BIOS upgrade error("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
		}
			
		byte[] cache = new byte[maxChunkSize];

		System.out.println("");
		System.out.println("====================");
		System.out.println("Uploading BIOS image");
		System.out.println("====================");
		
		if(sessionNumbers > 1 )
		{
			// Counts other than 2, 4, 8, 16 or 32 keep SESSION_1. A request for 3, for example,
			// still takes the multi-session path, with one extra session uploading the whole file.
			MultiSessionSize sessionSize = MultiSessionSize.SESSION_1;
			if( sessionNumbers == 2)
				sessionSize = MultiSessionSize.SESSION_2;
			else if( sessionNumbers == 4)
				sessionSize = MultiSessionSize.SESSION_4;
			else if( sessionNumbers == 8)
				sessionSize = MultiSessionSize.SESSION_8;
			else if( sessionNumbers == 16)
				sessionSize = MultiSessionSize.SESSION_16;
			else if( sessionNumbers == 32)
				sessionSize = MultiSessionSize.SESSION_32;

			
			// The manager gets the connection settings of the current RMCPPlus interface, so each
			// task can log in on its own. Its chunk size is fixed at 1024 instead of maxChunkSize.
			IPMIInterfaceConfig config = ((RMCPPlus)ipmiInterface).config;
			MultiSessionTaskManager tempManger = new MultiSessionTaskManager(sessionSize, biosimageFileName, 1024,biosobj.id, config);
			tempManger.multiSessionUpload();
			
		}
		else
		{
			System.out.print("Progress:|");
			long utime = System.currentTimeMillis();
		    RandomAccessFile file = new RandomAccessFile(biosImageFile, "r");
		    
		    currentProgress = 0;
		    while((fileread = file.read(cache, 0, cache.length)) != -1)
		    {
				byte[] offset = new byte[4];
				ByteUtility.intTo4Bytes(offset, 0, location);
	
				if (fileread != cache.length)
				{
					byte[] temp = new byte[fileread];
					System.arraycopy(cache, 0, temp, 0, fileread);
					cache = temp;
				}
				
				try
				{
					uploadBIOS(biosobj.id, offset, cache);
				}
				catch( IPMIException e )
				{
					cancelBIOSUpgrade( biosobj.id );
					throw new Exception("Upload firmware error. location = " + location+ "("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
				}		
				
				location += fileread;
				
				int p = (int)((location * 100L) / biosImageFile.length());
				if (p > currentProgress)
				{
					if (p % 2 == 0)
						System.out.print(">");
					currentProgress = p;
				}
		    }
			
			System.out.println("| 100%");
			printTimeString("Upload Time", System.currentTimeMillis() - utime);
			
		}

		System.out.println("");
		System.out.println("=============");
		System.out.println("Updating BIOS");
		System.out.println("=============");
		System.out.print("Progress:|");
		long ptime = System.currentTimeMillis();
		byte progress = 0;
		int lastProgress = 0;
		// flash BIOS firmware
		try
		{
			flashBIOS(biosobj.id, flashMode);
		}
		catch( Exception e )
		{
			cancelBIOSUpgrade( biosobj.id );
			throw new Exception(e.getMessage());
		}

		while (progress != 100)
		{
			try
			{
				progress = getBIOSUpdateProgress(biosobj.id);
			}
			catch (Exception e)
			{
				cancelBIOSUpgrade(biosobj.id);
				throw new Exception(e.getMessage());
			}
			if (progress > lastProgress)
			{
				for (int i=0; i< (progress - lastProgress);i++)
					if ((i + lastProgress) % 2 == 0)
						System.out.print(">");
				lastProgress = progress;				
			}
			Thread.sleep(1000);
		}
		System.out.println("| 100%");
		printTimeString("Update Time", System.currentTimeMillis() - ptime);

		try
		{
			finalizeBIOSUpgrade( biosobj.id  );
		}
		catch( Exception e )
		{
			cancelBIOSUpgrade( biosobj.id );
			throw new Exception(e.getMessage());
		}
		System.out.println("Done");
		
		printTimeString("Total Elapse Time", System.currentTimeMillis() - stime);
		return true;
    }



	
	
	
	/**
	 * 
	 * Print a labelled duration as minutes and seconds, such as : Upload Time: 1 min 30 sec(s)
	 * @param title label
	 * @param millisecond time value
	 */
	public void printTimeString(String title, long millisecond)
	{
		// A zero duration prints nothing. Otherwise only the minute and second parts are printed:
		// 5,430,000 ms gives 1 hour, 30 minutes and 30 seconds, and prints "30 min 30 sec(s)".
		if (millisecond == 0)
			return;
		
		long day = (millisecond / (1000 * 60 * 60 * 24));
		long hour = (millisecond % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
		long minute = ((millisecond % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60));
		long second = (((millisecond % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) % (1000 * 60)) / (1000));

		
		System.out.println(title + ": " + minute + " min " + second +" sec(s)");
	}	
	
	
	public BIOSInfo checkBIOSInfofromBMC () throws Exception 
	{
		// not implement yet
		return null;
	}

	public BIOSInfo checkBIOSImageOLD( String file ) throws Exception 
	{
		// Scans the file in 8 KiB blocks, decoded with the default charset, for a marker string.
		// It then takes ten characters after "BIOS Date" as the date and four after "Rev" as the
		// version. The model is the text between the marker and "BIOS Date". fileSize is the file
		// length and boardID is left unset.
		File f = new File( file );
		RandomAccessFile raf = new RandomAccessFile( f, "r");
		int readed = 0;
		int readPerBlock = 1024 * 8;
		
		while( readed < f.length() )
		{
			byte[] block = new byte[readPerBlock];
			
			raf.seek( readed );
			if( raf.read( block ) != readPerBlock )
				throw new Exception("File read error");
			String content = new String( block );
			
			int idx = content.indexOf("Velvera");
			if( idx != -1)
			{
				String date = "";
				String ver = "";
				String model = "";
				
				if( content.indexOf("BIOS Date") != -1 )
				{
					int index = content.indexOf( "BIOS Date" ) + "BIOS Date".length();
					date	= content.substring( index+1, index+1+10 );
					model	= content.substring( idx + "Velvera".length() + 1 , content.indexOf( "BIOS Date" ) );
				}
				
				if( content.indexOf("Rev") != -1)
				{
					int index = content.indexOf( "Rev" ) + "Rev".length();
					ver		= content.substring( index+1, index+1+4 );
				}

				BIOSInfo temp = new BIOSInfo();
				temp.ver = ver;
				temp.date = date;
				temp.model = model;
				temp.fileSize = f.length();
				
				raf.close();
				
				return temp;
			}
			else
				// advance
				readed = readed + readPerBlock;
		}
			
		raf.close();
		return null;
	}
	
	public BIOSInfo checkBIOSImage( String file ) throws Exception 
	{
		File f = new File( file );
		RandomAccessFile raf = new RandomAccessFile( f, "r");
		// Blocks are read at offsets 0, 8192, 16384 and so on, and each read must fill the whole
		// 8192 bytes. A final partial block, reached while the marker is still unfound, throws
		// "File read error".
		int readed = 0;
		int readPerBlock = 1024 * 8;
		
		while( readed < f.length() )
		{
			byte[] block = new byte[readPerBlock];
			
			raf.seek( readed );
			if( raf.read( block ) != readPerBlock )
				throw new Exception("File read error");
			// ISO-8859-1 maps each byte to exactly one char. String indexes from indexOf can
			// therefore be used directly as indexes into block.
			String content = new String( block , "ISO-8859-1");
			
			// Blocks do not overlap, so a $FID marker split across two blocks is not found. A file
			// with no marker returns null.
			int fidIdx = content.indexOf("$FID");
			if( fidIdx != -1)
			{		
				String date = "";
				String model = "";

				if( (fidIdx + 8) > readPerBlock)
					return null;
				
				// Four hex characters starting 8 bytes past the marker are converted into the
				// board ID. The two bytes returned by hexToBytes are then swapped, so the text
				// "3412" first gives 0x34, 0x12 and ends as 0x12, 0x34.
				byte[] boardID = ByteUtility.hexToBytes( content.substring( fidIdx + 8 , fidIdx + 8 + 4 ) );			

				byte tempb = boardID[0];
				boardID[0] = boardID[1];
				boardID[1] = tempb;
				
				// The model text comes from getBoardModel on an IPMIOEMCommand built with a null
				// interface.
				model = new IPMIOEMCommand(null).getBoardModel( boardID );
				
				byte[] year = new byte[2];
				
				// The year is stored as two bytes with the low byte first. Year bytes 0x34, 0x12
				// give 0x1234, which is 4660.
				year[0] = block[fidIdx + 0x2C];
				year[1] = block[fidIdx + 0x2D];
				
				byte month = block[fidIdx + 0x2E];
				byte day = block[fidIdx + 0x2F];				
				
				// Month and day below 10 get a leading zero, so month 3 and day 7 with those year
				// bytes give "03/07/4660".
				date	= ( (month<10)? ("0"+month):month ) + "/" + 
						  ( (day<10)  ? ("0"+day) : day ) + "/" +
						  ( ((year[1]& 0xFF) << 8) + (year[0] & 0xFF));
				
				BIOSInfo temp = new BIOSInfo();
				temp.date = date;
				temp.model = model;
				temp.fileSize = f.length();
				temp.boardID = boardID;
				
				raf.close();
				
				return temp;
			}
			else
				// advance
				readed = readed + readPerBlock;
		}
			
		raf.close();
		
		return null;
	}
	
	public static String readableFileSize(long size) 
	{
	    if(size <= 0) return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    // digitGroups is the whole number of factors of 1024 in size. For 1536 it is 1, giving
	    // "1.5 KB"; for 8,388,608 it is 2, giving "8 MB".
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}	

	public int speedTest() throws IPMIException
	{
		IPMIGlobalCommand globalC = new IPMIGlobalCommand(getIPMIInterface());
		long stime = System.currentTimeMillis();
		// Ten getACPI round trips are timed, and the result is the average in whole milliseconds
		// per call, rounded down by integer division.
		for( int i=0;i<10;i++)
		{
			if( globalC.getACPI() == null )
				throw new IPMIException("test speed failed");
		}
			
		return (int)((System.currentTimeMillis()- stime)/10);
	}
	
	private void CLASS_X9_BIOS_UPDATE_ENTITY____________() {}
	/**
	 * Holds the start reply: a 2-byte ID sent with every later update request, and a 4-byte chunk
	 * size that toString reads with the least significant byte first.
	 */
	private class Reservation
	{
		byte[] id = new byte[2];
		byte[] maxChunkSize= new byte[4];
		
		public Reservation() {}
		
		public String toString()
		{
			String tmp = "";
			
			tmp += "Reservation ID"+" = "+ByteUtility.bytesToHex(id)+"\n";
			tmp += "Max Chunk Size"+" = "+ByteUtility.fourBytesToIntByLSBFirst(maxChunkSize)+"\n";
			
			return tmp;
		}	
	}
	
	public class BIOSInfo
	{
		public long fileSize;

		public String ver;
		public String date;
		public String model;
		public byte[] boardID;
		/**
		 * raw keeps the BMC reply bytes as received. toStringFromBMC turns them into text with the
		 * default charset, or gives an empty string when raw is null.
		 */
		public byte[] raw;
		
		public String toStringFromBIOSImage()
		{
			String tmp = "";
						
			tmp += "Date     = "+this.date+"\n";
			tmp += "MB Type  = "+this.model+"\n";
			tmp += "Size     = "+readableFileSize(this.fileSize);
			
			return tmp;
		}
		
		public String toStringFromBMC()
		{
			return ((raw == null)?"":(new String(raw)));
		}
		
		/**
		 * Stores data as raw and always returns false. getBIOSInfo ignores the return value.
		 */
		public boolean fromRawToGetBIOSInfo( byte[] data )
		{
			boolean rtn = false;
			
        	String str = new String(data); 
        	
        	raw = data;
        	return rtn;
		}
	}
	

	/**
	 * Sent once per second from the multi-session progress loop. It is a single getSystemGUID
	 * request on the main interface, and its result is discarded.
	 */
	private void dummyCommandForKeepMainThreadSession()
	{
		// during multi-session uploading, call dummy command to make Main thread session alive;		
		IPMIMessagingCommand mc = new IPMIMessagingCommand(getIPMIInterface());		
		mc.getSystemGUID();
		
	}
	
	/**
	 * MultiSessionTaskManager maps each constant SESSION_n to n parallel upload sessions.
	 */
	public enum MultiSessionSize {
		SESSION_1,
		SESSION_2,
		SESSION_4,
		SESSION_8,
		SESSION_16,
		SESSION_32
	};
	
	/**
	 * Splits one image into contiguous slices, one per session. Every task is logged in before any
	 * thread starts, and then all tasks are polled once a second until all finish or one reports
	 * an error.
	 */
	class MultiSessionTaskManager {
		int sessionSize =  0;
		MultiSessionSize sessionSizeEnum;
		String filename;
		int chunkSize;
		byte[] reservationID;
		IPMIInterfaceConfig ipmiInterfaceConfig;
		
		/**
		 * fileSize is the length of the whole image. sizeToUpload is the base slice size that
		 * every task but the last one uploads.
		 */
		long fileSize = 0;
		long sizeToUpload = 0;
		ArrayList<UploadingTask> uploadingTasks = new ArrayList<UploadingTask>();
		
		/**
		 * Constructor and some initializations
		 * @param sessionSizeEnum
		 * @param filename
		 * @param chunkSize
		 * @param reservationID
		 * @param ipmiInterfaceConfig
		 */
		MultiSessionTaskManager(MultiSessionSize sessionSizeEnum, String filename, int chunkSize, byte[] reservationID, IPMIInterfaceConfig ipmiInterfaceConfig) {
			this.sessionSizeEnum = sessionSizeEnum;
			this.filename = filename;
			this.chunkSize = chunkSize;
			this.reservationID = reservationID;
			this.ipmiInterfaceConfig = ipmiInterfaceConfig;
			
		}
		
		
		/**
		 * 
		 * Create task and start uploading tasks
		 * 
		 * @throws Exception any exception happened in task execution
		 */
		public void multiSessionUpload() throws Exception {
			int allProgress = 0;
			long startingTime = 0;
			int lastProgress = 0;
			
			
			fileSize = new File(filename).length();
			
			switch(sessionSizeEnum) {
			case SESSION_1:
				this.sessionSize = 1;
				break;
			case SESSION_2:
				this.sessionSize = 2;
				break;
			case SESSION_4:
				this.sessionSize = 4;
				break;
			case SESSION_8:
				this.sessionSize = 8;
				break;
			case SESSION_16:
				this.sessionSize = 16;
				break;
			case SESSION_32:
				this.sessionSize = 32;
				break;
			}
		
			// Integer division drops the remainder, so the last task's slice is extended to cover
			// it. For example, a 10,000,003-byte file with 4 sessions gives 2,500,000 bytes each,
			// and the last task takes 2,500,003.
			sizeToUpload = fileSize / sessionSize;
			for(int i=0; i<sessionSize; i++) {
				UploadingTask uploadingTask = new UploadingTask(filename, i * sizeToUpload,sizeToUpload, chunkSize, reservationID, ipmiInterfaceConfig);		
				
				if (i == sessionSize - 1)
					uploadingTask.sizeToUpload = fileSize - i * sizeToUpload;
				// loginBMC is retried with no delay and no limit until a session controller is
				// created.
				while(!uploadingTask.loginBMC()){}
				uploadingTasks.add(uploadingTask);
				
			}
			
			// Threads are started only after all logins succeed, so no upload begins while another
			// session is still logging in.
			for(int i = 0; i<sessionSize; i++) {
				UploadingTask uploadingTask = uploadingTasks.get(i);
				new Thread(uploadingTask).start();
			}
			
			startingTime = System.currentTimeMillis();
			System.out.print("Progress:|");
			while(true) {
				try {
					Thread.sleep(1000);
				}
				catch(InterruptedException e) {}
				
				boolean taskDone = true;
				allProgress = 0;
				for (int i=0; i<sessionSize; i++ )
				{
 					UploadingTask task = uploadingTasks.get(i);
					// The first task found with a stored error has its exception rethrown here,
					// ending the wait. Any other threads are not stopped by this.
					if (task.error != null)
						throw task.error;
					if (!task.isDone)
						taskDone = false;
					allProgress += task.totalRead ;
				}				
				
				
				// allProgress is the sum of totalRead over all tasks. For example, four tasks at
				// 1,250,000 bytes each in a 10,000,000-byte file give 50 percent.
				int p = (int)((allProgress * 100L) / fileSize);
				if (p > lastProgress)
				{
					if (p % 2 == 0)
						System.out.print(">");
					lastProgress = p;
				}
				
				dummyCommandForKeepMainThreadSession();
				
                // The loop exits only when every task has set isDone. A task whose run() throws
                // records its error, and the loop then throws it.
                if( taskDone ) 
                    break;
			}
			System.out.println("| 100%");
			printTimeString("Upload Time", System.currentTimeMillis() - startingTime);
			
		}
	}
	
	/**
	 * Uploads one slice of the image on its own BMC session. It starts at startOffset and sends up
	 * to sizeToUpload bytes, and it shares the single reservation ID with every other task.
	 */
	class UploadingTask implements Runnable {
		public String filename;
		public long startOffset;
		public long sizeToUpload;
		public int chunkSize;
		public byte[] reservationID;
		public IPMIInterfaceConfig ipmiInterfaceConfig;
		/**
		 * totalRead counts the bytes of this slice that have been sent so far. The manager sums it
		 * across tasks for progress, and each offset is computed from it.
		 */
		public int totalRead = 0;
		public byte[] offset;
		

		public boolean isLogin;
        public boolean isDone;
        public Exception error;
        
        File firmware ;
		ISessionController sessionController;
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand;

		UploadingTask(String filename, long startOffset, long sizeToUpload, int chunkSize, byte[] reservationID,
				IPMIInterfaceConfig ipmiInterfaceConfig) {
			this.filename = filename;
			this.startOffset = startOffset;
			this.sizeToUpload = sizeToUpload;
			this.chunkSize = chunkSize;
			this.reservationID = reservationID ;
			this.ipmiInterfaceConfig = ipmiInterfaceConfig;
			this.firmware  = new File(filename);
			
		}
		
		/**
		 * A new command object is built for each task with no interface. Its uploads later go
		 * through this same object, and the return value reports only whether a session controller
		 * came back.
		 */
		public boolean loginBMC() {
			this.ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, this.ipmiX9BIOSOEMCommand);
			if (sessionController == null)
				return false;
			else
				return true;
		}
		

		/**
		 * An exception is stored in error instead of escaping the thread. The manager's polling
		 * loop picks it up and rethrows it.
		 */
		@Override
		public void run() {
			try {
                doUploadingTask();
			}
			catch(Exception e) {
                e.printStackTrace();
                error = e;
			}
		}
		
		
		private void doUploadingTask () throws IOException, FileNotFoundException, IPMIException, Exception {
			byte[] cache = new byte[chunkSize];
			this.isDone = false;
			
			RandomAccessFile file = new RandomAccessFile(this.firmware, "r");
			// Starts reading at this slice's first byte. With 4 sessions on a 10,000,003-byte
			// file, the last task seeks to 7,500,000.
			file.seek(startOffset);
			int fileread;
			
		    while((fileread = file.read(cache, 0, cache.length)) != -1)
		    {			
				try
				{
					// Caps each read to what is left of the slice. A 2,500,000-byte slice with
					// 1024-byte chunks is sent as 2441 full chunks (2,499,584 bytes) and then a
					// final 416-byte chunk.
					fileread = (int) Math.min(fileread, sizeToUpload - totalRead);
					byte[] offset = new byte[4];
					// The offset is startOffset plus what this task has already sent, so each
					// session writes its own slice of the image. Only the bytes read that belong
					// to this slice are sent.
					ByteUtility.intTo4Bytes(offset, 0 , (int) (startOffset+totalRead));
					byte[] chunk = cache;
					if (fileread != cache.length)
					{
						chunk = new byte[fileread];
						System.arraycopy(cache, 0, chunk, 0, fileread);
					}
					ipmiX9BIOSOEMCommand.uploadBIOS(reservationID, offset, chunk);
				}
				catch( IPMIException e )
				{
					// An upload error cancels the reservation that all sessions share, and the
					// exception message gives the failed absolute offset.
					ipmiX9BIOSOEMCommand.cancelBIOSUpgrade(reservationID);
					throw new Exception("Upload firmware error. location = " + (startOffset+totalRead)+ "("+ByteUtility.byteToHex(e.getIPMIMessage().completionCode)+"h)");
				}		
				
				
				totalRead += fileread;
				// The loop stops when totalRead reaches sizeToUpload. Each chunk is cut to what is
				// left of the slice, so the task never reads past it.
				if(totalRead >= sizeToUpload)
					break;
		    }
		    file.close();
		    // isDone is set only after the whole slice has been sent, and the task's own session
		    // is closed after that. A task that fails never sets isDone.
		    this.isDone = true;
		    
		    sessionController.closeSession();
		    
		    
		}
	}
	
	public static void main(String[] args)
	{
		// Runs only the multi-session capability check below. The upload and file-read tests are
		// not called from here.
		main_ATENTest();
    }
	
	private static void main_UploadTest(String[] args)
	{
		if( args.length < 3 )
		{
			System.out.println("Usage: java -jar BIOSUpdateTest.jar <IP> <ChunkSize> <BIOS Filename> [Options...]");
			System.out.println("Options: ");
			System.out.println("         -n: NVRAM overwrite");
			System.out.println("");
			System.out.println("Example 1: skip NVRAM overwrite");
			System.out.println("java -jar BIOSUpdateTest.jar 192.168.10.92 200 8M.rom");
			System.out.println("Example 2: NVRAM overwrite");
			System.out.println("java -jar BIOSUpdateTest.jar 192.168.10.92 200 8M.rom -n");
		}
		else
		{
			String ip =	args[0];
			int	chunkSize = Integer.parseInt(args[1]);
			String filename = 	args[2];
			String Options = "";
			
			// Options after the third argument are joined with spaces. The test for "-n" then
			// matches any argument that contains that text.
			if( args.length > 3 )
			{
				for(int i=3;i<args.length;i++)
				{
					Options += args[i] + " ";
				}
			}
			
			
			
			MessageCenter.getInstance().deleteObservers();
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp		  ( ip );
			config.setUserName    ( "ADMIN" );
			config.setPassword    ( "ADMIN" );
			config.setPrivilege   ( (byte)4 );

			// A session is opened with fixed credentials and privilege 4. Its interface is
			// attached to the command object before any request is sent.
			ISessionController sessionController = IPMIVersion.getSessionController( config );
	        IPMIX9BIOSOEMCommand IPMIX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
	        IPMINetworkInterface rmcpplus = sessionController.startup( config );

			if (rmcpplus != null)
			{
				MessageCenter.getInstance().put("RMCP Login successfully");
				IPMIX9BIOSOEMCommand.setIPMIInterface( rmcpplus );

				try
				{
					int flashmode = 0;
					
					// With -n the flash mode stays 0, because OR-ing 0x00 changes nothing. Without
					// it the mode becomes 1 and the skip message is printed.
					if (Options.indexOf("-n") != -1)
						flashmode |= 0x00;
					else
					{
						System.out.println("Option: Skip NVRAM overwrite");
						flashmode |= 0x01;
					}
					IPMIX9BIOSOEMCommand.flashBIOS( chunkSize , flashmode,filename );
				}
				catch( Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				MessageCenter.getInstance().put("Network error");
			}
		}
	}
	
	private static void main_FileReadTest()
	{
		IPMIX9BIOSOEMCommand IPMIX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);

		try
		{
			long startTime	= System.currentTimeMillis();
			// Times a single checkBIOSImage call on a fixed local file and prints the parsed info
			// before the elapsed milliseconds.
			BIOSInfo biosInfo = IPMIX9BIOSOEMCommand.checkBIOSImage("c:\\X9DRD.ROM");
			System.out.println(biosInfo.toStringFromBIOSImage());
			long endTime 	= System.currentTimeMillis();
			long duration   = endTime -startTime;

			System.out.println( "Execution time was " + duration + " ms." );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private static void main_ATENTest()
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp		  ( "192.168.23.100" );
		config.setUserName    ( "ADMIN" );
		config.setPassword    ( "ADMIN" );
		config.setPrivilege   ( (byte)4 );

		ISessionController sessionController = IPMIVersion.getSessionController( config );
        IPMIX9BIOSOEMCommand IPMIX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        IPMINetworkInterface rmcpplus = sessionController.startup( config );

		if (rmcpplus != null)
		{
			MessageCenter.getInstance().put("RMCP Login successfully");
			IPMIX9BIOSOEMCommand.setIPMIInterface( rmcpplus );

			try
			{
				// After login, reports only whether the BMC sets bit 0x4 in the OOB capability
				// reply. No update is started here.
				boolean supportMultiSessionUpload = IPMIX9BIOSOEMCommand.ifMultiSessionUploadSupported();
				System.out.println("if multi session upload support ? " + supportMultiSessionUpload);
			}
			catch( Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			MessageCenter.getInstance().put("Network error");
		}

		
	}
}
