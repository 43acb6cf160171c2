/*
 * Sends keep-session packets for a UDP session, either once after a delay in seconds or
 * immediately on request. start hands a KeepSessionTimerTask to a new Timer, and stop cancels that
 * Timer. forceKeepSession builds the packet from the shared session, flags it as awaiting a reply
 * and sends it, all under the session lock that the message handler also takes.
 */
package EvriVex;

import java.util.Timer;

public class UOLKeepSessionWatchDog {

	UOLUDPSocket socket;
	UOLSession session;
	Timer timer;
	UOLOutputInterface output;
	
	int timeDelay = 0;
	
	
	public UOLKeepSessionWatchDog(int timeDelay, UOLUDPSocket udpSocket, UOLSession session, UOLOutputInterface output) {
		super();
		this.socket = udpSocket;
		this.session = session;
		this.timeDelay = timeDelay;
		this.output = output;
	
	}
	
	public void start()
	{
		KeepSessionTimerTask task = new KeepSessionTimerTask(this);
		timer = new Timer();
		// This schedule overload runs the task once, not repeatedly; a timeDelay of 5 gives 5000
		// ms.
		timer.schedule(task, timeDelay*1000L);
	}
	
	public void stop()
	{
		// stop before start, or a second stop, does nothing.
		if (timer == null)
			return;
	
		timer.cancel();
		
	}
	
	public void forceKeepSession()
	{
		synchronized(session)
		{
			//need keepSession now
			if (UOLDebug.debugLevel == 1)
				Logger.writeLog("Send keep session by watchDog (Forced):");

			UOLMessage msg = UOLMessageFactory.keepSessionMessage(session);
			// The flag is set before sending, so UOLCommandKeepConnection treats the BMC's reply
			// as ours and advances the sequence.
			session.setSendKeepSession(true);
			socket.sendPacket(msg.toByteArray());	
		}
	}

		
	
}
