/*
 * Fetches live report tracking data through DataUtils.GetLiveReport and turns its highlight items
 * into SynchAction entries and navigation state inside a SynchDataContainer. The container's
 * liveReportId is -1 until a response supplies a ReportTrackingId, and 0 is sent in its place
 * until then. Its firstLoad flag marks the first pass: lastNavAction is then left alone for tab,
 * row, debt-row and graph items, and the flag is cleared at the end of loadActionListForReport.
 * getFieldSynchName turns a compound '|' mapping into one field name based on the current detail
 * button. Other helpers send a one-time notification, register a device token or request a video
 * conversion.
 */
package com.mirevio.edge.webservices;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.SynchAction;
import com.mirevio.edge.utils.SynchDataContainer;
import com.mirevio.edge.webservices.MCEdgeService.HighlightItem;
import com.mirevio.edge.webservices.MCEdgeService.LiveReport1;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Report;

public class WebServicesHelper {
    public static final String LOG_TAG = "WebServicesHelper";
    public static CompanionUtils.HIGHLIGHTTYPES highlightType;

	/**
	 * Fetches the live report and feeds its highlights into the container's action list. Example:
	 * with liveReportId -1 the container is cleared, the request carries 0, the returned
	 * ReportTrackingId is stored, and the items are then loaded as actions.
	 */
	public static void saveReportTrackingDevice(Report report, final SynchDataContainer dataContainer,
            int currentBtnDetail) {
		// Clearing here lets a fresh or first load rebuild the actions from empty, because
		// loadActionListForReport only ever adds to actionList and graphMap.
		if(dataContainer.liveReportId == -1 || dataContainer.firstLoad) {
			dataContainer.clearAll();
		}

        LiveReport1 liveReportList = DataUtils.GetLiveReport(
                report.isDev, 
                report.getAnalysisId(), 
                report.getReportType(), 
                dataContainer.liveReportId != -1 ? dataContainer.liveReportId : 0,
                getDeviceName(),
                true,
                report.shortUrl,
                false,
                "",
                0);

		// Only the first known id is kept, so later responses cannot replace an id that is already
		// stored.
		if(dataContainer.liveReportId == -1 && liveReportList != null) {
			dataContainer.liveReportId = liveReportList.ReportTrackingId;
		}

        loadActionListForReport(liveReportList, report, dataContainer, currentBtnDetail);
	}
	
	public static void sendReportNotificationDevice(final Report report, final SynchDataContainer dataContainer) {
		// Sends at most once per Report. The flag is set before the background call starts.
		if(report == null) {
			return;
		}
		// Locking on the report makes the check and the set one step, so two concurrent callers
		// cannot both start the task.
		synchronized(report) {
			if(report.isEdgeNotificationSent) {
				return;
			}
			report.isEdgeNotificationSent = true;
		}
		
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				// The response is not used, and liveReportId is passed as it stands, including -1
				// when no id has been stored.
				DataUtils.GetLiveReport(
		                report.isDev, 
		                report.getAnalysisId(), 
		                report.getReportType(), 
		                dataContainer.liveReportId,
		                getDeviceName(),
		                true,
		                report.shortUrl,
		                false,
		                "",
		                0);
		        
		        		        
		       return null; 
			}
		};
		
		// Returns at once without waiting for the request to finish.
		task.execute();
	}

	/**
	 * Sends the same request as saveReportTrackingDevice but with a push token and device OS. It
	 * does not clear the container or load any actions; it only records the tracking id when none
	 * is stored yet.
	 */
	public static void saveReportTrackingDeviceToken(Report report, final SynchDataContainer dataContainer,
			String token, int deviceOS) {
        LiveReport1 liveReportList = DataUtils.GetLiveReport(
                report.isDev, 
                report.getAnalysisId(), 
                report.getReportType(), 
                dataContainer.liveReportId != -1 ? dataContainer.liveReportId : 0,
                getDeviceName(),
                true,
                report.shortUrl,
				false,
				token,
				deviceOS);
        
		if(dataContainer.liveReportId == -1 && liveReportList != null) {
			dataContainer.liveReportId = liveReportList.ReportTrackingId;
		}
	}

	/**
	 * Builds a new service on every call, set to the development or production mobile endpoint
	 * according to report.isDev.
	 */
	private static MCEdgeEditorService getService(Report report) {
        MCEdgeEditorService service = new MCEdgeEditorService();
        if(report.isDev) {
            service.setUrl("https://dev.service.example/edgeMobileservice/edgeservice.svc?wsdl");
        } else {
            service.setUrl("https://mobile.service.example/edgeMobileservice/edgeservice.svc?wsdl");
        }
        
        return service;
    }
	
	/**
	 * The maker and model are joined with no separator. Example: maker "M" and model "X1" on
	 * release "13", incremental "42" gives "An-MX1-13.42".
	 */
	private static String getDeviceName() {
		return "An-" + Build.MANUFACTURER + Build.MODEL + "-" + Build.VERSION.RELEASE + "." + Build.VERSION.INCREMENTAL;
	}
	
	/**
	 * scUrl is appended to the query string as given. Any exception is printed and swallowed, so
	 * callers get no sign of failure.
	 */
	public static void transcodeVideo(String scUrl) {
		try {
			DataUtils.getNonSecureJson("http://convert.service.example/videoConvert/ae0i6z7mn.php?file=" + scUrl);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Picks the field name out of a '|'-separated mapping for the current detail button.
	public static String getFieldSynchName(String mapping, int currentBtnDetail, Report report)
	{
		// split takes a regex, so the pipe must be escaped. A single part comes back directly; an
		// empty mapping gives one empty part and returns "", which loadActionListForReport then
		// replaces with the control name.
		String[] mappingParts = mapping.split("\\|");
		if ((mappingParts != null) && (mappingParts.length == 1)) {
			return mappingParts[0];
		}

		// Known compound mappings are matched as whole strings, ignoring case. Buttons 3, 4 and 5
		// pick a specific field and any other button gets the last one; for example button 4 gives
		// "MidTermPayment" and button 1 gives "Payment".
		if (mapping.equalsIgnoreCase("TotalPayment|MidTermPayment|LongTermTotalPayment|Payment")) {
			if (currentBtnDetail == 3){
				return "TotalPayment";
			}
			if (currentBtnDetail == 4){
				return "MidTermPayment";
			}
			if (currentBtnDetail == 5){
				return "LongTermTotalPayment";
			}
			return "Payment";
		}

		if (mapping.equalsIgnoreCase("LoanAmount|LoanAmount1"))
		{
			// Buttons 3 to 5 share the same second loan field.
			if ((currentBtnDetail == 3) || (currentBtnDetail == 4) || (currentBtnDetail == 5)){
				return "LoanAmount1";
			}
			return "LoanAmount";
		}

		if (mapping.equalsIgnoreCase("MidTermTaxBenefit|LongTermTaxBenefit|TaxBenefit")) {
			if (currentBtnDetail == 4){
				return "MidTermTaxBenefit";
			}
			if (currentBtnDetail == 5){
				return "LongTermTaxBenefit";
			}
			return "TaxBenefit";
		}

		if (mapping.equalsIgnoreCase("LongTermTotalPayment|Piti|Payment"))
		{
			// Unlike the payment mapping above, button 4 selects "Piti" here and button 3 falls to
			// the default.
			if (currentBtnDetail == 4){
				return "Piti";
			}
			if (currentBtnDetail == 5){
				return "LongTermTotalPayment";
			}
			return "Payment";
		}

		if (mapping.equalsIgnoreCase("MidTermPrinciple|LongTermPrinciple|Principal")) {
			if (currentBtnDetail == 4){
				return "MidTermPrinciple";
			}
			if (currentBtnDetail == 5){
				return "LongTermPrinciple";
			}
			return "Principal";
		}

		if (mapping.equalsIgnoreCase("LongTermIntAndMI|LongTermNetWorth")) {
			// This choice depends on the report, not the button: only report type 0 with
			// LongTermChartType 1 selects net worth.
			if ((report.getReportType() == 0) && (report.edgeReport.LongTermChartType.intValue() == 1)){
				return "LongTermNetWorth";
			}
			return "LongTermIntAndMI";
		}

		if (mapping.equalsIgnoreCase("MidTermEquity|LongTermEquity")) {
			if(currentBtnDetail==5) {
				return "LongTermEquity";
			}
			return "MidTermEquity";
		}

		// Any other compound mapping falls back to its first part, so "A|B" gives "A".
		return mappingParts[0];
	}

    /**
     * On the first load it always requests with id 0 and stores the returned id if none is set.
     * Afterwards it sends the stored id. It neither clears firstLoad nor builds actions.
     */
    public static LiveReport1 getLiveReport(Report report, SynchDataContainer dataContainer) {
        LiveReport1 liveReportList;
        if(dataContainer.firstLoad) {
            liveReportList = DataUtils.GetLiveReport(
                report.isDev, 
                report.getAnalysisId(), 
                report.getReportType(), 
                0,
                getDeviceName(),
                true,
                report.shortUrl,
                false,
                "",
                0);
            
            if(dataContainer.liveReportId == -1 && liveReportList != null) {
                    dataContainer.liveReportId = liveReportList.ReportTrackingId;
            }
        } else {
            liveReportList = DataUtils.GetLiveReport(
                report.isDev, 
                report.getAnalysisId(), 
                report.getReportType(), 
                dataContainer.liveReportId,
                getDeviceName(),
                true,
                report.shortUrl,
                false,
                "",
                0);
        }

        return liveReportList;
    }

    /**
     * A null response returns early and firstLoad stays set. Each highlight item becomes a
     * SynchAction, and its Type picks one branch. Only items that match none of the listed types
     * are added to actionList; the listed types instead update lastNavAction, graphMap or the
     * payment-stream index. The actionList lock is held for the whole loop.
     */
    public static void loadActionListForReport(LiveReport1 liveReportList, Report report, SynchDataContainer dataContainer, 
            int currentBtnDetail) {
        if(liveReportList == null) return;
		int liveReportCount = 0;
        liveReportCount = liveReportList.HighlightItems.size();
        Log.i("getActionListForReport1","liveReportCount: " + liveReportCount);
		// The item count is published globally on DataUtils.
		DataUtils.liveReportCount = liveReportCount;
        synchronized(dataContainer.actionList){
            for(int i = 0; i < liveReportCount; ++i) {
                HighlightItem highlightItem = liveReportList.HighlightItems.get(i);
                SynchAction action = new SynchAction();
                action.highlight = highlightItem.IsHighlight;
                action.controlType = String.valueOf(highlightItem.Type);
                action.Area = highlightItem.ControlName;
                Log.i("WebServicesHelper","Mapping1: " + highlightItem.Mapping);
                highlightItem.Mapping.split("\\|");
                // controlName takes the resolved mapping field and falls back to the raw
                // ControlName when the mapping resolves to null or empty.
                action.Mapping = getFieldSynchName(highlightItem.Mapping, currentBtnDetail, report);
                if(action.Mapping != null && action.Mapping.length() > 0)
                {
                    action.controlName = action.Mapping;
                }
                else
                {
                    action.controlName = highlightItem.ControlName;
                }
                Log.i("WebServicesHelper","Mapping2: " + action.controlName);
                action.controlIndex = highlightItem.Index;
                Log.i("WebServicesHelper","Area: " + highlightItem.Area);
                Log.i("WebServicesHelper","control name: " + highlightItem.ControlName);
                Log.i("WebServicesHelper","control type: " + highlightItem.Type);
                Log.i("WebServicesHelper","control index: " + highlightItem.Index);
                Log.i("WebServicesHelper","Mapping: " + highlightItem.Mapping);
                Log.i("WebServicesHelper","action highlight: " + highlightItem.IsHighlight);
                // Type is compared with enum ordinals, so reordering HIGHLIGHTTYPES would change
                // which branch each item takes.
                if(highlightItem.Type == CompanionUtils.HIGHLIGHTTYPES.highlightTypeTab.ordinal()) {
                    if(!dataContainer.firstLoad) {
                        dataContainer.lastNavAction = action;
                        Log.i(LOG_TAG,"dataContainer.lastNavAction = tab(2)");
                    }
                }
                else if(highlightItem.Type == CompanionUtils.HIGHLIGHTTYPES.highlightTypeRow.ordinal()) 
                {
                    if(!dataContainer.firstLoad) {
                        dataContainer.lastNavAction = action;
                        Log.i(LOG_TAG,"dataContainer.lastNavAction = row(4)");
                    }
                    // remember the highlighted payment stream row
                    boolean paymentStreamHighlight = highlightItem.ControlName.contains("dgPaymentStream");
                    if(paymentStreamHighlight && highlightItem.IsHighlight) {
                        DataUtils.paymentStreamHighlightIndex = highlightItem.Index;
                    }
                    // clear it when the highlight is removed
                    else if(paymentStreamHighlight && !highlightItem.IsHighlight)
                    {
                        DataUtils.paymentStreamHighlightIndex = -1;
                    }
                }
                else if (highlightItem.Type == CompanionUtils.HIGHLIGHTTYPES.highlightTypeDebtRow.ordinal())
                {
                    if (!dataContainer.firstLoad) {
                        dataContainer.lastNavAction = action;
                        Log.i(LOG_TAG,"dataContainer.lastNavAction = row(5)");
                        Log.i(LOG_TAG, "getActionListForReport1-Area: " + action.Area);
                        Log.i(LOG_TAG, "getActionListForReport1-control name: " + action.controlName);
                        Log.i(LOG_TAG, "getActionListForReport1-control type: " + action.controlType);
                        Log.i(LOG_TAG, "getActionListForReport1-control index: " + action.controlIndex);
                        Log.i(LOG_TAG, "getActionListForReport1-Mapping: " + action.Mapping);
                        Log.i(LOG_TAG, "getActionListForReport1-action highlight: " + action.highlight);

                    }
                } else if (highlightItem.Type == CompanionUtils.HIGHLIGHTTYPES.highlightTypeDebtModal.ordinal()){
                    // Unlike the other navigation types, a debt modal sets lastNavAction even on
                    // the first load.
                    dataContainer.lastNavAction = action;
                    Log.i(LOG_TAG,"dataContainer.lastNavAction = row(6)");
                }
                else if(highlightItem.Type == CompanionUtils.HIGHLIGHTTYPES.highlightTypeGraph.ordinal())
                {
                    // graphMap maps a graph's control name to its highlighted index. A second
                    // highlight for the same name replaces the index, and an unhighlight removes
                    // the entry.
                    synchronized(dataContainer.graphMap) {
                        if(action.highlight) {
                            dataContainer.graphMap.put(action.controlName, action.controlIndex);
                            if(!dataContainer.firstLoad) {
                                Log.d("dataContainer.firstLoad-false",action.controlName + action.controlIndex);
                                dataContainer.lastNavAction = action;
                                Log.i(LOG_TAG,"dataContainer.lastNavAction = graph(1)");
                            }
                            else {
                                Log.d("dataContainer.firstLoad-true",action.controlName + action.controlIndex);
                            }
                        }
                        else {
                            if(dataContainer.graphMap.containsKey(action.controlName)) {
                                dataContainer.graphMap.remove(action.controlName);
                                Log.d("SynchAction.CHART-haskey",action.controlName);
                            } else {
                                Log.d("SynchAction.CHART-nokey",action.controlName);
                            }
                        }
                    }
                }
                else
                {
                    try
                    {
                        if (report.getReportType() == 2) {
                            if (DataUtils.bSummaryDetailsPressed)
                                action.controlIndex = (action.controlIndex - 1);
                        }
                        Log.i(LOG_TAG,"control name(?): " + action.controlName);
                        Log.i(LOG_TAG,"control index(?): " + action.controlIndex);
                        // Actions whose control name contains "ProdName" are marked as columns.
                        if (action.controlName.contains("ProdName")) {
                            action.isColumn = true;
                        }
                        dataContainer.actionList.add(action);
                        Log.d(LOG_TAG,"dataContainer.lastNavAction = null" + "-" + highlightItem.Type);
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    }
                }
            }
        }

		// Cleared only after a non-null response has been processed, so later passes update
		// lastNavAction and reuse the stored tracking id.
		dataContainer.firstLoad = false;
    }
}
