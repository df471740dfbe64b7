/*
 * Fee question reply: tax questions to answer plus status code, message, errors and transaction
 * id.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class GetFeeQuestionsResult {
    public List<MCError> Errors;
    public int StatusCode;
    public String StatusMessage;
    public List<TaxQuestion> TaxQuestions;
    public String TransactionId;
}
