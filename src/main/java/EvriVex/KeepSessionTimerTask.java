/*
 * Sends one keep-session message through the watchdog's socket each time the timer runs it, then
 * marks the session as having sent a keep-session.
 */
package EvriVex;

import java.util.TimerTask;

class KeepSessionTimerTask extends TimerTask
{
	UOLKeepSessionWatchDog uolKeepSessionWatchDog;
	public KeepSessionTimerTask( UOLKeepSessionWatchDog uolKeepSessionWatchDog )
	{
		this.uolKeepSessionWatchDog = uolKeepSessionWatchDog;

	}

	public void run()
	{
		// Locking the session keeps other code that synchronizes on it from changing it during the
		// send.
		synchronized( uolKeepSessionWatchDog.session  )
		{
			if (UOLDebug.debugLevel == 1) 
			{
					Logger.writeLog("Send keep session by watchDog:");
			}
			UOLMessage uolMessage = UOLMessageFactory.keepSessionMessage(uolKeepSessionWatchDog.session);
			uolKeepSessionWatchDog.socket.sendPacket(uolMessage.toByteArray());
			uolKeepSessionWatchDog.session.setSendKeepSession(true);
			if( uolKeepSessionWatchDog.output != null ){	 }
		}
	}
}
