/*
 * Wraps a SOAP pricing service in blocking call methods and AsyncTask wrappers built on ksoap2.
 * Each blocking method builds a SOAP 1.1 envelope with .NET-style encoding and an authentication
 * header from buildAuthHeader. It posts the envelope to the shared static url with the instance
 * timeout and turns the first child of the response body into a typed result object. It returns
 * null on a SOAP fault, a thrown exception or an empty body, and reports only the first two to
 * eventHandler when one is set. Each Async method runs its blocking counterpart on a background
 * thread, fires started and ended callbacks on the main thread around it, and passes any non-null
 * result to Wsdl2CodeFinished under the operation's name. Because url is static, any constructor
 * or setUrl call that sets it changes the target for every instance.
 */
package com.mirevio.edge.webservices.PricingAPI;

import android.os.AsyncTask;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.MarshallArray;
import com.mirevio.edge.webservices.MI_API.IWsdl2CodeEvents;
import com.mirevio.edge.webservices.MI_API.WS_Enums;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Each call builds its own envelope, request and transport. Only url, timeOut, NAMESPACE and
 * eventHandler carry over from one call to the next.
 */
public class PricingAPI {

	/**
	 * Static, so it is shared by every instance. The default constructor, the url-taking
	 * constructors and setUrl all overwrite it, and the last write applies to later calls from any
	 * instance.
	 */
	public static String url = "https://prod.pricing.example/PricingProviderAPI/PricingAPI.svc";
	/**
	 * Used only as the default namespace of the authentication header. Request objects and
	 * SOAPAction values spell the same namespace out as literals, so changing this field alone
	 * changes only the header.
	 */
	public String NAMESPACE="http://com.mirevio.pricing";
	/**
	 * Milliseconds, handed to HttpTransportSE. The starting value is 100 seconds, while setTimeOut
	 * takes seconds and converts them.
	 */
	public int timeOut=100000;
	public WS_Enums.SoapProtocolVersion soapVersion;
	/**
	 * Receives the started, ended, finished and exception callbacks. It may be null for blocking
	 * calls, in which case errors are only printed. The no-header Async overloads refuse to start
	 * without it.
	 */
	public IWsdl2CodeEvents eventHandler;
	
	/**
	 * Takes seconds and stores milliseconds, e.g. 30 becomes 30000. Inputs above 2147483 seconds
	 * go past int range in the multiplication and wrap. Each call reads timeOut when it builds its
	 * transport, so only calls made after this one use the new value.
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = (timeOut * 1000);
	}

	/**
	 * Writes the static field, so it retargets every instance, not only this one.
	 */
	public void setUrl(String url) {
		PricingAPI.url = url;
	}

	/**
	 * Picks the host from CompanionUtils.USE_PROD when the object is constructed and leaves
	 * eventHandler null. Until eventHandler is assigned, only blocking calls can be used, since
	 * the no-header Async overloads throw without it.
	 */
	public PricingAPI() {
            PricingAPI.url = (CompanionUtils.USE_PROD) ? "https://prod.pricing.example/PricingProviderAPI/PricingAPI.svc" : "https://dev.pricing.example/PricingProviderAPI/PricingAPI.svc"; 
        }

	/**
	 * Leaves url at whatever the static field currently holds: either the initial production value
	 * or the last value any constructor or setUrl wrote.
	 */
	public PricingAPI(IWsdl2CodeEvents eventHandler) {
		this.eventHandler = eventHandler;
	}
public PricingAPI(IWsdl2CodeEvents eventHandler, String url) {
	this.eventHandler = eventHandler;
	PricingAPI.url = url;
}
	/**
	 * timeOutInSeconds goes through setTimeOut, so pass seconds here, not milliseconds.
	 */
	public PricingAPI(IWsdl2CodeEvents eventHandler, String url, int timeOutInSeconds) {
	this.eventHandler = eventHandler;
	PricingAPI.url = url;
	this.setTimeOut(timeOutInSeconds);
}

	/**
	 * The handler check happens only in this overload. The overload taking headers calls
	 * eventHandler directly in onPreExecute, so its callers must have set the handler first.
	 */
	public void SaveOBUsersToDBAsync() throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		SaveOBUsersToDBAsync(null);
	}

	/**
	 * doInBackground always returns null here, so onPostExecute only fires Wsdl2CodeEndedRequest
	 * and never Wsdl2CodeFinished. Failures reach the handler through
	 * Wsdl2CodeFinishedWithException, which is called from the background thread.
	 */
	public void SaveOBUsersToDBAsync(final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the background work starts, so a UI can show
				// progress before the request goes out.
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected Void doInBackground(Void... params) {
				SaveOBUsersToDB(headers);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("SaveOBUsersToDB", result);
				}
			}
		}.execute();
	}
	public void SaveOBUsersToDB(){
                SaveOBUsersToDB(null);
	}
	/**
	 * Sends an operation with no parameters and does not inspect envelope.bodyIn afterwards. A
	 * fault response is therefore not reported; only exceptions thrown by call reach the handler.
	 */
	public void SaveOBUsersToDB(List<HeaderProperty> headers)   {

		// SOAP 1.1 envelope. implicitTypes leaves xsi:type attributes off the parameters, and
		// dotNet switches ksoap2 to .NET-style encoding. Every operation in this class uses the
		// same setup.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                // Rebuilt for every call, so the header carries the session key as it is when the
                // call is made, not when the object was constructed.
                envelope.headerOut = buildAuthHeader();
		// Uses the same namespace literal as the SOAPAction below, with the operation name as the
		// element name.
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "SaveOBUsersToDB");
		


		envelope.setOutputSoapObject(request);
		// A new transport per call picks up the current static url and timeOut.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    // With a header list, those HTTP headers go out with the request; with null,
                    // the plain call overload is used. Every operation branches the same way.
                    if (headers != null) {
                        // The SOAPAction is built as namespace, then /IPricingAPI/, then the
                        // operation name, and must match the service contract exactly.
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/SaveOBUsersToDB", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/SaveOBUsersToDB", envelope);
                    }

		}
		catch (Exception e)
		{
                     // eventHandler is optional on the blocking path. Without it the exception is
                     // only printed, and because this method returns nothing, the caller gets no
                     // signal at all.
                     if (eventHandler != null) {
 			eventHandler.Wsdl2CodeFinishedWithException(e);
                     }       
                     e.printStackTrace();
		}

	}
	/**
	 * Same guard as the other no-header Async overloads: it throws before any work starts if no
	 * handler is set.
	 */
	public void GetStrategiesAsync() throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetStrategiesAsync(null);
	}

	public void GetStrategiesAsync(final List<HeaderProperty> headers) throws Exception {
		// The third type argument is what doInBackground returns and onPostExecute receives. When
		// GetStrategies returns null, Wsdl2CodeFinished is skipped, leaving Wsdl2CodeEndedRequest
		// and any earlier exception callback as the only signals.
		new AsyncTask<Void, Void, VectorOBStrategy>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorOBStrategy doInBackground(Void... params) {
				return GetStrategies(headers);
			}
			@Override
			protected void onPostExecute(VectorOBStrategy result) {
				// Ended fires before Finished, so handlers see the request close before they
				// receive its result.
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetStrategies", result);
				}
			}
		}.execute();
	}
	public VectorOBStrategy GetStrategies(){
                return GetStrategies(null);
        }
	/**
	 * A null return covers three cases: a SOAP fault, a thrown exception, and a body with no
	 * children. The first two are reported to eventHandler when it is set; the empty body is not
	 * reported.
	 */
	public VectorOBStrategy GetStrategies(List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetStrategies");
		


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetStrategies", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetStrategies", envelope);
                    }
                    // A fault arrives as bodyIn rather than as a thrown exception, so it is
                    // checked before the cast below. Its faultstring becomes the message of the
                    // reported exception, and execution then falls through to the final null
                    // return.
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 // The cast assumes a structured body. Any other body type throws ClassCastException,
			 // which the catch below reports like a transport error.
			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				// The response wrapper holds the payload as its first child. A body with one child
				// yields that child wrapped in VectorOBStrategy, and any further children are
				// ignored.
				SoapObject j = (SoapObject)result.getProperty(0);
				VectorOBStrategy resultVariable = new VectorOBStrategy(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        // Exceptions from call, from XML parsing and from both casts all land
                        // here, and the method then returns null.
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * strategyId and strategyIdSpecified are forwarded unchanged to the blocking call.
	 */
	public void GetBusinessChannelsAsync(final int strategyId,final boolean strategyIdSpecified) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetBusinessChannelsAsync(strategyId, strategyIdSpecified, null);
	}

	public void GetBusinessChannelsAsync(final int strategyId,final boolean strategyIdSpecified, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorOBBusinessChannel>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorOBBusinessChannel doInBackground(Void... params) {
				return GetBusinessChannels(strategyId,strategyIdSpecified, headers);
			}
			@Override
			protected void onPostExecute(VectorOBBusinessChannel result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetBusinessChannels", result);
				}
			}
		}.execute();
	}
	public VectorOBBusinessChannel GetBusinessChannels(int strategyId,boolean strategyIdSpecified){
                return GetBusinessChannels(strategyId, strategyIdSpecified, null);
        }
	/**
	 * Same request and response handling as GetStrategies, plus two parameters.
	 */
	public VectorOBBusinessChannel GetBusinessChannels(int strategyId,boolean strategyIdSpecified, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetBusinessChannels");
		
            		// The value and its flag go out as separate properties. The flag does not drop
            		// strategyId from the request, so the service receives strategyId whatever the
            		// flag holds.
            		request.addProperty("strategyId", strategyId);
		request.addProperty("strategyIdSpecified", strategyIdSpecified);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetBusinessChannels", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetBusinessChannels", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				// The first-child rule is the same as in GetStrategies, and the child must be a
				// SoapObject or the catch below handles the cast failure.
				SoapObject j = (SoapObject)result.getProperty(0);
				VectorOBBusinessChannel resultVariable = new VectorOBBusinessChannel(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	public void GetStrategyOriginatorsAsync(final int strategyId,final boolean strategyIdSpecified) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetStrategyOriginatorsAsync(strategyId, strategyIdSpecified, null);
	}

	/**
	 * Like every header-taking Async overload, this one does not check eventHandler, so a null
	 * handler fails in onPreExecute.
	 */
	public void GetStrategyOriginatorsAsync(final int strategyId,final boolean strategyIdSpecified, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorOBOriginator>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorOBOriginator doInBackground(Void... params) {
				return GetStrategyOriginators(strategyId,strategyIdSpecified, headers);
			}
			@Override
			protected void onPostExecute(VectorOBOriginator result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetStrategyOriginators", result);
				}
			}
		}.execute();
	}
	public VectorOBOriginator GetStrategyOriginators(int strategyId,boolean strategyIdSpecified){
                return GetStrategyOriginators(strategyId, strategyIdSpecified, null);
        }
	public VectorOBOriginator GetStrategyOriginators(int strategyId,boolean strategyIdSpecified, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetStrategyOriginators");
		
            		// The same parameter pair as GetBusinessChannels, sent under the same names to
            		// a different operation.
            		request.addProperty("strategyId", strategyId);
		request.addProperty("strategyIdSpecified", strategyIdSpecified);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetStrategyOriginators", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetStrategyOriginators", envelope);
                    }
                    // A fault and an empty body both end in the null return below, but only the
                    // fault is passed to the handler.
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the VectorOBOriginator result.
				VectorOBOriginator resultVariable = new VectorOBOriginator(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * Keyed by a user rather than a strategy, but guarded and forwarded the same way.
	 */
	public void GetOriginatorChannelsAsync(final int userId,final boolean userIdSpecified) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetOriginatorChannelsAsync(userId, userIdSpecified, null);
	}

	public void GetOriginatorChannelsAsync(final int userId,final boolean userIdSpecified, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorOBOriginatorChannel>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorOBOriginatorChannel doInBackground(Void... params) {
				return GetOriginatorChannels(userId,userIdSpecified, headers);
			}
			@Override
			protected void onPostExecute(VectorOBOriginatorChannel result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetOriginatorChannels", result);
				}
			}
		}.execute();
	}
	public VectorOBOriginatorChannel GetOriginatorChannels(int userId,boolean userIdSpecified){
                return GetOriginatorChannels(userId, userIdSpecified, null);
        }
	public VectorOBOriginatorChannel GetOriginatorChannels(int userId,boolean userIdSpecified, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetOriginatorChannels");
		
            		// userIdSpecified travels as its own property next to userId; userId is sent
            		// even when the flag is false.
            		request.addProperty("userId", userId);
		request.addProperty("userIdSpecified", userIdSpecified);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOriginatorChannels", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOriginatorChannels", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the VectorOBOriginatorChannel
				// result.
				VectorOBOriginatorChannel resultVariable = new VectorOBOriginatorChannel(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * The three request values are forwarded as given, with no checks here.
	 */
	public void GetOBProductsAsync(final OBProductRequest productRequest,final String businessChannel,final String originator) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetOBProductsAsync(productRequest, businessChannel, originator, null);
	}

	public void GetOBProductsAsync(final OBProductRequest productRequest,final String businessChannel,final String originator, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, OBProductResponse>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected OBProductResponse doInBackground(Void... params) {
				// The Async path always passes false for bMarshalArray, so MarshallArray is never
				// registered for asynchronous calls. Call GetOBProducts directly to choose.
				return GetOBProducts(productRequest,businessChannel,originator,false, headers);
			}
			@Override
			protected void onPostExecute(OBProductResponse result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetOBProducts", result);
				}
			}
		}.execute();
	}
	public OBProductResponse GetOBProducts(OBProductRequest productRequest,String businessChannel,String originator,boolean bMarshalArray){
                return GetOBProducts(productRequest, businessChannel, originator, bMarshalArray, null);
        }
	/**
	 * The only operations that pass an object parameter are this one and GetProductPricing. Both
	 * need a type mapping registered on the envelope before the request is written.
	 */
	public OBProductResponse GetOBProducts(OBProductRequest productRequest,String businessChannel,String originator,boolean bMarshalArray, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetOBProducts");
		 // Maps the element name productRequest in the service namespace to OBProductRequest, so
		 // ksoap2 knows which class belongs to that element. The name must match the property
		 // added below. The new instance exists only to obtain its class.
		 envelope.addMapping("http://com.mirevio.pricing", "productRequest",new OBProductRequest().getClass());
                 
                // MarshallArray is registered only when the caller asks for it, and its effect is
                // defined by that class.
                if(bMarshalArray)
                {
                    new MarshallArray().register(envelope);
                }
                // MarshalFloat lets the envelope write float and double values, which ksoap2
                // cannot write without a registered marshal.
                new MarshalFloat().register(envelope);
		// The three properties are written in this order, which sets their element order in the
		// request body.
		request.addProperty("productRequest", productRequest);
		request.addProperty("businessChannel", businessChannel);
		request.addProperty("originator", originator);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
                String dump = androidHttpTransport.requestDump;
		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBProducts", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBProducts", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the OBProductResponse result.
				OBProductResponse resultVariable = new OBProductResponse(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * Nine values are forwarded in order, and each Specified flag stays next to the value it
	 * belongs to.
	 */
	public void GetOBProductDetailAsync(final String businessChannel,final String originator,final String searchId,final int productId,final boolean productIdSpecified,final double rebate,final boolean rebateSpecified,final double discount,final boolean discountSpecified) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetOBProductDetailAsync(businessChannel, originator, searchId, productId, productIdSpecified, rebate, rebateSpecified, discount, discountSpecified, null);
	}

	public void GetOBProductDetailAsync(final String businessChannel,final String originator,final String searchId,final int productId,final boolean productIdSpecified,final double rebate,final boolean rebateSpecified,final double discount,final boolean discountSpecified, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, OBProductDetails>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected OBProductDetails doInBackground(Void... params) {
				// The argument order must match the blocking signature exactly, because the three
				// flags and the three values share types and a swap would still compile.
				return GetOBProductDetail(businessChannel,originator,searchId,productId,productIdSpecified,rebate,rebateSpecified,discount,discountSpecified, headers);
			}
			@Override
			protected void onPostExecute(OBProductDetails result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetOBProductDetail", result);
				}
			}
		}.execute();
	}
	public OBProductDetails GetOBProductDetail(String businessChannel,String originator,String searchId,int productId,boolean productIdSpecified,double rebate,boolean rebateSpecified,double discount,boolean discountSpecified){
                return GetOBProductDetail(businessChannel, originator, searchId, productId, productIdSpecified, rebate, rebateSpecified, discount, discountSpecified, null);
        }
	/**
	 * Sends only primitive and string parameters, so no type mapping is registered, but the
	 * doubles still need MarshalFloat.
	 */
	public OBProductDetails GetOBProductDetail(String businessChannel,String originator,String searchId,int productId,boolean productIdSpecified,double rebate,boolean rebateSpecified,double discount,boolean discountSpecified, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetOBProductDetail");
		
 
		 

                // Required here because rebate and discount are doubles; without this marshal the
                // envelope could not write them.
                new MarshalFloat().register(envelope);
		request.addProperty("businessChannel", businessChannel);
		request.addProperty("originator", originator);
		request.addProperty("searchId", searchId);
            		// Each value is followed by its Specified flag, and the value is always sent.
            		// For example, discount 0.0 with discountSpecified false still puts 0.0 on the
            		// wire.
            		request.addProperty("productId", productId);
		request.addProperty("productIdSpecified", productIdSpecified);
            		request.addProperty("rebate", rebate);
		request.addProperty("rebateSpecified", rebateSpecified);
            		request.addProperty("discount", discount);
		request.addProperty("discountSpecified", discountSpecified);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBProductDetail", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBProductDetail", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the OBProductDetails result.
				OBProductDetails resultVariable = new OBProductDetails(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * A parameterless lookup with the same guard and callback flow as GetStrategiesAsync.
	 */
	public void GetOBStateCountiesAsync() throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetOBStateCountiesAsync(null);
	}

	public void GetOBStateCountiesAsync(final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorStateCounty>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorStateCounty doInBackground(Void... params) {
				return GetOBStateCounties(headers);
			}
			@Override
			protected void onPostExecute(VectorStateCounty result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetOBStateCounties", result);
				}
			}
		}.execute();
	}
	public VectorStateCounty GetOBStateCounties(){
                return GetOBStateCounties(null);
        }
	/**
	 * Handled exactly like GetStrategies except for the operation name and the result type.
	 */
	public VectorStateCounty GetOBStateCounties(List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetOBStateCounties");
		


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBStateCounties", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetOBStateCounties", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the VectorStateCounty result.
				VectorStateCounty resultVariable = new VectorStateCounty(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}
	/**
	 * businessChannelId and its flag are forwarded unchanged.
	 */
	public void GetCustomQuestionsAsync(final int businessChannelId,final boolean businessChannelIdSpecified) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetCustomQuestionsAsync(businessChannelId, businessChannelIdSpecified, null);
	}

	public void GetCustomQuestionsAsync(final int businessChannelId,final boolean businessChannelIdSpecified, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorOBCustomQuestion>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorOBCustomQuestion doInBackground(Void... params) {
				return GetCustomQuestions(businessChannelId,businessChannelIdSpecified, headers);
			}
			@Override
			protected void onPostExecute(VectorOBCustomQuestion result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetCustomQuestions", result);
				}
			}
		}.execute();
	}
	public VectorOBCustomQuestion GetCustomQuestions(int businessChannelId,boolean businessChannelIdSpecified){
                return GetCustomQuestions(businessChannelId, businessChannelIdSpecified, null);
        }
	public VectorOBCustomQuestion GetCustomQuestions(int businessChannelId,boolean businessChannelIdSpecified, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetCustomQuestions");
		
            		// The flag goes out beside the id, and the id is sent regardless of the flag.
            		request.addProperty("businessChannelId", businessChannelId);
		request.addProperty("businessChannelIdSpecified", businessChannelIdSpecified);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetCustomQuestions", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetCustomQuestions", envelope);
                    }
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the VectorOBCustomQuestion result.
				VectorOBCustomQuestion resultVariable = new VectorOBCustomQuestion(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}

        // SOAP header carrying the fixed user name and the current session key
        private Element[] buildAuthHeader(){
            // Built as a kdom tree because envelope.headerOut takes raw elements. The header has
            // no namespace of its own and receives NAMESPACE through a literal xmlns attribute, so
            // UserName and Password fall under that default namespace in the written XML.
            Element header = new Element().createElement(null, "EdgeHeader");
            header.setAttribute(null, "xmlns", NAMESPACE);

            Element userName = new Element().createElement(null, "UserName");
            // Fixed text that stays the same whichever session is active; only Password varies
            // between calls.
            userName.addChild(Element.TEXT, "mcKey");
            header.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(null, "Password");
            // Read from the static DataUtils.sessionKey on every call. A null key becomes empty
            // text, so the Password element is always present.
            password.addChild(Element.TEXT, DataUtils.sessionKey == null ? "" : DataUtils.sessionKey);
            header.addChild(Element.ELEMENT, password);

            // A single-entry array, which each operation assigns to envelope.headerOut.
            return new Element[] {header};
        }
        /**
         * Same handler guard as the other no-header Async overloads.
         */
        public void GetProductPricingAsync(final ProductPricingRequest productRequest) throws Exception {
		if (eventHandler == null) {
			throw new Exception ("Async Methods Requires IWsdl2CodeEvents");
		}
		GetProductPricingAsync(productRequest, null);
	}

	public void GetProductPricingAsync(final ProductPricingRequest productRequest, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, ProductPricingResponse>() {
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected ProductPricingResponse doInBackground(Void... params) {
				// Passes false for bMarshalArray, as GetOBProductsAsync does, so the async path
				// never registers MarshallArray.
				return GetProductPricing(productRequest,false, headers);
			}
			@Override
			protected void onPostExecute(ProductPricingResponse result) {
				eventHandler.Wsdl2CodeEndedRequest();
				if (result != null) {
					eventHandler.Wsdl2CodeFinished("GetProductPricing", result);
				}
			}
		}.execute();
	}
	public ProductPricingResponse GetProductPricing(ProductPricingRequest productRequest,boolean bMarshalArray){
                return GetProductPricing(productRequest, bMarshalArray, null);
        }
	/**
	 * Takes one request object and no Specified flags. The mapping and marshal setup match
	 * GetOBProducts but use the element name request.
	 */
	public ProductPricingResponse GetProductPricing(ProductPricingRequest productRequest,boolean bMarshalArray, List<HeaderProperty> headers)   {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject("http://com.mirevio.pricing", "GetProductPricing");
		 // The mapped name request must stay equal to the property name added below for the
		 // mapping to apply to this parameter.
		 envelope.addMapping("http://com.mirevio.pricing", "request",new ProductPricingRequest().getClass());
                 
                if(bMarshalArray)
                {
                    new MarshallArray().register(envelope);
                }
                new MarshalFloat().register(envelope);
		// The whole pricing input travels as this single object property.
		request.addProperty("request", productRequest);


		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
                String dump = androidHttpTransport.requestDump;
		try
		{

                    if (headers != null) {                    
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetProductPricing", envelope, headers);
                    } else {
                        androidHttpTransport.call("http://com.mirevio.pricing/IPricingAPI/GetProductPricing", envelope);
                    }
                    // The fault check mirrors every other typed operation: the fault is reported,
                    // then the method falls through to return null.
                    if(envelope.bodyIn instanceof SoapFault)
		    {
			SoapFault fault = (SoapFault)envelope.bodyIn;
			Exception ex = new Exception(fault.faultstring);
                        if (eventHandler != null) {
                            eventHandler.Wsdl2CodeFinishedWithException(ex);
                        }    
		    }
		    else
		    {

			 SoapObject result = (SoapObject)envelope.bodyIn;
			if (result.getPropertyCount() > 0)
			{
				SoapObject j = (SoapObject)result.getProperty(0);
				// The first child of the response body becomes the ProductPricingResponse result.
				ProductPricingResponse resultVariable = new ProductPricingResponse(j);
				return resultVariable;
			}
		    }

		}
		catch (Exception e)
		{
                    
                        // Exceptions reach the handler on whichever thread ran this method, which
                        // is the background thread when GetProductPricingAsync started it.
                        if (eventHandler != null) {
			    eventHandler.Wsdl2CodeFinishedWithException(e);
                        }      
                        e.printStackTrace();
		}
		return null;

	}

}
