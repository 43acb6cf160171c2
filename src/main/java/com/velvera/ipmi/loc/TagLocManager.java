/*
 * Exposes one eagerly created shared instance through getInstance.
 */
package com.velvera.ipmi.loc;

public class TagLocManager {
	public static TagLocManager instance = new TagLocManager();
	
	public static TagLocManager getInstance(){
		return instance;
	}
	
	public void addTagLoc(TagLoc tagloc){
		
	}
}
