package com.mirevio.edge.mccompanion.editor;

import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.openEditor;
import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.product;
import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.reloadClient;
import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.shown;
import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.tab;
import static com.mirevio.edge.mccompanion.editor.EditorJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The report editor's gates and branches: server flags that hide features, renters, a ZIP code the service does not know. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Test
    public void userSettingsHideDebtConsolidationAndConstruction() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        DataUtils.mUserInfo.userSetting.disableDebtConsolidation = true;
        DataUtils.mUserInfo.userSetting.disableConstructionButton = true;
        View goals = tab(editor, 2);
        ((CheckBox) goals.findViewById(R.id.cb_payoff_debt)).setChecked(true);
        assertEquals(View.GONE, goals.findViewById(R.id.debtsButton).getVisibility());
        tab(editor, 5).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, product(editor).findViewById(R.id.constructionButton).getVisibility());
    }

    @Test
    public void renterEditsRentAssumptions() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        tab(editor, 3);
        View rent = editor.getSupportFragmentManager().findFragmentById(R.id.assumption_container).getView();
        assertEquals(View.GONE, shown(editor).getView().findViewById(R.id.rg1).getVisibility());
        type(rent, R.id.current_rent, "2650");
        type(rent, R.id.annual_increase, "5");
        tab(editor, 4);

        Client saved = reloadClient(4003);
        assertEquals(2650, saved.rentAmount, 0.001);
        assertEquals(0.05, saved.annualRentIncrease, 1e-9);
    }

    @Test
    public void renterEmptiesAnAssumptionField() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        double insurance = reloadClient(4003).rentInsurance;
        tab(editor, 3);
        View rent = editor.getSupportFragmentManager().findFragmentById(R.id.assumption_container).getView();
        type(rent, R.id.rent_insurance, "."); // a lone point is refused and the field left empty
        type(rent, R.id.current_rent, "2700");
        tab(editor, 4);

        Client saved = reloadClient(4003);
        assertEquals(2700, saved.rentAmount, 0.001);
        assertEquals(insurance, saved.rentInsurance, 0.001); // an emptied field keeps its value
    }

    @Test
    public void unknownZipIsRefusedAndCleared() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        View contact = tab(editor, 1);
        EditText zip = contact.findViewById(R.id.property_zip);
        zip.setText("00000");
        zip.getOnFocusChangeListener().onFocusChange(zip, false);
        assertEquals("Please enter a valid Zip Code.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("", zip.getText().toString());
        tab(editor, 2);

        String saved = reloadClient(4002).contact.analysis.property.address.Zip;
        assertTrue(saved, saved == null || saved.isEmpty());
    }
}
