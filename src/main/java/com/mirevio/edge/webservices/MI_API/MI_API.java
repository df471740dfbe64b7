/*
 * Synchronous SOAP 1.1 client for a remote service. Each public call builds a .NET-style envelope,
 * posts it over HTTP to the shared url with the instance timeout, and maps the first child of the
 * response body into a result object or a number. Each operation has an overload without headers
 * that passes null, and the form that takes headers picks which transport call to use. SOAP faults
 * and thrown exceptions are both reported to the event handler if one is set, and end in a null
 * result, or 0 for the coverage call. The url is static, so a constructor or setUrl on one
 * instance changes the endpoint for all instances.
 */
package com.mirevio.edge.webservices.MI_API;

import com.mirevio.edge.mccompanion.CompanionUtils;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MI_API {
	/**
	 * Only GetDefaultMICoverage reads this field; the other operations write the same namespace as
	 * a literal.
	 */
	public String NAMESPACE = "http://com.mirevio.MI_API";
	/**
	 * Static and shared by every instance; the no-argument constructor overwrites it from the
	 * production flag, and the other constructors overwrite it only when given a url.
	 */
	public static String url = "https://edge.mirevio.com/MIProviderAPI/MI_API.svc";
	/**
	 * Milliseconds passed to each HttpTransportSE; the default is 100 seconds.
	 */
	public int timeOut = 100000;
	public WS_Enums.SoapProtocolVersion soapVersion;
	public IWsdl2CodeEvents eventHandler;

	/**
	 * Chooses the production or development endpoint from CompanionUtils.USE_PROD; no other
	 * constructor consults the flag.
	 */
	public MI_API(){
		if (CompanionUtils.USE_PROD) {
			url = "https://edge.mirevio.com/MIProviderAPI/MI_API.svc";
		} else {
			url = "https://edgedev.mirevio.com/MIProviderAPI/MI_API.svc";
		}
	}
	/**
	 * Keeps whatever url the static field currently holds, which an earlier instance may have set.
	 */
	public MI_API(IWsdl2CodeEvents handler)
	{
		eventHandler = handler;
	}
	public MI_API(IWsdl2CodeEvents handler, String usingURL)
	{
		eventHandler = handler;
		url = usingURL;
	}
	public MI_API(IWsdl2CodeEvents handler, String usingURL, int globalTimeOut)
	{
		eventHandler = handler;
		url = usingURL;
		setTimeOut(globalTimeOut);
	}
	/**
	 * Takes seconds: 30 becomes 30000 milliseconds, used by transports created after this call.
	 */
	public void setTimeOut(int globalTimeOut)
	{
		timeOut = globalTimeOut*1000;
	}
	public void setUrl(String usingURL)
	{
		url = usingURL;
	}

	public MI_Result GetRates(MI_Request MiRequest)
	{
		return GetRates(MiRequest, null);
	}

	/**
	 * Sends the request object as the MiRequest property and returns an MI_Result built from the
	 * first child of the response, or null on a fault, on an empty response or on any exception.
	 */
	public MI_Result GetRates(MI_Request MiRequest,
			List<HeaderProperty> HeaderProperty) {

		MI_Result result = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// implicitTypes leaves xsi:type attributes off the written properties.
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		envelope.setAddAdornments(false);
		SoapObject Request = new SoapObject("http://com.mirevio.MI_API", "GetRates");
		
		// Registers the double marshaller so that double and float values inside the request can
		// be written, which ksoap2 does not do without it.
		MarshalFloat m_float = new MarshalFloat();
		m_float.register(envelope);
		
		Request.addProperty("MiRequest", MiRequest);
		
		envelope.setOutputSoapObject(Request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		String dump = androidHttpTransport.requestDump;
		androidHttpTransport.debug = true;
		Exception SoapException = null;
		try
		{
			// The SOAPAction string must match the service contract for this operation; headers
			// are sent only when a list is given.
			if (HeaderProperty != null)
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetRates", envelope, HeaderProperty);
			else
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetRates", envelope);

			// bodyIn is either a SoapFault or the response wrapper SoapObject; the fault branch
			// leaves result null, so the caller also gets null.
			Object resultObj = envelope.bodyIn;
			if (resultObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault) resultObj;
				SoapException = new Exception(fault.faultstring);
				if (eventHandler != null)
					eventHandler.Wsdl2CodeFinishedWithException(SoapException);
			}
			else
			{
				SoapObject response =(SoapObject)resultObj;										
				if(response.getPropertyCount() > 0) {
					// The wrapper's first child holds the actual return value; a failed cast here
					// lands in the catch and returns null.
					SoapObject j =(SoapObject) response.getProperty(0);
					result = new MI_Result(j);
				}
			}
		}
		catch(Exception e){
			// Exceptions are not rethrown: the handler is told, the stack trace is printed and
			// null is returned.
			if (eventHandler != null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public VectorAUDecision GetAUDecisions() {
		return GetAUDecisions(null);
	}

	/**
	 * Same flow as GetRates with no parameters, producing a VectorAUDecision from the first
	 * response child.
	 */
	public VectorAUDecision GetAUDecisions(List<HeaderProperty> HeaderProperty) {

		VectorAUDecision result = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject Request = new SoapObject("http://com.mirevio.MI_API", "GetAuDecisions");
		envelope.setOutputSoapObject(Request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		Exception SoapException = null;
		try
		{
			if (HeaderProperty != null)
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetAuDecisions", envelope, HeaderProperty);
			else
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetAuDecisions", envelope);

			Object resultObj = envelope.bodyIn;
			if (resultObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault) resultObj;
				SoapException = new Exception(fault.faultstring);
				if (eventHandler != null)
					eventHandler.Wsdl2CodeFinishedWithException(SoapException);
			}
			else
			{
				SoapObject response =(SoapObject)resultObj;										
				if(response.getPropertyCount() > 0) {
					SoapObject j =(SoapObject) response.getProperty(0);
					result = new VectorAUDecision(j);
				}
			}
		}
		catch(Exception e){
			if (eventHandler != null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public VectorMISpecialProgram GetSpecialPrograms() {
		return GetSpecialPrograms(null);
	}

	/**
	 * Same flow again, producing a VectorMISpecialProgram; null on a fault, an empty response or
	 * an exception.
	 */
	public VectorMISpecialProgram GetSpecialPrograms(List<HeaderProperty> HeaderProperty) {

		VectorMISpecialProgram result = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject Request = new SoapObject("http://com.mirevio.MI_API", "GetSpecialPrograms");
		envelope.setOutputSoapObject(Request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		Exception SoapException = null;
		try
		{
			if (HeaderProperty != null)
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetSpecialPrograms", envelope, HeaderProperty);
			else
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetSpecialPrograms", envelope);

			Object resultObj = envelope.bodyIn;
			if (resultObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault) resultObj;
				SoapException = new Exception(fault.faultstring);
				if (eventHandler != null)
					eventHandler.Wsdl2CodeFinishedWithException(SoapException);
			}
			else
			{
				SoapObject response =(SoapObject)resultObj;										
				if(response.getPropertyCount() > 0) {
					SoapObject j =(SoapObject) response.getProperty(0);
					result = new VectorMISpecialProgram(j);
				}
			}
		}
		catch(Exception e){
			if (eventHandler != null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public double GetDefaultMICoverage(int Term, int LoanType, double LTV, int SpecialProgram) {
		return GetDefaultMICoverage( Term,  LoanType, LTV, SpecialProgram, null);
	}

	/**
	 * Sends the four arguments as named properties and reads the first response child as a double,
	 * whether it arrives as a text primitive such as "0.25" or already as a number; an exception
	 * returns 0, and a fault falls through to the final line and returns 0.0.
	 */
	public double GetDefaultMICoverage(int Term, int LoanType, double LTV, int SpecialProgram,
			List<HeaderProperty> HeaderProperty) {

		Double result = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		// Turning adornments off stops ksoap2 from adding id and root attributes to the written
		// elements.
		envelope.setAddAdornments(false);
		SoapObject Request = new SoapObject(NAMESPACE, "GetDefaultMICoverage");
		Request.addProperty("Term", Term);
		Request.addProperty("LoanType", LoanType);
		// LTV is a double, so the float marshaller must be registered on the envelope before the
		// call is made.
		Request.addProperty("LTV", LTV);
		Request.addProperty("SpecialProgram", SpecialProgram);

		MarshalFloat m_float = new MarshalFloat();
		m_float.register(envelope);

		envelope.setOutputSoapObject(Request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if (HeaderProperty != null)
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetDefaultMICoverage", envelope, HeaderProperty);
			else
				androidHttpTransport.call("http://com.mirevio.MI_API/IMI_API/GetDefaultMICoverage", envelope);

			Object resultObj = envelope.bodyIn;
			if (resultObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault) resultObj;
				Exception ex = new Exception(fault.faultstring);
				if (eventHandler != null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{
				SoapObject ret = (SoapObject)resultObj;
				if (ret.getPropertyCount() > 0) {
					java.lang.Object obj = ret.getProperty(0);

					// A null child leaves result null, which the final line turns into 0.0.
					if(obj == null) {
						result = null;
					} else if (obj.getClass().equals(SoapPrimitive.class)) {
						SoapPrimitive j =(SoapPrimitive) obj;

						result = Double.parseDouble(j.toString());
					} else if (obj instanceof Number) {
						result = (Double)obj;
					}
				}
			}
		}
		catch(Exception e){
			if (eventHandler != null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
			return 0;
		}
		// no usable value in the response yields 0
		return result == null ? 0.0 : result;
	}

}
