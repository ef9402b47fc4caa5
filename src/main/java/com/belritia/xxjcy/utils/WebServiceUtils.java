package com.belritia.xxjcy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls one method of a SOAP 1.1 web service (.NET asmx style) off the main thread and hands the
 * reply back on the main thread.
 */
public class WebServiceUtils {

    /** Namespace used when the caller passes none (the .NET default). */
    public static final String DEFAULT_NAMESPACE = "http://tempuri.org/";

    private static final int TIMEOUT_MS = 15000;

    public interface WebServiceCallBack {
        /**
         * The reply's response element (e.g. UserLoginResponse, whose properties are the
         * results), or null when there is no network, the call failed or the service sent a
         * fault.
         */
        void callBack(SoapObject result);
    }

    /**
     * @param url         the service address (.asmx)
     * @param methodName  the web method, e.g. "UserLogin"
     * @param properties  the method's parameters, by name
     * @param nameSpace   the service namespace; empty means http://tempuri.org/
     * @param soapAction  the SOAPAction header; empty means namespace + methodName
     */
    public static void callWebService(Context context, final String url, final String methodName,
                                      HashMap<String, String> properties, String nameSpace, String soapAction,
                                      final WebServiceCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (!NetConnectUtils.isNetworkConnected(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.callBack(null);
                }
            });
            return;
        }
        final String ns = TextUtils.isEmpty(nameSpace) ? DEFAULT_NAMESPACE : nameSpace;
        final String action = TextUtils.isEmpty(soapAction) ? ns + methodName : soapAction;
        final SoapObject request = new SoapObject(ns, methodName);
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                request.addProperty(entry.getKey(), entry.getValue());
            }
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                try {
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    new HttpTransportSE(url, TIMEOUT_MS).call(action, envelope);
                    if (envelope.bodyIn instanceof SoapObject) {
                        result = (SoapObject) envelope.bodyIn;
                    }
                } catch (Exception e) {
                    LogUtils.e("WebServiceUtils", methodName + " failed: " + e);
                }
                final SoapObject reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(reply);
                    }
                });
            }
        }, "WebService-" + methodName);
        worker.setDaemon(true);
        worker.start();
    }
}
