/*
 * Shows and edits the debt list of a client analysis or, when opened from a loan product page, of
 * the selected loan product. Creating the view starts an asynchronous report load. When the report
 * JSON reaches handleReport, setupGUI reorders the debts, reconciles existing and proposed
 * mortgage rows with the analysis and the report, then builds the list and its totals. State is
 * shared through static DataUtils fields: tempReport, debts (the list on screen),
 * currentProposed1st/2nd, mProductIndex and CRALiabilities. Buttons delete rows or open the edit,
 * import and preview screens; Done calls saveData before switching fragments.
 */
package com.mirevio.edge.mccompanion.editor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.adapter.DebtConsolidationHandler;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.adapters.DebtItemsAdapter;
import com.mirevio.edge.mccompanion.adapters.LoanProductDebtItemsAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Works in one of two modes fixed in onCreateView: analysis mode edits Analysis.debts, and product
 * mode edits the debts of the loan product at DataUtils.mProductIndex and shows the proposed
 * mortgages above them.
 */
public class DebtDetailsFragment extends ReportEditorBaseFragment   {

    private static final String LOG_TAG = "DebtDetailsFragment";

    /**
     * Rows handed to the list adapters: the DataUtils.debts items, preceded in product mode by the
     * proposed mortgage rows.
     */
    List rowItems = new ArrayList();
    /**
     * Operation codes passed to manageDebtItem; only equality against these fields is tested.
     */
    private int ADD_DEBT_ITEM = 0;
    private int EDIT_DEBT_ITEM = 1;
    private int DELETE_DEBT_ITEM = 2;
    private ListView listView = null;
    /**
     * Row selected in the list; it starts at 0, is updated on each click and is set to -1 after a
     * delete so Edit and Delete do nothing until a new row is picked.
     */
    private int positionIndex = 0;

    LoanProduct loanProduct = null;
    VectorDebtItem debts = null;
    Button btnAddDebt = null;
    Button btnPreview = null;
    Button btnEditDebt = null;
    Button btnDeleteDebt = null;
    Button btnDebtDone = null;
    Button btnImportDebts = null;

    /**
     * Read from the "DebtDEtailsFromProduct" argument; true selects product mode, which changes
     * the layout, the data source, the visible buttons and the Done target.
     */
    boolean bDebtDetailFromProductPage = false;
    /**
     * Set when rows are deleted or liabilities are imported from DataUtils.CRALiabilities;
     * saveData writes back only while this is true.
     */
    boolean isDirty = false;

    public Report tempReport = null;
    /**
     * Load currently awaited; handleReport ignores any callback while this is null or cancelled,
     * and clears it once a report with an edgeReport has been handled.
     */
    ReportLoadTask currentReportTask = null;

    View view = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every menu item already added by the activity or other fragments, so this screen
        // shows an empty options menu; setupGUI enables the menu callback.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument bundle must be read before inflating, since the mode flag picks which
        // layout and, later, which list id is used.
        init();
        getArguments();
        Bundle args = getArguments();

        if(args != null) {
            this.bDebtDetailFromProductPage = args.getBoolean("DebtDEtailsFromProduct", false);
        }

        this.view = inflater.inflate
                (this.bDebtDetailFromProductPage ? R.layout.fragment_loanproduct_debt_details :
                        R.layout.fragment_debt_details,
                        container, false);

        Analysis a = editor.getAnalysis();

        // Without an analysis nothing is loaded and no buttons are wired, so the screen stays
        // inert.
        if (a == null) return this.view;


        // The list is not built here; it appears only after the report arrives, because the
        // mortgage rows and payments are filled from that report.
        loadReportAdmin(editor.getContact().analysis.analysisId, 0);
        setupButtons(this.view);
        return this.view;
    }

    /**
     * Order matters: the sort runs first on the data as stored, then deleted mortgages are dropped
     * and current ones added or refreshed, and only after that is DataUtils.debts pointed at the
     * live vector that the list and totals read.
     */
    private void setupGUI() {

        // In analysis mode this acts on Analysis.debts; in product mode on the selected product's
        // debts.
        sortAllDebts();

        if (!bDebtDetailFromProductPage)
            stripDeletedMtgDebtsFromAnalysis();

        // Both calls act on Analysis.debts in either mode; a newly created mortgage row is
        // appended at the end and is moved to the front by the sort on the next load.
        addCurrentMtgToDebtLiabilities(false);
        addCurrentMtgToDebtLiabilities(true);

        // Reset on each load so that, in analysis mode, getProposedMtgCount and manageListView see
        // no proposed rows left over from a product page.
        DataUtils.currentProposed1st = null;
        DataUtils.currentProposed2nd = null;

        if(this.bDebtDetailFromProductPage) {
            addProposedMtgToDebtList(false);
            addProposedMtgToDebtList(true);
        }

        // Merges Analysis.debts into the selected product, so analysis-side changes show on the
        // product page.
        setNewDebtItemsInProducts();


        // Holds the same vector object, not a copy, so deletes through DataUtils.debts change the
        // analysis or product list directly.
        DataUtils.debts = getAnalysisDebtItems();

        if (DataUtils.CRALiabilities != null && DataUtils.CRALiabilities.size() > 0) {
            // Imported liabilities are appended without their mortgage (Type 0) entries and the
            // screen is marked dirty; saveData later clears CRALiabilities so they are not
            // appended again.
            copyDebts(DataUtils.CRALiabilities, DataUtils.debts);
            this.isDirty = true;
        }

        setHasOptionsMenu(true);


        Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        rowItems.clear();

        // The list id differs between the two layouts inflated in onCreateView.
        this.listView = (ListView) this.view.findViewById(this.bDebtDetailFromProductPage ? R.id.loan_product_debt_liabilities_list :  R.id.debt_liabilities_list);

        setupListeners(this.view);
    }

    /**
     * Does nothing when the analysis has no loan products; otherwise merges into the product at
     * DataUtils.mProductIndex, which copyNewDebts2Products indexes directly.
     */
    private void setNewDebtItemsInProducts() {
        Analysis a = editor.getAnalysis();
        if (a == null) return;

        VectorLoanProduct products = a.loanProducts;

        if (products == null || products.size() <= 0) return;

        copyNewDebts2Products(a.debts, DataUtils.mProductIndex);
    }


    /**
     * Chooses the vector the screen edits: the selected product's debts in product mode, else
     * Analysis.debts; null when the analysis or, in product mode, its products are missing.
     */
    private VectorDebtItem getAnalysisDebtItems() {
        Analysis a = editor.getAnalysis();
        if (a == null) return null;

        if (this.bDebtDetailFromProductPage) {
            VectorLoanProduct products = a.loanProducts;

            if (a.loanProducts == null || a.loanProducts.size() <= 0) return null;

            LoanProduct p = products.get(DataUtils.mProductIndex);

            return p.debts;
        } else {
            return a.debts;
        }
    }

    /**
     * Sum shown as total payoffs: both existing mortgage balances plus, for each non-mortgage row
     * marked IsPayOff, its PartialPayoff when positive and otherwise its full Balance. Example:
     * first balance 200000, a payoff row with Balance 5000 and PartialPayoff 0, and one with
     * Balance 4000 and PartialPayoff 1500 give 206500.
     */
    private double getDebtSummary() {
        double totalPayoffs = 0;
        DebtItem debtItem = null;
        Analysis a = editor.getAnalysis();
        if (a == null) return totalPayoffs;

       Loan l = a.clientAnalysis.existingFirst;
       if (a.clientAnalysis.existingFirst != null)
           totalPayoffs += a.clientAnalysis.existingFirst.currentBalance;
        if (a.clientAnalysis.existingSecond != null)
            totalPayoffs += a.clientAnalysis.existingSecond.currentBalance;

        for (DebtItem di: DataUtils.debts) {
            debtItem = new DebtItem();
            if (di.Type > 0 && di.IsPayOff) {
                totalPayoffs += (di.PartialPayoff > 0)? di.PartialPayoff: di.Balance;
            }
        }
        return totalPayoffs;
    }

    /**
     * Amount financed computed from the analysis: the selected product's first and optional second
     * loan amounts plus the Balance of every non-mortgage row marked IsAddToLoan. Example: 300000
     * + 50000 + 8000 = 358000. A negative mProductIndex is treated as product 0.
     */
    private double getAmtFinancedSummary() {
        double amtFinancedFromLoanProducts = 0;
        DebtItem debtItem = null;
        Analysis a = editor.getAnalysis();
        if (a == null) return amtFinancedFromLoanProducts;

        int lpIndex = (DataUtils.mProductIndex < 0)? 0: DataUtils.mProductIndex;
        LoanProduct p = a.loanProducts.get(lpIndex);

        amtFinancedFromLoanProducts = p.firstTd.loanAmount;
        if (p.secondTd != null)
            amtFinancedFromLoanProducts += p.secondTd.loanAmount;

        for (DebtItem di: DataUtils.debts) {
            debtItem = new DebtItem();
            if (di.Type > 0 && di.IsAddToLoan) {
                amtFinancedFromLoanProducts += di.Balance;
            }
        }
       return amtFinancedFromLoanProducts;
    }

    /**
     * Returns the first product's debts regardless of mProductIndex, falling back to
     * Analysis.debts when there are no products.
     */
    private VectorDebtItem getLoanProductDebtItems() {
        Analysis a = editor.getAnalysis();
        if (a == null) return null;

        VectorLoanProduct products = a.loanProducts;

        if (a.loanProducts == null || a.loanProducts.size() <= 0) return a.debts;

        LoanProduct p = products.get(0);

        return p.debts;
    }

    /**
     * Walks each product's debts from the end so a removal never shifts an index not yet visited;
     * removes Type 0 rows with a positive LoanId when, for an existing first or second loan, that
     * loan's id differs from the row's LoanId.
     */
    private void stripDeletedMtgDebtsFromLoanProducts() {
        Analysis a = editor.getAnalysis();
        if (a == null) return;

        Loan existingFirst = a.clientAnalysis.existingFirst;
        Loan existingSecond = a.clientAnalysis.existingSecond;
        VectorLoanProduct products = a.loanProducts;

        if (a.loanProducts == null || a.loanProducts.size() <= 0) return;

        LoanProduct product = null;

        for (int i=0; i<products.size(); i++) {
            product = products.get(i);

            for (int j=product.debts.size(); j>0; j--) {
                DebtItem remove = product.debts.get(j-1);
                if (remove.Type == 0 && remove.LoanId > 0 &&
                        (((existingFirst != null && remove.LoanId !=existingFirst.loanId)) ||
                        (existingSecond != null && remove.LoanId != existingSecond.loanId)))
                {
                    product.debts.remove(j-1);
                }
            }
        }
    }

  /**
   * Removes mortgage (Type 0) rows with a positive LoanId that match neither existing mortgage; a
   * missing mortgage counts as no match. The loop runs backwards so removal by index keeps earlier
   * indices valid.
   */
  private void stripDeletedMtgDebtsFromAnalysis() {
        Analysis a = editor.getAnalysis();
        if (a == null) return;

        Loan existingFirst = a.clientAnalysis.existingFirst;
        Loan existingSecond = a.clientAnalysis.existingSecond;

        for (int i=a.debts.size(); i>0; i--) {
            DebtItem remove = a.debts.get(i-1);
            if (remove.Type == 0 && remove.LoanId > 0 &&
                    ((existingFirst == null || remove.LoanId !=existingFirst.loanId)) &&
                    (existingSecond == null || remove.LoanId != existingSecond.loanId))
            {
                a.debts.remove(i-1);
                // Also removes one product row with the same DebtItemId, stopping at the first
                // product that holds it.
                clearLoanProductDebts1(remove.DebtItemId);
            }
        }
    }

    //transfer all other debts to the new vector excluding the current and second mortgage
    private void copyDebts(VectorDebtItem src, VectorDebtItem dest) {
        DebtItem debtItem = null;
         // The source items themselves are appended, not copies, so both vectors share the same
         // DebtItem objects afterwards.
         for (DebtItem di: src) {

            if (di.Type == 0) continue;

            debtItem = new DebtItem();
            dest.add(di);
        }
    }

    /**
     * Looks up the payment for a debt id in the loaded report's Debts list; returns 0 when there
     * is no report or no matching id.
     */
    private double getDebtMinPayment(int DebtItemId) {
      List<DebtItem> reportDebts = (DataUtils.tempReport != null) ? DataUtils.tempReport.edgeReport.Debts: null;
      if (reportDebts == null) return 0;

      for (DebtItem reportDebt : reportDebts) {
          if (reportDebt.DebtItemId == DebtItemId)
              return reportDebt.Payment;
      }
      return 0;
    }

    /**
     * Finds the row for the existing first or second mortgage, matching Type 0 and the loan's id.
     * The flag is inverted against its name: false searches Analysis.debts, true searches the
     * selected loan product. Returns null when that mortgage does not exist, the list is empty or
     * nothing matches; otherwise returns the list's own object.
     */
    private DebtItem getCurrentMtgDebtItem(boolean bSecondFlag, boolean bAnalysisFlag) {
        DebtItem debtItem = null;
        Analysis a = editor.getAnalysis();
        Loan currentMtg = (!bSecondFlag)? a.clientAnalysis.existingFirst: a.clientAnalysis.existingSecond;
        if (currentMtg == null) return debtItem;

        if (!bAnalysisFlag) {
            if (a.debts.size() <= 0)  return debtItem;

            for (DebtItem di : a.debts) {

                if (di.Type == 0 && di.LoanId == currentMtg.loanId) {
                    debtItem = new DebtItem();
                    // The freshly created object is replaced at once, so callers receive the
                    // stored item and changes to it write through to the list.
                    debtItem = di;
                    break;
                }
            }
        } else {
            // Assumes DataUtils.mProductIndex is a valid index into the analysis's loan products.
            LoanProduct lp = a.loanProducts.get(DataUtils.mProductIndex);
            if (lp.debts.size() <= 0) return debtItem;

            for (DebtItem di : lp.debts) {

                if (di.Type == 0 && di.LoanId == currentMtg.loanId) {
                    Log.d("getCurrentMtgDebtItem", "There is a current in LP = "+di.Creditor);
                    debtItem = new DebtItem();
                    debtItem = di;
                    break;
                }
            }
        }

        return debtItem;
    }

    /**
     * Collects the rows with the given Type, keeping their list order; here true searches
     * Analysis.debts and false the selected loan product, the opposite of getCurrentMtgDebtItem.
     */
    private VectorDebtItem getDebtItem(int debtType, boolean bAnalysisFlag) {
        Analysis a = editor.getAnalysis();
        DebtItem debtItem = null;
        VectorDebtItem vectorDebts = new VectorDebtItem();

        if (bAnalysisFlag) {
            if (a.debts.size() <= 0) return vectorDebts;
            for (DebtItem di : a.debts) {
                if (di.Type == debtType) {
                    debtItem = new DebtItem();
                    debtItem = di;
                    vectorDebts.add(debtItem);
                }
            }
        } else {
            LoanProduct lp = a.loanProducts.get(DataUtils.mProductIndex);
            if (lp.debts.size() <= 0) return vectorDebts;

            for (DebtItem di : lp.debts) {
                if (di.Type == debtType) {
                    debtItem = new DebtItem();
                    debtItem = di;
                    vectorDebts.add(debtItem);
                }
            }
        }

        return vectorDebts;
    }

    /**
     * Same reordering as sortAllDebts, but also overwrites each kept row's Payment with the report
     * value from getDebtMinPayment, giving 0 when the report lacks that id.
     */
    private void sortDebts(boolean bAnalysisFlag) {
        DebtItem debtItem = null;
        Analysis a = editor.getAnalysis();
        VectorDebtItem vectorDebts = new VectorDebtItem();
        VectorDebtItem vectorItems = new VectorDebtItem();

        // Passing the same flag here and to getDebtItem reads mortgages and typed rows from
        // opposite lists, since the two methods read the flag in opposite senses.
        DebtItem currentMortgage = getCurrentMtgDebtItem(false, bAnalysisFlag);
        if (currentMortgage != null) {
            currentMortgage.Payment = getDebtMinPayment(currentMortgage.DebtItemId);
            vectorDebts.add(currentMortgage);
            Log.d("sortDebts", "item added = " + currentMortgage.Creditor);
        }
        DebtItem secondMortgage = getCurrentMtgDebtItem(true, bAnalysisFlag);
        if (secondMortgage != null) {
            secondMortgage.Payment = getDebtMinPayment(secondMortgage.DebtItemId);
            vectorDebts.add(secondMortgage);
            Log.d("sortDebts", "item added = " + secondMortgage.Creditor);
        }

        //sort all debts except current mortgage, second mortgage
        //current and proposed first and second mortgage are added in addProposedMtgToDebtList
        //and addCurrentMtgToDebtLiabilities
        for (int i = 1; i < 11; i++) {
            vectorItems = getDebtItem(i, bAnalysisFlag);
            if (vectorItems == null || vectorItems.size() <= 0)  continue;

            for (DebtItem di : vectorItems) {
                if (di == null) continue;
                di.Payment = getDebtMinPayment(di.DebtItemId);
                vectorDebts.add(di);
                Log.d("sortDebts", "item added = " + di.Creditor);
            }
        }

        //copy sorted debt back to analysis
        if (bAnalysisFlag) {
            VectorDebtItem existingDebts = a.debts;
            // The vector is emptied and refilled in place rather than replaced, so any other
            // reference to it sees the new order.
            existingDebts.removeAllElements();
            for (DebtItem di : vectorDebts) {
                debtItem = new DebtItem();
                debtItem = di;
                existingDebts.add(debtItem);
            }
        } else {
            VectorDebtItem existingDebts = (a.loanProducts.get(DataUtils.mProductIndex)).debts;
            existingDebts.removeAllElements();
            for (DebtItem di : vectorDebts) {
                debtItem = new DebtItem();
                debtItem = di;
                existingDebts.add(debtItem);
            }
        }
        editor.getAnalysis();
    }

    /**
     * Rebuilds the edited list in a fixed order: existing first mortgage, existing second
     * mortgage, then rows of Type 1 through 10 by ascending type, keeping their relative order
     * within a type. Example: [Type 3 A, first mortgage, Type 1 B] becomes [first mortgage, B, A].
     * Rows of any other type, and Type 0 rows that match neither existing mortgage, are not put
     * back.
     */
    private void sortAllDebts() {
        DebtItem debtItem = null;
        Analysis a = editor.getAnalysis();
        VectorDebtItem vectorDebts = new VectorDebtItem();
        VectorDebtItem vectorItems = new VectorDebtItem();

        // The mode flag is passed unchanged here but negated for getDebtItem, because the two
        // helpers read their flags in opposite senses; both end up reading the list being edited.
        DebtItem currentMortgage = getCurrentMtgDebtItem(false, this.bDebtDetailFromProductPage);
        if (currentMortgage != null) {
            vectorDebts.add(currentMortgage);
            Log.d("sortAllDebts", "item added = " + currentMortgage.Creditor);
        }
        DebtItem secondMortgage = getCurrentMtgDebtItem(true, this.bDebtDetailFromProductPage);
        if (secondMortgage != null) {
            vectorDebts.add(secondMortgage);
            Log.d("sortAllDebts", "item added = " + secondMortgage.Creditor);
        }

        //sort all debts except current mortgage, second mortgage
        //current and proposed first and second mortgage are added in addProposedMtgToDebtList
        //and addCurrentMtgToDebtLiabilities
        for (int i = 1; i < 11; i++) {
            // With the negated flag, analysis mode reads Analysis.debts and product mode reads the
            // selected product's debts.
            vectorItems = getDebtItem(i, !this.bDebtDetailFromProductPage);
            if (vectorItems == null || vectorItems.size() <= 0)  continue;

            for (DebtItem di : vectorItems) {
                if (di == null) continue;
                vectorDebts.add(di);
                Log.d("sortAllDebts", "item added = " + di.Creditor);
            }
        }

        //copy sorted debt back to analysis
        if (!this.bDebtDetailFromProductPage) {
            // The vector is emptied and refilled in place, so DataUtils.debts and other holders of
            // this vector see the sorted order.
            VectorDebtItem existingDebts = a.debts;
            existingDebts.removeAllElements();
            for (DebtItem di : vectorDebts) {
                debtItem = new DebtItem();
                debtItem = di;
                existingDebts.add(debtItem);
            }
        } else {
            VectorDebtItem existingDebts = (a.loanProducts.get(DataUtils.mProductIndex)).debts;
            existingDebts.removeAllElements();
            for (DebtItem di : vectorDebts) {
                debtItem = new DebtItem();
                debtItem = di;
                existingDebts.add(debtItem);
            }
        }
        editor.getAnalysis();
    }

    /**
     * Gives every loan product a fresh debts vector holding the source's non-mortgage rows and
     * sets isDebts; any mortgage rows the products held are dropped, and the products end up
     * sharing the DebtItem objects with the source.
     */
    private void copyDebts2Products(VectorDebtItem src) {
        VectorLoanProduct products = editor.getAnalysis().loanProducts;

        if (products == null || products.size() <= 0) return;

        LoanProduct product = null;

        for (int i=0; i<products.size(); i++) {
            product = products.get(i);
            product.debts.removeAllElements();
            product.debts = null;
            product.debts = new VectorDebtItem();
            product.isDebts = true;
            copyDebts(src, product.debts);
        }
    }

    //If a debtItem doesn't exist already, we will add to the debtItem list
    //Otherwise, we will copy the debtItem attributes from the src to the corresponding product debt item
    private void copyNewDebts2Products(VectorDebtItem src, int index) {
        // Works only on the product at index; src items are matched against it and unmatched ones
        // are appended by reference, so the product and the analysis then share those objects.
        VectorLoanProduct products = editor.getAnalysis().loanProducts;

        if (products == null || products.size() <= 0) return;

        DebtItem foundDebt = null;
        LoanProduct product = products.get(index);
        boolean isDebtItem = false;
        for (DebtItem d : src)
        {
            isDebtItem = false;
            for (DebtItem debt: product.debts) {
                // Mortgage rows are matched by LoanId alone; other rows need both DebtItemId and
                // LoanId to match. Example: a src row with DebtItemId 12 and LoanId 0 that the
                // product lacks is appended.
                if (d.Type == 0) {
                    if (debt.LoanId != d.LoanId ) continue;
                    //only update the creditor when not opened from the product page
                    if (!this.bDebtDetailFromProductPage)
                        debt.Creditor = d.Creditor;
                    isDebtItem = true;
                }
                else {
                  if (debt.DebtItemId == d.DebtItemId && debt.LoanId == d.LoanId ) {
                      isDebtItem = true;
                      //avoid changing product's debt item
                      //when this function is called from the product page
                      if (!this.bDebtDetailFromProductPage) {

                          debt.IsFixedPayment = d.IsFixedPayment;
                          debt.Creditor = d.Creditor;
                          debt.Rate = d.Rate;
                          debt.Balance = d.Balance;
                      }
                  }
                }
                if (isDebtItem) break;

            }
            if (!isDebtItem) {
                foundDebt = new DebtItem();
                product.debts.add(d);  //add new item to debtItem list
            }
        }

    }

    /**
     * Refreshes an existing mortgage row from the report, but only when it belongs to the current
     * first or second loan and a report is loaded. Values always come from the report's first loan
     * product; lpPosition only appears in the log. Rate text loses %, * and commas and is turned
     * from percent to fraction (4.25 becomes 0.0425); amounts lose $, * and commas.
     */
    private void updateMtgDebt(DebtItem debtItem, boolean isSecond, int lpPosition) {
        Analysis a = editor.getAnalysis();
        boolean isFree = a.clientAnalysis.isFree;
        ClientAnalysis clientAnalysis = a.clientAnalysis;
        Loan currentMortgage = (!isSecond)? clientAnalysis.existingFirst: clientAnalysis.existingSecond;
        if (currentMortgage == null || currentMortgage.loanId != debtItem.LoanId ||
               DataUtils.tempReport == null || DataUtils.tempReport.edgeReport == null) return;

        List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;
        if (loanProducts == null || loanProducts.size() <= 0) return;

        com.mirevio.edge.webservices.report.LoanProduct lp = null;
        lp = loanProducts.get(0);

        // Each text field is read only when dataHasValue accepts it; empty, null or
        // "NA"-containing text yields 0.
        String currentRate = ((!isSecond) ? lp.InterestRate1 : lp.InterestRate2);
        // Only %, * and commas are stripped; any other non-numeric character makes parseDouble
        // throw, and handleReport catches the exception, leaving the list unbuilt.
        double currentInterestRate = (dataHasValue(currentRate)) ? Double.parseDouble(currentRate.replaceAll("[\\%*,]", "")) : 0D;

        String pmtString = ((!isSecond) ? lp.ExistingBalance : lp.ExistingBalance2);
        double PaymentAmt = (dataHasValue(pmtString)) ? Double.parseDouble(pmtString.replaceAll("[\\$*,]", "")) : 0D;

        String PAndI2Str = lp.PAndI2;
        double pAndI2 = (dataHasValue(PAndI2Str)) ? Double.parseDouble(PAndI2Str.replaceAll("[\\$*,]", "")) : 0D;

        String PaymentStr = lp.PAndI1;
        double Payment = (dataHasValue(PaymentStr)) ? Double.parseDouble(PaymentStr.replaceAll("[\\$*,]", "")) : 0D;

        if (currentInterestRate > 0) {
           currentInterestRate = currentInterestRate/100;
        }

        //If isSecond is true , we will need to take pAndI2 instead of Payment
        debtItem.Payment = isSecond? pAndI2: Payment;
        debtItem.Rate = currentInterestRate;
        debtItem.Balance = PaymentAmt;

        double reductionPayment = 0D;
        String reductionPaymentStr = (!isSecond) ? lp.ReductionPayment : lp.ReductionPayment2;
        // The reduction payment is parsed but only reaches the log, not the debt row.
        reductionPayment = (dataHasValue(reductionPaymentStr)) ? Double.parseDouble(reductionPaymentStr.replaceAll("[\\$*,]", "")) : 0D;

        //Update debt items in loan products, too
        VectorLoanProduct products = a.loanProducts;
        // Copies the same payment, rate and balance into the first row with the same DebtItemId in
        // every loan product, keeping product copies in step with the analysis row.
        for (LoanProduct product: products) {
            for (DebtItem d: product.debts)
            {
              if (debtItem.DebtItemId == d.DebtItemId) {
                  d.Payment = isSecond? pAndI2: Payment;
                  d.Rate = currentInterestRate;
                  d.Balance = PaymentAmt;

                  Log.d("updateMtgDebt", " index, , anlysis-debtId, anlysis-loanid, lp-loanId, rp, rp1, rpvalue, lp rp,"
                  + "  report_rp = "
                  + (lpPosition)+ ", " +
                  debtItem.DebtItemId + ", " + debtItem.LoanId
                          + ", " + d.LoanId + ", " + lp.ReductionPayment + ", "+
                          lp.ReductionPayment2 + ", " + lp.ReductionPaymentValue + ", " +
                          d.PrePayment + reductionPayment);
                  break;
              }
            }
        }
   }

    /**
     * Keeps Analysis.debts in step with one existing mortgage: removes its row when the loan is
     * marked deleted, refreshes it from the report when present, and otherwise appends a new Type
     * 0 row built from the report, or with zero values when no report is loaded.
     */
    private void addCurrentMtgToDebtLiabilities(boolean isSecond) {
        Analysis a = editor.getAnalysis();
        boolean isFree = a.clientAnalysis.isFree;
        Loan currentMortgage = (!isSecond)? a.clientAnalysis.existingFirst: editor.getAnalysis().clientAnalysis.existingSecond;
        if (currentMortgage == null) return;

        boolean deleted = currentMortgage.deleted;
        if (deleted) {
            // For a deleted loan, the matching row is removed from the analysis and one product
            // copy is removed by LoanId.
            if (a.debts == null || a.debts.size() == 0) return;
            int i = 0;
            for (DebtItem d: a.debts) {
                if (d.Type == 0 && d.LoanId > 0 &&
                        d.LoanId == currentMortgage.loanId) {
                    clearLoanProductDebts2(currentMortgage.loanId);
                    a.debts.remove(i);
                    // Breaking straight after remove(i) ends the for-each before the iterator sees
                    // the changed list, which would otherwise raise
                    // ConcurrentModificationException.
                    break;
                }
                i++;
            }
            return;
        }

        //If the current mortgage is already in the debt list, update it from the report
        for (DebtItem d: a.debts) {
            if (d.Type == 0 && d.LoanId > 0 && d.LoanId == currentMortgage.loanId) {
                // An existing row is refreshed in place and no second row is added.
                updateMtgDebt(d, isSecond, 0);
                return;
            }
        }

        com.mirevio.edge.webservices.report.LoanProduct lp = null;
        VectorDebtItem resultVector = null;

        DebtItem debtItem = new DebtItem();
        // New mortgage rows get a fixed payment flag and the FIRST or SECOND TypeName, which
        // checkAnalysisDebtEditable treats as editable, unlike the NOEDIT names.
        debtItem.IsFixedPayment = 1;
        debtItem.Type = 0;
        debtItem.Creditor = (!isSecond) ? "FIRST\nMORTGAGE" : "SECOND\nMORTGAGE";
        debtItem.TypeName = (!isSecond) ? "FIRST" : "SECOND";
        debtItem.LoanId = currentMortgage.loanId;

        debtItem.Rate = 0.0;
        debtItem.Balance = 0.0;

        if (DataUtils.tempReport != null && DataUtils.tempReport.edgeReport != null) {

            List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;
            // With a report present but no loan products in it, no row is added at all.
            if (loanProducts == null || loanProducts.size() <= 0) return;

            lp = loanProducts.get(0);

            String currentRate = ((!isSecond) ? lp.InterestRate1 : lp.InterestRate2);
            double currentInterestRate = (dataHasValue(currentRate)) ? Double.parseDouble(currentRate.replaceAll("[\\%*,]", "")) : 0D;
            debtItem.Rate = currentInterestRate;

            String pmtString = ((!isSecond) ? lp.ExistingBalance : lp.ExistingBalance2);
            double PaymentAmt = (dataHasValue(pmtString)) ? Double.parseDouble(pmtString.replaceAll("[\\$*,]", "")) : 0D;
            debtItem.Balance = PaymentAmt;

            String PAndI2Str = lp.PAndI2;
            double pAndI2 = (dataHasValue(PAndI2Str)) ? Double.parseDouble(PAndI2Str.replaceAll("[\\$*,]", "")) : 0D;

            // For the first mortgage this reads lp.Payment, while updateMtgDebt reads lp.PAndI1
            // for the same slot.
            String PaymentStr = lp.Payment;
            double Payment = (dataHasValue(PaymentStr)) ? Double.parseDouble(PaymentStr.replaceAll("[\\$*,]", "")) : 0D;
            // The percent-to-fraction division is applied only to a positive rate, so 0 stays 0.
            if (debtItem.Rate > 0) {
               debtItem.Rate = currentInterestRate/100;
            }

            //If isSecond is true , we will need to take pAndI2 instead of Payment
            debtItem.Payment = isSecond? pAndI2: Payment;

            String reductionPaymentStr = (!isSecond) ? lp.ReductionPayment : lp.ReductionPayment2;
            // PrePayment keeps its default unless the report carries a usable reduction payment.
            if (dataHasValue(reductionPaymentStr))
                debtItem.PrePayment = Double.parseDouble(reductionPaymentStr.replaceAll("[\\$*,]", ""));

            resultVector = new VectorDebtItem();
            resultVector.add(debtItem);

        } else {
            debtItem.Rate = 0.0;
            debtItem.Payment = 0.0;

            resultVector = new VectorDebtItem();
            resultVector.add(debtItem);
        }

        if (debtItem != null) {
            if (resultVector == null || resultVector.size() <= 0) return;

            // An empty or missing vector is swapped for a new one before appending.
            if (a.debts == null || a.debts.size() == 0) a.debts = new VectorDebtItem();

            for (DebtItem d: resultVector) {
                debtItem = new DebtItem();
                debtItem = d;

                Log.d("000000000000", "Adding product to the end of debt liabilities- " + d.Creditor);
                a.debts.add(debtItem);

            }
        }
    }

    /**
     * Looks at the first analysis row with this LoanId; as a side effect, a mortgage row there is
     * relabelled with the NOEDIT TypeName, marking it as a proposed mortgage.
     */
    private boolean checkDebtAdded(int LoanId, boolean isSecond) {
        Analysis a = editor.getAnalysis();
        for (DebtItem d: a.debts) {
             if ( d.LoanId == LoanId) {
                 if (d.Type == 0)
                     d.TypeName = (!isSecond) ? "NOEDIT-FIRST" : "NOEDIT-SECOND";
                return true;
             }
        }
        return false;
    }

    /**
     * Same check and relabelling as checkDebtAdded, applied to the product at
     * DataUtils.mProductIndex.
     */
    private boolean checkDebtAddedToLoanProduct(int LoanId, boolean isSecond) {
        Analysis a = editor.getAnalysis();
        LoanProduct product = null;
        VectorLoanProduct lps = a.loanProducts;
        product = lps.get(DataUtils.mProductIndex);

        for (DebtItem d: product.debts) {
            if ( d.LoanId == LoanId) {
                if (d.Type == 0)
                    d.TypeName = (!isSecond) ? "NOEDIT-FIRST" : "NOEDIT-SECOND";
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, with a toast, when the first row for this loan carries a NOEDIT TypeName;
     * true for any other TypeName; false without a toast when no row has the LoanId.
     */
    private boolean checkAnalysisDebtEditable(int LoanId) {
        //we allow agent to edit existing mortgage but not proposed mortgage
        Analysis a = editor.getAnalysis();
        for (DebtItem d: a.debts) {
            if ( d.LoanId == LoanId) {
                if (d.TypeName.contains("NOEDIT-FIRST")) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Cannot edit the proposed first mortgage.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    return false;
                } else if (d.TypeName.contains("NOEDIT-SECOND")) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Cannot edit the proposed second mortgage.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    return false;
                }  else
                    return true;
            }
        }
        return false;
    }

    /**
     * Counts proposed mortgage rows shown above the debts; each proposed list holds at most one
     * item, so the result is 0 to 2, and it is always 0 in analysis mode.
     */
    private int getProposedMtgCount() {
        int propMtgCount = 0;
        if (this.bDebtDetailFromProductPage) {
            if (DataUtils.currentProposed2nd != null && DataUtils.currentProposed2nd.size() > 0)
                propMtgCount += DataUtils.currentProposed2nd.size();

            if (DataUtils.currentProposed1st != null && DataUtils.currentProposed1st.size() > 0)
                propMtgCount += DataUtils.currentProposed1st.size();
        }
        return propMtgCount;
    }
    /**
     * Rows below the proposed count are the proposed mortgages at the top of the list. Example:
     * with both proposed rows shown the count is 2, so rows 0 and 1 are refused with a toast and
     * row 2 is allowed.
     */
    private boolean checkDebtEditable(int selectedIndex) {
        //we allow agent to edit existing mortgage but not proposed mortgage
        boolean bEditable = true;

        int propMtgCount = (this.bDebtDetailFromProductPage)? getProposedMtgCount(): 0;

        //the proposed mortgages are listed first in the list
        if (propMtgCount > 0 && selectedIndex < propMtgCount) {
            bEditable = false;
          EdgeUtils.DisplayGenericToast(getActivity(), "Cannot edit the proposed mortgage(s).", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }

        return bEditable;
    }

    /**
     * Overwrites the fields of the first analysis row with this LoanId with those of updateDebt;
     * Creditor and TypeName are left as they were.
     */
    private void updateProposedDebt(int LoanId, DebtItem updateDebt) {
        Analysis a = editor.getAnalysis();
        for (DebtItem d: a.debts) {
             if (d.LoanId != LoanId) continue;

                d.IsFixedPayment = updateDebt.IsFixedPayment;
                d.Type = updateDebt.Type;
                d.LoanId = updateDebt.LoanId;
                d.Rate = updateDebt.Rate;
                d.Balance = updateDebt.Balance;
                d.Payment = updateDebt.Payment;
                d.PrePayment = updateDebt.PrePayment;
                return ;
        }
        return ;
    }

    /**
     * Removes analysis rows whose Creditor contains the proposed first or second label, scanning
     * backwards so index removal stays valid; rows with no Creditor are skipped.
     */
    private void stripDeletedPoposedMtgDebtsFromAnalysis(boolean bSecond) {
        Analysis a = editor.getAnalysis();
        if (a == null) return;

        for (int i=a.debts.size(); i>0; i--) {
            DebtItem remove = a.debts.get(i-1);

            if (remove.Creditor == null) continue;

            if ((!bSecond && remove.Creditor.contains("PROPOSED\nFIRST")) ||
              (bSecond && remove.Creditor.contains("PROPOSED\nSECOND")))
                a.debts.remove(i-1);
        }
    }


    /**
     * Accepts text that is non-empty and has no "NA" anywhere in it. A null string makes isEmpty
     * throw, and the catch turns that into false, so callers can pass report fields that may be
     * null.
     */
    private boolean dataHasValue(String str) {
        boolean isValid = false;
        try {
            if (!str.isEmpty() && (str != null && !str.contains("NA")))
                isValid = true;
        } catch (Exception ex) {
        }
        return isValid;
    }



    /**
     * Builds the proposed first or second mortgage row for the selected product and keeps it only
     * in DataUtils.currentProposed1st/2nd, not in any debt vector. It is skipped when no report is
     * loaded, no report product matches, or the analysis product has no such loan or it is
     * deleted.
     */
    private void addProposedMtgToDebtList(boolean isSecond)
    {
        Analysis a = editor.getAnalysis();
        if (DataUtils.tempReport == null || DataUtils.tempReport.edgeReport == null) return;

        int nbrLoanProducts = 0;
        com.mirevio.edge.webservices.report.LoanProduct lp = null;
        DebtItem debtItem = null;
        Loan tdloan = null;

        List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;

        nbrLoanProducts = loanProducts.size();

        //when the report holds more loan products than the analysis, the report index is offset by one
        int numberLoanProducts = editor.getLoanProductSizeFromAnalysis();
        // Example: with 3 report products, 2 analysis products and mProductIndex 1, the report
        // product read is index 2; with equal counts it is index 1.
        int lpPosition = (nbrLoanProducts > numberLoanProducts) ? 1 : 0;

        if (loanProducts == null || nbrLoanProducts <= 0) return;

        lpPosition = DataUtils.mProductIndex + lpPosition;
        //only one loan product
        if (nbrLoanProducts == 1) {
            // A single report product is used whatever the index; an out-of-range index leaves lp
            // null and stops the method.
            lp = loanProducts.get(0);
        } else if (lpPosition < nbrLoanProducts) {
            lp = loanProducts.get(lpPosition);
        }

        if (lp == null) return;

        // A negative mProductIndex falls back to the first analysis product.
        tdloan = !isSecond? a.loanProducts.get((DataUtils.mProductIndex < 0)? 0: DataUtils.mProductIndex).firstTd:
                a.loanProducts.get((DataUtils.mProductIndex < 0)? 0: DataUtils.mProductIndex).secondTd;

        if (tdloan == null || tdloan.deleted) {
           if (!isSecond)
               DataUtils.currentProposed1st = null;
           else
               DataUtils.currentProposed2nd = null;

            return;
        }

        debtItem = new DebtItem();
        debtItem.IsFixedPayment = 1;
        debtItem.Type = 0;
        debtItem.Creditor = (!isSecond) ? "PROPOSED\nFIRST" : "PROPOSED\nSECOND";
        // The NOEDIT TypeName marks this row as not editable.
        debtItem.TypeName = (!isSecond) ? "NOEDIT-FIRST" : "NOEDIT-SECOND";
        debtItem.LoanId = tdloan.loanId;
        debtItem.Rate = 0.0;
        debtItem.Balance = 0.0;
        debtItem.PrePayment = 0.0;

        String currentRate = ((!isSecond) ? lp.InterestRate1 : lp.InterestRate2);
        double currentInterestRate = (dataHasValue(currentRate)) ? Double.parseDouble(currentRate.replaceAll("[\\%*,]", "")) : 0D;
        // The rate comes from the analysis loan, not the report text parsed just above; for a
        // positive rate the multiply and divide cancel, e.g. 0.05 becomes 5.0 and then 0.05 again.
        debtItem.Rate = tdloan.interestRate*100.0;

        if (debtItem.Rate > 0) {
            debtItem.Rate = debtItem.Rate/100;
        }

        String pmtString = ((!isSecond) ? lp.LoanAmount1 : lp.LoanAmount2);
        // Balance is the proposed loan amount from the report, LoanAmount1 or LoanAmount2.
        debtItem.Balance = (dataHasValue(pmtString)) ? Double.parseDouble(pmtString.replaceAll("[\\$*,]", "")) : 0D;

        String PAndI2Str = lp.PAndI2;
        double pAndI2 = (dataHasValue(PAndI2Str)) ? Double.parseDouble(PAndI2Str.replaceAll("[\\$*,]", "")) : 0D;

        String PaymentStr = lp.Payment;
        double Payment = (dataHasValue(PaymentStr)) ? Double.parseDouble(PaymentStr.replaceAll("[\\$*,]", "")) : 0D;

        //If isSecond is true , we will need to take pAndI2 instead of Payment
        debtItem.Payment = isSecond? pAndI2: Payment;

        double reductionPayment = 0D;
        String reductionPaymentStr = (!isSecond) ? lp.ReductionPayment : lp.ReductionPayment2;
        reductionPayment = (dataHasValue(reductionPaymentStr)) ? Double.parseDouble(reductionPaymentStr.replaceAll("[\\$*,]", "")) : 0D;
        // The report's reduction payment becomes the row's PrePayment, 0 when absent.
        debtItem.PrePayment = reductionPayment;
       addProposedMtgToDebtList(isSecond, debtItem);

    }
  /**
   * Replaces the slot with a new one-item vector on every call, so repeated loads never accumulate
   * proposed rows.
   */
  private void addProposedMtgToDebtList(boolean isSecond, DebtItem currentDebtItem) {
      if (!isSecond) {
          DataUtils.currentProposed1st = new VectorDebtItem();
          DataUtils.currentProposed1st.add(currentDebtItem);
      } else {
          DataUtils.currentProposed2nd = new VectorDebtItem();
          DataUtils.currentProposed2nd.add(currentDebtItem);
      }
  }


    /**
     * Puts a proposed mortgage into the selected product: if a row with this LoanId exists, its
     * first Type 0 match with a positive LoanId takes the values and the method returns; otherwise
     * the item is inserted at the front of the product's debts.
     */
    private void addCurrentMtgToLoanProduct(int LoanId, boolean isSecond, DebtItem proposedMtgItem) {
        Analysis a = editor.getAnalysis();
        LoanProduct product = null;
        VectorLoanProduct lps = a.loanProducts;
        product = lps.get(DataUtils.mProductIndex);

        // checkDebtAddedToLoanProduct also relabels the matched mortgage row with the NOEDIT
        // TypeName.
        if (checkDebtAddedToLoanProduct(LoanId, isSecond)) {
            //copy the attributes to the mortgage debt item already in the product
            for (DebtItem d: product.debts) {
              if (d.Type == 0 && d.LoanId > 0 &&
                      d.LoanId == LoanId) {
                d.IsFixedPayment = proposedMtgItem.IsFixedPayment;
                d.Type = proposedMtgItem.Type;
                d.LoanId = proposedMtgItem.LoanId;
                d.Rate = proposedMtgItem.Rate;
                d.Balance = proposedMtgItem.Balance;
                d.Payment = proposedMtgItem.Payment;
                d.PrePayment = proposedMtgItem.PrePayment;
                return;
              }
            }
            return;
        }

        VectorDebtItem resultVector = new VectorDebtItem();
        resultVector.add(proposedMtgItem);

        if (resultVector == null || resultVector.size() <= 0) return;

        if (product.debts == null || product.debts.size() == 0) product.debts = new VectorDebtItem();

        for (DebtItem d: resultVector) {
            DebtItem debtItem = new DebtItem();
            debtItem = d;
            product.debts.add(0, debtItem);
        }
    }


  /**
   * Resolves the proposed loan of the selected product the same way as addProposedMtgToDebtList
   * and removes its first Type 0 row from Analysis.debts; it stops early when no report, no such
   * loan or no row with that LoanId exists.
   */
  private void removeProposedMtgToDebtLiabilities(boolean isSeconod) {

      Analysis a = editor.getAnalysis();
         if (DataUtils.tempReport == null || DataUtils.tempReport.edgeReport == null) return;

      int nbrLoanProducts = 0;
      com.mirevio.edge.webservices.report.LoanProduct lp = null;

      VectorLoanProduct lps = null;
      Loan tdloan = null;

      List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;
      nbrLoanProducts = loanProducts.size();

      //when the report holds more loan products than the analysis, the report index is offset by one
      int numberLoanProducts = editor.getLoanProductSizeFromAnalysis();
      int lpPosition = (nbrLoanProducts > numberLoanProducts) ? 1 : 0;

      if (loanProducts == null || nbrLoanProducts <= 0) return;

      lpPosition = DataUtils.mProductIndex + lpPosition;
      //only one loan product
      if (nbrLoanProducts == 1)
          lp = loanProducts.get(0);
      else if (lpPosition < nbrLoanProducts)
          lp = loanProducts.get(lpPosition);

      lps = a.loanProducts;
      tdloan = !isSeconod? lps.get((DataUtils.mProductIndex < 0)? 0: DataUtils.mProductIndex).firstTd:
              lps.get((DataUtils.mProductIndex < 0)? 0: DataUtils.mProductIndex).secondTd;
      if (tdloan == null) return;

      // checkDebtAdded also relabels the matched row before it is removed.
      if (!checkDebtAdded(tdloan.loanId, isSeconod)) return ;

        int i = 0;
        for (DebtItem d: a.debts) {
            if (d.Type == 0 && d.LoanId > 0 &&
                    d.LoanId == tdloan.loanId) {
                a.debts.remove(i);
                // Returning straight after removal ends the for-each before the iterator touches
                // the changed list.
                return ;
            }
         i++;
        }
    }

    /**
     * Logs creditor, loan id, reduction and partial payoff of each analysis row, then of each row
     * in the selected product, under the given tag.
     */
    private void printDebtValues(String tag) {
        Analysis a = editor.getAnalysis();
        for (int i=0, size=a.debts.size(); i<size; i++) {
            DebtItem debtItem = a.debts.get(i);
            Log.d(tag, "creditor, loanid, reduction, payoff = "+debtItem.Creditor + ", "+debtItem.LoanId + ", "+ debtItem.PrePayment + ", "+debtItem.PartialPayoff);
        }

        if (a.loanProducts == null || a.loanProducts.size() <= 0) return;

        LoanProduct product = a.loanProducts.get(DataUtils.mProductIndex);
        if (product.debts == null || product.debts.size() <= 0) return;
        DebtItem debtItem = null;

        for (int i=0, size=product.debts.size(); i<size; i++) {
            debtItem = product.debts.get(i);
            Log.d(tag, "Product, creditor, loanid, reduction, payoff = "+product.productName +", "+debtItem.Creditor + ", "+debtItem.LoanId + ", "+ debtItem.PrePayment + ", "+debtItem.PartialPayoff);
        }
    }

    /**
     * Removes the first mortgage row with this LoanId from the first product that has one, and
     * stops there. Its DebtItemId is set to -1 before removal, which also changes any other list
     * holding the same object.
     */
    private void clearLoanProductDebts2(int LoanId) {
      Analysis a = editor.getAnalysis();
      // Also returns when Analysis.debts is empty, even though only product lists are searched.
      if (a.debts == null || a.debts.size() == 0 || a.loanProducts == null) return;
      for (LoanProduct product: a.loanProducts)
      {
          if (product.debts == null) continue;

          int index = 0;
          for (DebtItem debt : product.debts) {
              if (debt.Type == 0 && LoanId == debt.LoanId) {
                  debt.DebtItemId = -1;
                  product.debts.remove(index);
                  return;
              }
              index++;
          }
      }
    }

    /**
     * Removes the first row with this DebtItemId from the first product holding it and stops.
     * Because copyNewDebts2Products appends analysis rows by reference, the -1 written here can
     * land on the analysis row being removed as well.
     */
    private void clearLoanProductDebts1(int DebtItemId) {
        Analysis a = editor.getAnalysis();
        if (a.debts == null || a.debts.size() == 0 || a.loanProducts == null) return;
        for (LoanProduct product: a.loanProducts)
        {
            if (product.debts == null) continue;

            int index = 0;
            for (DebtItem debt : product.debts) {
                if (DebtItemId == debt.DebtItemId) {
                    debt.DebtItemId = -1;
                    product.debts.remove(index);
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Wires every button; each must exist in both layouts since none are null-checked. Visibility
     * depends on the mode: Preview only on the product page, Add and Delete only in analysis mode.
     */
    private void setupButtons(final View view) {

        this.btnPreview = (Button) view.findViewById(R.id.btn_debt_preview);
        this.btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the root child of the activity's content view to
                // DebtConsolidationHandler's click handling.
                DebtConsolidationHandler dhandler = new DebtConsolidationHandler(true);
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
                dhandler.onClick(viewGroup);
            }
        });

        this.btnAddDebt = (Button) view.findViewById(R.id.btn_add_debt);
        this.btnAddDebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index -1 marks an add; manageDebtItem then opens the editor without an existing
                // row.
                manageDebtItem(-1, ADD_DEBT_ITEM, view);
            }
        });

        this.btnEditDebt = (Button) view.findViewById(R.id.btn_edit_debt);
        this.btnEditDebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // positionIndex is -1 right after a delete, so Edit and Delete do nothing until a
                // row is clicked again.
                if (positionIndex >= 0) {
                    manageDebtItem(positionIndex, EDIT_DEBT_ITEM, view);
                }
            }
        });

        this.btnDeleteDebt = (Button) view.findViewById(R.id.btn_delete_debt);
        this.btnDeleteDebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positionIndex >= 0) {
                    manageDebtItem(positionIndex, DELETE_DEBT_ITEM, view);
                }
            }
        });

        this.btnDebtDone = (Button) view.findViewById(R.id.btn_debt_done);
        this.btnDebtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving comes first, so the analysis and products hold the merged debts before
                // the next screen is added.
                saveData();

                if (bDebtDetailFromProductPage) {
                    Fragment fragment = new Product1Fragment();
                    Bundle args = new Bundle();
                    // The product screen is added over this one in product_container rather than
                    // replacing it, and opened for the first loan.
                    args.putBoolean("LoanIs2ndId", false);
                    fragment.setArguments(args);

                    editor.getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.product_container, fragment)
                            .commit();
                } else {
                    Fragment fragment = new EditGoalsFragment();
                    editor.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.testtab_container, fragment)
                            .commit();
                 }
            }
        });

        this.btnPreview.setVisibility(this.bDebtDetailFromProductPage? View.VISIBLE: View.GONE);
        this.btnAddDebt.setVisibility(this.bDebtDetailFromProductPage? View.GONE: View.VISIBLE);
        this.btnDeleteDebt.setVisibility(this.bDebtDetailFromProductPage? View.GONE : View.VISIBLE);

        // The import button is wired and shown only when this CompanionUtils flag is on; otherwise
        // it keeps its layout visibility.
        if (CompanionUtils.MERIDIAN_LINK_ENABLED) {
            this.btnImportDebts = (Button) view.findViewById(R.id.btn_import_debts);
            this.btnImportDebts.setVisibility(View.VISIBLE);
            this.btnImportDebts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   toImportDebts();
                }
            });
        }
    }

    /**
     * Opens the import screen in the same mode as this one, added over it with a back stack entry
     * so Back returns here.
     */
    private void toImportDebts() {
            ImportDebtsFragment fragment = new ImportDebtsFragment();

            Bundle args = new Bundle();
            args.putBoolean("DebtDEtailsFromProduct", this.bDebtDetailFromProductPage);
            fragment.setArguments(args);

        editor.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.testtab_container, fragment)
                    .addToBackStack(null)
                    .commit();
    }

    /**
     * Builds the list, then in product mode fills the payoff and amount-financed totals; totals
     * depend on DataUtils.debts, so setupGUI calls this last.
     */
    private void setupListeners(final View view) {

        manageListView();

        if (this.bDebtDetailFromProductPage) {
            TextView totalPayoffAmount = (TextView) view.findViewById(R.id.total_payoff_amount);
            TextView totalAmtFinanced = (TextView) view.findViewById(R.id.total_amount_financed);

            // String.valueOf prints the raw double, e.g. 206500.0.
            totalPayoffAmount.setText("     TOTAL PAYOFFS: $"+String.valueOf(getDebtSummary()));

            editor.getAnalysis();
            int lpPosition = 0;
            int nbrLoanProducts = 0;
            double AmountFinancedValue = 0D;
            com.mirevio.edge.webservices.report.LoanProduct lp = null;

           List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts =
                    (DataUtils.tempReport != null)? DataUtils.tempReport.edgeReport.LoanProducts: null;

            if (loanProducts != null) {
                nbrLoanProducts = loanProducts.size();
                // Same report-product offset as addProposedMtgToDebtList: +1 when the report holds
                // more products than the analysis.
                lpPosition = (nbrLoanProducts > editor.getLoanProductSizeFromAnalysis())? 1 : 0;

                if (loanProducts != null && nbrLoanProducts > 0) {
                    lpPosition = DataUtils.mProductIndex + lpPosition;

                    //only one loan product
                    if (nbrLoanProducts == 1)
                        lp = loanProducts.get(0);
                    else if (lpPosition < nbrLoanProducts)
                        lp = loanProducts.get(lpPosition);
                }
                AmountFinancedValue = getAmtFinancedSummary();
                // A positive AmountFinanced from the matching report product wins, with $, €, £, %
                // and commas removed; otherwise the value computed from the analysis is shown. The
                // text is not set when the report has no product list.
                double reportAmountFinancedValue = (lp != null && dataHasValue(lp.AmountFinanced)) ? Double.parseDouble(lp.AmountFinanced.replaceAll("[\\$€£%,]", "")) : 0D;
                totalAmtFinanced.setText("TOTAL AMT FINANCED: $"+(String.valueOf((reportAmountFinancedValue > 0)? reportAmountFinancedValue: AmountFinancedValue)));

            }
        }
    }


    /**
     * Does nothing while DataUtils.debts is null or empty, so in that case the proposed rows are
     * not shown either. In product mode the second proposed row is inserted at 0 and then the
     * first, giving proposed first, proposed second, then the debts; a new adapter is set each
     * time.
     */
    private void manageListView() {
        if (DataUtils.debts != null) {
            if (DataUtils.debts == null || DataUtils.debts.size() <= 0) return;

            rowItems.clear();
            rowItems.addAll(DataUtils.debts);

            if (this.bDebtDetailFromProductPage) {
                //the proposed mortgages are placed at the top of the list
                if (DataUtils.currentProposed2nd != null && DataUtils.currentProposed2nd.size() > 0)
                   rowItems.addAll(0, DataUtils.currentProposed2nd);

                if (DataUtils.currentProposed1st != null && DataUtils.currentProposed1st.size() > 0)
                   rowItems.addAll(0, DataUtils.currentProposed1st);

                LoanProductDebtItemsAdapter adapter = new LoanProductDebtItemsAdapter
                        (getActivity().getBaseContext(), rowItems);
                adapter.setSelectedIndex(positionIndex);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(parent.getAdapter() instanceof LoanProductDebtItemsAdapter) {
                            LoanProductDebtItemsAdapter adapter = (LoanProductDebtItemsAdapter) parent.getAdapter();
                            // Only the click handler updates positionIndex, which Edit and Delete
                            // read.
                            positionIndex = position;
                            adapter.setSelectedIndex(position);
                        }
                    }
                });

            } else {

                DebtItemsAdapter adapter = new DebtItemsAdapter(getActivity().getBaseContext(), rowItems);
                adapter.setSelectedIndex(positionIndex);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (parent.getAdapter() instanceof DebtItemsAdapter) {
                            DebtItemsAdapter adapter = (DebtItemsAdapter) parent.getAdapter();
                            positionIndex = position;
                            adapter.setSelectedIndex(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when DataUtils.debts holds at least one row; proposed rows are not counted.
     */
    private boolean allowEditOrDeleteOperation() {
        if (DataUtils.debts == null || DataUtils.debts.size() <= 0)
            return false;
        else
            return true;
    }

    /**
     * Dispatches Add, Edit and Delete. Deletes remove from DataUtils.debts by the list row index;
     * the Delete button shows only in analysis mode, where no proposed rows sit above the debts,
     * so the two indices agree.
     */
    private void manageDebtItem(int index, int operationType, View view) {

        // Editing from here is recorded by isDirty and saveData, not by the base class save flag.
        setShouldSave(false);

        if (operationType == DELETE_DEBT_ITEM) {

            if (!allowEditOrDeleteOperation()) {
                EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Edit operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

            } else {
                if (DataUtils.debts != null && DataUtils.debts.size() > 0) {

                    // Only non-mortgage rows (Type above 0) can be deleted; mortgage rows are
                    // refused with a toast.
                    if (DataUtils.debts.get(index).Type > 0)
                    {
                        DataUtils.debts.remove(index);
                        notifyListViewAdapter(DataUtils.debts);
                        positionIndex = -1;
                        this.isDirty = true;

                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Cannot remove existing mortgage debt.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    }

                }
            }

        } else if (operationType == EDIT_DEBT_ITEM && !allowEditOrDeleteOperation()) {

            EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Edit operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

        } else if (index != -1 && !checkDebtEditable(index))
        {
            //the selected row is a proposed mortgage, which can't be edited
            return;

        } else {
            EditDebtItemFragment fragment = new EditDebtItemFragment();
            Bundle args = new Bundle();

            int propMtgCount = (this.bDebtDetailFromProductPage)? getProposedMtgCount(): 0;
            //the index passed on excludes the proposed mortgages listed first
            boolean edittable = propMtgCount > 0 && index >= propMtgCount;
            // The editor receives an index into DataUtils.debts without the proposed rows.
            // Example: two proposed rows and row 3 selected give index 1; Add passes -1 unchanged.
            args.putInt("PositionIndex", (edittable? index-propMtgCount: index));

            args.putBoolean("DebtDEtailsFromProduct", this.bDebtDetailFromProductPage);
            fragment.setArguments(args);

            // In product mode the editor is added over this screen in product_container, otherwise
            // in testtab_container; either way Back returns here.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(this.bDebtDetailFromProductPage? R.id.product_container: R.id.testtab_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds rowItems from items and sets a new adapter; proposed rows are not prepended again
     * and no selection is set on the new adapter.
     */
    private void notifyListViewAdapter(VectorDebtItem items) {

        if (this.bDebtDetailFromProductPage) {
            // The old adapter is cleared before rowItems is refilled.
            if (listView.getAdapter() != null)
                ((LoanProductDebtItemsAdapter) listView.getAdapter()).clear();
        }
        else {
            if (listView.getAdapter() != null)
                ((DebtItemsAdapter) listView.getAdapter()).clear();
        }

        rowItems.clear();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                rowItems.add(items.get(i));
            }
        }

        if (this.bDebtDetailFromProductPage) {
            LoanProductDebtItemsAdapter newadapter = new LoanProductDebtItemsAdapter
                    (getActivity().getBaseContext(), rowItems);
            this.listView.setAdapter(newadapter);
            ((LoanProductDebtItemsAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else {
            DebtItemsAdapter newadapter = new DebtItemsAdapter(getActivity().getBaseContext(), rowItems);
            this.listView.setAdapter(newadapter);
            ((DebtItemsAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected boolean needsSaving() {
        // Always false, so the base class never treats this screen as needing a save; saves go
        // through saveData and isDirty.
        return false;
    }

    @Override
    protected void saveData() {
        // Nothing is written unless rows were deleted or liabilities imported since the last load.
        if (this.isDirty) {
            VectorDebtItem editedDebts = DataUtils.debts;
            Analysis a = editor.getAnalysis();

            // Analysis.debts becomes a new vector with only the non-mortgage rows of the edited
            // list, and every product then gets the same rows; mortgage rows are rebuilt from the
            // report on the next load.
            a.debts = new VectorDebtItem();
            a.isDebts = true;

            copyDebts(editedDebts, a.debts);
            copyDebts2Products(a.debts);

            if (DataUtils.CRALiabilities != null && DataUtils.CRALiabilities.size() > 0) {
                // Clearing the imported liabilities stops setupGUI from appending them again on
                // the next load.
                DataUtils.CRALiabilities = null;
            }

            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();
        }
    }

    //initiate tempReport to null and load in admin report
    public void loadReportAdmin(int analysisId, int reportKind) {
        // The old report is dropped first, so code reading DataUtils.tempReport sees no report
        // until handleReport stores the new one.
        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;

        // This fragment is passed as the callback that later receives handleReport.
        this.currentReportTask = new ReportLoadTask(analysisId, reportKind, false, 0, true, this, true);

        this.currentReportTask.start();
    }

    @Override
    public void handleReport(final String json) {
        // setupGUI changes views, so all handling is posted to the UI thread.
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A callback for a load no longer awaited, or cancelled, is dropped and the task
                // reference cleared.
                if (currentReportTask == null || currentReportTask.isCancelled()) {
                    currentReportTask = null;
                    return;
                }

                // A null payload leaves currentReportTask set and the list unbuilt.
                if (json == null) {
                    return;
                }

                try {
                    tempReport = new Report(json, null, "", !CompanionUtils.USE_PROD);
                    // Stored in DataUtils before setupGUI, since the mortgage and total helpers
                    // read DataUtils.tempReport.
                    DataUtils.tempReport = tempReport;

                    setupGUI();

                } catch (Exception e) {
                    // A report that fails to parse or build leaves the list empty; the user only
                    // sees this toast.
                    Log.e(LOG_TAG, "Unable to build debt details from report", e);
                    EdgeUtils.DisplayGenericToast(editor, "Unable to load debt details.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }

                // The task reference stays set when the report has no edgeReport.
                if (tempReport == null || tempReport.edgeReport == null) {
                    return;
                }

                currentReportTask = null;
            }
        });
    }


}
