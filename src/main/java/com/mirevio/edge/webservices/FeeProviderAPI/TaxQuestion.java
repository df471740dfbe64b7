/*
 * One tax question with its id, name, type, answer value and option list.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class TaxQuestion {
    public String Id;
    public String Name;
    public List<TaxQuestionOption> QuestionOption;
    public String Type;
    public String Value;
}
