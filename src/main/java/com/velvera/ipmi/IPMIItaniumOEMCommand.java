/*
 * Builds and sends OEM IPMI requests, all under NetFn 0xC0, to query CPU, IO, power and
 * miscellaneous modules, switch a module off line or on line, read a ROM, and do raw I2C reads and
 * writes. Each request method packs a one- or two-byte payload (a sub-function byte, then a module
 * id where needed) or an I2C header plus data, and returns the raw response from the inherited
 * ipmiInterface. The API methods call those request methods and turn the response into data or an
 * exception: a null response raises IPMIException, a non-zero completion code raises a plain
 * Exception carrying GlobalDefine's text for that code.
 */
package com.velvera.ipmi;

public class IPMIItaniumOEMCommand extends IPMICommand
{
	/**
	 * Every request below is sent through the inherited ipmiInterface.
	 */
	public IPMIItaniumOEMCommand(IPMIInterface ipmiInterface)
	{
		super(ipmiInterface);
	}

	/******************************************OEM Command******************************************/
	/**
	 * This Section is for IPMI OEM Commander
	 */
	private void OEM_CMD____________()
	{

	}

	//NetFn byte = 0xC0,	Command = 0x50
	public IPMIMessage getCPUModuleCommand()
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[1];
		// Sub-function 0x01 is the query form; commands 0x51, 0x52 and 0x53 use the same single
		// byte.
		data[0] = 0x01;
		request.setCommandAndData((byte)0xC0, (byte)0x50, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x50, data = 0x10
	public IPMIMessage setCPUModuleTurnOffLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		// Payload is [0x10, moduleID]; the on-line variant differs only by 0x11, and the same pair
		// is reused under 0x51 for IO modules and 0x52 for power modules.
		data[0] = 0x10;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x50, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x50, data = 0x11
	public IPMIMessage setCPUModuleTurnOnLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x11;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x50, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x50, data = 0x20
	public IPMIMessage readCPUROMCommand()
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[1];
		// Sub-function 0x20 goes under the CPU command 0x50 with no module id byte, so the payload
		// is one byte long.
		data[0] = 0x20;
		request.setCommandAndData((byte)0xC0, (byte)0x50, data);
		return ipmiInterface.send(request);
	}
	//NetFn byte = 0xC0,	Command = 0x51
	public IPMIMessage getIOModuleCommand()
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[1];
		// Same query byte as the CPU form; only the command byte changes to 0x51.
		data[0] = 0x01;
		request.setCommandAndData((byte)0xC0, (byte)0x51, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x51, data = 0x10
	public IPMIMessage setIOModuleTurnOffLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x10;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x51, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x51, data = 0x11
	public IPMIMessage setIOModuleTurnOnLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x11;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x51, data);
		return ipmiInterface.send(request);
	}
	//NetFn byte = 0xC0,	Command = 0x52
	public IPMIMessage getPowerModuleCommand()
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[1];
		// Same query byte again, now with command 0x52.
		data[0] = 0x01;
		request.setCommandAndData((byte)0xC0, (byte)0x52, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x52, data = 0x10
	public IPMIMessage setPowerModuleTurnOffLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x10;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x52, data);
		return ipmiInterface.send(request);
	}

	// NetFn byte = 0xC0,	Command = 0x52, data = 0x11
	public IPMIMessage setPowerModuleTurnOnLineCommand(byte moduleID)
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x11;
		data[1] = moduleID;
		request.setCommandAndData((byte)0xC0, (byte)0x52, data);
		return ipmiInterface.send(request);
	}

	//NetFn byte = 0xC0,	Command = 0x53
	public IPMIMessage getMISCCommand()
	{
		IPMIMessage request = new IPMIMessage();
		byte[] data = new byte[1];
		// Command 0x53 has only this query form here; no off-line or on-line request is built for
		// it.
		data[0] = 0x01;
		request.setCommandAndData((byte)0xC0, (byte)0x53, data);
		return ipmiInterface.send(request);
	}

	//NetFn byte = 0xC0,	Command = 0xF1
	public IPMIMessage readI2CCommand(byte busID, byte slaveAddress, byte command, byte[] data)
	{
		IPMIMessage request = new IPMIMessage();
		// Payload layout: bus id, slave address, command, then the caller's bytes from offset 3; 2
		// data bytes give a 5-byte payload. A null data array throws NullPointerException before
		// anything is sent, and an empty one sends just the 3-byte header.
		byte[] bData = new byte[3 + data.length];
		bData[0] = busID;
		bData[1] = slaveAddress;
		bData[2] = command;
		System.arraycopy(data, 0, bData, 3, data.length);

		request.setCommandAndData((byte)0xC0, (byte)0xF1, bData);
		return ipmiInterface.send(request);
	}

	//NetFn byte = 0xC0,	Command = 0xF2
	public IPMIMessage writeI2CCommand(byte busID, byte slaveAddress, byte command, byte[] data)
	{
		IPMIMessage request = new IPMIMessage();
		// Same layout as readI2CCommand; only the command byte 0xF2 differs, and no API wrapper is
		// built for either I2C request.
		byte[] bData = new byte[3 + data.length];
		bData[0] = busID;
		bData[1] = slaveAddress;
		bData[2] = command;
		System.arraycopy(data, 0, bData, 3, data.length);

		request.setCommandAndData((byte)0xC0, (byte)0xF2, bData);
		return ipmiInterface.send(request);
	}
	/******************************************API******************************************/
	private void API____________()
	{

	}

	/**
	 * Returns the response data only for completion code 0; a null response throws IPMIException
	 * and any other code a generic Exception, so callers catching IPMIException alone miss
	 * completion-code failures.
	 */
	public byte[] getCPUModule() throws Exception
	{
		IPMIMessage response = getCPUModuleCommand();
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return response.data;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call getCPUModuleCommand failed");
		}
	}

	/**
	 * Same checks as getCPUModule, but nothing is returned; success is a normal return.
	 */
	public void setCPUModuleTurnOffLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setCPUModuleTurnOffLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setCPUModuleTurnOffLine failed");
		}
	}

	public void setCPUModuleTurnOnLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setCPUModuleTurnOnLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setCPUModuleTurnOnLine failed");
		}
	}

	/**
	 * Returns whatever bytes the reply carries, without checking their length.
	 */
	public byte[] readCPUROM() throws Exception
	{
		IPMIMessage response = readCPUROMCommand();
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return response.data;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call readCPUROMCommand failed");
		}
	}

	/**
	 * Same pattern as getCPUModule for the IO module query under command 0x51.
	 */
	public byte[] getIOModule() throws Exception
	{
		IPMIMessage response = getIOModuleCommand();
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return response.data;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call getIOModuleCommand failed");
		}
	}

	/**
	 * Sends [0x10, moduleID] under 0x51; failures surface as exceptions only.
	 */
	public void setIOModuleTurnOffLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setIOModuleTurnOffLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setIOModuleTurnOffLine failed");
		}
	}

	/**
	 * Sends [0x11, moduleID] under 0x51; success is a normal return.
	 */
	public void setIOModuleTurnOnLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setIOModuleTurnOnLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setIOModuleTurnOnLine failed");
		}
	}

	/**
	 * Same pattern as getCPUModule for the power module query under command 0x52.
	 */
	public byte[] getPowerModule() throws Exception
	{
		IPMIMessage response = getPowerModuleCommand();
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return response.data;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call getPowerModuleCommand failed");
		}
	}

	/**
	 * Sends [0x10, moduleID] under 0x52; failures surface as exceptions only.
	 */
	public void setPowerModuleTurnOffLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setPowerModuleTurnOffLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setPowerModuleTurnOffLine failed");
		}
	}

	/**
	 * Sends [0x11, moduleID] under 0x52; success is a normal return.
	 */
	public void setPowerModuleTurnOnLine(byte moduleID) throws Exception
	{
		IPMIMessage response = setPowerModuleTurnOnLineCommand(moduleID);
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call setPowerModuleTurnOnLine failed");
		}
	}

	/**
	 * Returns the raw data of the 0x53 query for completion code 0; other codes and null responses
	 * throw as in the other API methods.
	 */
	public byte[] getMISC() throws Exception
	{
		IPMIMessage response = getMISCCommand();
		if(response != null)
		{
			if(response.completionCode == 0)
			{
				return response.data;
			} else
			{
				throw new Exception(GlobalDefine.getCompletionCodeString(response.completionCode));
			}
		} else
		{
			throw new IPMIException("Call getMISCCommand failed");
		}
	}
	/******************************************Main******************************************/
	private void MAIN____________()
	{

	}
}
