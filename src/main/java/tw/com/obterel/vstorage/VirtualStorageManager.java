/*
 * Keeps one VirtualStorage per host IP in a process-wide singleton. It also reports mount status
 * for all of them. getVirtualStorage looks up by IP and falls back to createVirtualStorage, which
 * loads the native libraries and builds a new instance.
 */
package tw.com.obterel.vstorage;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.HashMap;
import java.util.Iterator;

import tw.com.obterel.bean.InfoRepository;

public class VirtualStorageManager {
	
	private static VirtualStorageManager instance = new VirtualStorageManager();
	HashMap<String,VirtualStorage> virtualStorages = new HashMap<String,VirtualStorage>();

	private VirtualStorageManager()
	{
		
	}
	
	public static VirtualStorageManager getInstance()
	{
		return instance;
	}
	
	public VirtualStorage createVirtualStorage(IPMIInterfaceConfig iVC)
	{
		VirtualStorage.loadLibrary();
		
		InfoRepository infoRepository = InfoRepository.createInfoRepository(iVC.getIp(), iVC.getUserName(), iVC.getPassword());
		
		VirtualStorage vs = new VirtualStorage(infoRepository);
		
		// A second call for the same IP replaces the map entry; the earlier instance and its
		// threads are not stopped here.
		virtualStorages.put(iVC.getIp(), vs);
		
		return vs;
	}
	
	public VirtualStorage getVirtualStorage(IPMIInterfaceConfig iVC)
	{
		VirtualStorage vs = virtualStorages.get(iVC.getIp());
		
		if(vs == null)
			vs = createVirtualStorage(iVC);
		
		return vs;
	}
	
	public String getMountStatus()
	{
		StringBuffer sb = new StringBuffer();
		Iterator iterator;
		
		if(virtualStorages.keySet().size() == 0)
		{
			return "None";
		}
		
		// HashMap gives no fixed order, so the hosts may be listed in any order.
		iterator = virtualStorages.keySet().iterator();
		
		while(iterator.hasNext())
		{
			Object key = iterator.next();
			
			VirtualStorage vs = virtualStorages.get(key);
			
			sb.append("[" + key.toString() + "]:" + "\n");
			sb.append(vs.mountStatus());
		}
		
		return sb.toString();
	}
}
