/*
 * Callbacks that a SOAP client can fire around a request: start, result, failure and end.
 */
package com.mirevio.edge.webservices.MI_API;

public interface IWsdl2CodeEvents {
	void Wsdl2CodeStartedRequest();
	void Wsdl2CodeFinished(String methodName, Object Data);
	void Wsdl2CodeFinishedWithException(Exception ex);
	void Wsdl2CodeEndedRequest();
}
