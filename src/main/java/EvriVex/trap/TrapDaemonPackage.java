/*
 * Pairs a message code with its payload for TrapDaemon's clients: SEND_TRAP carries a Trap,
 * SEND_PROPERTIES the wrapper properties, SEND_SCRIPT a path, SEND_STATE a Boolean.
 */
package EvriVex.trap;

import java.io.Serializable;

public class TrapDaemonPackage implements Serializable
{
	private byte code;
	private Object obj;
	public static final byte SEND_TRAP = 100;
	public static final byte SEND_PROPERTIES = 101;
	public static final byte SEND_SCRIPT = 102;
	public static final byte SEND_STATE = 103;
	

	public byte getCode()
	{
		return code;
	}

	public void setCode(byte code)
	{
		this.code = code;
	}

	public Object getObject()
	{
		return obj;
	}

	public void setObject(Object obj)
	{
		this.obj = obj;
	}
	
	
	
}
