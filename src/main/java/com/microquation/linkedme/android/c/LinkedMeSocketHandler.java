/*
 * Serves one connection from a local HTTP client: it reads the request line, pulls out an
 * android_scheme deep link and an lm_timestamp, and, when the timestamp is fresh, turns the link
 * into an Intent and starts the matching activity on the main thread. Before launch, the Intent is
 * limited to browsable activities and resolved through PackageManager. It is then checked against
 * the stored device brand and model lists and, when it targets another app, against the
 * linkedme.sdk.key in that app's meta-data. A bare HTTP/1.0 200 reply is written only when no
 * check returns early, and every path ends with the socket closed.
 */
package com.microquation.linkedme.android.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.microquation.linkedme.android.referral.PrefHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkedMeSocketHandler implements Runnable {
    private Context context;
    private Socket socket;

    public LinkedMeSocketHandler(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            BufferedReader requestReader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            // Only the first line is read, i.e. the HTTP request line such as GET
            // /lkme?android_scheme=...&lm_timestamp=... HTTP/1.1; a closed stream gives null and
            // the request ends with no reply.
            String request = requestReader.readLine();
            if (request == null) {
                return;
            }
            // Group 1 runs from android_scheme= up to the first whitespace, so the trailing
            // protocol token of the request line is left out.
            Pattern p = Pattern.compile("\\/lkme\\?(android_scheme=\\S*)"); //从msg中提取scheme
            Matcher m = p.matcher(request);
            boolean found = m.find();
            if (!found || m.groupCount() != 1) {
                return;
            }
            String query = m.group(1);
            String[] querys = TextUtils.split(query, "&");
            // Fewer than two &-separated parts cannot hold both required keys, so such queries
            // stop here.
            if (querys.length < 2) {
                return;
            }
            HashMap<String, String> queryMap = new HashMap<>();
            for (int i = 0; i < querys.length; i++) {
                String q = querys[i];
                String[] qs = TextUtils.split(q, "=");
                // Parts with no '=' or more than one '=' are dropped, and a repeated key keeps its
                // last value.
                if (qs.length == 2) {
                    queryMap.put(qs[0], qs[1]);
                }
            }
            if (!queryMap.containsKey("android_scheme") || !queryMap.containsKey("lm_timestamp")) {
                return;
            }
            String scheme = queryMap.get("android_scheme");
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            String timestampString = queryMap.get("lm_timestamp");
            if (TextUtils.isEmpty(timestampString)) {
                return;
            }
            assert (timestampString != null);
            // A non-numeric timestamp throws NumberFormatException, which the outer catch logs.
            Long timestamp = Long.valueOf(timestampString);
            // Accepts only timestamps from 500 ms before to 1000 ms after the device clock; with
            // now = 10000, the values 9500 through 11000 pass.
            if (timestamp < (new Date().getTime() - 500)
                    || timestamp > (new Date().getTime() + 1000)) {
                // 未接收到timestamp 时间正常范围内的消息
                return;
            }
            // The scheme arrives URL-encoded; after decoding, the timestamp is appended again so
            // the launched Intent still carries it.
            String originString = URLDecoder.decode(scheme, "UTF-8") + "&lm_timestamp="
                    + timestampString;
            // A malformed URI throws URISyntaxException, which is also caught below.
            final Intent appIntent = Intent.parseUri(originString, Intent.URI_INTENT_SCHEME);
            if (appIntent != null) {
                restrictToBrowsable(appIntent);
                // App 是否可以响应Scheme
                PackageManager pm = context.getPackageManager();
                // MATCH_DEFAULT_ONLY limits resolution to activities that declare
                // CATEGORY_DEFAULT; no match returns null and stops the request.
                ResolveInfo resolveInfo = pm.resolveActivity(appIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo == null) {
                    return;
                }
                // 是不是自己
                String resolveActivityPackageName = resolveInfo.activityInfo.packageName;
                if (resolveActivityPackageName == null) {
                    return;
                }
                // 是不是需要额外配置的机型
                String brand = PrefHelper.getInstance(context).getDeviceBrand();
                String model = PrefHelper.getInstance(context).getDeviceModel();
                brand = brand.toLowerCase();
                model = model.toLowerCase();
                String[] devices = TextUtils.split(brand, ",");
                String[] deviceModels = TextUtils.split(model, ",");
                boolean isDeviceNeedConfig = false;
                for (int i = 0; i < devices.length; i++) {
                    String deviceBrand = devices[i];
                    if (TextUtils.equals(deviceBrand, Build.BRAND.toLowerCase())) {
                        isDeviceNeedConfig = true;
                        break;
                    }
                }
                for (int i = 0; i < deviceModels.length; i++) {
                    String deviceModel = deviceModels[i];
                    if (TextUtils.equals(deviceModel, Build.MODEL.toLowerCase())) {
                        isDeviceNeedConfig = true;
                        break;
                    }
                }
                // On a listed device, only this app itself may be opened.
                if (isDeviceNeedConfig && !TextUtils.equals(resolveActivityPackageName,
                        context.getPackageName())) {
                    return;
                }
                String sdkKey = "";
                // For another app, a missing package throws NameNotFoundException into the catch.
                // A meta-data bundle whose key is missing or not 32 characters ends the request.
                // When the app has no meta-data at all, sdkKey stays empty and the launch goes on.
                if (!TextUtils.equals(resolveActivityPackageName, context.getPackageName())) {
                    // 如果不是自己，还需要验证key配置
                    ApplicationInfo app = pm.getApplicationInfo(resolveActivityPackageName,
                            PackageManager.GET_META_DATA);
                    Bundle bundle = app.metaData;
                    if (bundle != null) {
                        sdkKey = bundle.getString("linkedme.sdk.key");
                        if (sdkKey != null && sdkKey.length() == 32) {
                            // OK
                        } else {
                            return;
                        }
                    }
                }
                // The key, which is empty when the target is this app, is appended as hs_from. The
                // string is then parsed into a new Intent, which needs the browsable restriction
                // applied again.
                originString = originString + "&hs_from=" + sdkKey;
                final Intent finalAppIntent = Intent.parseUri(originString,
                        Intent.URI_INTENT_SCHEME);
                if (finalAppIntent != null) {
                    restrictToBrowsable(finalAppIntent);
                    // NEW_TASK is needed because the stored Context need not be an Activity, and
                    // the launch is posted to the main looper instead of running on this worker
                    // thread.
                    finalAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PrefHelper.DebugInner("open App");
                            context.startActivity(finalAppIntent);
                        }
                    });
                }
            }

            //回复并关闭socket
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.print("HTTP/1.0 200\r\n");
            out.print("Content type: application/json\r\n");
            out.print("\r\n");
            out.flush();
            socket.close();
        } catch (Exception e) {
            PrefHelper.DebugInner(e.getMessage());
        } finally {
            // Every request ends with the socket, and so its streams, closed.
            try {
                socket.close();
            } catch (IOException e) {
                PrefHelper.DebugInner(e.getMessage());
            }
        }
    }

    /**
     * Adds CATEGORY_BROWSABLE and clears any explicit component or selector the URI set, so the
     * Intent resolves only through the intent filters of browsable activities.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }
}
