/*
 * Builds OkHttp Request objects without sending them; callers hand the result to a client. Most
 * builders share one recipe: serialize params.urlParams with a Gson set up with an exclusion
 * strategy, a fixed date format and an adapter factory, or encode it into the query string for
 * GETs; then add an Authorization header read from SPUtils, a userIp header and a jktranstionid
 * trace id made from RequestParams' static channel and store code, a millisecond timestamp and
 * five random digits. Variants differ in method, media type and extra headers such as sysname,
 * sysversion, posCheck, operator and payServicerId. Only createPostRequest(url, params) sends a
 * form-encoded body with no custom headers, and it is the only builder that logs.
 */
package com.dorbenor.netlibrary.okhttp.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvitor.baselibrary.gson.NullStringToEmptyAdapterFactory;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.IPUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：通用请求，定义请求头信息，Url
 */
public class CommonRequest {

    //外卖
    public static Request createGetRequestTakeout(String url, RequestParams params) {
        // The "?" is appended even when there are no parameters; the final substring call removes
        // it in that case.
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        // Null params are accepted by the GET builders and the form POST; the JSON POST and PUT
        // builders read params.urlParams directly and need a non-null params.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet()) {
                // Each pair is followed by "&"; for example {a=1, b="x y"} yields
                // "base?a=1&b=x%20y&" before trimming, and a null value is written as the text
                // "null" by String.valueOf.
                urlBuilder.append(Uri.encode(entry.getKey()))
                        .append("=")
                        .append(Uri.encode(String.valueOf(entry.getValue())))
                        .append("&");
            }
        }

        // Trace id of the form channel-StoreSysCode-timestamp-digits, where the timestamp is 17
        // digits down to milliseconds and the suffix is five random digits, so two requests in the
        // same millisecond differ only in that suffix.
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        Request.Builder builder = new Request.Builder();
        // Removes the trailing '&', or the lone '?' when there are no parameters. Keys and values
        // are URL-encoded.
        builder.url(urlBuilder.substring(0, urlBuilder.length() - 1))
                .get();
        // Takeout requests use the access token, not SPUtils.getAuthorization as the other
        // builders do.
        builder.addHeader("Authorization", SPUtils.getAccessToken())
                .addHeader("jktranstionid", transid)
                .addHeader("userIp", IPUtil.getHostIp());

        return builder.build();
    }

    //外卖
    public static Request createPostRequestTakeout(Context context, String url, RequestParams params, String mediaType) {
        // A new Gson is configured on every call; the exclusion strategy and date format affect
        // only how objects inside urlParams are written.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        String body;
        // When the "arraylist" key is present the body is that list alone as a JSON array and
        // every other entry is dropped; its value must be a List or the cast throws
        // ClassCastException.
        if (params.urlParams.containsKey("arraylist")) {
            body = gson.toJson((List) params.urlParams.get("arraylist"));
        } else {
            body = gson.toJson(params.urlParams);
        }
        // FormBody.create here is the static RequestBody.create inherited by FormBody, so the body
        // is the raw JSON text rather than form fields; a null or empty mediaType falls back to
        // application/json.
        RequestBody requestBody = FormBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ?
                        "application/json" : mediaType),
                body);
        Request.Builder builder = new Request.Builder();
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        // Version name and code joined by a dash, e.g. name "2.1" and code 21 give "2.1-21".
        String version = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        String sysname = RequestParams.sysname;
        builder.url(url)
                .addHeader("Authorization", SPUtils.getAccessToken())
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("sysversion", version)
                .addHeader("userIp", IPUtil.getHostIp())
                .post(requestBody);

        return builder.build();
    }

    /**
     * 根据参数发送GET请求
     *
     * @param url
     * @param params
     */
    public static Request createGetRequest(Context context, String url, RequestParams params) {
        // Builds the query string the same way as createGetRequestTakeout.
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet()) {
                urlBuilder.append(Uri.encode(entry.getKey()))
                        .append("=")
                        .append(Uri.encode(String.valueOf(entry.getValue())))
                        .append("&");
            }
        }
        Request.Builder builder = new Request.Builder();
        // Drops the final character: the trailing "&" after the last pair, or the lone "?" when
        // there were no pairs.
        builder.url(urlBuilder.substring(0, urlBuilder.length() - 1))
                .get();
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        String sysname = RequestParams.sysname;
        String version = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        // Unlike the takeout GET, Authorization comes from getAuthorization and sysname and
        // sysversion are also sent.
        builder.addHeader("Authorization", SPUtils.getAuthorization())
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("userIp", IPUtil.getHostIp())
                .addHeader("sysversion", version);
        return builder.build();
    }

    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet()) {
                // Each value is cast to String, so any non-String value in urlParams throws
                // ClassCastException.
                builder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        FormBody body = builder.build();
        // No Authorization, trace or other custom headers are added to this form-encoded request.
        Request request = new Request.Builder().url(url).post(body).build();
        // Logs the built request and the raw parameter map, or null when params is null.
        Logger.d("HTTP请求开始：\n请求：%s  参数：%s", request.toString(), params != null ? params.urlParams : null);
        return request;
    }

    public static Request createPostRequestPosclientVersion(Context context, String url, RequestParams params) {
        // Both short overloads fill in "" for the missing arguments, so the full version defaults
        // to application/json and no payServicerId header.
        return createPostRequestPosclientVersion(context, url, params, "");
    }

    public static Request createPostRequestPosclientVersion(Context context, String url, RequestParams params, String mediaType) {
        return createPostRequestPosclientVersion(context, url, params, mediaType, "");
    }

    /**
     * 根据参数发送Post请求
     *
     * @param url
     * @param params
     */
    public static Request createPostRequestPosclientVersion(Context context, String url, RequestParams params, String mediaType, String payServicerId) {

        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        String body;
        if (params.urlParams.containsKey("arraylist")) {
            body = gson.toJson((List) params.urlParams.get("arraylist"));
        } else {
            body = gson.toJson(params.urlParams);
        }
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        String sysname = RequestParams.sysname;
        String sysVersion = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        RequestBody requestBody = FormBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ?
                        "application/json" : mediaType),
                body);
        Request.Builder builder = new Request.Builder();
        // The payServicerId header is added only for a non-empty id; setting headers before url is
        // fine because the builder applies them all at build time.
        if (!TextUtils.isEmpty(payServicerId)) {
            builder.addHeader("payServicerId", payServicerId);
        }
        builder.url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", SPUtils.getAuthorization())
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("sysversion", sysVersion)
                .addHeader("posCheck", "1")
                .addHeader("userIp", IPUtil.getHostIp())
                .post(requestBody);
        return builder.build();


    }

    public static Request createPostRequest(Context context, String url, RequestParams params) {
        return createPostRequest(context, url, params, "");
    }

    public static Request createPostRequest(Context context, String url, RequestParams params, String mediaType) {
        return createPostRequest(context, url, params, mediaType, "");
    }

    /**
     * 根据参数发送Post请求
     *
     * @param url
     * @param params
     */
    public static Request createPostRequest(Context context, String url, RequestParams params, String mediaType, String payServicerId) {

        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        String body;
        if (params.urlParams.containsKey("arraylist")) {
            body = gson.toJson((List) params.urlParams.get("arraylist"));
        } else {
            body = gson.toJson(params.urlParams);
        }
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        String sysname = RequestParams.sysname;
        String sysVersion = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        RequestBody requestBody = FormBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ?
                        "application/json" : mediaType),
                body);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(payServicerId)) {
            builder.addHeader("payServicerId", payServicerId);
        }

        // Same headers as the Posclient variant except posCheck.
        builder.url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", SPUtils.getAuthorization())
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("sysversion", sysVersion)
                .addHeader("userIp", IPUtil.getHostIp())
                .post(requestBody);
        return builder.build();


    }

    /**
     * 根据参数发送Post请求
     *
     * @param url
     * @param params
     */
    public static Request createPostRequest(Context context, String url, RequestParams params,
                                            String operator, String mediaType, String payServicerId) {
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        String body;
        if (params.urlParams.containsKey("arraylist")) {
            body = gson.toJson((List) params.urlParams.get("arraylist"));
        } else {
            body = gson.toJson(params.urlParams);
        }
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        String sysname = RequestParams.sysname;
        String sysVersion = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        RequestBody requestBody = FormBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ?
                        "application/json" : mediaType),
                body);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(payServicerId)) {
            builder.addHeader("payServicerId", payServicerId);
        }

        builder.url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", SPUtils.getAuthorization())
                .addHeader("operator", operator)
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("sysversion", sysVersion)
                .addHeader("userIp", IPUtil.getHostIp())
                .post(requestBody);
        return builder.build();


    }

    public static Request createPutRequest(Context context, String url, RequestParams params) {
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        // No "arraylist" case here: the whole map is always serialized as a JSON object.
        String body = gson.toJson(params.urlParams);
        String transid = RequestParams.channel + "-" + RequestParams.StoreSysCode + "-"
                + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + "-" + getFixLenthString(5);
        String sysname = RequestParams.sysname;
        String sysVersion = AppUtils.getVersionName(context) + "-" + AppUtils.getVersionCode(context);
        // The media type is fixed; the caller has no mediaType parameter to override it.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json"),
                body);
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", SPUtils.getAuthorization())
                .addHeader("jktranstionid", transid)
                .addHeader("sysname", sysname)
                .addHeader("sysversion", sysVersion)
                .addHeader("userIp", IPUtil.getHostIp())
                .put(requestBody);
        return builder.build();
    }

    /**
     * 随机生成N位数字串
     */
    public static String getFixLenthString(int strLength) {
        Random rm = new Random();
        // With r in [0, 1) the value lies in [10^strLength, 2·10^strLength), so its integer part
        // has strLength + 1 digits and always starts with 1; this stays below 10^7, where
        // String.valueOf would switch to exponent form, only for strLength up to 6.
        double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);// 获得一个strLenth位数的随机数
        String fixLenthString = String.valueOf(pross);// 将获得的获得随机数转化为字符串
        // Skips the leading 1 and keeps the next strLength digits; for strLength 5 and r = 0.4321
        // the value 143210.0 prints as "143210.0" and yields "43210", so leading zeros are kept.
        return fixLenthString.substring(1, strLength + 1);
    }

}
