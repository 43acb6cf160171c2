/*
 * Sends a raw IPMI request to a blade's BMC over IPMB and prints the completion code and any
 * returned data; the request is given as hex netFn, command and optional data bytes. It first
 * makes the same master, login, presence and SimCardDetectPin checks as the other blade BMC
 * commands. It then installs an IPMB wrapper, addressed to the blade's channel, on
 * ipmiCMMOEMCommand, so the send goes through that wrapper.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCIPMBCommand extends SuperBladeCommand {
	public boolean preValidate() {
		int bladeMaxSize = getBladeMaxSize();
		byte bladeIndex = Byte.parseByte(preParameters.get(1));
		if (bladeIndex < 1 || bladeIndex > bladeMaxSize) {
			MOut.println("blade Index out of range");
			return false;
		}
		return true;
	}
	@Override
	public void runCommand()  throws Exception{
		if(isMaster==false){
			printSlaveCMMUnavailableMessage();
			statusCode=150;
			return;
		}
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();
		if(bladeSystem.isLoginSuccessful){
			byte bladeIndex = Byte.parseByte(preParameters.get(1));
			// The blade number is 1-based, so blade 1 is element 0.
			BladeEntity bladeEntity = bladeSystem.getBlades()[bladeIndex-1];
			if (bladeEntity.getPresent() == 0) {
				MOut.println("Blade "+bladeIndex+" is not presented");
				statusCode=151;
				return;
			}
			if(bladeEntity.isSimCardDetectPin()==false){
				MOut.println("BMC Not Installed");
				statusCode=149;
				return;
			}
		}else{
			MOut.println("Login error!");
			statusCode=146;
			return;
		}
		// netFn and cmd are required; data bytes are optional.
		if(parameters==null || parameters.length<2){
			MOut.println("<netFn> <cmd> [data] parameters required");
			statusCode=147;
			return;
		}
		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		// The wrapper replaces the shared command's interface and is still installed when this
		// method returns.
		ipmiCMMOEMCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		byte netFn;
		byte command;
		byte[] inputData;
		try{
			// Each token is parsed as hex and cast to byte, keeping the low 8 bits: "1ff" gives
			// FFh and "-1" also gives FFh.
			netFn = (byte) Integer.parseInt(parameters[0], 16);
			command = (byte) Integer.parseInt(parameters[1], 16);
			// Tokens after the first two become data, so "06 01" yields an empty array and "30 70
			// 0c" yields one byte.
			inputData = new byte[parameters.length-2];
			for(int i=0;i<inputData.length;i++){
				inputData[i] = (byte) Integer.parseInt(parameters[i+2], 16);
			}
		}catch(NumberFormatException ex){
			MOut.println(ex.getMessage());
			statusCode=147;
			return;
		}
		
		IPMIMessage requestMsg = new IPMIMessage();
		// The netFn sits in the upper six bits of the netFn/LUN byte with LUN 0: netFn 06h becomes
		// 18h, and bits above the sixth are shifted out, so 40h becomes 00h.
		requestMsg.setCommandAndData((byte)(netFn<<2), command, inputData);
		IPMIMessage responseMsg = ipmiCMMOEMCommand.getIPMIInterface().send(requestMsg);
		// A null response sets statusCode 149 with no message; a non-zero completion code still
		// ends with statusCode 0 after its text is printed.
		if(responseMsg!=null){//success
			MOut.println("Completion code = "+ByteUtility.byteToHex(responseMsg.completionCode)+"h");
			if(responseMsg.completionCode!=0){
				MOut.println("("+GlobalDefine.getCompletionCodeString(responseMsg.completionCode)+")");
			}
			if(responseMsg.data!=null && responseMsg.data.length!=0){
				MOut.println("Return data = "+ByteUtility.bytesToHex(responseMsg.data));
			}
			statusCode=0;
		}else{
			statusCode=149;
		}
	}
}
