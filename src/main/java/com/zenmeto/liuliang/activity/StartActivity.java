/*
 * Shows a start screen, then asks a remote config endpoint whether to open a web page or the app's
 * main screen. onCreate schedules requestServer, which enqueues an OkHttp call whose MyCallBack
 * runs off the main thread and reports back through handler. Handler code 1 shows a toast, 2 opens
 * WebActivity with the returned url, and 3 opens the main activity; 2 and 3 also finish this
 * activity.
 */
package com.zenmeto.liuliang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zenmeto.liuliang.bean.BaseBean;
import com.google.gson.Gson;
import com.net58.d18070304.b.XUN.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartActivity extends Activity {


    private OkHttpClient mOkHttpClient;
    private Request request;
    private MyCallBack callBack;
    private static final String URL_PATH = "http://config.example/biz/getAppConfig?appid=com.net58.d18070304.b.XUN";
    private static final String MY_APPID = "com.net58.d18070304.b.XUN";

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 1://联网失败..
                    Toast.makeText(StartActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Intent webIntent = new Intent();
                    // Targets are addressed by explicit package and class name strings, so
                    // renaming either activity means updating these constants.
                    webIntent.setComponent(new ComponentName(APP_PACKAGE, MY_WEB_PATH));
                    webIntent.putExtra("url", (String) msg.obj);
                    startActivity(webIntent);
                    // Finishing drops the start screen from the back stack and makes any pending
                    // retry in onFailure skip its request.
                    finish();
                    break;
                case 3:

                    Intent mainIntent = new Intent();
                    mainIntent.setComponent(new ComponentName(APP_PACKAGE, APP_MAIN_PATH));
                    startActivity(mainIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private static final String MY_WEB_PATH = "com.zenmeto.liuliang.activity.WebActivity";
    private static final String APP_MAIN_PATH = "com.cwp.cmoneycharge.activity.MainActivity";
    private static final String APP_PACKAGE = "com.net58.d18070304.b.XUN";

    private void requestServer() {
        //先判断网络
        if (isNetworkConnected(this)) {

            mOkHttpClient = new OkHttpClient();
            //创建一个Request
            request = new Request.Builder().url(URL_PATH).build();
            callBack = new MyCallBack();
            mOkHttpClient.newCall(request).enqueue(callBack);
        } else {
            Toast.makeText(this, "无网络连接，请检查你的网络~", Toast.LENGTH_LONG).show();
            // Without a network the app still proceeds straight to the main screen.
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_start);
        JPushInterface.init(getApplicationContext());
        // Waits 500 ms so the start layout shows first; this Handler is on the main thread, so
        // requestServer runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestServer();
            }
        }, 500);

    }

    public boolean isNetworkConnected(Context context) {

        // A null context or no active network both count as disconnected.
        if (context != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    class MyCallBack implements okhttp3.Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            //联网没取到信息，再来取一次...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mOkHttpClient.newCall(request).enqueue(callBack);
                    }
                }
            }, 3000);
            // Sent on every failed attempt, so the toast repeats with each retry.
            Message message = new Message();
            message.what = 1;
            message.obj = "无法获取数据，请检查网络...";
            handler.sendMessage(message);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // The body is read outside the try block, so an IOException here returns to OkHttp
            // without sending any message.
            String result = response.body().string();
            Log.e("dcg", "请求结果：" + result);
            try {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                // Web mode needs the success flag, a config object, showWeb exactly "1" and a
                // non-empty url; showWeb "0" or an empty url falls to message 3.
                if (bean != null && bean.isSuccess() && bean.getAppConfig() != null
                && bean.getAppConfig().getShowWeb().equals("1") && !TextUtils.isEmpty(bean.getAppConfig().getUrl())) {
                    //展示web
                    Message message = new Message();
                    message.what = 2;
                    message.obj = bean.getAppConfig().getUrl();
                    handler.sendMessage(message);
                } else {

                    //进入程序..
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }

            }catch (Exception e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }
    }
}
