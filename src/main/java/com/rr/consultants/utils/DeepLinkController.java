/*
 * Reads a link's attribute map for a "module" name and a "rowIDs" value that holds a JSON array of
 * strings, and returns them as one entry mapping the module name to its ID list.
 */
package com.rr.consultants.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DeepLinkController {

	private Map<Object,Object> branchJsonAttrMap;
	private Map<String,List<String>> moduleIDsNameMap = new HashMap<String,List<String>>();
	private List<String> rowIDs;
	private String moduleName;
	private String MODEULE = "module";
	private String ROWIDS = "rowIDs";
	
	public DeepLinkController(Map<Object,Object> map){
		branchJsonAttrMap = map;
		
	}
	
	public Map<String,List<String>> getModuleNameAndIDs(){
		for (Map.Entry<Object,Object> pairs : branchJsonAttrMap.entrySet()) {
	    	if(pairs.getKey().equals(MODEULE)){
	    		moduleName = (String) pairs.getValue();
	    	}
	    	
	    	if(pairs.getKey().equals(ROWIDS)){
	    		rowIDs = new ArrayList<String>();
	    		try {
					JSONArray moduleIDsArray = new JSONArray((String) pairs.getValue()); 											
					for(int count = 0; count<moduleIDsArray.length(); count++){
						// Each array element must be a string, since other JSON types fail this
						// cast.
						String record = (String) moduleIDsArray.get(count);	
						rowIDs.add(record);
					}
				} catch (JSONException e) {			
					// A malformed array prints the trace and keeps any IDs that were read before
					// the failure.
					e.printStackTrace();
				}
	    		
	    	}
	    	
	    	// The check runs after every entry, so the pair is stored whichever order the two keys
	    	// come in; the map is a field, so repeated calls keep earlier entries.
	    	if(Utils.isNotEmpty(moduleName) && Utils.isNotEmpty(rowIDs)){
	    		moduleIDsNameMap.put(moduleName, rowIDs);
	    	}
	    }
		return moduleIDsNameMap;
	}
	
	
}
