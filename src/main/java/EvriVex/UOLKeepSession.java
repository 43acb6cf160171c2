/*
 * A thread that, until stopped, sends a keep-session message for a UOLSession every sec seconds
 * over a UOLUDPSocket, skipping the send while paused. Each send holds the session's lock, so it
 * cannot interleave with other code synchronized on that session.
 */
package EvriVex;

public class UOLKeepSession extends Thread {
    UOLSession session;
    int sec;
    UOLUDPSocket udpSocket;
    private boolean stop=false;
    private boolean pause;
    public UOLKeepSession(UOLSession session, int sec, UOLUDPSocket socket ) {
        this.session = session;
        this.sec = sec;
        this.udpSocket=socket;
    }
    
    public void run() {
        while(!stop){
            
            // Lock session to prevent multi-thread conflict.
            synchronized (session)
            {
                if (!pause)
                {
                    UOLMessage keepSession = UOLMessageFactory.keepSessionMessage(session);
                    session.setSendKeepSession(true);
                    keepSession.setState((byte) 0x12 );
                    udpSocket.sendPacket(keepSession.toByteArray());
                }
            }      

            try {
                // The sleep happens outside the lock. A stop request takes effect only after the
                // current sleep ends, and an interrupt just wakes it early for another check.
                Thread.sleep(sec*1000);
            } catch(InterruptedException ie) {
            }
        } 

    }
    public boolean isStop()
    {
        return stop;
    }
    public void setStop(boolean stop)
    {
        this.stop = stop;
    }
    public void stopTimer() {
        setStop(true);
    }

    public void setPauseEnable(boolean b) {
        this.pause = b;
    }

}
