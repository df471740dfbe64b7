package com.mirevio.edge.webservices.MI_API;

/**
 * Enums shared by the SOAP clients (MI_API, PricingAPI).
 */
public class WS_Enums {

	public enum SoapProtocolVersion {
		Default, Soap11, Soap12
	}
}
