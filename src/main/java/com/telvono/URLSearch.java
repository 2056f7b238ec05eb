/*
 * Wraps SOAP web service calls made with ksoap2 and turns the child properties of each response
 * into a String array. Every method follows the same steps. It allows network access on the
 * calling thread through StrictMode, then builds a request with named properties. It sends the
 * request in a SOAP 1.1 envelope flagged for .NET and reads envelope.getResponse(). Transport
 * exceptions are only printed, so a failed call shows up later as a missing or faulting response
 * and is turned into an empty array. Callers see an empty array rather than a transport exception.
 */
package com.telvono;

import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class URLSearch {
	
	/**
	 * Built once when the class loads; each method reapplies it because StrictMode policies belong
	 * to the thread that sets them.
	 */
	static android.os.StrictMode.ThreadPolicy policy;
	static {
			policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	}


/**
 * Calls the service with no request properties, on a different endpoint and namespace from the
 * other methods.
 */
public String[] get_url_as_asked() {

	StrictMode.setThreadPolicy(policy);
	final String NAMESPACE = "ns_wallpapersappbynamephoto";
	final String METHOD_NAME = "get_url_as_asked";
	final String SOAP_ACTION = "ns_wallpapersappbynamephoto/get_url_as_asked";
	String URL = "http://www.soapservice.example/wallpapersappbyname/ws_wallpapersappbynamephoto.asmx?WSDL";

	String[] imageUrls;
	SoapObject request;
	SoapSerializationEnvelope envelope;
	/* Create request */ 
	request = new SoapObject(NAMESPACE, METHOD_NAME);
			
	envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	envelope.setOutputSoapObject(request);
	/* the service is .Net, set it to true */
	envelope.dotNet = true;
	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	/* Invoke web service */
	try {
		// An exception here is only printed; execution continues to getResponse, which then fails
		// and yields the empty array below.
		androidHttpTransport.call(SOAP_ACTION, envelope);
	} catch (SocketTimeoutException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (XmlPullParserException e) {
		e.printStackTrace();
	}
	try {
        SoapObject result = (SoapObject) envelope.getResponse();
                // Each child property becomes one string through toString, in response order; a
                // response with zero properties gives a zero-length array.
                imageUrls = new String[result.getPropertyCount()];
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    imageUrls[i]= result.getProperty(i).toString();
                }
		
		
	}catch (SoapFault e) {
            imageUrls = new String[0];
        }catch (NullPointerException e){
			imageUrls = new String[0];
		Log.e("main","null pointer " +e);
		}
        return imageUrls;
		
	}


	
	
	 /**
	  * category and subCategory are sent as request properties named category and subcategory; pos
	  * is not added to the request.
	  */
	 public String[] get_url_as_asked(String category,String subCategory,int pos) {
		 
			StrictMode.setThreadPolicy(policy);
			final String NAMESPACE = "ns_pipcameraeffect";
			final String METHOD_NAME = "get_url_as_asked";
			final String SOAP_ACTION = "ns_pipcameraeffect/get_url_as_asked";
			String url = "http://www.soapservice.example/ws_pipcameraeffect.asmx?WSDL";
			
			 String[] imageUrls;
			 final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			 PropertyInfo propertycategory = new PropertyInfo();
			 propertycategory.setName("category");
			 propertycategory.setValue(category);
			 request.addProperty(propertycategory);

			 PropertyInfo propertycommand = new PropertyInfo();
			 propertycommand.setName("subcategory");
			 propertycommand.setValue(subCategory);
			 request.addProperty(propertycommand);

					 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
					 envelope.setOutputSoapObject(request);
					 envelope.dotNet = true; /** the service is .Net, set it to true*/

					 HttpTransportSE ht = new HttpTransportSE(url);
					 try {
					 ht.call(SOAP_ACTION, envelope);	
					 } catch (SocketTimeoutException e) {
					e.printStackTrace();
					} catch (IOException e) {
					e.printStackTrace();
					} catch (XmlPullParserException e) {
					e.printStackTrace();
					}					
				
					 try {
					 SoapObject resultsRequestSOAP = (SoapObject) envelope.getResponse();
                     imageUrls = new String[resultsRequestSOAP.getPropertyCount()];
                     for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                         imageUrls[i] = resultsRequestSOAP.getProperty(i).toString();
                     }


		         // This return runs only when every property has been converted; both catch paths
		         // fall through to return the empty array.
		         return imageUrls;



					 }
					 catch (SoapFault e) {
                         imageUrls = new String[0];
                     }
					 catch (Exception e) {
                         imageUrls = new String[0];
                     }
		return imageUrls;	
				
	}
	 
	 /**
	  * Same flow as the three-argument method, but with a single category property and the
	  * notification method name.
	  */
	 public String[] get_notification_url_as_asked(String category) {
		 
					StrictMode.setThreadPolicy(policy);
					final String NAMESPACE = "ns_pipcameraeffect";
					final String METHOD_NAME = "get_url_at_notification_android";
					final String SOAP_ACTION = "ns_pipcameraeffect/get_url_at_notification_android";
					String url = "http://www.soapservice.example/ws_pipcameraeffect.asmx?WSDL";
					
					 String[] imageUrls;
					 final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	 
					 PropertyInfo propertycommand = new PropertyInfo();
					 propertycommand.setName("category");
					 propertycommand.setValue(category);
					 request.addProperty(propertycommand);
	 
							 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
							 envelope.setOutputSoapObject(request);
							 envelope.dotNet = true; /** the service is .Net, set it to true*/
	 
							 HttpTransportSE ht = new HttpTransportSE(url);
							 try {
							 ht.call(SOAP_ACTION, envelope);	
							 } catch (SocketTimeoutException e) {
							e.printStackTrace();
							} catch (IOException e) {
							e.printStackTrace();
							} catch (XmlPullParserException e) {
							e.printStackTrace();
							}					
						
							 try {
							 SoapObject resultsRequestSOAP = (SoapObject) envelope.getResponse();
                             imageUrls = new String[resultsRequestSOAP.getPropertyCount()];
                             for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                                 imageUrls[i] = resultsRequestSOAP.getProperty(i).toString();
                             }
                             return imageUrls;
							 }
							 catch (SoapFault e) {
                                 imageUrls = new String[0];
                             }
							 catch (Exception e) {
                                 imageUrls = new String[0];
                             }
                             return imageUrls;
						
			}
		
	 
	 /**
	  * Asks for the category names registered under a fixed appname value and returns them in
	  * response order.
	  */
	 public String[] get_subcategory_namelist() {
			StrictMode.setThreadPolicy(policy);
			final String NAMESPACE = "ns_wallpapersappbyname";
			final String METHOD_NAME = "get_category_by_appname";
			final String SOAP_ACTION = "ns_wallpapersappbyname/get_category_by_appname";
			String url = "http://www.soapservice.example/wallpapersappbyname/ws_wallpapersappbyname.asmx?WSDL";
			
			PropertyInfo propertyappname;
			 String pappname = "demoapp";
			 final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
			 propertyappname = new PropertyInfo();
			 propertyappname.setName("appname");
			 propertyappname.setValue(pappname);
			 request.addProperty(propertyappname);

			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
			 envelope.setOutputSoapObject(request);
			 envelope.dotNet = true; /** the service is .Net, set it to true*/

			 HttpTransportSE ht = new HttpTransportSE(url);
			 try {
			 ht.call(SOAP_ACTION, envelope);	
			 } catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}					
			 
			 String[] categoriesList;
			 try {
			 SoapObject result = (SoapObject) envelope.getResponse();
			 categoriesList = new String[result.getPropertyCount()];
             for (int i = 0; i < result.getPropertyCount(); i++) {
                            categoriesList[i]= result.getProperty(i).toString();
                        }
             return categoriesList;
			 }catch (SoapFault e) {
                 categoriesList = new String[0];
             }catch (NullPointerException e) {
                 // No response: the service could not be reached.
                 categoriesList = new String[0];
             }
                         // Reached only after a SoapFault or NullPointerException, so here the
                         // array is always empty.
                         return categoriesList;
			
		}
	 
	 
}
