package EvriVex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * In-memory copy of the device properties file, one Vector element per line. Device lines read
 * "name=IP:description:layout"; group lines start with '!' and read
 * "!group=member1;member2:description". Changes mark the configuration as updated but reach disk
 * only through SaveToFile.
 */
public class DeviceFile {
    private  Vector GroupName;
    private  Vector[][] GroupMember;
   private Vector TextFromFile = new Vector(20);
   // Maintain a map of hostname to IP addresses
   private TreeMap hostnameToIP = new TreeMap();


    /**
     * The ".properties" suffix is appended to the given name. A missing file is created empty;
     * failing to create or read it ends the process with status 1.
     */
    public void LoadFromFile(String DeviceFileName){
        File PropertiesFile = new File(DeviceFileName+".properties");
        // the properties file does not exist, let us make an empty file
        if (!PropertiesFile.exists()){
            try {
              PropertiesFile.createNewFile();
            } catch (IOException ex) {
              System.err.println();
              System.err.println("Can't create the properties file that contains the IPMI devices information.");
              System.err.println("Please check your file access rights.");
              System.err.println();
              System.exit(1);
            }
        }
         try {
           // every time we load again, we need to clear the vector
           TextFromFile.removeAllElements();
           String txt;
           FileReader PropertiesFileIn = new FileReader(DeviceFileName+".properties");
           BufferedReader PropertiesFileInStream = new BufferedReader(PropertiesFileIn);
           int Index=0;
           while ((txt=PropertiesFileInStream.readLine())!=null){
             TextFromFile.addElement(txt);
           }
           PropertiesFileIn.close();
        } catch (IOException ex) {
           System.err.println();
           System.err.println("Can't find the properties file that contains the IPMI devices information.");
           System.err.println("Its name should be IPMIView.properties");
           System.err.println();
           System.exit(1);
        }
    }

  /**
   * Write all the lines back to the properties file.
   * @return boolean
   */

   public boolean SaveToFile(String DeviceFileName){
      try {
          FileWriter PropertiesFileOut=new FileWriter(DeviceFileName+".properties");
          PrintWriter PropertiesFileOutStream=new PrintWriter(PropertiesFileOut);
          for (int i=0;i<TextFromFile.size();++i){
              PropertiesFileOutStream.println(TextFromFile.get(i).toString());
          }
          PropertiesFileOut.close();
          EvriVex_2.getInstance();
          EvriVex_2.configurationChanged = false;
          return true;
      }
      catch (IOException e) {
          System.err.println();
          System.err.println("Can't save to file!");
          System.err.println();
          return false;
      }
    }

  /**
   * Replace the layout field (after the second ':') of the device line
   * and save the properties file.
   */

    public void SaveLayoutToFile(String DeviceFileName, String devicename, String repLayout) {

        String GroupName=null;
        int NumberOfColomn = 0;
        int beginindex,endindex,noindex;

        for (int i = 0; i < TextFromFile.size(); ++i) {
            String line = TextFromFile.get(i).toString();
            // Prefix match on name plus '=' so "srv1" does not match "srv10=...".
            if(line.startsWith(devicename+"=")) {
               beginindex = line.indexOf('=');
               if((endindex = line.indexOf(':',beginindex + 1) ) > beginindex) {
                  if((noindex = line.indexOf(':',endindex + 1) ) > endindex) {
                     TextFromFile.set(i,line.substring(0,noindex+1) + repLayout);
                  }
                  else {
                     TextFromFile.set(i,line.substring(0) + ":" + repLayout);
                  }
               }
               else {
                  TextFromFile.set(i,line.substring(0) + "::"  + repLayout);
               }
               SaveToFile(DeviceFileName);
               return;
            }
        }
    }


  // Get the IP address of a host name.  The IP address is saved in field 0.
  public String hostnameToIP(String devicename) {
	  if ( hostnameToIP.containsKey(devicename) ) {
		  return (String) hostnameToIP.get(devicename);
	  }

	  String group=null;

	  String IP_addr = null;
	  int beginindex,endindex;

	  for (int i = 0; i < TextFromFile.size(); ++i) {
		  String line = TextFromFile.get(i).toString();
		  if(line.startsWith(devicename+"=")) {
			  beginindex = line.indexOf('=');
			  if((endindex = line.indexOf(':',beginindex + 1) ) > beginindex) {
				  IP_addr = line.substring(beginindex + 1, endindex);
			  }
			  else {
				  IP_addr = line.substring(beginindex + 1);
			  }
			  // save this IP addr for faster lookup next time
			  hostnameToIP.put(devicename, IP_addr);
			  return IP_addr;
		  }
	  }
	  return IP_addr;
  }


  


    /**
     * Splits on ';' and skips empty tokens, so "a;;b" gives [a, b] and "" gives an empty list.
     */
    static protected Vector parseList(String str) { 
    	Vector list = new Vector(10);
		StringTokenizer semiSeparatedList = new StringTokenizer(str, ";");

		while(semiSeparatedList.hasMoreTokens()) {
			list.addElement(semiSeparatedList.nextToken());
		}

	 return list;
	}

    /**
     * Position of devicename in a group line "!group=a;b:description" where it stands as a whole
     * member, or -1; the group name, the description and names it is only part of do not count.
     */
    static int memberIndex(String line, String devicename) {
        return (";" + line.split(":")[0].replace('=', ';') + ";").indexOf(";" + devicename + ";");
    }


 /**
   * Get the fields of a device line: name, IP, description and layout.
   * Missing fields are returned as empty strings; the vector is empty
   * if the device is not found.
   */

    public Vector getDevice(
        String devicename) {

        Vector DeviceVector = new Vector(20);

        int beginindex,endindex,noindex;

        for (int i = 0; i < TextFromFile.size(); ++i) {
            String line = TextFromFile.get(i).toString();
            if(line.startsWith(devicename+"=")) {
               beginindex = line.indexOf('=');
               if((endindex = line.indexOf(':',beginindex + 1) ) > beginindex) {
                  if((noindex = line.indexOf(':',endindex + 1) ) > endindex) {
                   DeviceVector.addElement(line.substring(0,beginindex));
                   DeviceVector.addElement(line.substring(beginindex + 1,endindex));
                   DeviceVector.addElement(line.substring(endindex + 1,noindex));
                   DeviceVector.addElement(line.substring(noindex + 1,line.length()));
                  }
                  else {
                   DeviceVector.addElement(line.substring(0,beginindex));
                   DeviceVector.addElement(line.substring(beginindex + 1,endindex));
                   DeviceVector.addElement(line.substring(endindex + 1,line.length()));
                   DeviceVector.addElement("");
                  }
               }
               else {
                  DeviceVector.addElement(line.substring(0,beginindex));
                  DeviceVector.addElement(line.substring(beginindex + 1,line.length()));
                  DeviceVector.addElement("");
                  DeviceVector.addElement("");
               }
               return DeviceVector;
            }
        }

        return DeviceVector;
    }

    /**
     * Get all the device information of a group in the properties file.
     *
     * @param group String
     * @return Vector
     */
    public Vector getDeviceVector(
        String group
    ) {
        String line;
        Vector DeviceVector = new Vector(20);
        // With no group or the whole domain, every non-group line's name is returned; a line
        // without '=' (a blank or comment line) names no device and is skipped.
        if((group==null) || (group.equals(GlobalDefine.IPMI_DOMAIN))) {
           for(int i=0;i<TextFromFile.size();++i) {
              line=TextFromFile.get(i).toString();
              if(!line.startsWith("!") && line.indexOf('=') >= 0) {
                 int EqPos=line.indexOf('=');
                 DeviceVector.addElement(line.substring(0,EqPos));
              }
           }
           return DeviceVector;
        }
        int EqPos,ColonPos;
        String fieldData;
        for(int i=0;i<TextFromFile.size();++i) {
           line=TextFromFile.get(i).toString();
           // For a named group, the members between '=' and the first ':' are returned; an unknown
           // group yields an empty vector.
           if(line.startsWith("!"+group+"=")) {
              EqPos=line.indexOf('=');
              if((ColonPos=line.indexOf(':',EqPos+1)) > EqPos) {
                 fieldData=line.substring(EqPos+1,ColonPos);
              }
              else {
                 fieldData=line.substring(EqPos+1);
              }
              return parseList(fieldData);
           }
        }
        return DeviceVector;
    }

    /**
     * Get the list of all groups defined in the properties file.
     *
     * @param group String
     * @return Vector
     */
   public Vector getGroupVector(
       String group
   ) {
       String line;
       Vector GroupVector = new Vector(20);
       if((group==null) || (group.equals(GlobalDefine.IPMI_DOMAIN))) {
          for(int i=0;i<TextFromFile.size();++i) {
             line=TextFromFile.get(i).toString();
             if(line.startsWith("!")) {
                int EqPos=line.indexOf('=');
                int ColonPos=line.indexOf(':',EqPos+1);
                if(ColonPos > EqPos) {
                    GroupVector.addElement(line.substring(1,EqPos));
                    GroupVector.addElement(line.substring(ColonPos+1,line.length()));
                }
                else {
                    GroupVector.addElement(line.substring(1,EqPos));
                    GroupVector.addElement("");
                }
             }
          }
          return GroupVector;
       }
       int EqPos,ColonPos;
       String fieldData;
       for(int i=0;i<TextFromFile.size();++i) {
          line=TextFromFile.get(i).toString();
          if(line.startsWith("!"+group+"=")) {
             EqPos=line.indexOf('=');
             if((ColonPos=line.indexOf(':',EqPos+1)) > EqPos) {
                GroupVector.addElement(line.substring(1,EqPos));
                GroupVector.addElement(line.substring(ColonPos+1,line.length()));
             }
             else {
                GroupVector.addElement(line.substring(1,EqPos));
                GroupVector.addElement("");
             }
             return GroupVector;
          }
       }
       return GroupVector;
   }

   /**
    * Add a new group in the IPMIView properties file.
    *
    * @param groupname String
    * @param description String
    */
   public void addGroup(String groupname, String description) {
       // The empty member list before ':' is what joinGroup's "if empty" test relies on.
       TextFromFile.addElement("!" + groupname + "="+":" + description);
       EvriVex_2.getInstance().setConfigurationUpdated();
   }

   /**
    * add a new device in the IPMIView properties file.
    *
    * @param devicename String
    * @param IP String
    * @param description String
    */
   public void addDevice(String devicename, String IP, String description) {
       // Written without a layout field; SaveLayoutToFile later adds it after a second ':'.
       TextFromFile.addElement(devicename + "="+ IP + ":" + description);
       EvriVex_2.getInstance().setConfigurationUpdated();

   }

    public void deleteGroup(
        String groupname
) {
        // The domain itself is not a group line and cannot be deleted.
        if((groupname==null) || (groupname.equals(GlobalDefine.IPMI_DOMAIN))) {
            return;
        }
        if (groupname == null) return;
        for(int i=0;i<TextFromFile.size();++i) {
            String line=TextFromFile.get(i).toString();
            if(line.startsWith("!"+groupname+"=")) {
                // Members are names only, so removing the group line leaves device lines
                // untouched.
                TextFromFile.remove(i);
                EvriVex_2.getInstance().setConfigurationUpdated();
                return;
            }
        }
    }
/**
   * this is a test method
   * print every line of the properties file with its index
   */

    public void dump(){
      for(int i =0; i < TextFromFile.size();i++){
           System.out.println(i+" "+TextFromFile.get(i).toString());
        }
    }


    /**
     * Join the devicename to a group.
     *
     * @param group String
     * @param devicename String
     */
    public void joinGroup(
        String group,
        String devicename
        )
    {
       int beginpos,endpos,lineLength;
       String line;

       // Joining the domain is a no-op because every device already belongs to it.
       if((group==null) || (group.compareTo(GlobalDefine.IPMI_DOMAIN)==0)) {
           return;
       }

       for(int i=0;i<TextFromFile.size();++i) {
          line=TextFromFile.get(i).toString();
          if(line.startsWith("!"+group+"=")) {
             beginpos=line.indexOf('=');
             if((endpos=line.indexOf(':',beginpos+1)) > beginpos) {
                // The character before ':' being '=' means no members yet, so no ';' separator is
                // added: "!g=:d" becomes "!g=dev:d", while "!g=a:d" becomes "!g=a;dev:d".
                if (line.charAt(endpos - 1) == '=') // if empty
                   line = line.substring(0, endpos) + devicename + line.
                       substring(endpos);
                else
                   line = line.substring(0, endpos) + ";" + devicename +
                       line.substring(endpos);
             }
             else {
                // A group line without ':' gets one appended so the description field stays
                // separable.
                lineLength = line.length();
                if (line.charAt(lineLength - 1) == '=') // if empty
                   line = line + devicename + ":";
                else
                   line = line + ";" + devicename + ":";

             }
             TextFromFile.set(i,line);
             EvriVex_2.getInstance().setConfigurationUpdated();
             return;
          }
       }
    }


    /**
     * Disjoin the devicename from a group
     *
     * @param group String
     * @param devicename String
     */
    public void disjoinGroup(
        String group,
        String devicename
        )
    {
       int beginpos,endpos;
       String line;

       if((group==null) || (group.compareTo(GlobalDefine.IPMI_DOMAIN)==0)) {
           return;
       }
       for(int i=0;i<TextFromFile.size();++i) {
          line=TextFromFile.get(i).toString();
          if(line.startsWith("!"+group+"=")) {
             beginpos=memberIndex(line, devicename);
             if(beginpos>=0){
                // A following ';' means a later member exists; the name and its trailing ';' are
                // cut.
                if((endpos=line.indexOf(';',beginpos+1)) > 0 && (line.indexOf(':',beginpos+1) < 0 || endpos < line.indexOf(':',beginpos+1))) {
                  line = line.substring(0, beginpos) + line.substring(endpos + 1);
                }
                else if((endpos=line.indexOf(':',beginpos+1)) > 0) {
                   // Last member before ':': the leading ';' is dropped too unless it was the only
                   // member.
                   if(line.charAt(beginpos - 1) == '=') // if empty
                      line = line.substring(0, beginpos) + line.substring(endpos);
                   else
                       line = line.substring(0, beginpos-1) + line.substring(endpos);

                }
                else {
                   if (line.charAt(beginpos - 1) == '=') // if empty
                      line = line.substring(0, beginpos);
                   else
                       line = line.substring(0, beginpos-1);

                }
             }
             // The line is rewritten and the flag set even when the device was not a member.
             TextFromFile.set(i,line);
             EvriVex_2.getInstance().setConfigurationUpdated();
             return;
          }
       }
    }

    /**
     * Delete the device from the properties file. This function need
     * to go through all the member list to make sure the device being deleted
     * is removed from all member list.
     * The good news is that the delete is only apply to the devices not the
     * groups.
     *
     * @param devicename String
     */

   public void deleteDevice(
       String devicename, String IP, String description){
	   
	  // We remove the record of the deleted host from the map
	   if ( hostnameToIP.containsKey(devicename) ) {
		   hostnameToIP.remove(devicename);
	   }

        int i,beginpos,endpos;
        String line;

        // The device line must match both name and IP exactly, so a stale IP leaves it in place.
        // Only the first such line is removed.
        for(i=0;i<TextFromFile.size();++i) {
           line=TextFromFile.get(i).toString();
           if((line.compareTo(devicename+"="+IP) == 0) ||
              (line.startsWith(devicename+"="+IP+":"))) {
              TextFromFile.remove(i);
              EvriVex_2.getInstance().setConfigurationUpdated();
              break;
           }
        }

        // Every group line is scanned and loses the first occurrence of the name in the same way
        // as disjoinGroup.
        for(i=0;i<TextFromFile.size();++i) {
           line=TextFromFile.get(i).toString();
           if(line.startsWith("!")) {
              beginpos=memberIndex(line, devicename);
              if(beginpos>=0){
                if((endpos=line.indexOf(';',beginpos+1)) > 0 && (line.indexOf(':',beginpos+1) < 0 || endpos < line.indexOf(':',beginpos+1))) {
                    line = line.substring(0, beginpos) + line.substring(endpos + 1);
                }
                else if((endpos=line.indexOf(':',beginpos+1)) > 0) {
                   if(line.charAt(beginpos - 1) == '=') // if empty
                      line = line.substring(0, beginpos) + line.substring(endpos);
                   else
                       line = line.substring(0, beginpos-1) + line.substring(endpos);

                }
                else {
                   if (line.charAt(beginpos - 1) == '=') // if empty
                      line = line.substring(0, beginpos);
                   else
                       line = line.substring(0, beginpos-1);
                }
                TextFromFile.set(i,line);
              }
             // set the flag,say the properties changes
             EvriVex_2.getInstance().setConfigurationUpdated();
            }
          }
        }


   /**
     * Modify the device in the properties file. This function need
     * to go through all the member list to make sure the old device name
     * is replaced by the new one in every member list.
     *
     * @param devicename String
     */
   public void modifyDevice(
       String devicename, String IP, String description, String devicename2, String IP2, String description2){
	   
	  // update the hostnameToIP map too
	   if ( hostnameToIP.containsKey(devicename) ) {
		   // The cache is only updated if the new name already has an entry; the old name's entry
		   // (devicename2) stays.
		   hostnameToIP.put(devicename, IP);
	   }

        int i,beginpos,endpos;
        String line;

        for(i=0;i<TextFromFile.size();++i) {
           line=TextFromFile.get(i).toString();
           // Prefix match on old name, IP and description; the layout after the second ':' is kept
           // and reattached to the new values.
           if(line.startsWith(devicename2+"="+IP2+":"+description2)) {
               int startIndex = line.indexOf(':');
               int endIndex2 = line.indexOf(':',startIndex+1);
               if(endIndex2 > startIndex) {
                  line = line.substring(endIndex2 + 1, line.length());
                  TextFromFile.set(i,devicename+"="+IP+":"+description+":"+line);
               }
               else {
                  TextFromFile.set(i,devicename+"="+IP+":"+description);
               }

              // set the flag,say the properties changes
             EvriVex_2.getInstance().setConfigurationUpdated();
           }
        }


         // Each group holding the old name has it removed, then the new name appended at the end
         // of the member list via joinGroup, so member order can change.
         for(i=0;i<TextFromFile.size();++i) {
            line=TextFromFile.get(i).toString();
            if(line.startsWith("!")) {
               String groupLine = line;
               beginpos=memberIndex(line, devicename2);
               if(beginpos>=0){
                 if((endpos=line.indexOf(';',beginpos+1)) > 0 && (line.indexOf(':',beginpos+1) < 0 || endpos < line.indexOf(':',beginpos+1))) {
                     line = line.substring(0, beginpos) + line.substring(endpos + 1);
                 }
                 else if((endpos=line.indexOf(':',beginpos+1)) > 0) {
                    if(line.charAt(beginpos - 1) == '=') // if empty
                       line = line.substring(0, beginpos) + line.substring(endpos);
                    else
                        line = line.substring(0, beginpos-1) + line.substring(endpos);

                 }
                 else {
                    if (line.charAt(beginpos - 1) == '=') // if empty
                       line = line.substring(0, beginpos);
                    else
                        line = line.substring(0, beginpos-1);
                 }
                 TextFromFile.set(i,line);
                 joinGroup(groupLine.substring(1, groupLine.indexOf("=")), devicename);

               }
              // set the flag,say the properties changes
             EvriVex_2.getInstance().setConfigurationUpdated();

             }
          }
     }


    /**
     * Modify the group name.
     *
     * @param groupname String
     * @param description String
     */
   public void modifyGroup(
       String groupname, String description, String groupname2, String description2){

         String line;

         if((groupname==null) || (groupname.equals(GlobalDefine.IPMI_DOMAIN))) {
             return;
         }
         if (groupname == null) return;
         for(int i=0;i<TextFromFile.size();++i) {
             line=TextFromFile.get(i).toString();
             // The group is found by the old name (groupname2) and renamed to groupname with the
             // new description; its member list is kept.
             if(line.startsWith("!"+ groupname2+"=")) {
               int startIndex = line.indexOf('=');
               int endIndex2 = line.indexOf(':',startIndex+1);
               if(endIndex2 > startIndex) {
                  line = "!"+groupname +"=" + line.substring(startIndex + 1, endIndex2)+":"+description;
               }
               else {
                  line = "!"+groupname + "=" +   line.substring(startIndex + 1, line.length())+":"+description;
               }


                 TextFromFile.set(i,line);
                 // set the flag,say the properties changes
                 EvriVex_2.getInstance().setConfigurationUpdated();
                 return;
             }
         }
     }
   
       
    /**
     * Reads "IPMIView.properties" fresh on each call and returns the first device whose IP equals
     * ip, or null.
     */
    public static String getHostnameByIP(String ip) {
    	if ( ip == null ) return null;
    	
	  	DeviceFile devFile = new DeviceFile();
	  	devFile.LoadFromFile("IPMIView");
	  	
	  	Vector list = devFile.getDeviceVector(null);
	  	for(int i=0; i<list.size(); i++) {
	  		String devicename = list.get(i).toString();
	  		String hostIP = devFile.hostnameToIP(devicename);
	  		if ( hostIP.equals(ip) ) {
	  			return devicename;
	  		}
	  	}
	  	
	  	return null;
    }
    
    
    
    public static void main(String args[]) {
    	
    	String hostname = getHostnameByIP("192.168.12.125");
    	System.out.println("hostname = " + hostname);
    	
    	hostname = getHostnameByIP("192.168.12.173");
    	System.out.println("hostname = " + hostname);
    	
    	hostname = getHostnameByIP("192.168.12.126");
    	System.out.println("hostname = " + hostname);
    	
    	hostname = getHostnameByIP("192.168.12.125");
    	System.out.println("hostname = " + hostname);
    	
    	hostname = getHostnameByIP("192.168.12.124");
    	System.out.println("hostname = " + hostname);
    	
    	hostname = getHostnameByIP("192.168.23.95");
    	System.out.println("hostname = " + hostname);
    }
}
