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
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;

import java.text.NumberFormat;
import java.util.List;

/**
 * Binds one fee per row. objectType names the element type: 1 LoanFeeItem, 2 FeeTemplateItem,
 * 3 ProductTemplateFee; any other element type throws ClassCastException when a row is drawn.
 */
public class ClosingCostItemsAdapter <T> extends ArrayAdapter<T> {

	LayoutInflater mInflater;
	int count = 0;
	private List<T> items;
	 /**
	  * Defaults to 0, so row 0 is drawn as selected until setSelectedIndex is called.
	  */
	 private int selectedIndex;
	 private int objectType=0;
	 private NumberFormat amountFormatter = NumberFormat.getCurrencyInstance();
	 
	 Context mContext; 
	 
	 public ClosingCostItemsAdapter(int objectType, Context context, List<T> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  this.objectType = objectType;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  amountFormatter.setMinimumFractionDigits(2);
	  amountFormatter.setMaximumFractionDigits(2);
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
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_closing_cost_item, null);

			 holder = new ViewHolder();
			 holder.name = (TextView) convertView.findViewById(R.id.fee_name);
			 holder.total = (TextView) convertView.findViewById(R.id.fee_total);
			 holder.paidBy = (TextView) convertView.findViewById(R.id.fee_paid_by);
			 holder.apr = (TextView) convertView.findViewById(R.id.fee_apr);
			 holder.prepaid = (TextView) convertView.findViewById(R.id.fee_prepaid);
			 holder.financed = (TextView) convertView.findViewById(R.id.fee_financed);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 setHolderData(holder, position);

		 if (position != -1 && position == selectedIndex)
			 convertView.setBackgroundColor(Color.LTGRAY);
		 else if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.parseColor("#eeeeee"));

		 return convertView;
	 }

	 private void setHolderData(ViewHolder holder, int position)
	 {
		 String name;
		 double total;
		 int paidBy;
		 boolean apr, prepaid, financed;

		 if (objectType == 1) {
			 LoanFeeItem item = (LoanFeeItem) getItem(position);
			 name = item.feeName;
			 total = item.feeTotal; paidBy = item.paidBy;
			 apr = item.aprFee; prepaid = item.prepaidFee; financed = item.addToLoanAmount;
		 } else if (objectType == 2) {
			 FeeTemplateItem item = (FeeTemplateItem) getItem(position);
			 name = EdgeUtils.getFeeName(item.feeItemDefaultId, item.feeItemCustomId);
			 total = item.feeTotal; paidBy = item.paidBy;
			 apr = item.aprFee; prepaid = item.prepaidFee; financed = item.addToLoanAmount;
		 } else {
			 ProductTemplateFee item = (ProductTemplateFee) getItem(position);
			 name = EdgeUtils.getFeeName(item.feeItemDefaultId, item.feeItemCustomId);
			 total = item.feeTotal; paidBy = item.paidBy;
			 apr = item.aprFee; prepaid = item.prepaidFee; financed = item.addToLoanAmount;
		 }

		 holder.name.setText(name != null ? name : "");
		 holder.total.setText(amountFormatter.format(total));
		 holder.paidBy.setText(getPaidByString(paidBy));
		 holder.apr.setText(apr ? "APR" : "");
		 holder.prepaid.setText(prepaid ? "PPE" : "");
		 holder.financed.setText(financed ? "Financed" : "");
	 }

	 /**
	  * paidBy codes are 0 borrower, 1 lender and 2 seller; any other value is broker, as in the
	  * fee editor.
	  */
	 private String getPaidByString(int paidBy) {
		 if (paidBy == 0) return "Borrower";
		 if (paidBy == 1) return "Lender";
		 if (paidBy == 2) return "Seller";
		 return "Broker";
	 }

	 private class ViewHolder {
		 TextView name;
		 TextView total;
		 TextView paidBy;
		 TextView apr;
		 TextView prepaid;
		 TextView financed;
	 }
}
