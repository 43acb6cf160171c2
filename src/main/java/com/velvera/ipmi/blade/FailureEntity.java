/*
 * Carries one failure report as plain fields: a level, source and item text, detail, a timestamp
 * string, a blade status text and the object that raised the failure. WARNING and ERROR are the
 * two level constants, but setLevel accepts any int. setCurrentDataTime fills dateTime from the
 * clock, while setDateTime stores any string as given.
 */
package com.velvera.ipmi.blade;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FailureEntity {

	public final static int WARNING = 1;
	public final static int ERROR = 2;
	
	private int level;
	private String source;
	private String failureItem;
	private String failureDetail;
	private String dateTime;
	private String bladeStatus;
	private Object sourceObject;
	
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	public void setFailureItem(String failureItem) {
		this.failureItem = failureItem;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	/**
	 * Formats the current local time with the pattern MM/dd/yyyy HH:mm:ss EEE, where EEE is the
	 * short day name in the default locale. A new formatter is built on each call, so no formatter
	 * is shared between threads.
	 */
	public void setCurrentDataTime(){
		Calendar now = Calendar.getInstance();
		Date dateTime = now.getTime();
		SimpleDateFormat bartDateFormat =  new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
		
		this.setDateTime(bartDateFormat.format(dateTime));
	}
	
	public void setBladeStatus(String bladeStatus) {
		this.bladeStatus = bladeStatus;
	}
	
	public void setSourceObject(Object sourceObject){
		this.sourceObject = sourceObject;
	}
	public void setFailureDetail(String failureDetail) {
		this.failureDetail = failureDetail;
	}
	public int getLevel() {
		return level;
	}
	public String getSource() {
		return source;
	}
	public String getFailureItem() {
		return failureItem;
	}
	public String getDateTime() {
		return dateTime;
	}

	public String getBladeStatus() {
		return bladeStatus;
	}
	
	public Object getSourceObject(){
		return this.sourceObject;
	}

	public String getFailureDetail() {
		return failureDetail;
	}
	
	
	
}
