/*
 * A ksoap2 marshal that serializes an OBProductRequest as a flat run of child elements with no
 * namespace, one for each request field, plus a nested customFields list. register maps the
 * productRequest name to OBProductRequest. writeInstance writes each scalar field through
 * writeTags, so empty values become empty elements, while readInstance returns only the element's
 * text. The output order follows the sequence of writer calls.
 */
package com.mirevio.edge.utils;

import com.mirevio.edge.webservices.PricingAPI.CustomFieldRequest;
import com.mirevio.edge.webservices.PricingAPI.OBProductRequest;
import com.mirevio.edge.webservices.PricingAPI.VectorCustomFieldRequest;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshallArray implements Marshal {


  @Override
  public Object readInstance(XmlPullParser parser, String namespace, String name,
      PropertyInfo expected) throws IOException, XmlPullParserException {

    // Any other element name is rejected with an unchecked exception.
    if (!name.equals("productRequest")) {
      throw new RuntimeException("productRequest object fields expected");
    }

    // Reading gives back the raw text of the productRequest element, not a rebuilt
    // OBProductRequest.
    return parser.nextText();
  }  //End func

  public void writeTags(XmlSerializer writer, String sStartTag, String text) throws IOException {
    
    // Elements are written with an empty namespace, unlike the credit card marshal, which uses a
    // fixed namespace.
    writer.startTag("", sStartTag);
    // Text that is exactly "null" is blanked. This covers String.valueOf of a null
    // field.
    if (text == null || text.length() == 0 || text.equals("null")) {
      writer.text("");
    } 
    else {
      writer.text(text);
    }
    writer.endTag("", sStartTag);
  }

  @Override
  public void writeInstance(XmlSerializer writer, Object obj) throws IOException {

    // obj must be an OBProductRequest; any other type fails this cast.
    OBProductRequest productRequest = (OBProductRequest) obj;

    // Every field is written even when it is unset; String.valueOf turns each non-string value
    // into its text form.
    writeTags(writer, "FICO", String.valueOf(productRequest.fICO));
    writeTags(writer, "amortizationTypes", String.valueOf(productRequest.amortizationTypes));
    writeTags(writer, "applicationDate", productRequest.applicationDate);
    writeTags(writer, "appraisedValue", String.valueOf(productRequest.appraisedValue));
    writeTags(writer, "automatedUnderwritingSystem", String.valueOf(productRequest.automatedUnderwritingSystem));
    writeTags(writer, "cashOutAmount", String.valueOf(productRequest.cashOutAmount));
    writeTags(writer, "county", productRequest.county);
    
    // customFields must be non-null because size() is called on it directly; an empty vector still
    // writes an empty customFields element.
    VectorCustomFieldRequest cfrArray = productRequest.customFields;
    writer.startTag("", "customFields");
    for(int i = 0; i < cfrArray.size(); i++) {
      
      CustomFieldRequest cfr = cfrArray.get(i);
      // Each entry becomes a CustomFieldRequest element holding its input name and value. These
      // texts go straight to the writer, without the blanking that writeTags applies.
      writer.startTag("", "CustomFieldRequest");
      
      writer.startTag("", "customFieldInputName");
      writer.text(cfr.customFieldInputName);
      writer.endTag("", "customFieldInputName");
      
      writer.startTag("", "customFieldValue");
      writer.text(cfr.customFieldValue);
      writer.endTag("", "customFieldValue");
   
      writer.endTag("", "CustomFieldRequest");
    }
    // Closing the list here places customFields between county and customerInternalIdentifier in
    // the output.
    writer.endTag("", "customFields");

    writeTags(writer, "customerInternalIdentifier", productRequest.customerInternalIdentifier);
    writeTags(writer, "debtToIncomeRatio", String.valueOf(productRequest.debtToIncomeRatio));
    writeTags(writer, "desiredLockPeriod", String.valueOf(productRequest.desiredLockPeriod));
    writeTags(writer, "desiredPrice", String.valueOf(productRequest.desiredPrice));
    writeTags(writer, "firstName", productRequest.firstName);
    writeTags(writer, "firstTimeHomeBuyer", productRequest.firstTimeHomeBuyer ? "true" : "false");
    writeTags(writer, "interestOnly", productRequest.interestOnly ? "true" : "false");
    writeTags(writer, "interestRate", String.valueOf(productRequest.interestRate));
    writeTags(writer, "isRefi", String.valueOf(productRequest.isRefi));
    writeTags(writer, "lastName", productRequest.lastName);
    writeTags(writer, "loanAmount", String.valueOf(productRequest.loanAmount));
    writeTags(writer, "loanTerm", String.valueOf(productRequest.loanTerm));
    writeTags(writer, "occupancy", String.valueOf(productRequest.occupancy));
    writeTags(writer, "propertyStreetAddress", productRequest.propertyStreetAddress);
    writeTags(writer, "salesPrice", String.valueOf(productRequest.salesPrice));
    writeTags(writer, "secondLienAmount", String.valueOf(productRequest.secondLienAmount));
    writeTags(writer, "state", productRequest.state);
    writeTags(writer, "trustDeed", String.valueOf(productRequest.trustDeed));
    writeTags(writer, "upfrontPremiumType", String.valueOf(productRequest.upfrontPremiumType));
    writeTags(writer, "waiveEscrows", String.valueOf(productRequest.waiveEscrows));
    writeTags(writer, "zipCode", String.valueOf(productRequest.zipCode));

  }

  @Override
  public void register(SoapSerializationEnvelope cm) {

    // The name is mapped in the envelope's xsd namespace and matches the name that readInstance
    // checks for.
    cm.addMapping(cm.xsd, "productRequest", OBProductRequest.class, this);
  }// end func
  
  

}  //End Class
