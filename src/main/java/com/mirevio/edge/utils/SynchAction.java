/*
 * Plain holder for one action's target (area, mapping, control name, type and index) plus
 * highlight and column flags, with string constants naming control types.
 */
package com.mirevio.edge.utils;

public class SynchAction
{
	 public static final String TEXT = "TEXT";
	 public static final String GRAPH = "GRAPH";
	 public static final String CHART = "CHART";
	 public static final String DATAGRID = "DATAGRID";
	 public static final String BUTTON = "BUTTON";
	 public static final String TAB = "TAB";
	 public static final String COLUMN = "ProdName";
	
	
	 public String Area;
	 public String Mapping;
	 public String controlName;
	 public String controlType;
	 public int controlIndex;
	 public boolean highlight;
	 public boolean isColumn = false;
	 
}
