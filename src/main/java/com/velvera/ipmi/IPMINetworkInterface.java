package com.velvera.ipmi;

import java.util.Observable;
import java.util.Observer;

/**
 * A LAN interface to a BMC. While it listens, the packets that arrive unasked (SOL data and
 * acknowledgements) are passed on to its observers.
 */
public abstract class IPMINetworkInterface extends Observable implements IPMIInterface, Observer {

	public abstract void stopProxy();

	public abstract void startListen();

	public abstract void stopListen();

	public abstract void closeSocket();
}
