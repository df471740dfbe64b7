/*
 * Holds per-report state: an action list, the last navigation action, a string-keyed graph map, a
 * SynchMap and five column states. clearAll resets these but keeps liveReportId, firstLoad, Area,
 * Mapping and adminMode.
 */
package com.mirevio.edge.utils;

import com.mirevio.edge.adapter.SynchMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchDataContainer 
{
	public int liveReportId = -1;
	public List<SynchAction> actionList = new ArrayList<SynchAction>();
	public SynchAction lastNavAction = null;
	public Map<String, Integer> graphMap = new HashMap<String, Integer>();
	public boolean firstLoad = true;
	public String Area;
	public String Mapping;
	public SynchMap synchMap = new SynchMap();
	public boolean adminMode = false;
	
	public Boolean[] columnStates = new Boolean[5];

	public void clearAll() 
	{
		actionList.clear();
		lastNavAction = null;
		graphMap.clear();
		synchMap.clearAll();
		columnStates = new Boolean[5];
	}
}
