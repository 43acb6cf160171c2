/*
 * Keeps an in-memory model of a blade chassis and refreshes it over IPMI from the chassis
 * management module. The model covers blades, CMMs, power supplies, gigabit switches,
 * InfiniBand-slot modules, per-blade mainboard sensors and the front LED. Each getData pass logs
 * in (or reuses a supplied connection), sends one system-info request per enabled module type,
 * cuts each response into per-slot records for the entities' fromRaw, logs out, and rebuilds the
 * failure list from the cached values. Observers are notified only when both login and logout
 * succeeded; DisconnectListeners are told when login fails twice or logout fails. The public
 * isQuery flags choose which requests run, and the Available flags report which responses were
 * parsed in the latest pass. Passes can be repeated by a Timer through poolingData, formatting
 * methods turn the cached entities into text tables, and main is a command-line driver that prints
 * one module type per pass.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.Debug;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.LogUtil;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.lang.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 *
 * <p>Description: Entity class for blade system</p>
 */
public class BladeSystemEntity extends Observable {

    /**
     * Only when this is true does helpGetData print every entity to standard output after a
     * successful logout; main_poolingTest sets it directly.
     */
    boolean debug = false;

    // if login is successful
    public boolean isLoginSuccessful = false;
    // if logout is successful
    public boolean isLogoutSuccessful = false;
    // if the BladeEntity array is available
    public boolean isBladeEntityAvailable = false;
    // if the CMMModuleEntity array is available
    public boolean isCMMModuleEntityAvailable = false;
    // if the GigabitSwitchEntity array is available
    public boolean isGigabitSwitchEntityAvailable = false;
    // if the InfiniBandEntity array is available
    public boolean isInfiniBandEntityAvailable = false;
    // if the PowerSupplyEntity array is available
    public boolean isPowerSupplyEntityAvailable = false;
    // if the MBSensorEntity array is available
    public boolean isMBSensorEntityAvailable = false;
    // if the FrontLEDEntity is available
    public boolean isFrontLEDEntityAvailable = false;
    // if the blade misc data is available
    public boolean isBladeMiscEntityAvailable = false;

    // only query the interested entity
    // if this flag is true, the BladeEntity array is updated
    public boolean isQueryBladeEntity = true;
    // if this flag is true, the CMMModuleEntity array is updated
    public boolean isQueryCMMModuleEntity = true;
    // if this flag is true, the GigabitSwitchEntity array is updated
    public boolean isQueryGigabitSwitchEntity = true;
    // if this flag is true, the InfiniBandEntity array is updated
    public boolean isQueryInfiniBandEntity = true;
    // if this flag is true, the PowerSupplyEntity array is updated
    public boolean isQueryPowerSupplyEntity = true;
    // if this flag is true, the MBSensorEntity array is updated
    public boolean isQueryMBSensorEntity = true;
    // if this flag is true, the FrontLEDEntity is updated
    public boolean isQueryFrontLEDEntity = true;
    // if this flag is true, the fan control mode is updated
    public boolean isQueryFanControlMode = true;
    // if generating the failure report
    public boolean isGenerateFailureReport = true;
    // if get power consumption status
    public boolean isGetPowerConsumptionStatus = true;
    // if this flag is true, the blade misc data is updated
    public boolean isQueryBladeMiscEntity = true;

    // data size of one blade entry
    public static int BLADE_DATA_SIZE = 18;
    // data size of one cmm module entry
    public static int CMM_MODULE_DATA_SIZE = 11;
    // data size of one gigabit switch entry
    public static int GIGABIT_SWITCH_MODULE_DATA_SIZE = 19;
    // data size of one Infini Band entry
    public static int INFINI_BAND_MODULE_DATA_SIZE = 22;
    // data size of one power supply entry
    public static int POWER_SUPPLY_MODULE_DATA_SIZE = 34;
    // data size of one Mothercard sensor entry
    public static int MOTHER_BOARD_SENSORS_DATA_SIZE = 35;
    // data size of front panel LED entry
    public static int FRONT_PANEL_LED_DATA_SIZE = 2;
    /**
     * Captures the sensor record size once, at class initialization (35), so ifSensorSizeChanged
     * can compare the reported length against the built-in size even after
     * MOTHER_BOARD_SENSORS_DATA_SIZE has been overwritten. Both fields are static, so a size
     * change made by one instance applies to every BladeSystemEntity in the process.
     */
    public static int MOTHER_BOARD_SENSORS_DATA_SIZE_ORG =
        MOTHER_BOARD_SENSORS_DATA_SIZE;

    // the array of blade entity
    // this entity includes all the information belonging to a specific blade
    // module
    private BladeEntity[] blades;

    // the array of mother board sensor entity, one per blade
    private AbstractMBSensorEntity[] mbSensors;
    // the array of CMM module entity
    private CMMModuleEntity[] cmmModules;
    // the array of Gigabit Switch module entity
    private GigabitSwitchEntity[] gigabitSwitchs;
    // the array of InfiniBand module entity
    private InfiniBandEntity[] infiniBands;
    // the array of power supply module entity
    private PowerSupplyEntity[] powerSupplies;
    // the array of 10G pass thru module entity
    private TenGPassThruEntity[] tenGPassThrus;
    // the array of IBQDR module entity
    private IBQDREntity[] iBQDRs;
    // the array of IBFDR module entity
    private IBFDREntity[] iBFDRs;
    // the array of 10G Switch module entity
    private TenGSwitchEntity[] tenGSwitches;
    // front panel LED entity
    private FrontLEDEntity frontLED;
    // power consumption status
    private IPMICMMOEMCommand.PowerConsumptionStatus powerConsumptionStatus;

    // ArrayList of failures
    private ArrayList failures = new ArrayList();

    /**
     * Set by checkIsMaster on each pass from the first CMM flagged as connected, and left false
     * when no CMM carries that flag; checkB7DCE_SIMBL_Is_ExistViaIPMB reads it through
     * getIsMaster.
     */
    boolean isMaster;

    /**
     * 记录断开连接的监听类列表, 如发生断开, 则通知所有加入了该列表的监听类
     */
    ArrayList disconnectListeners = new ArrayList();

    // fan control mode
    private byte fanControlMode = 0x00;

    // if support IPMB
    private boolean isSupportIPMB = false;

    // once checked info, don't need check at next loop
    public boolean ifCheckOnlyOneTime = false;

    // pooling interval of getting data, in seconds
    private int poolingInterval = 4;

    // timer object used for pooling
    Timer poolingTimer;

    // session controller of the current login
    private ISessionController sessionController;

    /**
     * Holds the address and credentials that helpLogin and the separate session in
     * getSIMBLIPViaIPMB both use; the constructors store it and nothing in this class changes it
     * afterwards.
     */
    private IPMIInterfaceConfig ipmiInterfaceConfig;

    // IPMI command object to send the subsequent command
    IPMICMMOEMCommand ipmiCMMOEMCommand;

    // if true, the existing connection is used and no login or logout is done
    boolean useExistConnection = false;

    // count for debug
    int count = 0;

    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");

    /**
     * Counts every call to helpGetData, including passes that stop early on a failed login or a
     * null response.
     */
    int countOfGetData = 0;

    /**
     * Incremented only by debugMessage, so it counts passes that reached the debug dump, not all
     * queries.
     */
    int queryCount = 0;

    /**
     * Creates an instance with the specified IPMI configuration, when we don't
     * have connection before, we use it. by default we will have 10 blade
     * module, 2 cmm module, 2 gigabit switch module, 2 infiniband module,
     * 4power supply module
     *
     * @param ipmiInterfaceConfig IPMIInterfaceConfig object
     */
    public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {
        // These defaults stand unless a GUID is found for the IP and is recognised as a CMM GUID;
        // the four counts below are never taken from the GUID.
        int bladeCount = 10;
        int cmmCount = 2;
        int powerCount = 4;
        int infibandCount = 2;
        int gbCount = 2;

        int tenGPassThruCount = 2;
        int iBQDRCount = 2;
        int iBFDRCount = 2;
        int tenGSwitchCount = 2;

        // The GUID is looked up by IP before this class opens any session; a null result keeps the
        // defaults.
        byte guid[] =
            IPMIMessagingCommand.getSystemGUIDByIP(ipmiInterfaceConfig.getIp());

        if (guid != null) {
            if (IPMIMessagingCommand.isCMMGUID(guid)) {
                // Bytes 8 to 12 of a CMM GUID give the counts in the order blades, CMMs, power
                // supplies, InfiniBand modules, gigabit switches, which is not the order of the
                // local variables above.
                bladeCount = guid[8];
                cmmCount = guid[9];
                powerCount = guid[10];
                infibandCount = guid[11];
                gbCount = guid[12];
            }
        }

        this.ipmiInterfaceConfig = ipmiInterfaceConfig;

        blades = new BladeEntity[bladeCount];
        // The sensor array has one slot per blade but its elements stay null here; helpGetData
        // creates each entity on the first sensor query, choosing its subclass from that blade's
        // mainboard model.
        mbSensors = new AbstractMBSensorEntity[bladeCount];
        cmmModules = new CMMModuleEntity[cmmCount];
        gigabitSwitchs = new GigabitSwitchEntity[gbCount];
        infiniBands = new InfiniBandEntity[infibandCount];
        powerSupplies = new PowerSupplyEntity[powerCount];

        tenGPassThrus = new TenGPassThruEntity[tenGPassThruCount];
        iBQDRs = new IBQDREntity[iBQDRCount];
        iBFDRs = new IBFDREntity[iBFDRCount];
        tenGSwitches = new TenGSwitchEntity[tenGSwitchCount];

        // Each entity gets its 1-based slot number, so array index i stands for module i + 1 in
        // failure sources and printed headings.
        for (int i = 0; i < bladeCount; i++) {
            blades[i] = new BladeEntity();
            blades[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < cmmCount; i++) {
            cmmModules[i] = new CMMModuleEntity();
            cmmModules[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < gbCount; i++) {
            gigabitSwitchs[i] = new GigabitSwitchEntity();
            gigabitSwitchs[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < infibandCount; i++) {
            infiniBands[i] = new InfiniBandEntity();
            infiniBands[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < powerCount; i++) {
            powerSupplies[i] = new PowerSupplyEntity();
            powerSupplies[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < tenGPassThruCount; i++) {
            tenGPassThrus[i] = new TenGPassThruEntity();
            tenGPassThrus[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < iBQDRCount; i++) {
            iBQDRs[i] = new IBQDREntity();
            iBQDRs[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < iBFDRCount; i++) {
            iBFDRs[i] = new IBFDREntity();
            iBFDRs[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < tenGSwitchCount; i++) {
            tenGSwitches[i] = new TenGSwitchEntity();
            tenGSwitches[i].setModuleIndex(i + 1);
        }
        // A single front LED entity rather than an array, because its response is one fixed 2-byte
        // record.
        frontLED = new FrontLEDEntity();
    }

    /**
     * Creates an instance with the specified module counts.
     *
     * @param ipmiInterfaceConfig IPMIInterfaceConfig object
     * @param bladeCount number of blade modules
     * @param cmmCount number of CMM modules
     * @param gbCount number of Gigabit Switch modules
     * @param infibandCount number of InfiniBand modules
     * @param powerCount number of power supply modules
     */
    public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig,int bladeCount,
            int cmmCount, int gbCount, int infibandCount, int powerCount) {
        // No GUID lookup is made here; the caller's counts are used exactly as given.
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;

        blades = new BladeEntity[bladeCount];
        mbSensors = new AbstractMBSensorEntity[bladeCount];
        cmmModules = new CMMModuleEntity[cmmCount];
        gigabitSwitchs = new GigabitSwitchEntity[gbCount];
        infiniBands = new InfiniBandEntity[infibandCount];
        powerSupplies = new PowerSupplyEntity[powerCount];

        for (int i = 0; i < bladeCount; i++) {
            blades[i] = new BladeEntity();
            blades[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < cmmCount; i++) {
            cmmModules[i] = new CMMModuleEntity();
            cmmModules[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < gbCount; i++) {
            gigabitSwitchs[i] = new GigabitSwitchEntity();
            gigabitSwitchs[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < infibandCount; i++) {
            infiniBands[i] = new InfiniBandEntity();
            infiniBands[i].setModuleIndex(i + 1);
        }
        for (int i = 0; i < powerCount; i++) {
            powerSupplies[i] = new PowerSupplyEntity();
            powerSupplies[i].setModuleIndex(i + 1);
        }
        // The pass-thru, IBQDR, IBFDR and 10G switch arrays are sized to infibandCount because
        // divideDataForEachInfiniBandModule feeds each InfiniBand slot record to all of them at
        // the same index, and the formatting methods pair infiniBands[i] with tenGSwitches[i].
        tenGPassThrus = new TenGPassThruEntity[infibandCount];
        iBQDRs = new IBQDREntity[infibandCount];
        iBFDRs = new IBFDREntity[infibandCount];
        tenGSwitches = new TenGSwitchEntity[infibandCount];
        for (int i = 0; i < infibandCount; i++) {
            tenGPassThrus[i] = new TenGPassThruEntity();
            tenGPassThrus[i].setModuleIndex(i + 1);
            iBQDRs[i] = new IBQDREntity();
            iBQDRs[i].setModuleIndex(i + 1);
            iBFDRs[i] = new IBFDREntity();
            iBFDRs[i].setModuleIndex(i + 1);
            tenGSwitches[i] = new TenGSwitchEntity();
            tenGSwitches[i].setModuleIndex(i + 1);
        }
        frontLED = new FrontLEDEntity();
    }

    @Override
    public void addObserver(Observer o) {
        // Logs the observer's class name when the shared debug switch is on; java.util.Observable
        // itself does the registration and skips an observer that is already registered.
        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] " + "[AddObserver] "
                + o.getClass().getName());
        }
        super.addObserver(o);
    }

    /**
     * Get data periodically
     */
    public void poolingData() {
        // The task catches every Exception because java.util.Timer stops its thread for good when
        // a task throws, which would end all later passes.
        TimerTask poolingTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    getData();
                } catch (Exception e) {
                    System.out.println("An exception occured in poolingData " +
                        e.toString());
                    e.printStackTrace();
                }
            }
        };
        poolingTimer = new Timer();
        // The first pass starts at once and later passes repeat every poolingInterval seconds, so
        // the default 4 gives a 4000 ms period. The interval is read only here, so
        // setPoolingInterval takes effect at the next poolingData call.
        poolingTimer.schedule(poolingTask, 0, poolingInterval * 1000);
    }

    /**
     * Stop the pooling
     */
    public void stopPooling() {
        // Cancelling drops any scheduled passes; clearing the reference makes a second stopPooling
        // a no-op and lets poolingData build a fresh Timer later.
        if (poolingTimer != null) {
            poolingTimer.cancel();
            poolingTimer = null;
        }
    }

    /**
     * Listeners are kept in insertion order, and one added twice is called twice, since ArrayList
     * keeps duplicates.
     */
    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    /**
     * Removes only the first matching entry, as ArrayList.remove(Object) does.
     */
    public void removeDisconnectListener(DisconnectListener listener) {
        disconnectListeners.remove(listener);
    }

    public void removeallDisconnectListener() {
        disconnectListeners.clear();
    }

    /**
     * Calls each listener in turn on the caller's thread; inside helpGetData that is the polling
     * thread, while the getData lock is still held.
     */
    public void notifyDisconnectListener() {
        Iterator i = disconnectListeners.iterator();
        while (i.hasNext()) {
            DisconnectListener obj = (DisconnectListener) i.next();
            obj.disconnect(this);
        }
    }

    /**
     * Does the help of the login to CMM
     *
     * @return true if login succesfully and false if failed
     */
    private boolean helpLogin() {
        // A new command object is made on every attempt, replacing any one set through
        // setIpmiCMMOEMCommand; it is assigned before the null checks, so after a failed attempt
        // it exists but has no network interface.
        sessionController =
            IPMIVersion.getSessionController(ipmiInterfaceConfig);
        ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        if (sessionController == null) {
            return false;
        }
        IPMINetworkInterface ipmini =
            sessionController.startup(ipmiInterfaceConfig);
        if (ipmini == null) {
            return false;
        }
        // All later requests in the pass travel over the interface returned by startup, so the
        // command is usable only after this assignment.
        ipmiCMMOEMCommand.setIPMIInterface(ipmini);
        return true;
    }

    /**
     * Does the help of the logout to CMM
     *
     * @return true if logout succesfully and false if failed
     */
    private boolean helpLogout() {
        // Closes the session from the most recent helpLogin; before any login sessionController is
        // still null and this call throws NullPointerException.
        return sessionController.closeSession();
    }

    /**
     * Empty hook called after each query step; anything added here lengthens every pass and runs
     * while the getData lock is held.
     */
    private void delayForDebug() {
    }

    /**
     * The main method of querying data
     *
     */
    public synchronized void getData() {
        // Synchronized so that a Timer pass and a direct call cannot interleave their logins,
        // partial entity updates and failure-list rebuilds; notifyUI then decides on its own
        // whether observers hear about the pass.
        helpGetData();
        notifyUI();
    }// getData

    /**
     * The main method of querying data
     */
    private void helpGetData() {
        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] 0.Start query");
        }

        countOfGetData++;

        // initialize boolean flags
        isLoginSuccessful = false;
        // Every result flag is cleared before any request. A pass that stops early still leaves
        // the older entity values in the arrays, but the flags no longer mark them as refreshed.
        isBladeEntityAvailable = false;
        isCMMModuleEntityAvailable = false;
        isGigabitSwitchEntityAvailable = false;
        isInfiniBandEntityAvailable = false;
        isPowerSupplyEntityAvailable = false;
        isMBSensorEntityAvailable = false;
        isFrontLEDEntityAvailable = false;
        isLogoutSuccessful = false;
        isBladeMiscEntityAvailable = false;

        Calendar c = Calendar.getInstance();

        // Login is attempted at most twice; the first success ends the loop.
        int runTimes = 2;

        IPMIMessage responseMsg = null;

        boolean isSuccess = false;

        // Login CMM
        if (useExistConnection) {
            // With an existing connection no session is opened or closed here, so
            // ipmiCMMOEMCommand must already hold a working command supplied through
            // setIpmiCMMOEMCommand.
            isSuccess = true;
            isLoginSuccessful = true;
        } else {
            for (int i = 0; i < runTimes; i++) {
                isSuccess = helpLogin();
                if (isSuccess) {
                    break;
                }
            }

            // if it fails to login on the specific number of tries, stop trying
            if (!isSuccess) {
                // After two failed logins the listeners are told and the pass ends before any
                // request; because isLoginSuccessful is false, notifyUI sends nothing.
                isLoginSuccessful = false;
                this.notifyDisconnectListener();
                return;
            }

            isLoginSuccessful = true;
        }

        /**
         * The following section focused on the query of combination modules.
         */
        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] 0.Login");
        }

        // Get Blade
        if (isQueryBladeEntity) {
            // Type 1 requests the blade table. A non-zero completion code leaves the blades as
            // they were and their flag false, but the pass goes on to the next module type.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 1);
            // A null response ends the pass at once, after the logout of a session of its own.
            // Because isLogoutSuccessful stays false, observers are not notified for this pass.
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0) {
                divideDataForEachBlade(responseMsg.data);
                isBladeEntityAvailable = true;
            }// if
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 1.get Blade ok");
            }
            delayForDebug();
        }// if

        // Get CMM Module
        if (isQueryCMMModuleEntity) {
            // Type 2 is the CMM table, with the same null and completion-code handling as the
            // blade request.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 2);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0) {
                divideDataForEachCMMModule(responseMsg.data);
                isCMMModuleEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 2.CMMModule ok");
            }
            delayForDebug();
        }

        // Get Power Supply
        if (isQueryPowerSupplyEntity) {
            // Type 3 is the power supply table; it is requested before the gigabit switches,
            // whatever order the flags are declared in.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 3);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0) {
                divideDataForEachPowerSupplyModule(responseMsg.data);
                isPowerSupplyEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 3.Power Supply ok");
            }
            delayForDebug();
        }

        // Get Gigabit Switch
        if (isQueryGigabitSwitchEntity) {

            // Type 4 returns the gigabit switch table, one 19-byte record per switch.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 4);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0) {
                divideDataForEachGigabitSwitchModule(responseMsg.data);
                isGigabitSwitchEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 4.Gigabit ok");
            }
            delayForDebug();
        }

        // Get InfiniBand Module
        if (isQueryInfiniBandEntity) {
            // Type 5 returns the InfiniBand-slot table, which also feeds the 10G pass-thru, IBQDR,
            // IBFDR and 10G switch entities.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 5);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }

            if (responseMsg.completionCode == 0) {
                divideDataForEachInfiniBandModule(responseMsg.data);
                isInfiniBandEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 5.Infiniband ok");
            }
            delayForDebug();
        }// if

        // Get Mother board Sensors
        if (isQueryMBSensorEntity) {
            // The sensor entity class depends on the blade's mainboard model, so each slot's
            // entity is replaced when missing or no longer matching that model, for example after
            // a blade with another board is fitted. The model comes from the blade table, so with
            // the blade query off it stays as last parsed.
            for (int i = 0; i < blades.length; i++) {
                if (mbSensors[i] == null ||
                    !MBSensorEntityFactory.checkMBSensorType(blades[i].getMBModel(),mbSensors[i])) {
                    mbSensors[i] = MBSensorEntityFactory.createAbstractMBSensorEntity(blades[i].getMBModel());
                    mbSensors[i].setModuleIndex(i + 1);
                }
            }

            byte rawData[] = null;
            // When the chassis reports a sensor record length other than 35, the data come from
            // two batch reads and are sliced with the new size; otherwise the single type-6
            // request is used. A null batch result only leaves the flag false, while a null type-6
            // reply ends the pass.
            if (ifSensorSizeChanged()) {
                rawData = getBladeSensorRaw();
                if (rawData != null) {
                    divideDataForEachMBSensor(rawData);
                    isMBSensorEntityAvailable = true;
                }
            } else {
                responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 6);
                if (responseMsg == null) {
                    if (!useExistConnection) {
                        helpLogout();
                    }
                    return;
                }
                if (responseMsg.completionCode == 0) {
                    divideDataForEachMBSensor(responseMsg.data);
                    isMBSensorEntityAvailable = true;
                }
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 6.MB Sensors ok");
            }
            delayForDebug();
        }// if

        // Get front panel LED
        if (isQueryFrontLEDEntity) {
            // Type 7 is the front panel LED; the reply is used only when it is exactly
            // FRONT_PANEL_LED_DATA_SIZE (2) bytes, so any other length leaves the LED entity
            // unchanged.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 7);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0 &&
                responseMsg.data.length == FRONT_PANEL_LED_DATA_SIZE) {
                frontLED.fromRaw(responseMsg.data);
                isFrontLEDEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 7.get front panel ok");
            }
            delayForDebug();
        }

        // Get fan control mode
        if (isQueryFanControlMode) {
            // Unlike the system-info requests, a null reply here does not end the pass;
            // fanControlMode keeps its last value, and only the first data byte is taken.
            responseMsg = ipmiCMMOEMCommand.getFanControlModeCommand();
            if (responseMsg != null &&
                responseMsg.completionCode == 0) {
                fanControlMode = responseMsg.data[0];
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 8.fan control mode ok");
            }
            delayForDebug();
        }

        // Both an IPMIException and a too-short reply are swallowed, so powerConsumptionStatus
        // keeps its previous value, null before the first success.
        if (isGetPowerConsumptionStatus) {
            try {
                powerConsumptionStatus =
                    ipmiCMMOEMCommand.getPowerConsumptionStatus();
            } catch (IPMIException ex3) {
                // there's no problem
            } catch (ArrayIndexOutOfBoundsException ex) {
                // there's no problem
            }
        }

        // Get blade misc
        if (isQueryBladeMiscEntity) {
            // Type 9 carries the per-blade misc records, whose own 4-byte header states the record
            // length.
            responseMsg = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 9);
            if (responseMsg == null) {
                if (!useExistConnection) {
                    helpLogout();
                }
                return;
            }
            if (responseMsg.completionCode == 0) {
                divideDataForEachBladeMisc(responseMsg.data);
                isBladeMiscEntityAvailable = true;
            }
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 10.get Blade Misc");
            }
            delayForDebug();
        }

        // Placed after every query so temporary code sees this pass's data, but before the
        // one-time checks and logout.
        tempTestHere();

        /**
         * The following section focused on the query of information, which
         * should be queried only once.
         */
        if (!ifCheckOnlyOneTime) {
            // Get which CMM that we are connected
            helpCheckWhichCMMWeConnected(ipmiCMMOEMCommand);

            // Get which CMM that we support IPMB
            helpCheckIsSupportIPMB(ipmiCMMOEMCommand);

            // Set even when either check threw and was swallowed, so a failed slot or IPMB lookup
            // is not repeated until setIfCheckOnlyOneTime(false) is called.
            ifCheckOnlyOneTime = true;
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 9.one time query ok");
            }
            delayForDebug();
        }// if

        // Runs on every pass and after the one-time checks, because it reads the connected flag
        // that helpCheckWhichCMMWeConnected sets on a CMM entity.
        checkIsMaster();

        // Logout
        if (useExistConnection) {
            isLogoutSuccessful = true;
        } else {
            // The logout result drives both the disconnect notice below and, through
            // isLogoutSuccessful, whether notifyUI tells observers.
            isLogoutSuccessful = helpLogout();
        }

        // A failed logout ends the pass before the failure report is rebuilt, so getFailures still
        // returns the previous list.
        if (!isLogoutSuccessful) {
            this.notifyDisconnectListener();
            return;
        } else {
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 10.logout ok");
            }
            delayForDebug();
        }

        if (debug) {
            debugMessage();
        }

        // Taken before the failure report, so the measured time covers login through logout and
        // excludes report building.
        Calendar d = Calendar.getInstance();

        // The report reads only cached entity values, so it needs no session and runs after
        // logout.
        if (isGenerateFailureReport) {
            // Generate the failure report
            generateFailureReport();
            if (Debug.bladeSystemGetDataDebug) {
                LogUtil.printLog("[BladeSystemEntity] 11.generfailure report ok");
            }
            delayForDebug();
        }

        // The difference is in milliseconds; the string below divides by 1000, so 2350 ms shows as
        // 2.35.
        double secondsQuery = d.getTimeInMillis() - c.getTimeInMillis();

        String query = " Query  = " + (secondsQuery / 1000);

        // Builds a one-line summary marking each step with OK or X.
        StringBuffer sb = new StringBuffer();
        sb.append("Login:" + ( (isLoginSuccessful) ? "OK" : "X"));
        sb.append(", Blade:" + ( (isBladeEntityAvailable) ? "OK" : "X"));
        sb.append(", Blade Misc:" + ( (isBladeMiscEntityAvailable) ? "OK" : "X"));
        sb.append(", CMM:" + ( (isCMMModuleEntityAvailable) ? "OK" : "X"));
        sb.append(", GB:" + ( (isGigabitSwitchEntityAvailable) ? "OK" : "X"));
        sb.append(", IB:" + ( (isInfiniBandEntityAvailable) ? "OK" : "X"));
        sb.append(", PW:" + ( (isPowerSupplyEntityAvailable) ? "OK" : "X"));
        sb.append(", MBSensor:" + ( (isMBSensorEntityAvailable) ? "OK" : "X"));
        sb.append(", FrontLED:" + ( (isFrontLEDEntityAvailable) ? "OK" : "X"));
        sb.append(", Logout:" + ( (isLoginSuccessful) ? "O" : "X"));

        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] 12.done");
        }
    }// helpGetData

    /**
     * if ifSensorSizeChanged
     *
     * @return boolean if true, it is changed
     */
    private boolean ifSensorSizeChanged() {
        // Reads the per-device-type structure table from the chassis; a null table, a missing
        // type-6 entry or an IPMIException all count as unchanged, so the caller falls back to the
        // plain type-6 request.
        try {
            IPMICMMOEMCommand.DeviceStructureInfoManager manager = ipmiCMMOEMCommand.
                getStructureMetaData();
            if (manager == null) {
                return false;
            }
            IPMICMMOEMCommand.DeviceStructureInfo info = manager.getDeviceStructureInfo( (byte) 6);
            if (info == null) {
                // something wrong we should return false directly
                return false;
            } else {
                if (info.structureLength == MOTHER_BOARD_SENSORS_DATA_SIZE_ORG) {
                    return false;
                } else {
                    // Overwrites the static size that divideDataForEachMBSensor uses; a reported
                    // length of 40 makes ten blades need 400 bytes. This branch returns true on
                    // every pass for as long as the reported length differs from 35.
                    MOTHER_BOARD_SENSORS_DATA_SIZE = info.structureLength;
                    return true;
                }
            }
        } catch (IPMIException ex) {
            return false;
        }
    }

    /**
     * get Blade Sensor Raw data after the size is changed
     *
     * @return data[]
     */
    private byte[] getBladeSensorRaw() {
        // The sensor table is read in two halves: with 10 blades half is 5, so the first batch
        // covers slots 0 to 4 and the second slots 5 to 9. The halves are joined in order, and
        // divideDataForEachMBSensor then checks the total against mbSensors.length times the
        // record size.
        int half = blades.length / 2;
        byte[] r0 = null, r1 = null;
        try {
            r0 = ipmiCMMOEMCommand.getSystemInfoByBatch( (byte) 6, 0, half);
            r1 = ipmiCMMOEMCommand.getSystemInfoByBatch( (byte) 6, half, half);
        } catch (IPMIException ex) {
            // An exception in either batch drops both halves and yields null, which leaves the
            // sensor flag false.
            return null;
        }
        byte data[] = new byte[r0.length + r1.length];
        System.arraycopy(r0, 0, data, 0, r0.length);
        System.arraycopy(r1, 0, data, r0.length, r1.length);
        return data;
    }

    /**
     * Hook for temporary debug code
     */
    private void tempTestHere() {
    }

    /**
     * Checks whether SIMBL IP Address is existed via IPMB and sets the flag of
     * Sim card detected pin of blade
     */
    public void checkB7DCE_SIMBL_Is_ExistViaIPMB() {
        // Probes run only when this CMM is master and supports IPMB; a blade is probed only if
        // present, its board model is 3 or 4, isV3_3v is false and its SIM card detect pin is set.
        // The channel passed is the 1-based slot number.
        for (int i = 0; i < blades.length; i++) {
            if (getIsMaster() &&
                blades[i].getPresent() != 0 &&
                checkMB(blades[i].getMBModel()) &&
                !blades[i].isV3_3v() &&
                blades[i].isSimCardDetectPin() &&
                isSupportIPMB) {
                boolean isExist = getSIMBLIPViaIPMB( (byte) (i + 1));
                if (!isExist) {
                    blades[i].setSimCardDetectPin(true);
                }
            }
        }
    }

    /**
     * Checks whether the mother board model needs the SIMBL check
     *
     * @param modelType mother board model
     * @return true if the model is checked
     */
    private boolean checkMB(byte modelType) {
        // True only for model codes 3 and 4; any other value skips the probe.
        if ( (modelType == 3) ||
            (modelType == 4)) {
            return true;
        }
        return false;
    }

    /**
     * Get SIMBL IP Address via IPMB. Internal use.
     *
     * @param channel, which means accessing which blade
     * @return boolean
     */
    private boolean getSIMBLIPViaIPMB(byte channel) {
        // login directly here
        boolean result = false;
        // Opens its own session through SessionControllerFactory instead of using
        // sessionController, so it does not depend on a getData pass and closes that session
        // before returning.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ISessionController sc = SessionControllerFactory.
            createSessionController(ipmiInterfaceConfig, ipmiLanCommand);
        // The command's interface is wrapped in an IPMB object of type 1 on the blade's channel,
        // so requests through ipmiLanCommand go to that blade.
        IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
        ipmb.setIpmbType(1);
        ipmiLanCommand.setIPMIInterface(ipmb);
        ipmb.setChannel(channel);
        // The result is true only when a session controller was created and getIP returned a
        // non-null value; a null controller leaves nothing to close and yields false.
        if (sc != null) {
            if (ipmiLanCommand.getIP() != null) {
                result = true;
            }
            sc.closeSession();
        }
        return result;
    }

    public void checkIsMaster() {
        // Reset first so the result reflects only this pass; the loop stops at the first connected
        // CMM, where masterSlave 0 means master and any other value slave.
        isMaster = false;
        for (int i = 0; i < cmmModules.length; i++) {
            if (cmmModules[i].isConnected()) {
                if (cmmModules[i].getMasterSlave() == 0) {
                    isMaster = true;
                } else {
                    isMaster = false;
                }
                return;
            }
        }
    }

    /**
     * Get the current CMM number we are connected.
     */
    private void helpCheckWhichCMMWeConnected(IPMICMMOEMCommand cmdObj) {
        // The slot number the CMM reports is used directly as a 0-based array index, so a reported
        // 1 marks cmmModules[1], the second module. An IPMIException leaves every connected flag
        // as it was.
        int cmmIndex = 0;
        try {
            cmmIndex = cmdObj.getCMMSlot();
            cmmModules[cmmIndex].setConnected(true);
        } catch (IPMIException ex) {
            // do nothing
        }
    }

    /**
     * if ipmb is support
     */
    private void helpCheckIsSupportIPMB(IPMICMMOEMCommand cmdObj) {
        // On an exception isSupportIPMB keeps its previous value, false unless an earlier call
        // succeeded.
        try {
            isSupportIPMB = cmdObj.isCMMSupportIPMB();
        } catch (IPMIException ex) {
        }
    }

    private void notifyUI() {
        // Observers hear only about a pass that both logged in and logged out; every early return
        // in helpGetData leaves at least one of these false.
        if (! (this.isLoginSuccessful && this.isLogoutSuccessful)) {
            return;
        }

        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] 13.Start Notify");
        }

        Calendar c = Calendar.getInstance();

        // notify the observers
        setChanged();
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set; observers then run synchronously on this thread, still inside the
        // getData lock.
        notifyObservers();

        Calendar d = Calendar.getInstance();

        // A millisecond difference, logged as seconds by dividing by 1000.
        double secondsNotify = d.getTimeInMillis() - c.getTimeInMillis();

        if (Debug.bladeSystemGetDataDebug) {
            LogUtil.printLog("[BladeSystemEntity] 14.End Notify " +
                " Notify(" + this.countObservers() + ") = " + secondsNotify / 1000 + "secs");
        }
    }

    /**
     * For debug
     */
    private void debugMessage() {
        // Prints and then increments, so the first dump shows 0.
        System.out.println("query count =" + queryCount++);
        for (int i = 0; i < blades.length; i++) {
            System.out.print("================Start  Blade (" + (i + 1) +
                ")================");
            System.out.println(blades[i].toString());
            System.out.println("================End Blade (" + (i + 1) +
                ")================");
        }

        for (int i = 0; i < cmmModules.length; i++) {
            System.out.println("================Start CMM Module (" + (i + 1) +
                ")================");

            System.out.println(cmmModules[i].toString());
            System.out.println("================End CMM Module (" + (i + 1) +
                ")================");
        }

        for (int i = 0; i < powerSupplies.length; i++) {
            System.out.println("================Start Power Supply (" +
                (i + 1) + ")================");

            System.out.println(powerSupplies[i].toString());
            System.out.println("================End Power Supply (" + (i + 1) +
                               ")================");
        }

        for (int i = 0; i < gigabitSwitchs.length; i++) {
            System.out.println("================Start gigabit switch (" +
                               (i + 1) + ")================");

            System.out.println(gigabitSwitchs[i].toString());
            System.out.println("================End gigabit switch (" + (i + 1) +
                               ")================");
        }

        for (int i = 0; i < infiniBands.length; i++) {
            System.out.println("================Start InfiniBand (" + (i + 1) +
                               ")================");

            System.out.println(infiniBands[i].toString());
            System.out.println("================End InfiniBand (" + (i + 1) +
                               ")================");
        }
    }

    /**
     * Divides the data into the fit size before being processed
     *
     * @param data data that have the size as the size of blade entity array
     */
    private void divideDataForEachBlade(byte[] data) {
        // The reply must hold exactly one 18-byte record per blade, 180 bytes for ten; any other
        // length leaves every blade unchanged, though the caller sets isBladeEntityAvailable from
        // the completion code alone. Blade i receives bytes 18*i to 18*i+17.
        if (data.length != blades.length * BLADE_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < blades.length; i++) {
            // A fresh buffer per record, so no two entities share one array even if fromRaw keeps
            // the reference.
            byte[] tempByte = new byte[BLADE_DATA_SIZE];
            System.arraycopy(data, i * BLADE_DATA_SIZE, tempByte, 0,
                             BLADE_DATA_SIZE);
            blades[i].fromRaw(tempByte);
        }
    }

    private void divideDataForEachBladeMisc(byte[] origRaw) {

        // Replies shorter than the 4-byte header are dropped without touching any blade.
        if (origRaw.length < 4) {
            return;
        }

        // The header holds two little-endian 16-bit values, record length in bytes 0 and 1 and
        // record count in bytes 2 and 3; header bytes 0C 00 0A 00 give length 12 and count 10.
        int dataLenPerSer = ( (origRaw[0] & 0xFF) +
                              ( (origRaw[1] & 0xFF) << 8));

        int numOfSer = ( (origRaw[2] & 0xFF) +
                        ( (origRaw[3] & 0xFF) << 8));

        // The long cast keeps the product from overflowing int. With 12-byte records and ten
        // blades at least 120 bytes must follow the header, so 124 bytes is the shortest accepted
        // reply; trailing bytes beyond that are not read.
        if ( (long) dataLenPerSer * blades.length > origRaw.length - 4) {
            return;
        }

        // Each blade's record starts at offset 4 + i * length, right after the header, and goes to
        // that blade's misc entity.
        for (int i = 0; i < blades.length; i++) {
            byte[] tempByte = new byte[dataLenPerSer];
            System.arraycopy(origRaw, 4 + (i * dataLenPerSer), tempByte, 0,
                             dataLenPerSer);
            blades[i].getMiscEntity().fromRaw(tempByte);
        }
    }

    /**
     * divideDataForEachCMMModule, see divideDataForEachBlade
     *
     * @param data data that have the size as the size of cmm module entity
     */
    private void divideDataForEachCMMModule(byte[] data) {
        // Exactly 11 bytes per CMM, 22 for the default two; any other length updates nothing.
        if (data.length != cmmModules.length * CMM_MODULE_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < cmmModules.length; i++) {
            byte[] tempByte = new byte[CMM_MODULE_DATA_SIZE];
            System.arraycopy(data, i * CMM_MODULE_DATA_SIZE, tempByte, 0,
                             CMM_MODULE_DATA_SIZE);
            cmmModules[i].fromRaw(tempByte);
        }
    }

    /**
     * Divides the data into the fit size before being processed, this used fo
     * power supply
     *
     * @param data data that have the size as the size of power supply entity
     * array
     */
    private void divideDataForEachPowerSupplyModule(byte[] data) {
        // 34 bytes per supply, 136 for the default four; any other length updates nothing.
        if (data.length != powerSupplies.length *
            POWER_SUPPLY_MODULE_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < powerSupplies.length; i++) {
            byte[] tempByte = new byte[POWER_SUPPLY_MODULE_DATA_SIZE];
            System.arraycopy(data, i * POWER_SUPPLY_MODULE_DATA_SIZE, tempByte, 0,
                             POWER_SUPPLY_MODULE_DATA_SIZE);
            powerSupplies[i].fromRaw(tempByte);
        }
    }

    /**
     * Divides the data into the fit size before being processed, this usually
     * used for gigabit switch blade configuration
     *
     * @param data data that have the size as the size of gigabit entity array
     */
    private void divideDataForEachGigabitSwitchModule(byte[] data) {
        // 19 bytes per switch, 38 for the default two.
        if (data.length != gigabitSwitchs.length *
            GIGABIT_SWITCH_MODULE_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < gigabitSwitchs.length; i++) {
            byte[] tempByte = new byte[GIGABIT_SWITCH_MODULE_DATA_SIZE];
            System.arraycopy(data, i * GIGABIT_SWITCH_MODULE_DATA_SIZE, tempByte, 0,
                             GIGABIT_SWITCH_MODULE_DATA_SIZE);
            gigabitSwitchs[i].fromRaw(tempByte);
        }
    }

    /**
     * Divides the data into the fit size before being processed, this usually
     * used for infini band switch blade configuration
     *
     * @param data data that have the size as the size of infini band entity
     * array
     */
    private void divideDataForEachInfiniBandModule(byte[] data) {
        // 22 bytes per slot, 44 for the default two.
        if (data.length != infiniBands.length * INFINI_BAND_MODULE_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < infiniBands.length; i++) {
            byte[] tempByte = new byte[INFINI_BAND_MODULE_DATA_SIZE];
            System.arraycopy(data, i * INFINI_BAND_MODULE_DATA_SIZE, tempByte, 0,
                             INFINI_BAND_MODULE_DATA_SIZE);
            // The same 22-byte slot record is parsed by five entity types; later checks such as
            // isIBQDR, is10GSwitch, getType and getFlag decide which view applies. The companion
            // arrays therefore need at least infiniBands.length elements.
            infiniBands[i].fromRaw(tempByte);

            // update IB pass thru data
            tenGPassThrus[i].fromRaw(tempByte);

            // update IBQDR data
            iBQDRs[i].fromRaw(tempByte);

            // update 10G Switch data
            tenGSwitches[i].fromRaw(tempByte);

            // update IBFDR Switch data
            iBFDRs[i].fromRaw(tempByte);
        }
    }

    /**
     * Divides the data into the fit size before being processed, this usually
     * used for sensor blade configuration
     *
     * @param data data that have the size as the size of sensor entity array
     */
    private void divideDataForEachMBSensor(byte[] data) {
        // Uses the current, possibly changed, record size: with 35 bytes and ten blades, 350 bytes
        // are required. Every mbSensors slot must be non-null, which helpGetData ensures just
        // before calling.
        if (data.length != mbSensors.length * MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return;
        }
        for (int i = 0; i < mbSensors.length; i++) {
            byte[] tempByte = new byte[MOTHER_BOARD_SENSORS_DATA_SIZE];
            System.arraycopy(data, i * MOTHER_BOARD_SENSORS_DATA_SIZE, tempByte, 0,
                             MOTHER_BOARD_SENSORS_DATA_SIZE);
            mbSensors[i].fromRaw(tempByte);
        }
    }

    /**
     * Switches every flag together, including the failure report and the power consumption read,
     * which are not module queries.
     */
    public void setEnableAllQuery(boolean flag) {
        this.isQueryBladeEntity = flag;
        this.isQueryCMMModuleEntity = flag;
        this.isQueryGigabitSwitchEntity = flag;
        this.isQueryInfiniBandEntity = flag;
        this.isQueryPowerSupplyEntity = flag;
        this.isQueryMBSensorEntity = flag;
        this.isQueryFrontLEDEntity = flag;
        this.isQueryFanControlMode = flag;
        this.isGenerateFailureReport = flag;
        this.isGetPowerConsumptionStatus = flag;
        this.isQueryBladeMiscEntity = flag;
    }

    /**
     * Get PCA9xxx slave addresses
     *
     * @return byte[]
     */
    private byte[] getPCA9xxxSlaveAddresses() {
        // The reply holds one 11-byte entry per blade and only its first byte is the slave
        // address, so blade 3 (i = 2) reads data[22]. Null comes back on a null reply or a
        // non-zero completion code, and an open session is needed, which getPCA955Infos provides.
        int bladeCount = blades.length;
        int eachLength = 11;
        byte[] addresses = null;
        IPMIMessage responseMsg =
            ipmiCMMOEMCommand.getPCA9xxxSlaveAddrCommand();
        if (responseMsg != null &&
            responseMsg.completionCode == 0) {
            addresses = new byte[bladeCount];
            for (int i = 0; i < bladeCount; i++) {
                // only first byte is slave address, so just obtain it
                addresses[i] = responseMsg.data[i * eachLength];
            }
        }
        return addresses;
    }

    /**
     * Get PCA9xxx infos
     *
     * @param moduleIndex 1-based module index, 0 for all modules
     * @return Vector, list of byte[]
     */
    private Vector getPCA955Infos(byte moduleIndex) {
        Vector infos = null;
        // Logs in itself and logs out before returning; null means the login failed, while an
        // empty vector means the login worked but no info came back.
        boolean isSuccessful = helpLogin();
        if (!isSuccessful) {
            return infos;
        }
        byte slaveAddrs[] = getPCA9xxxSlaveAddresses();
        if (slaveAddrs == null) {
            System.out.println("Get PCA9xxx Slave Addresses failed!");
            System.out.println("Use 0x40 as the slave address.");
            // Fallback address 0x20 for every blade, which the doubling below turns into 0x40 as
            // the printed message says.
            slaveAddrs = new byte[blades.length];
            for (int i = 0; i < slaveAddrs.length; i++) {
                // doubled below to 0x40
                slaveAddrs[i] = 0x20;
            }
        }
        infos = new Vector(blades.length);
        if (moduleIndex == 0) {
            byte tempAddr;
            for (int i = 0; i < blades.length; i++) {
                // Each address is multiplied by 2, a one-bit left shift, and cast back to a byte;
                // 0x20 becomes 0x40. Only successful replies are added, so the vector can be
                // shorter than the blade count.
                tempAddr = (byte) (slaveAddrs[i] * 2);
                IPMIMessage responseMsg =
                    ipmiCMMOEMCommand.getPCA9xxxInfoCommand( (byte) (i + 1),
                    tempAddr);
                if (responseMsg != null &&
                    responseMsg.completionCode == 0) {
                    infos.add(responseMsg.data);
                }
            }
        } else {
            // moduleIndex is 1-based here, so 3 picks slaveAddrs[2].
            byte tempAddr = (byte) (slaveAddrs[moduleIndex - 1] * 2);
            IPMIMessage responseMsg =
                ipmiCMMOEMCommand.getPCA9xxxInfoCommand(moduleIndex, tempAddr);
            if (responseMsg != null &&
                responseMsg.completionCode == 0) {
                infos.add(responseMsg.data);
            }
        }
        // The logout result is not checked; the vector is returned either way.
        helpLogout();
        return infos;
    }

    /**
     * Get PCA955 statistics
     *
     * @return Vector, list of byte[]
     */
    private Vector getPCA955statistics() {
        Vector infos = null;
        // Same convention as getPCA955Infos: null for a failed login, an empty vector for a failed
        // or refused request.
        boolean isSuccessful = helpLogin();
        if (!isSuccessful) {
            return infos;
        }
        infos = new Vector(blades.length);
        IPMIMessage responseMsg =
            ipmiCMMOEMCommand.getPCA955StatisticCommand();
        if (responseMsg != null &&
            responseMsg.completionCode == 0) {
            for (int i = 0; i < blades.length; i++) {
                byte[] buffer = new byte[6];
                // The reply is cut into 6-byte records, one per blade; blade 2 receives bytes 6 to
                // 11.
                System.arraycopy(responseMsg.data, i * 6, buffer, 0, 6);
                infos.add(buffer);
            }
        }
        helpLogout();
        return infos;
    }

    /**
     * Rebuilds the failure list from the current module data.
     */
    public void generateFailureReport() {
        // Rebuilt from scratch on every call, so a condition that clears drops out of the next
        // report; the same ArrayList instance is reused, so a list obtained from getFailures
        // changes in place.
        failures.clear();

        for (int i = 0; i < blades.length; i++) {

            BladeEntity blade = blades[i];
            AbstractMBSensorEntity mbs = mbSensors[i];
            // Absent blades are skipped. The sensor entity for the slot adds its own failures
            // when it exists.
            if (blade.getPresent() != 0) {

                // An error LED adds one level-2 entry with source "Blade n", n being the 1-based
                // slot.
                if (blade.isError1LED()) {
                    failures.add(generateBladeErrorLEDFailure(blade, i));

                }
                if (blade.getI2cError() != 0) {
                    // I2C errors are not reported
                }
                // The slot's sensor entity is null until sensors have been queried once; until
                // then only the LED check applies to that blade.
                if (mbs != null) {
                    failures.addAll(mbs.generateFailureReport(blade, i));
                }

            }

        }// for

        for (int i = 0; i < powerSupplies.length; i++) {
            PowerSupplyEntity ps = powerSupplies[i];
            // Only present supplies with a non-zero status are checked. Status 2 adds a power
            // failure, and any non-zero status continues to the fan, temperature and current
            // checks.
            if ( (ps.getPresent() != 0) &&
                (ps.getStatus() != 0)) {

                if (ps.getStatus() == 2) {

                    failures.add(generatePowerSupplyPowerFailure(ps, i));

                }

                if (ps.getI2cError() != 0) {
                    // I2C errors are not reported
                }
                // Raw speeds and their low limits both go through fanRPMFormula and are truncated
                // to int before comparing.
                int fan1Speed =
                    (int) ps.fanRPMFormula(ps.getFan1Speed());
                int fan1ThresholdSpeed =
                    (int) ps.fanRPMFormula(ps.getFan1SpeedLowLimit());
                int fan2Speed =
                    (int) ps.fanRPMFormula(ps.getFan2Speed());
                int fan2ThresholdSpeed =
                    (int) ps.fanRPMFormula(ps.getFan2SpeedLowLimit());
                int fan3Speed =
                    (int) ps.fanRPMFormula(ps.getFan3Speed());
                int fan3ThresholdSpeed =
                    (int) ps.fanRPMFormula(ps.getFan3SpeedLowLimit());
                int fan4Speed =
                    (int) ps.fanRPMFormula(ps.getFan4Speed());
                int fan4ThresholdSpeed =
                    (int) ps.fanRPMFormula(ps.getFan4SpeedLowLimit());

                int temperature = ps.getTemperature();
                int temperatureHighThreshould = ps.getTemperatureHighLimit();
                // The test is less-or-equal, so a speed of 3000 rpm against a 3000 rpm limit adds
                // a fan 1 entry, while 3001 does not.
                if (fan1Speed <= fan1ThresholdSpeed) {
                    failures.add(generatePowerSupplyFanFailure(ps, i, 1,
                        fan1Speed, fan1ThresholdSpeed));
                }

                if (fan2Speed <= fan2ThresholdSpeed) {
                    failures.add(generatePowerSupplyFanFailure(ps, i, 2,
                        fan2Speed, fan2ThresholdSpeed));
                }
                // fan 3 and fan 4 are only checked on power supplies with four fans
                if ( (fan3Speed <= fan3ThresholdSpeed) &&
                    (ps.getNumOfFans() == 4)) {

                    failures.add(generatePowerSupplyFanFailure(ps, i, 3,
                        fan3Speed, fan3ThresholdSpeed));
                }

                // Like fan 3, fan 4 counts only on supplies reporting four fans; on other supplies
                // its reading is converted but never reported.
                if ( (fan4Speed <= fan4ThresholdSpeed) &&
                    (ps.getNumOfFans() == 4)) {

                    failures.add(generatePowerSupplyFanFailure(ps, i, 4,
                        fan4Speed, fan4ThresholdSpeed));
                }

                // A temperature equal to the high limit also counts as a failure.
                if (temperature >= temperatureHighThreshould) {
                    failures.add(generatePowerSupplyTemperatureFailure(ps, i,
                        temperature, temperatureHighThreshould));
                }

                // DC limit
                if (ps.getDcCurrentLimit() != 0) {
                    // A raw limit of 0 turns this check off; otherwise the converted output
                    // current must be strictly above the converted limit to be reported.
                    if (ps.getDcOuputCurrentFormula() > ps.getDcCurrentLimitFormula()) {
                        failures.add(generatePowerSupplyCurrentFailure(ps, i,
                            "DC"));
                    }
                }

                // AC limit
                if (ps.getAcCurrentLimit() != 0) {
                    // AC RMS current follows the same rule as the DC check, with its own limit.
                    if (ps.getAcRMSCurrentFormula() > ps.getAcCurrentLimitFormula()) {
                        failures.add(generatePowerSupplyCurrentFailure(ps, i,
                            "AC RMS"));
                    }
                }

            }// if
        }// for

        for (int i = 0; i < gigabitSwitchs.length; i++) {
            GigabitSwitchEntity gs = gigabitSwitchs[i];

            // A switch is checked only when present, powered, both raw rail readings non-zero, and
            // its flag neither 1 nor 4; a raw voltage of 0 skips the module instead of reporting a
            // dead rail.
            if ( (gs.getPresent() != 0) &&
                (gs.isPowerOn()) &&
                ( (gs.getP1v25() != 0) &&
                 (gs.getP2v5() != 0)) &&
                (gs.getFlag() != 1) &&
                (gs.getFlag() != 4)) {

                if (gs.isError()) {
                    failures.add(generateSwitchErrorLEDFailure(gs, i));
                }

                if (gs.getInitialized() == 0) {
                    failures.add(generateSwitchInitializedFailure(gs, i));
                }

                if (gs.getBoardTemperature() >= 80) {
                    // board temperature is not reported
                }

                // A chip temperature of 80 or more is reported; the board temperature branch above
                // adds nothing.
                if (gs.getSwitchTemperature() >= 80) {
                    failures.add(generateSwitchTemperatureFailure(gs, i,
                        "Chip Temperature", "Chip temperature out of range "));
                }

                // The windows are exclusive: 2.5V passes only strictly between 2.25 and 2.75
                // (±10%), and 1.25V only strictly between 1.025 and 1.375, so a reading of exactly
                // 2.75 is reported.
                final double num_p2v5_upper = 2.75;
                final double num_p2v5_lower = 2.25;
                final double num_p1v25_upper = 1.375;
                final double num_p1v25_lower = 1.025;
                double value_p2v5 = gs.p2v5Formula();
                double value_p1v25 = gs.p1v25Formula();

                if (value_p2v5 <= num_p2v5_lower ||
                    value_p2v5 >= num_p2v5_upper) {
                    failures.add(generateSwitchVoltageFailure(gs, i, "2.5V",
                        "2.5V out of range"));
                }

                if (value_p1v25 <= num_p1v25_lower ||
                    value_p1v25 >= num_p1v25_upper) {
                    failures.add(generateSwitchVoltageFailure(gs, i, "1.25V",
                        "1.25V out of range"));
                }

                if (gs.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }

        for (int i = 0; i < cmmModules.length; i++) {
            CMMModuleEntity cmm = cmmModules[i];

            // A CMM is reported when present with any non-zero status.
            if ( (cmm.getPresent() != 0) &&
                (cmm.getStatus() != 0)) {
                failures.add(generateCMMStatusFailure(cmm, i));
            }
        }

        for (int i = 0; i < infiniBands.length; i++) {
            InfiniBandEntity ibe = infiniBands[i];

            // Only slots whose flag is exactly 1 and that are powered are checked as InfiniBand
            // here; other slot kinds are handled by the companion loops below.
            if (ibe.getPresent() != 0 &&
                ibe.getFlag() == 1 &&
                ibe.isPowerOn()) {

                if (ibe.getInitialized() == 0) {
                    failures.add(generateIBInitializedFailure(ibe, i));
                }

                if (ibe.getTemperature() >= 80) {
                    failures.add(generateIBTemperatureFailure(ibe, i,
                        "Temperature", "Chip temperature out of range "));
                }

                double num_v1 = ibe.getV33AuxFormula();
                // The bounds are 3.3 V ±10% in double arithmetic (3.3 * 0.9 gives
                // 2.9699999999999998); the test is exclusive, so 3.63 is out of range.
                double num_v1_av = 2.9699999999999998;
                double num_v1_hv = 3.63;

                if (num_v1 <= num_v1_av || num_v1 >= num_v1_hv) {
                    failures.add(generateIBVoltageFailure(ibe, i, "3.3V Aux",
                        "3.3V Aux out of range"));
                }

                double num_v2 = ibe.getVvddFormula();
                // VVDD must lie strictly between 1.44 and 1.76, that is 1.6 V ±10%.
                double num_v2_av = 1.4400000000000002;
                double num_v2_hv = 1.7600000000000002;

                if (num_v2 <= num_v2_av || num_v2 >= num_v2_hv) {
                    failures.add(generateIBVoltageFailure(ibe, i, "VVDD",
                        "VVDD out of range"));
                }

                double num_v3 = ibe.getV33Formula();
                double num_v3_av = 2.9699999999999998;
                double num_v3_hv = 3.63;

                if (num_v3 <= num_v3_av || num_v3 >= num_v3_hv) {
                    failures.add(generateIBVoltageFailure(ibe, i, "3.3V ",
                        "3.3V out of range"));
                }

                double num_v4 = ibe.getV18Formula();
                // The 1.8 V rail must lie strictly between 1.62 and 1.98, ±10%.
                double num_v4_av = 1.62;
                double num_v4_hv = 1.9800000000000002;

                if (num_v4 <= num_v4_av || num_v4 >= num_v4_hv) {
                    failures.add(generateIBVoltageFailure(ibe, i, "1.8V ",
                        "1.8V out of range"));
                }

                double num_v5 = ibe.getV12Formula();
                // The 1.2 V rail must lie strictly between 1.08 and 1.32, ±10%.
                double num_v5_av = 1.08;
                double num_v5_hv = 1.32;

                if (num_v5 <= num_v5_av || num_v5 >= num_v5_hv) {
                    failures.add(generateIBVoltageFailure(ibe, i, "1.2V ",
                        "1.2V out of range"));
                }

                if (ibe.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }

        // 10G pass thru
        for (int i = 0; i < tenGPassThrus.length; i++) {
            TenGPassThruEntity tgpte = tenGPassThrus[i];

            // Pass-thru checks apply only when getType returns 1; both regulator temperatures use
            // the same 80 threshold as the switches.
            if ( (tgpte.getPresent() != 0) &&
                (tgpte.getType() == 1)) {
                if (tgpte.getTemp_1v25() >= 80) {
                    failures.add(generate10GTemperatureFailure(tgpte, i,
                        "Temperature", "Temp. VR1.25V temperature out of range "));
                }

                if (tgpte.getTemp_3v3() >= 80) {
                    failures.add(generate10GTemperatureFailure(tgpte, i,
                        "Temperature", "Temp. VR3.3V temperature out of range "));
                }

                // The 3.3 V and 1.2 V windows are ±10% and exclusive, as for the InfiniBand rails.
                double value_3v3 = tgpte.getVram_3v3Formula();
                final double num_3v3_upper = 3.63;
                final double num_3v3_lower = 2.9699999999999998;
                double value_1v2 = tgpte.getVcore_1v2Formula();
                final double num_1v2_upper = 1.32;
                final double num_1v2_lower = 1.08;

                if (value_3v3 <= num_3v3_lower ||
                    value_3v3 >= num_3v3_upper) {
                    failures.add(generate10GVoltageFailure(tgpte, i, "3.3V",
                        "3.3V out of range"));
                }

                if (value_1v2 <= num_1v2_lower ||
                    value_1v2 >= num_1v2_upper) {
                    failures.add(generate10GVoltageFailure(tgpte, i, "1.2V",
                        "1.2V out of range"));
                }

                if (tgpte.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }

        // IBQDR
        for (int i = 0; i < iBQDRs.length; i++) {
            IBQDREntity ibqdr = iBQDRs[i];

            // Checked only when present, identified as IBQDR and powered; a pass-thru IBQDR slot
            // gets no entries here.
            if ( (ibqdr.getPresent() != 0) &&
                ibqdr.isIBQDR() &&
                ibqdr.isPowerOn()) {
                if (ibqdr.getSwitchTemp() >= 80) {
                    failures.add(generateIBQDRTemperatureFailure(ibqdr, i,
                        "Temperature", "Temp. Switch temperature out of range "));
                }

                if (ibqdr.getBoardTemp() >= 80) {
                    failures.add(generateIBQDRTemperatureFailure(ibqdr, i,
                        "Temperature", "Temp. board temperature out of range "));
                }

                double value_p3v3 = ibqdr.getP3v3Formula();
                final double num_p3v3_upper = 3.63;
                final double num_p3v3_lower = 2.9699999999999998;
                double value_p1v25 = ibqdr.getP1v25Formula();
                // The rail labelled 1.25V here is held to the 1.08 to 1.32 window.
                final double num_p1v25_upper = 1.32;
                final double num_p1v25_lower = 1.08;

                if (value_p3v3 <= num_p3v3_lower ||
                    value_p3v3 >= num_p3v3_upper) {
                    failures.add(generateIBQDRVoltageFailure(ibqdr, i, "3.3V",
                        "3.3V out of range"));
                }

                if (value_p1v25 <= num_p1v25_lower ||
                    value_p1v25 >= num_p1v25_upper) {
                    failures.add(generateIBQDRVoltageFailure(ibqdr, i, "1.25V",
                        "1.25V out of range"));
                }

                if (ibqdr.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }

        // IBFDR
        for (int i = 0; i < iBFDRs.length; i++) {
            IBFDREntity ibfdr = iBFDRs[i];

            if ( (ibfdr.getPresent() != 0) &&
                ibfdr.isIBFDR() &&
                ibfdr.isPowerOn()) {
                // Temperatures here come from the converted formula getters, unlike the raw
                // getters in the IBQDR loop; 80 or more is reported.
                if (ibfdr.getSwitchTempFormula() >= 80) {
                    failures.add(generateIBFDRTemperatureFailure(ibfdr, i,
                        "Temperature", "Temp. Switch temperature out of range "));
                }

                if (ibfdr.getBoardTempFormula() >= 80) {
                    failures.add(generateIBFDRTemperatureFailure(ibfdr, i,
                        "Temperature", "Temp. board temperature out of range "));
                }

                double value_p3v3 = ibfdr.getP3v3Formula();
                final double num_p3v3_upper = 3.63;
                final double num_p3v3_lower = 2.9699999999999998;
                double value_p1v25 = ibfdr.getP1v25Formula();
                final double num_p1v25_upper = 1.32;
                final double num_p1v25_lower = 1.08;
                double value_p0v9 = ibfdr.getP0v9Formula();
                // The 0.9 V rail must lie strictly between 0.81 and 0.99, ±10%.
                final double num_p0v9_upper = 0.9900000000000001;
                final double num_p0v9_lower = 0.81;

                if (value_p3v3 <= num_p3v3_lower ||
                    value_p3v3 >= num_p3v3_upper) {
                    failures.add(generateIBFDRVoltageFailure(ibfdr, i, "3.3V",
                        "3.3V out of range"));
                }

                if (value_p1v25 <= num_p1v25_lower ||
                    value_p1v25 >= num_p1v25_upper) {
                    failures.add(generateIBFDRVoltageFailure(ibfdr, i, "1.25V",
                        "1.25V out of range"));
                }

                if (value_p0v9 <= num_p0v9_lower ||
                    value_p0v9 >= num_p0v9_upper) {
                    failures.add(generateIBFDRVoltageFailure(ibfdr, i, "0.9V",
                        "0.9V out of range"));
                }

                if (ibfdr.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }

        // 10G switch
        for (int i = 0; i < tenGSwitches.length; i++) {
            TenGSwitchEntity tgswe = tenGSwitches[i];

            // Checks apply only to present slots whose record identifies a 10G switch.
            if ( (tgswe.getPresent() != 0) &&
                (tgswe.is10GSwitch())) {
                if (tgswe.getBoardTemperature() >= 80) {
                    failures.add(generate10GSWTemperatureFailure(tgswe, i,
                        "Temperature", "Temp. Board temperature out of range "));
                }

                if (tgswe.getSwitchTemperature() >= 80) {
                    failures.add(generate10GSWTemperatureFailure(tgswe, i,
                        "Temperature", "Temp. Switch temperature out of range "));
                }

                double value_p3v3 = tgswe.p3v3Formula();
                final double num_p3v3_upper = 3.63;
                final double num_p3v3_lower = 2.9699999999999998;
                double value_p1v25 = tgswe.p1v25Formula();
                // Here the 1.25V window is 1.125 to 1.375, ±10% of 1.25, exclusive.
                final double num_p1v25_upper = 1.375;
                final double num_p1v25_lower = 1.125;

                if (value_p3v3 <= num_p3v3_lower ||
                    value_p3v3 >= num_p3v3_upper) {
                    failures.add(generate10GSWVoltageFailure(tgswe, i, "3.3V",
                        "3.3V out of range"));
                }

                if (value_p1v25 <= num_p1v25_lower ||
                    value_p1v25 >= num_p1v25_upper) {
                    failures.add(generate10GSWVoltageFailure(tgswe, i, "1.25V",
                        "1.25V out of range"));
                }

                if (tgswe.getI2cError() != 0) {
                    // I2C errors are not reported
                }
            }
        }
    }

    /**
     * Converts a double to a string truncated to 2 decimal digits
     *
     * @param val value to convert
     * @return formatted value
     */
    public String doubleToString(double val) {
        // Truncates toward zero instead of rounding: 3.456 becomes 345 and then 3.45, and -1.239
        // becomes -1.23. Whole values keep one decimal, so 2 prints as "2.0".
        return (int) (val * 100) / 100.0 + "";
    }

    /**
     * Creates a power failure entry for a blade.
     */
    private FailureEntity generateBladePowerFailure(BladeEntity val,
        int index) {
        FailureEntity failure = new FailureEntity();

        // Level 2 marks a failure, above the level 1 of generateI2CFailure; the timestamp is taken
        // when the entry is built, and the source uses the 1-based slot.
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Blade " + (index + 1));
        failure.setFailureItem("Power");
        failure.setFailureDetail(L.t("cmm.error.Power_Failure"));
        return failure;
    }

    /**
     * Creates a sensor reading failure entry for a blade.
     */
    private FailureEntity generateBladeSensorFailure(BladeEntity val,
        int index, String source) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Blade " + (index + 1));
        failure.setFailureItem(source);
        failure.setFailureDetail(L.t("cmm.error.Reading_out_of_range"));
        return failure;
    }

    /**
     * Creates an error LED failure entry for a blade.
     */
    private FailureEntity generateBladeErrorLEDFailure(
        BladeEntity val, int index) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Blade " + (index + 1));
        failure.setFailureItem(L.t("cmm.error.Error_LED"));
        failure.setFailureDetail(L.t("cmm.error.Error"));
        return failure;
    }

    /**
     * Creates a power failure entry for a power supply.
     */
    private FailureEntity generatePowerSupplyPowerFailure(
        PowerSupplyEntity val, int index) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Power Supply " + (index + 1));
        failure.setFailureItem("Power Supply");
        failure.setFailureDetail(L.t("cmm.error.Power_supply_power_failure"));
        return failure;
    }

    /**
     * Creates a fan speed failure entry for a power supply.
     */
    private FailureEntity generatePowerSupplyFanFailure(PowerSupplyEntity val,
        int index,
        int fanIndex,
        int fan_speed,
        int threshold) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);

        failure.setSource("Power Supply " + (index + 1));
        // Fans 1 and 2 are named with their number; fans 3, 4 and any other index share the item
        // "Fan set". The detail text ends with a space.
        switch (fanIndex) {
            case 1:
            case 2:
                failure.setFailureItem(L.t("cmm.error.Fan") + " " + fanIndex);
                failure.setFailureDetail(L.t(
                    "cmm.error.Fan_speed_out_of_range") + " ");
                break;

            default:
                failure.setFailureItem("Fan set");
                failure.setFailureDetail(L.t(
                    "cmm.error.Fan_speed_out_of_range") + " ");
                break;
        }

        return failure;
    }

    /**
     * Creates a temperature failure entry for a power supply.
     */
    private FailureEntity generatePowerSupplyTemperatureFailure(
        PowerSupplyEntity val, int index, int temperature,
        int threshould) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Power Supply " + (index + 1));
        failure.setFailureItem(L.t("cmm.error.Temperature") + " ");
        failure.setFailureDetail(L.t(
            "cmm.error.Temperature_out_of_range") + " ");
        return failure;
    }

    /**
     * Creates a current failure entry for a power supply.
     */
    private FailureEntity generatePowerSupplyCurrentFailure(
        PowerSupplyEntity val, int index, String item) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Power Supply " + (index + 1));
        failure.setFailureItem(item);
        // The detail begins with the item, so "DC" yields "DC " followed by the localized
        // out-of-range text.
        failure.setFailureDetail(item + " " + L.t("cmm.error.out_of_range"));
        return failure;

    }

    /**
     * Creates an error LED failure entry for a gigabit switch.
     */
    private FailureEntity generateSwitchErrorLEDFailure(
        GigabitSwitchEntity val, int index) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);

        failure.setSource("Gigabit Switch " + (index + 1));
        failure.setFailureItem(L.t("cmm.error.Error_LED"));
        failure.setFailureDetail(L.t("cmm.error.Error"));
        return failure;
    }

    /**
     * Creates an initialization failure entry for a gigabit switch.
     */
    private FailureEntity generateSwitchInitializedFailure(
        GigabitSwitchEntity val, int index) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);

        failure.setSource("Gigabit Switch " + (index + 1));
        failure.setFailureItem("Gigabit Switch");
        failure.setFailureDetail(L.t("cmm.error.Initialized_Failed"));
        return failure;
    }

    /**
     * Creates a voltage failure entry for a gigabit switch.
     */
    private FailureEntity generateSwitchVoltageFailure(
        GigabitSwitchEntity val, int index, String voltageName,
        String detail) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Gigabit Switch " + (index + 1));
        failure.setFailureItem(voltageName);
        failure.setFailureDetail(detail);
        return failure;
    }

    /**
     * Creates a temperature failure entry for a gigabit switch.
     */
    private FailureEntity generateSwitchTemperatureFailure(
        GigabitSwitchEntity val, int index, String tempName,
        String detail) {
        FailureEntity failure = new FailureEntity();

        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("Gigabit Switch " + (index + 1));
        failure.setFailureItem(tempName);
        failure.setFailureDetail(detail);
        return failure;
    }

    /**
     * Creates a status failure entry for a CMM module.
     */
    private FailureEntity generateCMMStatusFailure(
        CMMModuleEntity val, int index) {

        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("CMM " + (index + 1));
        failure.setFailureItem("CMM");
        failure.setFailureDetail(L.t("cmm.error.failure"));
        return failure;
    }

    /**
     * Creates an I2C communication warning entry.
     */
    private FailureEntity generateI2CFailure(Object val, String name,
        int index) {

        FailureEntity failure = new FailureEntity();
        // Level 1, lower than the level 2 of the other generators; the given name serves as both
        // the source prefix and the item.
        failure.setLevel(1);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource(name + " " + (index + 1));
        failure.setFailureItem(name);
        failure.setFailureDetail(L.t("cmm.error.I2C_communcation_failed"));
        return failure;
    }

    /**
     * Creates an initialization failure entry for an InfiniBand module.
     */
    private FailureEntity generateIBInitializedFailure(
        InfiniBandEntity val, int index) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("InfiniBand " + (index + 1));
        failure.setFailureItem("InfiniBand");
        failure.setFailureDetail(L.t("cmm.error.Initialized_Failed"));
        return failure;
    }

    /**
     * generateIBVoltageFailure
     *
     * @param val InfiniBandEntity
     * @param index int
     * @param voltageIndex String
     * @param source String
     * @return FailureEntity failure
     */
    private FailureEntity generateIBVoltageFailure(
        InfiniBandEntity val, int index, String voltageIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("InfiniBand " + (index + 1));
        failure.setFailureItem(voltageIndex);
        failure.setFailureDetail(source);
        return failure;
    }


    /**
     * generateIBTemperatureFailure
     *
     * @param val InfiniBandEntity
     * @param index int
     * @return FailureEntity
     */
    private FailureEntity generateIBTemperatureFailure(
        InfiniBandEntity val, int index, String temperatureIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("InfiniBand " + (index + 1));
        failure.setFailureItem(temperatureIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generate10GTemperatureFailure
     *
     * @param val TenGPassThruEntity
     * @param index int
     * @return FailureEntity
     */
    private FailureEntity generate10GTemperatureFailure(
        TenGPassThruEntity val, int index, String temperatureIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("10G Pass Thru " + (index + 1));
        failure.setFailureItem(temperatureIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generate10GVoltageFailure
     *
     * @param val TenGPassThruEntity
     * @param index int
     * @param voltageIndex String
     * @param source String
     * @return FailureEntity failure
     */
    private FailureEntity generate10GVoltageFailure(
        TenGPassThruEntity val, int index, String voltageIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("10G Pass Thru " + (index + 1));
        failure.setFailureItem(voltageIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generate10GSWTemperatureFailure
     *
     * @param val TenGSwitchEntity
     * @param index int
     * @return FailureEntity
     */
    private FailureEntity generate10GSWTemperatureFailure(
        TenGSwitchEntity val, int index, String temperatureIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("10G SW " + (index + 1));
        failure.setFailureItem(temperatureIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generate10GSWVoltageFailure
     *
     * @param val TenGSwitchEntity
     * @param index int
     * @param voltageIndex String
     * @param source String
     * @return FailureEntity failure
     */
    private FailureEntity generate10GSWVoltageFailure(
        TenGSwitchEntity val, int index, String voltageIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("10G SW " + (index + 1));
        failure.setFailureItem(voltageIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generateIBQDRTemperatureFailure
     *
     * @param val IBQDREntity
     * @param index int
     * @return FailureEntity
     */
    private FailureEntity generateIBQDRTemperatureFailure(
        IBQDREntity val, int index, String temperatureIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("IBQDR " + (index + 1));
        failure.setFailureItem(temperatureIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generateIBQDRVoltageFailure
     *
     * @param val IBQDREntity
     * @param index int
     * @param voltageIndex String
     * @param source String
     * @return FailureEntity failure
     */
    private FailureEntity generateIBQDRVoltageFailure(
        IBQDREntity val, int index, String voltageIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("IBQDR " + (index + 1));
        failure.setFailureItem(voltageIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generateIBFDRTemperatureFailure
     *
     * @param val IBFDREntity
     * @param index int
     * @return FailureEntity
     */
    private FailureEntity generateIBFDRTemperatureFailure(
        IBFDREntity val, int index, String temperatureIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("IBFDR " + (index + 1));
        failure.setFailureItem(temperatureIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * generateIBFDRVoltageFailure
     *
     * @param val IBFDREntity
     * @param index int
     * @param voltageIndex String
     * @param source String
     * @return FailureEntity failure
     */
    private FailureEntity generateIBFDRVoltageFailure(
        IBFDREntity val, int index, String voltageIndex,
        String source) {
        FailureEntity failure = new FailureEntity();
        failure.setLevel(2);
        failure.setCurrentDataTime();
        failure.setSourceObject(val);
        failure.setSource("IBFDR " + (index + 1));
        failure.setFailureItem(voltageIndex);
        failure.setFailureDetail(source);
        return failure;
    }

    /**
     * Returns the current date and time as a formatted string
     *
     * @return String
     */
    public String getDataTimeString() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // A new formatter per call, because SimpleDateFormat is not thread-safe; the pattern gives
        // month/day/year, 24-hour time and the short weekday name.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
        return formatter.format(date);
    }

    /**
     * Returns the array itself, not a copy, so callers see each pass's updates in place.
     */
    public BladeEntity[] getBlades() {
        return blades;
    }

    public CMMModuleEntity[] getCmmModules() {
        return cmmModules;
    }

    public GigabitSwitchEntity[] getGigabitSwitchs() {
        return gigabitSwitchs;
    }

    public InfiniBandEntity[] getInfiniBands() {
        return infiniBands;
    }

    public PowerSupplyEntity[] getPowerSupplies() {
        return powerSupplies;
    }

    public TenGPassThruEntity[] getTenGPassThrus() {
        return tenGPassThrus;
    }

    public IBQDREntity[] getIBQDRs() {
        return iBQDRs;
    }

    public IBFDREntity[] getIBFDRs() {
        return iBFDRs;
    }

    public TenGSwitchEntity[] getTenGSwitches() {
        return tenGSwitches;
    }

    public int getPoolingInterval() {
        return poolingInterval;
    }

    /**
     * The same list object is cleared and refilled by each failure report.
     */
    public ArrayList getFailures() {
        return failures;
    }

    public AbstractMBSensorEntity[] getMbSensors() {
        return mbSensors;
    }

    public FrontLEDEntity getFrontLED() {
        return frontLED;
    }

    public boolean isIsBladeEntityAvailable() {
        return isBladeEntityAvailable;
    }

    public boolean isIsCMMModuleEntityAvailable() {
        return isCMMModuleEntityAvailable;
    }

    public boolean isIsFrontLEDEntityAvailable() {
        return isFrontLEDEntityAvailable;
    }

    public boolean isIsGigabitSwitchEntityAvailable() {
        return isGigabitSwitchEntityAvailable;
    }

    public boolean isIsInfiniBandEntityAvailable() {
        return isInfiniBandEntityAvailable;
    }

    public boolean isIsLoginSuccessful() {
        return isLoginSuccessful;
    }

    public boolean isIsLogoutSuccessful() {
        return isLogoutSuccessful;
    }

    public boolean isIsBladeMiscEntityAvailable() {
        return isBladeMiscEntityAvailable;
    }

    public boolean isIsMBSensorEntityAvailable() {
        return isMBSensorEntityAvailable;
    }

    public boolean isIsPowerSupplyEntityAvailable() {
        return isPowerSupplyEntityAvailable;
    }

    public byte getFanControlMode() {
        // The last value read; 0 until the first successful read.
        return fanControlMode;
    }

    public boolean isIsSupportIPMB() {
        return isSupportIPMB;
    }

    /**
     * Reflects the most recent checkIsMaster call, false before any pass has run.
     */
    public boolean getIsMaster() {
        return isMaster;
    }

    public boolean isUseExistConnection() {
        return useExistConnection;
    }

    public IPMICMMOEMCommand.PowerConsumptionStatus getPowerConsumptionStatus() {
        // Null until a power consumption read succeeds.
        return powerConsumptionStatus;
    }

    public boolean isIfCheckOnlyOneTime() {
        return ifCheckOnlyOneTime;
    }

    public void setPoolingInterval(int poolingInterval) {
        // Read only when poolingData schedules the Timer, so a running Timer keeps its old period.
        this.poolingInterval = poolingInterval;
    }

    public void setIsQueryBladeEntity(boolean isQueryBladeEntity) {
        this.isQueryBladeEntity = isQueryBladeEntity;
    }

    public void setIsQueryCMMModuleEntity(boolean isQueryCMMModuleEntity) {
        this.isQueryCMMModuleEntity = isQueryCMMModuleEntity;
    }

    public void setIsQueryFanControlMode(boolean isQueryFanControlMode) {
        this.isQueryFanControlMode = isQueryFanControlMode;
    }

    public void setIsQueryFrontLEDEntity(boolean isQueryFrontLEDEntity) {
        this.isQueryFrontLEDEntity = isQueryFrontLEDEntity;
    }

    public void setIsQueryGigabitSwitchEntity(boolean
                                              isQueryGigabitSwitchEntity) {
        this.isQueryGigabitSwitchEntity = isQueryGigabitSwitchEntity;
    }

    public void setIsQueryInfiniBandEntity(boolean isQueryInfiniBandEntity) {
        this.isQueryInfiniBandEntity = isQueryInfiniBandEntity;
    }

    public void setIsQueryMBSensorEntity(boolean isQueryMBSensorEntity) {
        this.isQueryMBSensorEntity = isQueryMBSensorEntity;
    }

    public void setIsQueryPowerSupplyEntity(boolean isQueryPowerSupplyEntity) {
        this.isQueryPowerSupplyEntity = isQueryPowerSupplyEntity;
    }

    public void setIsGenerateFailureReport(boolean isGenerateFailureReport) {
        this.isGenerateFailureReport = isGenerateFailureReport;
    }

    public void setUseExistConnection(boolean useExistConnection) {
        // When true, helpGetData neither logs in nor out and relies on the command given to
        // setIpmiCMMOEMCommand, which must be set first.
        this.useExistConnection = useExistConnection;
    }

    public void setIpmiCMMOEMCommand(IPMICMMOEMCommand ipmiCMMOEMCommand) {
        // Replaced by helpLogin on every pass where useExistConnection is false, and by
        // getPCA955Infos and getPCA955statistics.
        this.ipmiCMMOEMCommand = ipmiCMMOEMCommand;
    }

    public void setIfCheckOnlyOneTime(boolean ifCheckOnlyOneTime) {
        // Setting false makes the next pass repeat the CMM slot and IPMB checks.
        this.ifCheckOnlyOneTime = ifCheckOnlyOneTime;
    }

    public void setIsQueryBladeMiscEntity(boolean isQueryBladeMiscEntity) {
        this.isQueryBladeMiscEntity = isQueryBladeMiscEntity;
    }

    /**
     * For debug, present all modules
     */
    public void presentAllForTest() {
        // Marks the blade, CMM, gigabit switch, InfiniBand and power supply entities present; the
        // pass-thru, IBQDR, IBFDR and 10G switch entities and the sensors are left as they are.
        for (int i = 0; i < blades.length; i++) {
            blades[i].setPresent((byte) 1);
        }

        for (int i = 0; i < cmmModules.length; i++) {
            cmmModules[i].setPresent((byte) 1);
        }

        for (int i = 0; i < gigabitSwitchs.length; i++) {
            gigabitSwitchs[i].setPresent((byte) 1);
        }

        for (int i = 0; i < infiniBands.length; i++) {
            infiniBands[i].setPresent((byte) 1);
        }

        for (int i = 0; i < powerSupplies.length; i++) {
            powerSupplies[i].setPresent((byte) 1);
        }
    }

    public String toBladeFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        // Counts present blades for the "(present/total)" heading, such as "Blade Module (7/10)";
        // the column header comes from the first entity even when it is absent, and every blade
        // gets a row.
        for (int i = 0; i < getBlades().length; i++) {
            if (getBlades()[i].getPresent() > 0) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("Blade Module (" + numPresent + "/" +
                      getBlades().length + ")\n");
            sb.append("--------------------\n");
            sb.append(getBlades()[0].toFormatedHeader());

            for (int i = 0; i < getBlades().length; i++) {
                sb.append(getBlades()[i].toFormatedString());
            }
        }

        return sb.toString();
    }

    public String toGigabitSwitchFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getGigabitSwitchs().length; i++) {
            GigabitSwitchEntity d = getGigabitSwitchs()[i];

            // Only present and initialized switches are counted, but once one counts every switch
            // gets a row.
            if (d.getPresent() > 0 && d.getInitialized() == 1) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("Gigabit Switch Module (" + numPresent + "/" +
                      getGigabitSwitchs().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getGigabitSwitchs()[0].toFormatedHeader());

            for (int i = 0; i < getGigabitSwitchs().length; i++) {
                sb.append(getGigabitSwitchs()[i].toFormatedString());
            }
        }

        return sb.toString();
    }

    public String toPowerSupplyFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getPowerSupplies().length; i++) {
            if (getPowerSupplies()[i].getPresent() > 0) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("Power Supply Module (" + numPresent + "/" +
                      getPowerSupplies().length + ")\n");
            sb.append("--------------------------\n");
            sb.append(getPowerSupplies()[0].toFormatedHeader());

            for (int i = 0; i < getPowerSupplies().length; i++) {
                sb.append(getPowerSupplies()[i].toFormatedString());
            }
        }
        return sb.toString();
    }

    public String toInfiniBandFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getInfiniBands().length; i++) {
            InfiniBandEntity d = getInfiniBands()[i];
            TenGSwitchEntity sw = getTenGSwitches()[i];

            // A slot counts as a plain InfiniBand module only when present, reserve3 is 0, every
            // flag bit except bit 0 is clear, the 10G switch entity at the same index is not a 10G
            // switch, and it is initialized. Unlike most sections, rows are printed only for slots
            // that pass the same test.
            if (d.getPresent() > 0 && d.getReserve3() == 0 &&
                (d.getFlag() & 0xfe) == 0 && !sw.is10GSwitch() &&
                d.getInitialized() == 1) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("Infiniband Module (" + numPresent + "/" +
                      getInfiniBands().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getInfiniBands()[0].toFormatedHeader());

            for (int i = 0; i < getInfiniBands().length; i++) {
                InfiniBandEntity d = getInfiniBands()[i];
                TenGSwitchEntity sw = getTenGSwitches()[i];

                if (d.getPresent() > 0 && d.getReserve3() == 0 &&
                    (d.getFlag() & 0xfe) == 0 && !sw.is10GSwitch() &&
                    d.getInitialized() == 1) {
                    sb.append(d.toFormatedString());
                }
            }
        }

        return sb.toString();
    }

    public String to10gPassThruFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getTenGPassThrus().length; i++) {
            TenGPassThruEntity d = getTenGPassThrus()[i];

            // Counts present slots of type 1, then prints a row for every pass-thru slot.
            if (d.getPresent() > 0 &&
                d.getType() == 1) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("10G Pass Thru Module (" + numPresent + "/" +
                      getTenGPassThrus().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getTenGPassThrus()[0].toFormatedHeader());

            for (int i = 0; i < getTenGPassThrus().length; i++) {
                sb.append(getTenGPassThrus()[i].toFormatedString());
            }
        }

        return sb.toString();
    }

    public String toIBQDRFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getIBQDRs().length; i++) {
            IBQDREntity d = getIBQDRs()[i];

            if (d.getPresent() > 0 &&
                (d.isIBQDR() || d.isIBQDRPassThru())) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("IBQDR Module (" + numPresent + "/" +
                      getIBQDRs().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getIBQDRs()[0].toFormatedHeader());

            for (int i = 0; i < getIBQDRs().length; i++) {
                IBQDREntity d = getIBQDRs()[i];
                // Flag bit 0x04 gets a full row; otherwise bit 0x02 gets the one-line pass-thru
                // marker, and any other slot prints nothing. A flag of 0x06 gets the full row.
                if ( (d.getFlag() & 0x04) == 0x04) {
                    sb.append(d.toFormatedString());
                } else {
                    if ( (d.getFlag() & 0x02) == 0x02) {
                        sb.append("IB Pass thru\n");
                    }
                }
            }
        }

        return sb.toString();
    }

    public String toIBFDRFormatedString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;

        for (int i = 0; i < getIBFDRs().length; i++) {

            IBFDREntity d = getIBFDRs()[i];

            // Counts present IBFDR slots; once one counts, every slot gets a row.
            if (d.getPresent() > 0 && d.isIBFDR()) {
                numPresent++;
            }
        }

        if (numPresent > 0) {

            sb.append("IBFDR Module (" + numPresent + "/" +
                      getIBFDRs().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getIBFDRs()[0].toFormatedHeader());

            for (int i = 0; i < getIBFDRs().length; i++) {
                sb.append(getIBFDRs()[i].toFormatedString());
            }

        }
        return sb.toString();

    }

    public String to10gSwitchString() {
        StringBuffer sb = new StringBuffer();
        int numPresent = 0;
        for (int i = 0; i < getTenGSwitches().length; i++) {
            TenGSwitchEntity d = getTenGSwitches()[i];

            // Only slots that pass this test are printed.
            if (d.getPresent() > 0 && d.is10GSwitch()) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("10G Switch (" + numPresent + "/" +
                      getTenGSwitches().length + ")\n");
            sb.append("------------------------\n");
            sb.append(getTenGSwitches()[0].toFormatedHeader());

            for (int i = 0; i < getTenGSwitches().length; i++) {
                TenGSwitchEntity d = getTenGSwitches()[i];

                if (d.getPresent() > 0 && d.is10GSwitch()) {
                    sb.append(d.toFormatedString());
                }
            }
        }
        return sb.toString();
    }

    public String toCMMFormatedString() {
        StringBuffer sb = new StringBuffer();

        int numPresent = 0;
        for (int i = 0; i < getCmmModules().length; i++) {
            // Counts present CMMs; every CMM gets a row once one counts.
            if (getCmmModules()[i].getPresent() > 0) {
                numPresent++;
            }
        }

        if (numPresent > 0) {
            sb.append("CMM Module(" + numPresent + "/" +
                      getCmmModules().length + ")\n");
            sb.append("----------------\n");
            sb.append(getCmmModules()[0].toFormatedHeader());

            for (int i = 0; i < getCmmModules().length; i++) {
                sb.append(getCmmModules()[i].toFormatedString());
            }
        }

        return sb.toString();
    }

    public String toFormatedString() {
        StringBuffer sb = new StringBuffer();

        // Sections follow a fixed order and each non-empty one gets an extra newline, leaving a
        // blank line between tables; the CMM section comes last with none, and empty sections
        // leave no trace.
        String blade = toBladeFormatedString();
        sb.append(blade + ((blade.length() != 0) ? "\n" : ""));

        String gigabitSwitch = toGigabitSwitchFormatedString();
        sb.append(gigabitSwitch + ((gigabitSwitch.length() != 0) ? "\n" : ""));

        String powerSupply = toPowerSupplyFormatedString();
        sb.append(powerSupply + ((powerSupply.length() != 0) ? "\n" : ""));

        String pass10gThru = to10gPassThruFormatedString();
        sb.append(pass10gThru + ((pass10gThru.length() != 0) ? "\n" : ""));

        String infiniBand = toInfiniBandFormatedString();
        sb.append(infiniBand + ((infiniBand.length() != 0) ? "\n" : ""));

        String ibqdr = toIBQDRFormatedString();
        sb.append(ibqdr + ((ibqdr.length() != 0) ? "\n" : ""));

        String ibfdr = toIBFDRFormatedString();
        sb.append(ibfdr + ((ibfdr.length() != 0) ? "\n" : ""));

        String sw10g = to10gSwitchString();
        sb.append(sw10g + ((sw10g.length() != 0) ? "\n" : ""));

        String cmm = toCMMFormatedString();
        sb.append(cmm);

        return sb.toString();
    }

    /**
     * test
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        // usage
        String ip = "";
        String username = "ADMIN";
        String password = "ADMIN";
        String tempStr = "";
        int index = 0;
        String moduleName = "";
        int num = 1;
        boolean isNeverend = false;

        // Five or six arguments: IP, user name, password, module letter, index and an optional run
        // count; any other number prints the usage text and exits.
        if ( (args.length == 5) || (args.length == 6)) {
            ip = args[0];
            username = args[1];
            password = args[2];
            moduleName = args[3];
            try {
                index = Integer.parseInt(args[4]);
            } catch (NumberFormatException ex) {
                System.out.println("INDEX parameter error");
                System.exit(0);
            }
            if (args.length == 6) {
                try {
                    num = Integer.parseInt(args[5]);
                } catch (NumberFormatException ex1) {
                    System.out.println("[number] parameter error");
                    System.exit(0);
                }
            }
        } else {
            System.out.println("BladeSystemEntity Build:070710");
            System.out.println(
                "Usage: BladeSystemEntity IP USERNAME PASSWORD MODULE_NAME INDEX [number]");
            System.out.println("  IP:          IP address of CMM");
            System.out.println("  USERNAME:    username");
            System.out.println("  PASSWORD:    password");
            System.out.println(
                "  MODULE_NAME: b(Blade),c(CMM),g(Gigabit Switch),");
            System.out.println(
                "               i(Infiniband),p(Power Supply),s(MB sensors),l(front LED),");
            System.out.println(
                "               a(PCA955 informations), t(PCA955 Can't match statistics)");
            System.out.println(
                "  INDEX:       1-based index number of module. Use 0 for all ");
            System.out.println(
                "  number:      run number of this command. Use 0 for infinite times (Ctr-C to stop).");
            System.exit(0);
        }

        // clean the observers
        MessageCenter.getInstance().deleteObservers();

        IPMIInterfaceConfig ipmiInfo = new IPMIInterfaceConfig();
        ipmiInfo.setIp(ip);
        ipmiInfo.setUserName(username);
        ipmiInfo.setPassword(password);
        // The session requests privilege level 4.
        ipmiInfo.setPrivilege((byte) 4);

        // The GUID-based constructor is used, so module counts follow the chassis when its GUID is
        // recognised.
        BladeSystemEntity bsEntity = new BladeSystemEntity(ipmiInfo);

        // if num is 0, it is endless loop
        if (num == 0) {
            // A count of 0 means run forever: num becomes 2 and k is never incremented, so k stays
            // 0, 0 < 2 always holds, and the one-second sleep runs every time because 0 != 1.
            num = 2;
            isNeverend = true;
        }
        for (int k = 0; k < num; ) {
            // Every run first does a full refresh of all enabled modules, even for "a" and "t",
            // which then log in again by themselves.
            bsEntity.getData();
            if (moduleName.equalsIgnoreCase("b")) { // blade
                // INDEX is 1-based, so 3 prints array element 2, and 0 prints every module of the
                // chosen type.
                if (index != 0) {
                    System.out.print("===== Blade " + index + ":");
                    System.out.println(bsEntity.blades[index - 1].toString());
                } else {
                    for (int j = 0; j < bsEntity.blades.length; j++) {
                        System.out.print("===== Blade " + (j + 1) + ":");
                        System.out.println(bsEntity.blades[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("c")) { // CMM
                if (index != 0) {
                    System.out.print("===== CMM " + index + ":");
                    System.out.println(bsEntity.cmmModules[index - 1].toString());
                } else {
                    for (int j = 0; j < bsEntity.cmmModules.length; j++) {
                        System.out.print("===== CMM " + (j + 1) + ":");
                        System.out.println(bsEntity.cmmModules[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("g")) { // Gigabit Switch
                if (index != 0) {
                    System.out.print("===== Gigabit Switch " + index + ":");
                    System.out.println(bsEntity.gigabitSwitchs[index - 1].toString());
                } else {
                    for (int j = 0; j < bsEntity.gigabitSwitchs.length; j++) {
                        System.out.print("===== Gigabit Switch " + (j + 1) + ":");
                        System.out.println(bsEntity.gigabitSwitchs[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("i")) { // InfiniBand
                // The InfiniBand choice also prints the 10G pass-thru and 10G switch entities for
                // the same slot, since all of them are parsed from one record.
                if (index != 0) {
                    System.out.print("===== InfiniBand " + index + ":");
                    System.out.println(bsEntity.infiniBands[index - 1].toString());

                    System.out.print("===== 10G pass thru " + index + ":");
                    System.out.println(bsEntity.tenGPassThrus[index - 1].toString());

                    System.out.print("===== 10G Switch " + index + ":");
                    System.out.println(bsEntity.tenGSwitches[index - 1].toString());
                } else {
                    for (int j = 0; j < bsEntity.infiniBands.length; j++) {
                        System.out.print("===== InfiniBand " + (j + 1) + ":");
                        System.out.println(bsEntity.infiniBands[j].toString());

                        System.out.print("===== 10G pass thru " + (j + 1) + ":");
                        System.out.println(bsEntity.tenGPassThrus[j].toString());

                        System.out.print("===== 10G Switch " + (j + 1) + ":");
                        System.out.println(bsEntity.tenGSwitches[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("p")) { // Power Supply
                if (index != 0) {
                    System.out.print("===== Power Supply " + index + ":");
                    System.out.println(bsEntity.powerSupplies[index -
                                       1].toString());
                } else {
                    for (int j = 0; j < bsEntity.powerSupplies.length; j++) {
                        System.out.print("===== Power Supply " + (j + 1) + ":");
                        System.out.println(bsEntity.powerSupplies[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("s")) { // Mother board
                // sensors
                if (index != 0) {
                    System.out.print("===== Blade " + index + " Sensor:");
                    // Sensor entities exist only after a sensor query; the getData call above
                    // creates them while isQueryMBSensorEntity is on.
                    System.out.println(bsEntity.mbSensors[index - 1].toString());
                } else {
                    for (int j = 0; j < bsEntity.mbSensors.length; j++) {
                        System.out.print("===== Blade " + (j + 1) + " Sensor:");
                        System.out.println(bsEntity.mbSensors[j].toString());
                    }
                }
            } else if (moduleName.equalsIgnoreCase("l")) { // front panel LED
                System.out.print("===== Front Panel LED:");
                System.out.println(bsEntity.frontLED.toString());
            } else if (moduleName.equalsIgnoreCase("a")) {
                // The index is cast to byte and passed as the 1-based module index, 0 meaning all
                // blades.
                Vector vInfos = bsEntity.getPCA955Infos( (byte) index);
                byte[] info = null;
                if (vInfos != null) {
                    if (vInfos.size() != 0) {
                        // With one index the vector's only entry is printed; with 0, entries are
                        // numbered by position in the vector.
                        if (index != 0) {
                            info = (byte[]) vInfos.get(0);
                            System.out.print("\n=====Blade " + index +
                                             " PCA955 Info: ");
                            System.out.println(ByteUtility.bytesToHex(info));
                        } else {
                            for (int j = 0; j < vInfos.size(); j++) {
                                System.out.print("\n=====Blade " + (j + 1) +
                                    " PCA955 Info: ");
                                info = (byte[]) vInfos.get(j);
                                System.out.println(ByteUtility.bytesToHex(info));
                            }
                        }
                    } else {
                        System.out.println("Get PCA955 Infos failed!");
                    }
                } else {
                    System.out.println("Login failed!");
                }
            } else if (moduleName.equalsIgnoreCase("t")) {
                doGetPCA955Statistics(bsEntity, index);
            }

            // No sleep after the last run; between runs the pause is one second plus the time the
            // pass took.
            if (k != num - 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex2) {
                }
            }

            // In endless mode k stays 0, so the loop never reaches its end condition.
            if (!isNeverend) {
                k++;
            }
        }
        return;
    }

    /**
     * Do get PCA955 statistics
     *
     * @param bsEntity
     * @param index
     */
    private static void doGetPCA955Statistics(BladeSystemEntity bsEntity,
        int index) {
        // Each 6-byte record splits into a 4-byte count read least-significant byte first and 2
        // bytes printed as hex; bytes 05 01 00 00 give 261.
        Vector vInfos = bsEntity.getPCA955statistics();
        byte[] infoElementLeft = new byte[4];
        byte[] infoElementRight = new byte[2];
        if (vInfos != null) {
            if (vInfos.size() != 0) {
                if (index != 0) {
                    // index is 1-based here too, selecting vector entry index - 1.
                    System.arraycopy( (byte[]) vInfos.get(index -
                        1), 0, infoElementLeft, 0, 4);
                    System.arraycopy( (byte[]) vInfos.get(index -
                        1), 4, infoElementRight, 0, 2);
                    System.out.print("\n=====Blade " + index +
                                     " PCA955CanNotMatch: ");
                    System.out.print(ByteUtility.fourBytesToLongByLSBFirst(
                        infoElementLeft));
                    System.out.println("\tValue: " +
                                       ByteUtility.bytesToHex(
                        infoElementRight));
                } else {
                    for (int j = 0; j < vInfos.size(); j++) {
                        System.arraycopy( (byte[]) vInfos.get(j),
                                         0, infoElementLeft, 0, 4);
                        System.arraycopy( (byte[]) vInfos.get(j),
                                         4, infoElementRight, 0, 2);
                        System.out.print("\n=====Blade " + (j + 1) +
                                         " PCA955CanNotMatch: ");
                        System.out.print(ByteUtility.
                                         fourBytesToLongByLSBFirst(
                            infoElementLeft));
                        System.out.println("\tValue: " +
                                           ByteUtility.bytesToHex(
                            infoElementRight));
                    }
                }
            } else {
                System.out.println("Get PCA955 statistics failed!");
            }
        } else {
            System.out.println("Login failed!");
        }
    }

    /**
     * main2 for pooling data test
     *
     * @param args String[]
     */
    public static void main_poolingTest(String[] args) {
        IPMIInterfaceConfig ipmiInfo = new IPMIInterfaceConfig();
        ipmiInfo.setIp("192.168.10.240");
        ipmiInfo.setUserName("ADMIN");
        ipmiInfo.setPassword("ADMIN");
        ipmiInfo.setPrivilege((byte) 4);
        BladeSystemEntity bentity = new BladeSystemEntity(ipmiInfo);
        // With debug on, each pass dumps all entities after logout.
        bentity.debug = true;
        bentity.poolingData();
        try {
            // Lets the Timer run for 300000 ms, five minutes, about 75 passes at the default
            // 4-second period, before cancelling it.
            Thread.sleep(300000);
        } catch (InterruptedException ex) {
        }
        bentity.stopPooling();
    }

    /**
     * Looks entries up by device type with a linear scan; when types repeat the first added entry
     * wins, and null means the type is absent.
     */
    public class DeviceStructureInfoManager {
        ArrayList < DeviceStructureInfo >
            deviceStructureInfos = new ArrayList < DeviceStructureInfo > ();

        public void addDeviceStructureInfo(DeviceStructureInfo info) {
            this.deviceStructureInfos.add(info);
        }

        public DeviceStructureInfo getDeviceStructureInfo(byte deviceType) {
            Iterator iter = deviceStructureInfos.iterator();
            while (iter.hasNext()) {
                DeviceStructureInfo info = (DeviceStructureInfo) iter.next();
                // Compares signed byte values, so the requested type must be given as the same
                // byte value that fromRaw stored.
                if (info.type == deviceType) {
                    return info;
                }
            }
            return null;
        }
    }

    public class DeviceStructureInfo {
        /**
         * These codes match the type bytes helpGetData passes to getSystemInfoCommand: 1 blades, 2
         * CMMs, 3 power supplies, 4 gigabit switches, 5 InfiniBand slots, 6 blade sensors, 9 blade
         * misc records.
         */
        public final static byte DEVICE_TYPE_BLADE_SERVER = 0x01;
        public final static byte DEVICE_TYPE_CMM = 0x02;
        public final static byte DEVICE_TYPE_PS = 0x03;
        public final static byte DEVICE_TYPE_GB = 0x04;
        public final static byte DEVICE_TYPE_IB = 0x05;
        public final static byte DEVICE_TYPE_BLADESENSOR = 0x06;

        public final static byte DEVICE_TYPE_10GPASS = 0x08;
        public final static byte DEVICE_TYPE_BLADE = 0x09;

        public byte type;
        public int structureSize;
        public int structureNumbers;

        /**
         * Reads a 5-byte record: the type in byte 0, then two little-endian 16-bit values. Bytes
         * 06 23 00 0A 00 give type 6, size 35 and 10 structures, and a buffer under 5 bytes throws
         * ArrayIndexOutOfBoundsException.
         */
        public void fromRaw(byte[] buffer) {
            type = buffer[0];
            // One 2-byte scratch array serves both values; the second pair overwrites the first
            // only after the first has been converted.
            byte[] data = new byte[2];
            data[0] = buffer[1];
            data[1] = buffer[2];
            structureSize = ByteUtility.twoBytesToIntLSB(data);
            data[0] = buffer[3];
            data[1] = buffer[4];
            structureNumbers = ByteUtility.twoBytesToIntLSB(data);
        }
    }
}// class
