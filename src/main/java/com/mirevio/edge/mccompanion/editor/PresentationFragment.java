/*
 * Hosts the presentation step of the report editor, where a radio group switches the fragment
 * shown in presentation_container between a report view and a sidebar view. The report view is
 * loaded when the view is created. Each later button change replaces the container's fragment
 * through the activity's fragment manager. The sidebar button opens a different fragment depending
 * on the editor's current report type.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;

public class PresentationFragment extends Fragment {
	private static final String LOG_TAG = "PresentationFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreateView()");

		View rootView = inflater.inflate(R.layout.fragment_presentation, container, false);
		final ReportEditorActivity editor = (ReportEditorActivity)getActivity();
		Analysis analysis = editor.getAnalysis();
		
		if (analysis == null) { Log.e(LOG_TAG, "analysis null"); return rootView; }
    	
    	RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rg1);
    	// The check runs before the listener is set, so it triggers nothing; the matching fragment
    	// is loaded explicitly below.
    	rg.check(R.id.rb_report);
        
        Fragment initFragment = new Presentation2Fragment();
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, initFragment).commit();
        
    	rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment newFrag = null;
				switch(checkedId) {
				case R.id.rb_sidebar:
					// Report types 1 and 3 get SidebarFragment, and 0 and 2 get AnalysisFragment
					// flagged as a final step; any other type leaves newFrag null, so the
					// container is not changed.
					if(editor.getCurrentReportType()==3 ||
							editor.getCurrentReportType()==1) {
						newFrag = new SidebarFragment();
						
					} else if(editor.getCurrentReportType()==0 ||
							editor.getCurrentReportType()==2) {
						newFrag = new AnalysisFragment();
						Bundle b = new Bundle();
						b.putBoolean(ProductFragment.LOAN_ISFINALSTEP, true);
						newFrag.setArguments(b);
					}
					break;
				case R.id.rb_report:
					newFrag = new Presentation2Fragment();
					break;
				default:
					Log.e(LOG_TAG, "No such checkedId: "+checkedId);
					newFrag = new Presentation2Fragment();
				}
				
				if(newFrag!=null) {
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.presentation_container, newFrag).commit();
				}
			}
    	});
    	

		return rootView;
	}
	
	
	@Override
	public void onPause() {
		// Forwards the pause to the fragment currently in presentation_container before this
		// fragment pauses; nothing is forwarded if the container is empty.
		Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.presentation_container);
		if(f!=null)f.onPause();
		super.onPause();
	}
}
