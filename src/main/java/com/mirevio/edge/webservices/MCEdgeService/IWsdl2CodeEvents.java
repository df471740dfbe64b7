/*
 * Callback contract with four hooks: request started, finished with method name and data, request
 * ended, and failed with an exception.
 */
package com.mirevio.edge.webservices.MCEdgeService;

public interface IWsdl2CodeEvents {
    public abstract void Wsdl2CodeStartedRequest();

    public abstract void Wsdl2CodeFinished(String methodName, Object data);

    public abstract void Wsdl2CodeEndedRequest();

    public abstract void Wsdl2CodeFinishedWithException(Exception exception);
}
