/*
 * Fills a list of debt rows from DebtItem objects, with one inflated fragment_debt_item_list row
 * per item. getView reuses or inflates a row and caches its eight TextViews in a ViewHolder. It
 * then has setHolderData write formatted text, using getDebtTypeString and getPaymentType for the
 * labels, and finally paints the background. The background follows a priority: the selected index
 * first, then items with a positive IntegrationId, then alternating stripes of highlightColor and
 * a fixed light gray. The item list and selectedIndex are the shared state, and the row count is
 * fixed when the adapter is built.
 */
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
 * T is only nominal. The constructor casts the list to List<DebtItem> and every row reads DebtItem
 * fields, so the list passed in must hold DebtItem objects or binding a row throws a
 * ClassCastException.
 */
public class DebtItemsAdapter <T> extends ArrayAdapter<T> {

	LayoutInflater mInflater;
	int count = 0;
	private List<DebtItem> debtItems;
	 /**
	  * -1 means no row is selected; positions start at 0, so nothing matches until
	  * setSelectedIndex is called.
	  */
	 private int selectedIndex=-1;
	 private int objectType=0;
	 /**
	  * Used for even rows that are neither selected nor integrated. It must be a string
	  * Color.parseColor accepts, such as "#RRGGBB", or painting a row throws
	  * IllegalArgumentException.
	  */
	 private String highlightColor = "#eeeeee";
	 boolean bDebtDetailFromProductPage=false;
	 
	 Context mContext; 
	 
	 public DebtItemsAdapter(Context context, List<T> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  debtItems = (List<DebtItem>) Item;
	  // The count is read once here, so items added to or removed from the list later do not
	  // change getCount.
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }	 

	 public void setHighLightColor(String clr)
	 {
		 highlightColor=clr;
	 }
	 
	 public int getCount() {
	  return count;
	 }

	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  // notifyDataSetChanged makes the list call getView again, so the new selection and the
	  // previous one are both repainted.
	  notifyDataSetChanged();
	 }
	 
	 public T getItem(int position) {
		 return (T) debtItems.get(position);
	 }

	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 
	  
		    ViewHolder holder;

		    // create a new view of my layout and inflate it in the row 
		    if ( convertView == null ) { 
		        convertView = mInflater.inflate( R.layout.fragment_debt_item_list, null );

		        // Do some initialization
		        holder = new ViewHolder();
		        holder.type = (TextView) convertView.findViewById(R.id.debt_type);
		        holder.creditor = (TextView) convertView.findViewById(R.id.debt_creditor);
		        holder.balance = (TextView) convertView.findViewById(R.id.debt_balance);
		        holder.rate = (TextView) convertView.findViewById(R.id.debt_rate);
		        holder.paymentType = (TextView) convertView.findViewById(R.id.debt_payment_type);
		        holder.paymentPercent = (TextView) convertView.findViewById(R.id.debt_payment_percent);
		        holder.payment = (TextView) convertView.findViewById(R.id.debt_payment);
		        holder.prepayment = (TextView) convertView.findViewById(R.id.debt_prepayment);
		        
		        convertView.setTag( holder ); 
		    }
		    else {

		        // Get the ViewHolder back to get fast access to the TextViews.
		        holder = (ViewHolder) convertView.getTag();
		    }

		    
			// Text is rewritten on every call because a recycled row still shows the item it was
			// last bound to.
			setHolderData(holder, position);
			
			 convertView.setTag( holder );
			 
			    if ( convertView != null)
			    {
			    	 // Example: with selectedIndex 2, row 2 is gray whatever its IntegrationId;
			    	 // row 4 with IntegrationId 0 gets highlightColor, and row 3 gets #F8F8F8. The
			    	 // row and all eight cells receive the same color in each branch.
			    	 if(position != -1 && position == selectedIndex)
					  {
						  convertView.setBackgroundColor(Color.GRAY);
						  holder.type.setBackgroundColor(Color.GRAY);
						  holder.creditor.setBackgroundColor(Color.GRAY);
						  holder.balance.setBackgroundColor(Color.GRAY);
						  holder.rate.setBackgroundColor(Color.GRAY);
						  holder.paymentType.setBackgroundColor(Color.GRAY);
						  holder.paymentPercent.setBackgroundColor(Color.GRAY);
						  holder.payment.setBackgroundColor(Color.GRAY);
						  holder.prepayment.setBackgroundColor(Color.GRAY);
					  }
					  else if(debtItems != null)
					  {
						  
						  // A positive IntegrationId takes mc_color3 ahead of striping, so such
						  // rows keep one color whatever their position.
						  if(debtItems.get(position).IntegrationId>0)
						  {
							    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.type.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.creditor.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.balance.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.rate.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.paymentType.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.paymentPercent.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.payment.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
								holder.prepayment.setBackgroundColor(mContext.getResources().getColor(R.color.mc_color3));
							  
						  }
						  else{
						      if(position%2 == 0)
						      {
								  convertView.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.type.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.creditor.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.balance.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.rate.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.paymentType.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.paymentPercent.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.payment.setBackgroundColor(Color.parseColor(highlightColor));
								  holder.prepayment.setBackgroundColor(Color.parseColor(highlightColor));
							  }
							  else{
								  convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.type.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.creditor.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.balance.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.rate.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.paymentType.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.paymentPercent.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.payment.setBackgroundColor(Color.parseColor("#F8F8F8"));
									holder.prepayment.setBackgroundColor(Color.parseColor("#F8F8F8"));
							  }
						  }
					  }
			 } 
			 return convertView;
	 }

	 private void setHolderData(ViewHolder holder, int position)
	 {
			
		 DebtItem item = (DebtItem)getItem(position);
		 
		 // The type label comes from the numeric Type code; see getDebtTypeString for the
		 // fallback.
		 holder.type.setText(getDebtTypeString(item.Type));
		 // A null or empty creditor falls back to the type label, so the creditor column shows a
		 // label for such items.
		 if(item.Creditor != null && !item.Creditor.isEmpty())
			 holder.creditor.setText(item.Creditor);
		 else
			 holder.creditor.setText(getDebtTypeString(item.Type));
		 
		 // String.format uses the default locale, so the decimal separator follows device
		 // settings. Balance, payment and prepayment all show two decimals.
		 holder.balance.setText(String.format("%.2f", item.Balance));
		 // The rate is multiplied by 100 for display, so 0.0425 appears as "4.25 %". The payment
		 // percent two lines below is shown the same way.
		 holder.rate.setText(String.format("%.2f", EdgeUtils.roundAvoid(item.Rate*100, 4)) + " %"); 
		 holder.paymentType.setText(getPaymentType(item.PaymentPercent, item.Type, item.IsFixedPayment));
		 holder.paymentPercent.setText(String.format("%.2f", EdgeUtils.roundAvoid(item.PaymentPercent*100, 4)) + " %");
		 holder.payment.setText(String.format("%.2f", item.Payment));
		 holder.prepayment.setText(String.format("%.2f", item.PrePayment));
	 }
	 

		/**
		 * Codes 0 to 10 map to fixed labels; any other code, such as 11 or -1, keeps the initial
		 * "Mortgage".
		 */
		private String getDebtTypeString(int type) {
				
			String dbType = "Mortgage";
			
			 switch (type) {
		      case 0:
		    	  dbType = "Mortgage";
		        break;
		      case 1:
		    	  dbType = "Auto";
			  break;
		      case 2:
		    	  dbType = "Alimony";
		        break;
		      case 3:
		    	  dbType = "CreditCard";
		        break;
		      case 4:
		    	  dbType = "Installment"; 
		        break;
		      case 5:
		    	  dbType = "Personal";
		        break; 
			  case 6:
				  dbType = "Revolving";
				break;
			  case 7:
				  dbType = "Student"; 
				break;
			  case 8:
				  dbType = "Other";
				break;
			  case 9:
				  dbType = "HELOC";
				break;
			  case 10:
				  dbType = "Child Support";
				break;
		  }
			
			return dbType;
		}

		/**
		 * Type 0 always yields "Mortgage Payment". For other types, fixedPayment 1 gives "Fixed",
		 * 0 gives "Minimum", and any other value, such as 2, gives "Greater of".
		 */
		private String getPaymentType(double percentPayment, int type, int fixedPayment) {
			
			String paymentType = "Mortgage Payment";
			if (type != 0)
			{
				if (fixedPayment == 1) paymentType = "Fixed";
				else if (fixedPayment == 0) paymentType = "Minimum";
				else paymentType = "Greater of";
			}
			
			return paymentType;
		}
		 
		 
	    
	    /**
	     * Stored as the row's tag so a recycled row reaches its eight TextViews without repeating
	     * findViewById.
	     */
	    private class ViewHolder
	    {
	    	TextView type;
	    	TextView creditor;
	    	TextView balance;
	    	TextView rate;
	    	TextView paymentType;
	    	TextView paymentPercent;
	    	TextView payment;
	    	TextView prepayment;
	    }
}
