/*
 * Base type for the product comparison grid cells, with a factory that maps a field name to a cell
 * for one product. Button fields (fee detail, payment stream, principal reduction, debt
 * consolidation, construction) get a handler that carries the report, admin mode and column from
 * the FieldContext. Their label is null when there is nothing to show or the product is named
 * CURRENT. The Custom* fields become a button only when the product has schedule entries, and
 * otherwise a FieldCell. Every other name becomes a FieldCell. Subclasses report a CellType
 * ordinal that the adapter uses to recycle views.
 */
package com.mirevio.edge.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

public abstract class GridCell {

    private static final String FIND_TAX_BRACKET_1 = "http://brackets-host.example/taxbrackets";
    /**
     * Equals the number of CellType constants, currently three, and is the view type count used by
     * FirstColumnAdapter.
     */
    public static final int CELL_TYPE_COUNT = CellType.values().length;
    public static GridCell createCell(Report report, final LoanProduct product, String fieldName, FieldContext fieldContext, int viewKey, int productCount, FragmentActivity sourceFragment) {
    	String label;
        label = null;
        if (fieldName.equals("Fee Detail")) {
            label = "Fee Detail";
            // With no fees the label becomes null, but a FeeDetailHandler is still attached to the
            // cell.
            if (product.Fees.size() <= 0) {
                label = null;
            }
            if (label != null) {
                label = DataUtils.getInstance().getMenuLabelFeeDetail();
            }
            return new ButtonCell(label, new FeeDetailHandler(product, report, fieldContext.isAdminMode(), fieldContext.getCol()));
        }
        // Preset before the check; only the payment stream branch relies on it, and the other
        // branches assign their own label.
        label = "Payment Stream";
        if (fieldName.equals("Payment Stream")) {
            // The label survives if either stream has entries; only both being empty clears it.
            if (product.PaymentStream.size() <= 0) {
                if (product.PaymentStream2.size() <= 0) {
                    label = null;
                }
            }
            if (label != null) {
                label = DataUtils.getInstance().getMenuLabelPaymentStream();
            }
            // A product named CURRENT (any case) gets a null label even when its streams have
            // entries.
            if (product.Name.equalsIgnoreCase("CURRENT")) {
                label = null;
            }
            return new ButtonCell(label, new PaymentStreamHandler(product, report, fieldContext.isAdminMode(), fieldContext.getCol()));
        } else if (fieldName.equals("Principal Reduction")) {
            // The field name itself is reused as this button's label.
            fieldName = "Principal Reduction";
            if (product.Name.equalsIgnoreCase("CURRENT")) {
                fieldName = null;
            }
            return new ButtonCell(fieldName, new PrincipalReductionHandler(product, report, fieldContext.isAdminMode(), fieldContext.getCol()));
        } else if ((DataUtils.bAllowDebtConsolidationEdit() || DataUtils.bReportHasDebts) && fieldName.equals("Debt Consolidation")) {
            label = "Debt Consolidation";
            if (product.Name.equalsIgnoreCase("CURRENT")) {
                label = null;
            }
            return new ButtonCell(label, new DebtConsolidationHandler(product, report, fieldContext.isAdminMode(), fieldContext.getCol()));
        } else if (fieldName.equals("Construction")) {
            label = null;
            if (product.hasConstructionLoan()) {
                label = "Construction";
            }
            if (label != null) {
                label = DataUtils.getInstance().getMenuLabelConstruction();
            }
            return new ButtonCell(label, new ConstructionHandler(product, report, fieldContext.isAdminMode(), fieldContext.getCol()));
        } else if (fieldName.equals("CustomSavings")) {
            if (product.SavingsPayments.size() > 0) {
            	label = DataUtils.getInstance().getMenuLabelCustomText();
                fieldName = "Savings Payment Schedule";
                return new ButtonCell(label, new CustomPaymentHandler(fieldName, product.SavingsPayments));
            }
            // No savings schedule, so the cell shows the product's SavingsPayment field instead.
            return new FieldCell("SavingsPayment", product, fieldContext, viewKey, productCount);
        } else if (fieldName.equals("CustomAccumulations")) {
            if (product.AccumulationPayments.size() > 0) {
            	label = DataUtils.getInstance().getMenuLabelCustomText();
                fieldName = DataUtils.getInstance().getMenuLabelInvestmentPayment();
                return new ButtonCell(label, new CustomPaymentHandler(fieldName, product.AccumulationPayments));
            }
            return new FieldCell("AccumulationPayment", product, fieldContext, viewKey, productCount);
        } else if (!fieldName.equals("CustomReductions")) {
            return new FieldCell(fieldName, product, fieldContext, viewKey, productCount);
        } else {
            if (product.LoanReductions.size() <= 0 && product.LoanReductions2.size() <= 0) {
                // With both reduction lists empty, the cell calls the "execute" method, which also
                // turns on lien-code handling in the shared FieldContext.
                return new FieldCell("executeReductionPayment", product, fieldContext, viewKey, productCount);
            }
            label = DataUtils.getInstance().getMenuLabelCustomText();
            return new ButtonCell(label, new View.OnClickListener() {
                public void onClick(View v) {
                    final Context ctx = v.getContext();
                    String header = DataUtils.getInstance().getMenuLabelReductionPayments();
                    // Both lists cannot be empty here; one list with entries is shown directly,
                    // and two lists with entries lead to the lien choice dialog.
                    if (product.LoanReductions.size() > 0 && product.LoanReductions2.size() == 0) {
                        CustomPaymentHandler.showCustomPaymentDialog(ctx, header, product.LoanReductions);
                    } else if (product.LoanReductions2.size() > 0 && product.LoanReductions.size() == 0) {
                        CustomPaymentHandler.showCustomPaymentDialog(ctx, header, product.LoanReductions2);
                    } else {
                        // The negative "1st Lien" button shows LoanReductions and the positive
                        // "2nd Lien" button shows LoanReductions2.
                        new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Choose Lien").setMessage("Do you want to view reduction payments for the 1st lien or the 2nd lien?").setNegativeButton("1st Lien", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CustomPaymentHandler.showCustomPaymentDialog(ctx, header, product.LoanReductions);
                            }
                        }).setPositiveButton("2nd Lien", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CustomPaymentHandler.showCustomPaymentDialog(ctx, header, product.LoanReductions2);
                            }
                        }).show();
                    }
                }
            });
        }
    }

    public abstract View getViewForCell(View view, ViewGroup viewGroup, LayoutInflater layoutInflater);

    public abstract int getViewType();

    public enum CellType {
        LABEL, FIELD, BUTTON
    }
}
