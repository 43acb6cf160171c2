package com.velvera.ipmi.blade;

/**
 * Told by BladeSystemEntity when a login or logout of its data query fails, that is when the
 * connection to the CMM is lost.
 */
public interface DisconnectListener {
    /**
     * Receives the BladeSystemEntity that lost its connection, passed as Object.
     */
    public void disconnect(Object bladeSystemEntity);
}
