/*
 * Carries one grid cell's sync identity (field name, column, view area) and, in admin mode, turns
 * taps into highlight toggles. onClick flips the state in the container's SynchMap and recolours
 * the view from the map. It then appends a SynchAction to the container's action list and posts
 * the new state through MCEdgeEditorService on a Worker thread. setHighlightState repaints from
 * the same map when a view is bound, so the map decides the colour in both paths. The column index
 * drops by one when the first column is hidden, so col 2 becomes index 1.
 */
package com.mirevio.edge.adapter;

import android.view.View;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.SynchAction;
import com.mirevio.edge.utils.SynchDataContainer;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Report;

public class FieldContext implements View.OnClickListener {
    private static final String LOG_TAG = "FieldContext";
    private int backgroundColor;
    private int col;
    private boolean isHideFirstCol = false;
    private SynchDataContainer mSynchDataContainer;
    private String mSynchFieldName;
    private int mViewContextKey;
    private Report theReport;
    private boolean needsLienCodeHandling = false;

    public FieldContext(Report repRef, SynchDataContainer syncCon, String syncFieldName, int colNum, int bgColor, boolean isHideFirst, int viewContextKey) {
        this.mSynchDataContainer = syncCon;
        this.mSynchFieldName = syncFieldName;
        this.mViewContextKey = viewContextKey;
        this.col = colNum;
        this.backgroundColor = bgColor;
        this.theReport = repRef;
        this.isHideFirstCol = isHideFirst;
    }

    public final int getCol() {
        return this.col;
    }

    public final boolean isAdminMode() {
        // Reads the container's flag each time it is called, so handlers built from this context
        // see its value at creation time.
        return this.mSynchDataContainer.adminMode;
    }

    public void onClick(View v) {
        // Outside admin mode a tap does nothing: no toggle, no recolour, no post.
        if (this.mSynchDataContainer.adminMode) {
            SynchMap synchMap = this.mSynchDataContainer.synchMap;
            int controlIndex = this.col;
            if (this.isHideFirstCol) {
                controlIndex--;
            }
            // Captured as final so the worker task posts exactly the state chosen at tap time.
            final boolean newState = !synchMap.findCellHighlightState(this.mSynchFieldName, controlIndex);
            synchMap.setCell(this.mSynchFieldName, controlIndex, newState);
            // The colour is read back from the map after setCell, so the view shows what the map
            // stored rather than newState directly.
            v.setBackgroundResource(this.mSynchDataContainer.synchMap.findCellHighlightState(this.mSynchFieldName, controlIndex) ? R.color.yellow_highlight : this.backgroundColor);
            SynchAction action = new SynchAction();
            action.isColumn = false;
            action.highlight = newState;
            action.controlIndex = controlIndex;
            action.controlType = "TEXT";
            action.controlName = this.mSynchFieldName;
            action.Area = DataUtils.getSyncActionArea(this.mViewContextKey);
            action.Mapping = this.mSynchFieldName;
            // Every tap appends an action, so toggling the same cell twice adds two entries with
            // opposite highlight values.
            this.mSynchDataContainer.actionList.add(action);
            Worker.doWork(new Runnable() {
                public void run() {
                    // Recomputed inside the task from col and isHideFirstCol, which are set only
                    // in the constructor, so it equals the index used above.
                    int controlIndex = FieldContext.this.col;
                    if (FieldContext.this.isHideFirstCol) {
                        controlIndex--;
                    }
					
					// The flag is set by FieldCell for fields whose name starts with "execute"; it
					// selects which branch the worker task takes.
					if (FieldContext.this.needsLienCodeHandling) {
						new MCEdgeEditorService().saveLiveReport(FieldContext.this.theReport.isDev, FieldContext.this.theReport.getAnalysisId(), FieldContext.this.theReport.getReportType(), 1, FieldContext.this.mSynchFieldName, controlIndex, DataUtils.getSyncControlType("TEXT"), newState, DataUtils.getSyncActionArea(FieldContext.this.mViewContextKey));
						new MCEdgeEditorService().saveLiveReport(FieldContext.this.theReport.isDev, FieldContext.this.theReport.getAnalysisId(), FieldContext.this.theReport.getReportType(), 1, FieldContext.this.mSynchFieldName, controlIndex, DataUtils.getSyncControlType("TEXT"), newState, DataUtils.getSyncActionArea(FieldContext.this.mViewContextKey));
					}
					else {
						new MCEdgeEditorService().saveLiveReport(FieldContext.this.theReport.isDev, FieldContext.this.theReport.getAnalysisId(), FieldContext.this.theReport.getReportType(), 1, FieldContext.this.mSynchFieldName, controlIndex, DataUtils.getSyncControlType("TEXT"), newState, DataUtils.getSyncActionArea(FieldContext.this.mViewContextKey));
					}
					
                }
            });
        }
    }

    /**
     * Uses the same index rule as onClick, so a cell tapped in admin mode keeps its highlight when
     * its view is rebound.
     */
    public void setHighlightState(View v) {
		int controlIndex;

        controlIndex = this.col;
        if (this.isHideFirstCol) {
            controlIndex--;
        }
        v.setBackgroundResource(this.mSynchDataContainer.synchMap.findCellHighlightState(this.mSynchFieldName, controlIndex) ? R.color.yellow_highlight : this.backgroundColor);
    }

    public void setLienCodeHandling(boolean lienCodeHandlingState) {
        this.needsLienCodeHandling = lienCodeHandlingState;
    }
}
