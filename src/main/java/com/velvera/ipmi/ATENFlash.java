/*
 * Flashes a firmware image onto a BMC through its HTTP CGI pages and reports progress through a
 * Progress callback, which this class also implements by printing to standard output. flash runs
 * three steps in order on a fresh instance: checkFirmwareVersion scans the image file for a
 * version marker, getCurrentFWVersion reads the running version over an IPMI session, and
 * flashWorker logs in, uploads the image, polls the upgrade percentage and waits for the host to
 * answer again. If a step throws, flash prints the stack trace and returns false. The early
 * returns in flashWorker only post a message, so flash still returns true after them.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.LogFactory;

public class ATENFlash implements IPMIDCMOEMCommand.Progress  {

    /**
     * Receives every status message and percentage from flashWorker, which calls it without a null
     * check; flash sets it on the working instance before the worker runs.
     */
    IPMIDCMOEMCommand.Progress progress;



    private void API____________() {
    }

	public static final String FLASH_VERSION = "V1.3";


	
	/**
	 * Uses two HttpClient instances: the first gets "/" and posts the credentials so that its
	 * cookie store carries the session for the upload, and the second logs in again by itself for
	 * polling.
	 */
	public void flashWorker(String ipAddr, String id, String pwd, String filePath) throws Exception {
		File f = new File(filePath);
        progress.setValue(0);
		
		HttpClient client = new HttpClient();
		client.getHostConfiguration().setHost(ipAddr, 80, "http");
		// Browser-compatible cookies let the session cookie set by login.cgi go out on the later
		// requests; the socket timeout of 200000 ms allows up to 200 s per read.
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		client.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, new Integer(200000));

		LogFactory logfactory = LogFactory.getFactory();
	    // releaseAll drops cached loggers so that the SimpleLog properties set next apply to
	    // loggers created afterwards, keeping httpclient output at ERROR level.
	    logfactory.releaseAll();
	    System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
	    System.setProperty("org.apache.commons.logging.simplelog.showsdatetime","false");  
	    System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header","ERROR");  
	    System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient","ERROR");
	    System.setProperty("log4j.logger.org.apache.commons.httpclient","ERROR");
	    
		@SuppressWarnings("deprecation")
		GetMethod httpGet1 = new GetMethod("/"); 
		
		NameValuePair nv1 = new NameValuePair("name", id);
		NameValuePair nv2 = new NameValuePair("pwd", pwd);
		
		PostMethod httpPost1 = new PostMethod("/cgi/login.cgi");
		// With expect-continue off, the body is sent with the headers instead of waiting for a 100
		// response.
		httpPost1.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);
		httpPost1.setRequestBody(new NameValuePair[] { nv1, nv2 });
		
		PostMethod httppost = new PostMethod("/cgi/firmware_upload.cgi");
	    httppost.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);

	    
		try {
			
	        // Up to 10 probes of 3000 ms each, about 30 s; timeout reaches 0 only if every probe
	        // fails.
	        int timeout = 10;
		    InetAddress in = InetAddress.getByName(ipAddr);
	        while (timeout > 0 && !in.isReachable(3000)) {
	        	timeout--;
	        }
	        
	        if (timeout == 0) {
	        	progress.message("Connect Failed");
	        	return;
	        }

			// this will call login cgi to do authentication
			client.executeMethod(httpGet1);
			httpGet1.releaseConnection();
			client.executeMethod(httpPost1);
			httpPost1.releaseConnection();

			progress.message("Uploading...");
	        
			FilePart filepart;
			// Null transfer encoding, content type and charset keep those headers out of each
			// multipart section.
			StringPart sp = new StringPart("FileType", "3");
			sp.setTransferEncoding(null);
			sp.setContentType(null);
			
			filepart = new FilePart("FS_Whatever",f);
			filepart.setCharSet(null);
			filepart.setTransferEncoding(null);
			
			Part[] ps = new Part[] { sp, filepart };
			
			// prepare to upload
			httppost.setRequestEntity(new MultipartRequestEntity(ps, httppost.getParams()));
	        client.executeMethod(httppost);
	        
	        //check upload response
	        String s = httppost.getResponseBodyAsString();
  
	        if (s.indexOf("File type mismatch!") != -1) {
	        	progress.message("File_Mismatch!");
	        	return;
	        }
	        
	        if (s.indexOf("Other user is upgrading!") != -1) {
	        	progress.message("Concurrent Update!");
	        	return;
	        }
	        
	        // 9999 makes this class's own setValue print "Done" instead of a dot.
	        progress.setValue(9999);

			httppost.releaseConnection();
	        
			//wait for bmc flash
			progress.message("Updating...");
			int perc = 0;
			
			// The polling client has its own cookie store, so it needs its own login before
			// querying upgrade_process.cgi.
			HttpClient client2 = new HttpClient();
			client2.getHostConfiguration().setHost(ipAddr, 80, "http");
			client2.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
			client2.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, new Integer(200000));

			PostMethod httpPost2 = new PostMethod("/cgi/login.cgi");
			httpPost2.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);
			httpPost2.setRequestBody(new NameValuePair[] { nv1, nv2 });
			client2.executeMethod(httpPost2);
			httpPost2.releaseConnection();
			
			while (perc != 100) {
				GetMethod get = new GetMethod("/cgi/upgrade_process.cgi");
				client2.executeMethod(get);
				s = get.getResponseBodyAsString();
				get.releaseConnection();
				// Takes the text between "<percent>" and "</percent", e.g. "<percent> 42
				// </percent>" gives 42. The loop ends only at exactly 100. If either tag is
				// missing, substring throws and the exception reaches flash.
				perc = Integer.valueOf(s.substring(s.indexOf("<percent>")+"<percent>".length(), s.indexOf("</percent")).trim());
				progress.setValue(perc);
				// Waits 500 ms between polls.
				Thread.sleep(500);
			}
			
			progress.message("Resetting BMC");
			
			// Up to 20 probes of 3000 ms, about 60 s, for the BMC to answer after its reset.
			timeout = 20;
	        while (timeout > 0 && !in.isReachable(3000))
	        	timeout--;
	        
	        if (timeout == 0) {
	        	progress.message("BMC IP cannot reach. Please check BMC IP at local");
	        	return;
	        }
			
	        progress.message("Done. (BMC needs 1 minute to restart)");
		}
		catch (HttpException e) {
			// Each handler prints the exception class name and rethrows; runtime exceptions pass
			// through without a print.
			System.out.println("HttpException");
			throw e;
		} 
		catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException");
			throw e;
		} 
		catch (IOException e) {
			System.out.println("IOException");
			throw e;
		} 
		catch (InterruptedException e) {
			System.out.println("InterruptedException");
			throw e;
		}
	}
    
    /**
     * Reads 16 bytes starting 80 bytes before the end of each whole 64 KiB block, e.g. block 0 at
     * offset 65456. If bytes 3 to 6 match the four marker constants, bytes 11 and 12 form the
     * version, and a later match overwrites an earlier one. A file under 64 KiB has no blocks and
     * throws "File invalid"; a short read throws "File error".
     */
    public String checkFirmwareVersion(String filePath) throws Exception {
    	
        String vers = null;
        File file = new File(filePath);
        byte[] mark = new byte[16];
        
        RandomAccessFile raFile;
        
        int offset = 0x10000;
        int skip = -80;
    	raFile = new RandomAccessFile(filePath, "r");

    	final byte NAME_START = 65;
    	final byte NAME_2 = 84;
    	final byte NAME_3 = 69;
    	final byte NAME_4 = 78;
    	final byte VERSION_1 = 11;
    	final byte VERSION_2 = 12;

    	int sections = (int) (file.length() / offset);
    	for (int i = 0; i < sections; i++) {
    		raFile.seek((i+1) * offset + skip);
        	if (raFile.read(mark) == mark.length) {
            	if (mark[3] == NAME_START && mark[4] == NAME_2 && mark[5] == NAME_3 && mark[6] == NAME_4) {
                    vers = ByteUtility.byteToHex(mark[VERSION_1]) + "." +  ByteUtility.byteToHex(mark[VERSION_2]);
            	}
        	}
        	else {
        		raFile.close();
                throw new Exception("File error");
        	}
    	}

    	raFile.close();
    	 
      if (vers == null)
      	throw new Exception("File invalid");
      
      // A version read as "30.30" is reported as "00.00".
      if (vers.equals("30.30"))
    	  vers = "00.00";
      
      return vers;
	}

	/**
	 * Prints one dot per change in the value and "100%" on reaching 100. It ignores 0 and prints
	 * "Done" for 9999.
	 */
	@Override
	public void setValue(int aVal) {
		if (aVal == 9999) {
			System.out.print("Done");
			return;
		}
		
		if (aVal == 0) {
			return;
		}
		
		if (valueBak != aVal) {
			System.out.print(".");
			valueBak = aVal;
			if (aVal == 100)
				System.out.print("100%");
		}
	}
	
	/**
	 * Last value printed, starting at -1 so that the first nonzero value always prints.
	 */
	int valueBak = -1;

	@Override
	public void message(String message) {
		// The leading newline moves each message below the row of dots.
		System.out.print("\n" + message);
	}

	@Override
	public void left(long timeLeft) {
	}
	
	/**
	 * Opens an IPMI session at privilege 4. It throws "Connect failed" if the factory returns
	 * null, closes the session after reading device info, and joins the two firmware revision
	 * bytes with a dot.
	 */
	public String getCurrentFWVersion(String ipAddr, String ipmiId, String ipmiPwd) throws Exception {
		
		IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
		interfaceConfig.setIp(ipAddr);
		interfaceConfig.setUserName(ipmiId);
		interfaceConfig.setPassword(ipmiPwd);
		interfaceConfig.setPrivilege((byte) 4);
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(null);
		ISessionController cs = SessionControllerFactory.createSessionController(interfaceConfig, globalCommand);
		if (cs == null) {
			throw new Exception("Connect failed");
		}
		DeviceInfo deviceInfo = globalCommand.getDevice();
		cs.closeSession();
		
		return "" + ByteUtility.byteToHex(deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
	}

	
	
	/**
	 * Prints nothing for 0; otherwise shows minutes and seconds, e.g. 125000 ms gives "2 min 5
	 * sec(s)".
	 */
	public void printTimeString(String header, long elapseTime) {
		if (elapseTime == 0)
			return;
		
		String str = header + ": ";
		
		long day = elapseTime / (24 * 60 * 60 * 1000);
		long hour = ((elapseTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
		long min = ((elapseTime % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000));
		long sec = ((elapseTime % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) % (60 * 1000) / 1000 );
		
		str += min + " min " + sec + " sec(s)";//always show min and sec
		System.out.println(str);		
	}

	/**
	 * Works on a new ATENFlash whose callback is this object's progress, or the new instance
	 * itself when none is set, so by default output goes to the console. It prints the elapsed
	 * time only after all three steps finish without throwing.
	 */
	public boolean flash(String ipAddr, String ipmiId, String ipmiPwd, String filePath) {
		long then = System.currentTimeMillis();

		ATENFlash flasher = new ATENFlash();
		flasher.progress = (progress != null) ? progress : flasher;
		
		//check firmware file
        System.out.print("Check firmware file...");
        String firmwareVersion = null;
        try {
        	firmwareVersion = flasher.checkFirmwareVersion(filePath);
        }
        catch(Exception e) {
        	e.printStackTrace();
        	return false;
        }
        System.out.println(" Done (ver:" + firmwareVersion + ")");

        
        System.out.print("Check BMC status...");
		String currentFWVersion = null;
        try {
        	currentFWVersion = flasher.getCurrentFWVersion(ipAddr, ipmiId, ipmiPwd);
        }
        catch(Exception e) {
        	e.printStackTrace();
        	return false;
        }
        System.out.print(" Done (ver:" + currentFWVersion + ")");
        

        
        try {
        	flasher.flashWorker(ipAddr, ipmiId, ipmiPwd, filePath);
        }
        catch(Exception e) {
        	e.printStackTrace();
        	return false;
        }
        



        long now = System.currentTimeMillis();
        flasher.printTimeString("\nTotal Elapse Time", now - then);
        

        return true;
	}
	
	
	/**
	 * Clears the MessageCenter observers, then flashes a fixed host and image with fixed
	 * credentials, ignoring the result.
	 */
	public static void main(String[] args) throws Exception {
      
    	MessageCenter.getInstance().deleteObservers();
    	
		ATENFlash flasher = new ATENFlash();
		flasher.progress = flasher;

		String ipAddr = "192.168.23.85";
		String ipmiUserName = "ADMIN";
		String ipmiPassword = "ADMIN";
		String firmwarePath = "D:\\FW\\ATENX9\\SMT_X9_160.bin";

		flasher.flash(ipAddr, ipmiUserName, ipmiPassword, firmwarePath);

    	
    }

	public IPMIDCMOEMCommand.Progress getProgress() {
		return progress;
	}

	/**
	 * Set before flash to send its messages and percentages somewhere other than the console.
	 */
	public void setProgress(IPMIDCMOEMCommand.Progress progress) {
		this.progress = progress;
	}



}
