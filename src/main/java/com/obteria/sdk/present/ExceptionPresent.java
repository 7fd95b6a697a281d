/*
 * Uploads a local error log file to the log endpoint, together with device and game details signed
 * through DesTool.
 */
package com.obteria.sdk.present;

import android.content.Context;
import android.os.Build;

import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.json.JSONException;

public class ExceptionPresent implements HttpUtils_2.HttpSingleListener{

    private Context mContext;

    public ExceptionPresent(Context context){
        mContext =context;
    }

    @SneakyThrows
    public void putException(String errorLog){

        MyJSONObject json = new MyJSONObject();
               // A TreeMap keeps its keys sorted, so the fields are copied into the JSON in
               // alphabetical order; the same map is then sent as the upload's form fields.
               TreeMap<String, Object> treeMap = new TreeMap();
               treeMap.put("channel_ad_id", String.valueOf(Helper
                       .getChannelId(mContext)));
               treeMap.put("game_version", ApkInfo.getGameVersion(mContext));
               treeMap.put("model", android.os.Build.MODEL);
               treeMap.put("net_type", Helper.getNetWorkType(mContext));
               treeMap.put("os_version", Build.VERSION.RELEASE);
               treeMap.put("sdk_version", "2.0");
               for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
                   try {
                       json.put(entry.getKey(), entry.getValue());
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }

               // The sign is computed over the JSON string and sent only in the query, while the
               // body carries the map values and the file.
               String sign = DesTool.getSign(mContext, json.toString());

               File log = new File(errorLog);

               Map<String, File> mapLog = new HashMap<>();
               mapLog.put("log", log);

               // The file is sent under the part name log; errorLog is taken as a path and is not
               // checked for existence here.
               HttpUtils_2.getInstance().uploadFile("https://api.example/v3/log/upload?sign=" + sign, treeMap, mapLog);
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onSuccess(String response) {

    }
}
