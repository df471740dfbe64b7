package com.mirevio.edge.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormatSymbols;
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
    
    // This resets the minimum fraction digits for this call only; the configured minimum
    // is restored afterwards.
    int minFrac = mFormatter.getMinimumFractionDigits();
    mFormatter.setMinimumFractionDigits(0);
    String result = mFormatter.format(value);
    mFormatter.setMinimumFractionDigits(minFrac);
    return result;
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
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      char sep = mTextType == TextType.MC_PERCENT
          ? symbols.getDecimalSeparator() : symbols.getMonetaryDecimalSeparator();
      // Strips everything except digits and the locale's decimal separator (kept as a dot),
      // including currency symbols, grouping separators and minus signs. Input with two
      // decimal separators fails to parse and the field is cleared.
      StringBuilder kept = new StringBuilder();
      for (char c : str.toCharArray()) {
        if (c >= '0' && c <= '9') {
          kept.append(c);
        }
        else if (c == sep) {
          kept.append('.');
        }
      }
      String replaced = kept.toString();
      // make sure we don't remove decimal if it was just added
      boolean decimalAtEnd = replaced.length() > 0 && 
          replaced.charAt(replaced.length() - 1) == '.';
  
      try {
       
        // An emptied field shows a formatted zero, such as "$0" with a US locale.
        replaced = replaced.length() == 0 ? "0" : replaced;
        double dVal = Double.parseDouble(replaced);
        int minFrac = mFormatter.getMinimumFractionDigits();
        int dot = replaced.indexOf('.');
        if (dot >= 0) {
          mFormatter.setMinimumFractionDigits(Math.max(minFrac,
              Math.min(replaced.length() - dot - 1, mFormatter.getMaximumFractionDigits())));
        }
        String formatted = mFormatter.format(dVal);
        mFormatter.setMinimumFractionDigits(minFrac);
        // Re-appends a just-typed decimal separator so the user can keep entering decimals.
        // Example: "1234." becomes "$1,234." with a US locale.
        if (decimalAtEnd) {
          
          formatted += sep;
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
