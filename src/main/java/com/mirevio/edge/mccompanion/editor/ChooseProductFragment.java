/*
 * Lets the user pick a loan product in the report editor, either to make it the current product
 * or, in copy mode, as the source to copy into the product that was current when the view was
 * built. One button is filled per product, up to four, plus a CURRENT button first when the client
 * has a current mortgage. The add button appends a new product and hides itself once the list
 * reaches the maximum.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;

public class ChooseProductFragment extends Fragment {
    private ReportEditorActivity editor;
    private boolean copyMode = false;
    private Button buttonAdd;
    /**
     * The add button hides only when the product count equals this value exactly.
     */
    public static int MAX_PRODUCT_SIZE = 4;
    int toIndex = 0;
    Analysis analysis = null;

    public ChooseProductFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_product, container, false);
        editor = (ReportEditorActivity)getActivity();
        Bundle b = getArguments();
        copyMode = (b == null? false : b.getBoolean("CopyFromProduct", false));
        // The product current on entry is the copy target; copy mode skips its button so a product
        // is not copied onto itself.
        toIndex = editor.getCurrentProductIndex();

        buttonAdd = (Button)rootView.findViewById(R.id.addProductButton);

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
            }
        });
        TextView tv_action = (TextView) rootView.findViewById(R.id.action_text);
        if (copyMode){
            tv_action.setText("Please choose a product to copy from:");
        }
        analysis = editor.getAnalysis();
        LoanProduct loan = null;
        int size = getProductSize();

        if (size > 0){
            boolean hasCurrentMortgage = editor.hasCurrentMortgage();
            buttonAdd.setVisibility(size == MAX_PRODUCT_SIZE? View.GONE : View.VISIBLE);
            for (int i=0; i < size; i++){
                // The CURRENT button is only added when at least one product exists, since it sits
                // inside the size check.
                if (i == 0 && hasCurrentMortgage) setupButton(rootView,-1, "CURRENT");
                    // Stops after four products, matching the four product buttons button1 to
                    // button4.
                    if (i >= 4) {
                        break;
                    }
                    loan = analysis.loanProducts.get(i);
                    if (copyMode){
                        if (toIndex != i) setupButton(rootView, i, loan.productName);
                    }
                    else {
                        setupButton(rootView, i, loan.productName);
                    }

            }
        }
        return rootView;
    }
    public int getProductSize(){
        if (analysis != null && analysis.loanProducts != null) return analysis.loanProducts.size();
        else return 0;
    }
    private void addProduct(){
        // Passes the count the list will have after the add, so with two products the new one
        // receives 3.
        LoanProduct newProduct = ClientUtil.createNewLoanProduct(editor.getAnalysis().loanProducts.size()+1);
        newProduct.productName = newProduct.productName;
            final Analysis currentAnalysis = editor.getAnalysis();

            currentAnalysis.loanProducts.add(newProduct);
            int size = getProductSize();
            // The new product is last, so with three products after the add it becomes index 2.
            editor.setCurrentProductIndex(size-1);
            buttonAdd.setVisibility(size == MAX_PRODUCT_SIZE? View.GONE : View.VISIBLE);
            // A new product with no positive purchase price takes the property's value and starts
            // with a zero loan amount.
            if (newProduct.firstTd != null && newProduct.firstTd.purchasePriceOrPropertyValue <= 0){
                newProduct.firstTd.purchasePriceOrPropertyValue = currentAnalysis.property.propertyValue;
                newProduct.firstTd.loanAmount = 0.0;
            }
    }
    public void setupButton(View rootView, int seq, String productName){
        Button btn;
        // the current mortgage (-1) takes the first button, products follow
        switch (seq){
            case -1:
                btn = (Button)rootView.findViewById(R.id.button0);
                break;
            case 0:
                btn = (Button)rootView.findViewById(R.id.button1);
                break;
            case 1:
                btn = (Button)rootView.findViewById(R.id.button2);
                break;
            case 2:
                btn = (Button)rootView.findViewById(R.id.button3);
                break;
            case 3:
                btn = (Button)rootView.findViewById(R.id.button4);
                break;
            default:
                btn = (Button)rootView.findViewById(R.id.button5);
        }

        btn.setText(productName);
        btn.setVisibility(View.VISIBLE);
        // The tag carries seq to the shared click handler, which reads the position back from the
        // clicked view.
        btn.setTag(Integer.valueOf(seq));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ((Integer)v.getTag()).intValue();
                if (copyMode){
                    // Copies the clicked product into toIndex, saves, and keeps the target as the
                    // current product.
                    ClientUtil.copyProduct(editor.getContact(), position, toIndex);
                    ((ReportEditorActivity)getActivity()).saveClientPartnerSync();
                    editor.setCurrentProductIndex(toIndex);
                }
                else {
                    if (position == -1){
                        // The current mortgage has no product index; -11 is the value
                        // AssumptionsFragment looks for to open the existing first mortgage, and
                        // tab 2 is then opened.
                        editor.setProductIndex(-11);
                        editor.gotoTab(2);
                    }
                    else {
                        editor.setCurrentProductIndex(position);
                    }
                }
            }
        });
    }
}
