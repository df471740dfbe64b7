package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.report.Amortization;

import java.text.NumberFormat;
import java.util.List;

/**
 * One row per month of a loan's amortization schedule: month, payment, principal, interest and
 * the balance left.
 */
public class AmortScheduleAdapter extends ArrayAdapter<Amortization> {

	LayoutInflater mInflater;
	int count = 0;
	private List<Amortization> items;
	private NumberFormat amountFormatter = NumberFormat.getCurrencyInstance();
	 
	 Context mContext; 
	 
	 public AmortScheduleAdapter(Context context, List<Amortization> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  amountFormatter.setMinimumFractionDigits(2);
	  amountFormatter.setMaximumFractionDigits(2);
	 }

	 public int getCount() {
	  return count;
	 }

	 public Amortization getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		 Amortization item = getItem(position);

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_amort_schedule, null);

			 holder = new ViewHolder();
			 holder.month = (TextView) convertView.findViewById(R.id.amort_month);
			 holder.payment = (TextView) convertView.findViewById(R.id.amort_payment);
			 holder.principal = (TextView) convertView.findViewById(R.id.amort_principal);
			 holder.interest = (TextView) convertView.findViewById(R.id.amort_interest);
			 holder.balance = (TextView) convertView.findViewById(R.id.amort_balance);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 holder.month.setText(String.valueOf(item.Month));
		 holder.payment.setText(amountFormatter.format(item.Payment));
		 holder.principal.setText(amountFormatter.format(item.Principle));
		 holder.interest.setText(amountFormatter.format(item.Interest));
		 holder.balance.setText(amountFormatter.format(item.Balance));

		 if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }

	 private class ViewHolder {
		 TextView month;
		 TextView payment;
		 TextView principal;
		 TextView interest;
		 TextView balance;
	 }
}
