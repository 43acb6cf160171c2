/*
 * Command-line tool that either prints version information for a firmware image or flashes it
 * through an IPMIDCMOEMCommand session bridged over IPMB. ver and flash each open a fresh session
 * from the stored address and credentials, route the command object through an IPMB interface
 * wrapping that session, and register this object as the progress listener. Progress then arrives
 * in setValue and message. main checks the arguments and, for flashing, goes through flashJob,
 * which retries a failed flash.
 */
package com.velvera.ipmi;

public class MEFlash implements IPMIDCMOEMCommand.Progress  {
    
    String ip;
    String username;
    String password;
    String imageFile;
    
    
    /**
     * Last progress value printed; it starts at -1 so the first report of any value prints a dot.
     */
    int valueBak=-1;

    public MEFlash(String ip,String username,String password,String imageFile) {
        this.ip=ip;
        this.username=username;
        this.password=password;
        this.imageFile=imageFile;
    }
    
    public  void ver() throws Exception {
        // Removes every MessageCenter observer, including its default console printer, so library
        // messages are not echoed during the run.
        MessageCenter.getInstance().deleteObservers();
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        config.setPrivilege((byte)0x4);
        
        IPMIDCMOEMCommand useOEM=new IPMIDCMOEMCommand(null);
        // A null session controller means the connection could not be set up.
        if (SessionControllerFactory.createSessionController(config,useOEM)==null) {
            throw new Exception("Connection failure");
        }
        
        // Wraps the session's interface in an IPMB object with address 0x88 and channel 0 and
        // makes it the one useOEM sends through. This has to come after the session exists, since
        // it wraps that session's interface.
        IPMB imb=new IPMB(useOEM.getIPMIInterface());
        imb.setAddress((byte) 0x88);
        imb.setChannel((byte) 0x00);
        useOEM.setIPMIInterface(imb);
        useOEM.setProgress(this);
        
        IPMIDCMOEMCommand.FirmwareFile file=useOEM.createFirmwareFile(imageFile);
        file.getAllHeader();
        useOEM.printVersion(file);
    }
    
    public  void flash() throws Exception {
        
        MessageCenter.getInstance().deleteObservers();

        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        config.setPrivilege((byte)0x4);
        
        
        IPMIDCMOEMCommand useOEM=new IPMIDCMOEMCommand(null);
        if (SessionControllerFactory.createSessionController(config,useOEM)==null) {
            throw new Exception("Connection failure");
        }
        
        IPMB imb=new IPMB(useOEM.getIPMIInterface());
        imb.setAddress((byte) 0x88);
        imb.setChannel((byte) 0x00);
        useOEM.setIPMIInterface(imb);
        useOEM.setProgress(this);
        
        useOEM.flashFlow((imageFile));
        
    }


    @Override
    public void setValue(int value) {
        // Prints one dot per change of value rather than per call, and ends the line when the
        // value reaches 99.
        if (valueBak!=value) {
            System.out.print(".");
            valueBak=value;
            if (valueBak==99) {
                System.out.println("");
            }
        }
    }

    @Override
    public void message(String msg) {
        System.out.println(msg);
    }

    @Override
    public void left(long value) {
    }
    
    public static void usage() {
        System.out.println("MEFlash Utility 1.01 (Buil 090109) - Acme Systems Corp. ");
        System.out.println("Usage: MEFlash <Option> <IP> <Username> <Password> <Imagefile> ");
        System.out.println("Option:  ");
        System.out.println("    -v: Show ME and Image version  ");
        System.out.println("    -f: flash  ");
        System.out.println("");
        

    }

    public static void main(String[] args) {
        // Needs exactly five arguments (option, IP, user name, password and image path); any other
        // count prints usage.
        if (args.length!=5){
            usage();   
            return;
        }
        
        String option=args[0];
        String ip=args[1];
        String username=args[2];
        String password=args[3];
        String imageFile=args[4];
        
        if(!IPMILanCommand.isIPAddress(ip)) {
           System.out.println("IP Address invalid !"); 
           return;
        }
        MEFlash me=new MEFlash(ip,username, password, imageFile);
        try {
            if (option.equalsIgnoreCase("-f")) {
                flashJob(me);
            } else if(option.equalsIgnoreCase("-v")) {
                me.ver();
            } else {
                System.out.println("Unsupported option");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Retries flash until it succeeds. The counter rises on each failure and the exception is
     * rethrown once it exceeds 3, so at most four attempts are made, each with a new session.
     */
    public static void flashJob(MEFlash me) throws Exception {
        int count=0;
        boolean finished=false;
        while (!finished) {
            try {
                me.flash();
                finished=true;
            } catch (Exception e) {
                count++;
                System.out.println();
                System.out.println("Recovery and retry :"+count);
                if (count>3) {
                    throw e;
                }
            }
        }
        
    }
}
