package com.belritia.xxjcy.model.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.OpenFileUtils;
import com.belritia.xxjcy.utils.ProgressDialogUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.WebServiceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 法律法规资源
 */
public class WebResourceBaseAct extends BaseWeb {

    // WebService 请求命名空间
    private static final String NAMESPACE = "http://tempuri.org/";

    // Tips
    @ViewInject(R.id.skipTxt)
    private TextView skipTxt;

    //下载跳转的url
    private String skipUCUrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle("法律法规资源库");
        topBar.setRightText("已下载");
        skipTxt.setText("点击下载");
        back = 2;

        // The IP lookup does network I/O, so it runs off the main thread. The result comes back
        // through handlerIp.
        new Thread(networkTask).start();
    }

    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            Message msg = new Message();
            Bundle data = new Bundle();
            // The argument is ignored, because GetNetIp always queries its own fixed address.
            data.putString("value", GetNetIp("http://www.cmyip.com/"));
            msg.setData(data);
            handlerIp.sendMessage(msg);
        }
    };

    // 定义Handler对象
    Handler handlerIp = new Handler() {
        // Created while the activity is constructed, so messages are handled on the main thread.
        // From there it can touch views and start the web service call.
        @Override
        public void handleMessage(Message msg) // 当有消息发送出来的时候就执行Handler的这个方法
        {
            super.handleMessage(msg);
            // 处理UI
            Bundle bundle = msg.getData();
            String val = bundle.getString("value");
            Log.i("mylog", "请求结果为-->" + val);
            // val is empty or null when the lookup failed, and it is still passed on as UserIP.
            init(val);
        }
    };

    @Override
    public void onRightClick(View v) {
        SkipUtils.skip(CTX, WebLoadedAct.class, false);
    }

    private void init(String ip) {

        // 跳转
        TextView textView = (TextView) findViewById(R.id.skipTxt);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenFileUtils.skipUC(skipUCUrl, CTX);
            }
        });

        ProgressDialogUtils.showProgressDialog(this, "数据加载中...");
        HashMap<String, String> properties = new HashMap<String, String>();

        properties.put("UserName", LoginOperate.getCNKIUsername(CTX));
        properties.put("SubUserName", "");
        properties.put("UserIP", ip);

        WebServiceUtils.callWebService(CTX, "http://my.cnki.net/IntegrateLogin/IntegrateLogin.asmx", "UserLogin", properties, "", "",
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // The dialog is closed whether or not a result came back. On success, the
                        // first property, minus its first two characters, becomes the token.
                        ProgressDialogUtils.dismissProgressDialog();
                        //result要进行判断，当result为空的时候说明没有获取数据
                        if (result != null) {
                            //1、解析soapObject对象
                            getData(result.getProperty(0).toString().substring(2));
                        } else {
                            Toast.makeText(CTX, "获取WebService数据错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Keeps the redirect URL for the download button, puts it at the front of the history, then
     * loads it.
     */
    private void getData(String Token) {

        final CNKIBean request = new CNKIBean(CTX);


        request.setToken(Token);

        String url = "http://my.cnki.net/IntegrateLogin/Redirect.ashx?token=" + Token + "&product=ccnki";
        skipUCUrl = url;
        loadHistoryUrl.add(0, skipUCUrl);
        webView.loadUrl(url);

    }


    /**
     * 解析soapObject对象，没有UserLoginResult时返回null
     *
     * @param result
     * @return
     */
    private List<String> parseSoapObject(SoapObject result) {
        //定一个String类型的数组存放解析出来的数值
        List<String> list = new ArrayList<String>();

        SoapObject resultSoapObject = (SoapObject) result.getProperty("UserLoginResult");
        if (resultSoapObject == null) {
            list = null;
        } else {
            for (int i = 0; i < resultSoapObject.getPropertyCount(); i++) {
                list.add(resultSoapObject.getProperty(i).toString());
            }
        }
        return list;
    }


    String GetNetIp(String ipaddr) {
        URL infoUrl = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;
        // line doubles as the return value. It stays "" on a connection error or a non-200 reply.
        // After a read it is null unless "cip" is parsed, so a JSON error returns null.
        String line = "";
        try {
            String s = "http://pv.sohu.com/cityjson?ie=utf-8";
            infoUrl = new URL(s);
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    strber.append(line + "\n");
                }
                inStream.close();
                // 从反馈的结果中提取出IP地址

                int start = strber.indexOf("{");
                // Takes the text from the first "{" to the first "}". The reply must hold one flat
                // JSON object, otherwise no IP is parsed.
                int end = strber.indexOf("}");
                String json = start >= 0 && end > start ? strber.substring(start, end + 1) : null;
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString gives "" when "cip" is absent.
                        line = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return line;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return line;
    }
}
