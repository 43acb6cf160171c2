/*
 * Runs an endless power-cycle test against one BMC over a LAN session. main reads the cycle type,
 * the address and two delays in seconds, and builds one IPMIInterfaceConfig. It then loops
 * forever, alternating a shutdown (graceful or hard) with a power-up and logging each result with
 * a running counter. Each helper opens a fresh session for its single command and closes it
 * afterwards, so no session spans two steps.
 */
package com.velvera.ipmi;

public class PowerSwitchTest {
    public static void main(String[] args) {
        int type = 0;
        int peroidOfPowerOn = 0;
        int peroidOfPowerOff = 0;
        int count = 0;
        int gracefulPercentage = 0;

        // Exactly four arguments are required; any other count prints usage and returns without
        // network traffic. A non-numeric type or delay throws NumberFormatException.
        if (args.length != 4) {
            System.out.println("Usage:");
            System.out.println("      PowerSwitchTest <type> <IP> <powerOnDelay> <powerOffDelay>");
            System.out.println("      <type> 0:graceful shutdown");
            System.out.println("      <type> 1:power down");
            return;
        } else {
            type = Integer.parseInt(args[0]);
            String addr = args[1];

            int powerCycleOn = Integer.parseInt(args[2]);
            int powerCycleOff = Integer.parseInt(args[3]);


            MessageCenter.getInstance().deleteObservers();
            String username = "ADMIN";
            String password = "ADMIN";
            boolean result = false;

            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp(addr);
            config.setUserName(username);
            config.setPassword(password);
            config.setPrivilege((byte) 0x04);
            // Each case loops in while(true), so control never reaches the next case, and main
            // only ends by an uncaught error or by stopping the process.
            switch (type) {
                case 0:
                    while (true) {
                        result = gracefulPowerDown(config);
                        LogUtil.printLog("Graceful shutdown : " + (result ? "ok" : "fail"));
                        try {
                            Thread.sleep(powerCycleOn * 1000);
                        } catch (InterruptedException e) {
                        }

                        result = powerUp(config);
                        // count is pre-incremented, so the first power-on logs Test Counter : 1;
                        // it counts power-on attempts whether or not they succeed.
                        LogUtil.printLog("Power on          : " + (result ? "ok" : "fail") + "  (Test Counter : " + ++count + ")");
                        try {
                            Thread.sleep(powerCycleOff * 1000);
                        } catch (InterruptedException e) {
                        }

                    }
                case 1:
                    while (true) {
                        result = powerDown(config);
                        LogUtil.printLog("Power down        : " + (result ? "ok" : "fail"));
                        try {
                            Thread.sleep(powerCycleOn * 1000);
                        } catch (InterruptedException e) {
                        }

                        result = powerUp(config);
                        LogUtil.printLog("Power on          : " + (result ? "ok" : "fail") + "  (Test Counter : " + ++count + ")");
                        try {
                            Thread.sleep(powerCycleOff * 1000);
                        } catch (InterruptedException e) {
                        }

                    }
                default:
                    // unknown type: only the power on cycle runs
                    while (true) {
                        try {
                            Thread.sleep(powerCycleOn * 1000);
                        } catch (InterruptedException e) {
                        }

                        result = powerUp(config);
                        LogUtil.printLog("Power on          : " + (result ? "ok" : "fail") + "  (Test Counter : " + ++count + ")");
                        try {
                            Thread.sleep(powerCycleOff * 1000);
                        } catch (InterruptedException e) {
                        }

                    }
            }
        }
    }

    /**
     * Opens a session bound to a chassis command, requests a soft shutdown and closes the session.
     * Any exception gives false, except one from closeSession after the command returned, which
     * keeps the command's result; if the command throws, closeSession is not reached.
     */
    public static boolean gracefulPowerDown(IPMIInterfaceConfig config) {
        boolean result = false;

        try {
            IPMIChassisCommand command = new IPMIChassisCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, command);

            result = command.softShutdown();

            sessionController.closeSession();


        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same pattern as gracefulPowerDown, with a hard power down.
     */
    public static boolean powerDown(IPMIInterfaceConfig config) {
        boolean result = false;

        try {

            IPMIChassisCommand command = new IPMIChassisCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, command);

            result = command.powerDown();

            sessionController.closeSession();

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same pattern with power up, the step that every branch of main runs.
     */
    public static boolean powerUp(IPMIInterfaceConfig config) {
        boolean result = false;

        try {
            IPMIChassisCommand command = new IPMIChassisCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, command);

            result = command.powerUp();

            sessionController.closeSession();

        } catch (Exception e) {
        }

        return result;
    }
}
