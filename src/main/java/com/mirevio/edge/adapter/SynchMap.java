/*
 * Keeps a table of five highlight flags for each field id, all false when the table is built, and
 * updates it from lists of actions. setFieldList must run first: it replaces all rows, and setCell
 * ignores ids that have no row. handleActions sends each action either to one cell or, through
 * setColumn, to the same slot of every row. The first-column flag stored by handleActions shifts
 * later column indexes down by one. findCellHighlightState reads a flag back, giving false for
 * unknown ids or out-of-range columns.
 */
package com.mirevio.edge.adapter;

import android.util.Log;

import com.mirevio.edge.utils.SynchAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchMap {
    /**
     * Each list holds exactly five entries, indexed 0 to 4, as built by setFieldList.
     */
    private Map<String, List<Boolean>> mFieldHighlights = new HashMap<>();
    private boolean isHideFirstCol = false;
    private boolean isAdmin = false;

    public boolean findCellHighlightState(String fieldId, int columnIndex) {
        // Guards the fixed five-slot row size, so row.get below cannot go out of bounds.
        if (columnIndex < 0 || columnIndex > 4)
            return false;
        if (mFieldHighlights.containsKey(fieldId)) {
            List<Boolean> row = mFieldHighlights.get(fieldId);
            return row.get(columnIndex);
        }
        return false;
    }

    public void setFieldList(String[] tags) {
        // Old rows are dropped, so highlights set before this call are lost even for tags that
        // appear again.
        mFieldHighlights.clear();
        if (tags != null) {
            for (String tag : tags) {
                // Duplicate tags share one key, so the last row put wins, and the rows are
                // identical anyway.
                List<Boolean> row = new ArrayList<>();
                row.add(Boolean.FALSE);
                row.add(Boolean.FALSE);
                row.add(Boolean.FALSE);
                row.add(Boolean.FALSE);
                row.add(Boolean.FALSE);
                mFieldHighlights.put(tag, row);
            }
        }
    }

    public void clearAll() {
        // Resets the flags but keeps every field row, unlike setFieldList, which rebuilds the
        // keys.
        for (List<Boolean> row : mFieldHighlights.values()) {
            for (int i = 0; i < row.size(); i++)
                row.set(i, Boolean.FALSE);
        }
    }

    public void handleActions(List<SynchAction> actions, boolean isHideFirstCol, boolean isAdmin) {
        // Both flags persist after the call, so a later direct setColumn call still applies this
        // isHideFirstCol shift.
        this.isHideFirstCol = isHideFirstCol;
        this.isAdmin = isAdmin;
        for (SynchAction action : actions) {
            if (!action.isColumn) {
                setCell(action.controlName, action.controlIndex, action.highlight);
                Log.d("handleActions: ", action.controlName + "-" + action.controlIndex + "-" + action.controlType + "-" + action.highlight);
            } else {
                setColumn(action.controlIndex, action.highlight);
            }
        }
    }

    public void setCell(String fieldId, int columnIndex, Boolean highlight) {
        if (columnIndex < 0 || columnIndex > 4)
            return;
        // An id with no row from setFieldList is skipped silently rather than added.
        if (mFieldHighlights.containsKey(fieldId)) {
            List<Boolean> row = mFieldHighlights.get(fieldId);
            row.set(columnIndex, highlight);
        }
    }

    public void setColumn(int columnIndex, boolean highlight) {
        // With the first column hidden, column 3 writes slot 2, and column 0 becomes -1, which
        // setCell rejects.
        if (isHideFirstCol)
            columnIndex -= 1;
        for (String fieldId : mFieldHighlights.keySet()) {
            setCell(fieldId, columnIndex, highlight);
        }
    }
}
