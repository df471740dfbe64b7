package com.mirevio.edge.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.NumberFormat;

/**
 * Formats a TextView or derivative while editing with commas and decimals.
 */
public class MCTextWatcher implements TextWatcher {
  
  public enum TextType {
    MC_CURRENCY,
    MC_PERCENT,
    MC_CENTS
  }

  /**
   * Guards against re-entry. editable.replace below fires afterTextChanged again, and without this
   * flag formatting would recurse.
   */
  private boolean mEditing = false;
    
  /**
   * Number formatter
   */
  private NumberFormat mFormatter;
  
  private TextType mTextType;
  
  /**
   * Create a new TextWatcher to Format the TextView as user edits text.
   * TextWatcher will format the input based on the type provided.
   * Currency will be presented with max fraction digits set to 0.
   * Cents will be presented with max fraction digits set to 2.
   * Percents will be presented with max fraction digits set to 3.
   * @param textType
   */
  public MCTextWatcher(TextType textType) {

    mTextType = textType;
    
    if (mTextType == TextType.MC_CURRENCY) {
      
      // The currency symbol and grouping follow the default locale.
      mFormatter = NumberFormat.getCurrencyInstance();
      mFormatter.setMaximumFractionDigits(0);      
    }
    else if (mTextType == TextType.MC_CENTS) {
      
      mFormatter = NumberFormat.getCurrencyInstance();
      mFormatter.setMaximumFractionDigits(2);
    }
    else {
      
      // MC_PERCENT uses a plain number format, so no percent sign is added.
      mFormatter = NumberFormat.getNumberInstance();
      mFormatter.setMinimumFractionDigits(0);
      mFormatter.setMaximumFractionDigits(3);
    }
  }
  
  /**
   * Create a new TextWatcher to Format the TextView as user edits text.
   * TextWatcher will format the input based on the type provided.
   * @param textType
   */
  public MCTextWatcher(TextType textType, int minFrac, int maxFrac) {

    this(textType);
    // These values override the fraction digits set by the type-based constructor.
    mFormatter.setMinimumFractionDigits(minFrac);
    mFormatter.setMaximumFractionDigits(maxFrac);
  }
  
  public String format(double value) {
    
    // This resets the minimum fraction digits permanently, which also affects later
    // afterTextChanged formatting.
    mFormatter.setMinimumFractionDigits(0);
    return mFormatter.format(value);
  }

  @Override
  public synchronized void beforeTextChanged(CharSequence cs, int start, int before,
      int count) {
    // nothing
  }
  
  @Override
  public synchronized void onTextChanged(CharSequence cs, int start, int before, int count) {
    // nothing
  }
  
  /**
   * Takes in a String that represents a number and formats it correctly.
   * based on whether or not it was passed in as currency or not.
   * @param editable
   * Expects a string like nnnnnnnnn, and returns that string formatted with commas.
   */
  @Override
  public synchronized void afterTextChanged(Editable editable) {

    if (!mEditing) {
      
      mEditing = true;
      String str = editable.toString();
      // Strips everything except digits and dots, including currency symbols, commas and minus
      // signs. Input with two dots fails to parse and the field is cleared.
      String replaced = str.replaceAll("[^\\.\\d]", "");
      // make sure we don't remove decimal if it was just added
      boolean decimalAtEnd = replaced.length() > 0 && 
          replaced.charAt(replaced.length() - 1) == '.';
  
      try {
       
        // An emptied field shows a formatted zero, such as "$0" with a US locale.
        replaced = replaced.length() == 0 ? "0" : replaced;
        double dVal = Double.parseDouble(replaced);
        String formatted = mFormatter.format(dVal);
        // Re-appends a just-typed dot so the user can keep entering decimals. Example: "1234."
        // becomes "$1,234." with a US locale.
        if (decimalAtEnd) {
          
          formatted += ".";
        }
        editable.replace(0, editable.length(), formatted);
      }
      catch (NumberFormatException nfe) {
        editable.clear();
      }
   
      mEditing = false;
    }
  }
}
