package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;

import java.util.List;

/**
 * Binds the DebtItem rows of the loan-product debt page: the proposed mortgages first, then the
 * debts, each with its payoff and whether it is financed into the loan. T must be DebtItem.
 */
public class LoanProductDebtItemsAdapter <T> extends ArrayAdapter<T> {

	LayoutInflater mInflater;
	int count = 0;
	private List<DebtItem> debtItems;
	 /**
	  * -1 means no row is selected, since list positions start at 0.
	  */
	 private int selectedIndex=-1;
	 
	 Context mContext; 
	 
	 public LoanProductDebtItemsAdapter(Context context, List<T> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  debtItems = (List<DebtItem>) Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }	 

	 public int getCount() {
	  return count;
	 }

	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  notifyDataSetChanged();
	 }
	 
	 public T getItem(int position) {
		 return (T) debtItems.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 

		    ViewHolder holder;

		    if ( convertView == null ) { 
		        convertView = mInflater.inflate( R.layout.row_loan_product_debt_item, null );

		        holder = new ViewHolder();
		        holder.type = (TextView) convertView.findViewById(R.id.debt_type);
		        holder.creditor = (TextView) convertView.findViewById(R.id.debt_creditor);
		        holder.balance = (TextView) convertView.findViewById(R.id.debt_balance);
		        holder.rate = (TextView) convertView.findViewById(R.id.debt_rate);
		        holder.payment = (TextView) convertView.findViewById(R.id.debt_payment);
		        holder.prepayment = (TextView) convertView.findViewById(R.id.debt_prepayment);
		        holder.payoff = (TextView) convertView.findViewById(R.id.debt_payoff);
		        holder.financed = (TextView) convertView.findViewById(R.id.debt_financed);
		        convertView.setTag( holder ); 
		    }
		    else {
		        holder = (ViewHolder) convertView.getTag();
		    }

			setHolderData(holder, position);

			// The selected row is grey; an imported debt (IntegrationId above 0) gets mc_color3;
			// the rest alternate #eeeeee (even) and #F8F8F8 (odd).
			if (position != -1 && position == selectedIndex)
				convertView.setBackgroundColor(Color.GRAY);
			else if (debtItems.get(position).IntegrationId > 0)
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
			else if (position % 2 == 0)
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
			else
				convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));

			return convertView;
	 }

	 private void setHolderData(ViewHolder holder, int position)
	 {
		 DebtItem item = debtItems.get(position);

		 holder.type.setText(getDebtTypeString(item.Type));
		 if(item.Creditor != null && !item.Creditor.isEmpty())
			 holder.creditor.setText(item.Creditor);
		 else
			 holder.creditor.setText(getDebtTypeString(item.Type));

		 holder.balance.setText(String.format("%.2f", item.Balance));
		 // Rate is held as a fraction and shown as a percentage.
		 holder.rate.setText(String.format("%.2f", EdgeUtils.roundAvoid(item.Rate*100, 4)) + " %");
		 holder.payment.setText(String.format("%.2f", item.Payment));
		 holder.prepayment.setText(String.format("%.2f", item.PrePayment));

		 // A paid-off debt shows its partial payoff when one is set, else its balance, as the
		 // page's TOTAL PAYOFFS counts it. Mortgage rows (type 0) are never paid off here.
		 if (item.Type > 0 && item.IsPayOff)
			 holder.payoff.setText(String.format("%.2f", item.PartialPayoff > 0 ? item.PartialPayoff : item.Balance));
		 else
			 holder.payoff.setText("");
		 holder.financed.setText(item.Type > 0 && item.IsAddToLoan ? "Yes" : "");
	 }

		/**
		 * Maps debt type codes 0–10 to labels; any other code yields "Mortgage".
		 */
		private String getDebtTypeString(int type) {
			switch (type) {
			case 1: return "Auto";
			case 2: return "Alimony";
			case 3: return "CreditCard";
			case 4: return "Installment";
			case 5: return "Personal";
			case 6: return "Revolving";
			case 7: return "Student";
			case 8: return "Other";
			case 9: return "HELOC";
			case 10: return "Child Support";
			}
			return "Mortgage";
		}

	    private class ViewHolder
	    {
	    	TextView type;
	    	TextView creditor;
	    	TextView balance;
	    	TextView rate;
	    	TextView payment;
	    	TextView prepayment;
	    	TextView payoff;
	    	TextView financed;
	    }
}
