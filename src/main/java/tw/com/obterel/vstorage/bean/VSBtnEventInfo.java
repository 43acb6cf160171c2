package tw.com.obterel.vstorage.bean;

/**
 * One preallocated entry of VirtualStorage's button event pool.
 */
public class VSBtnEventInfo {
}
