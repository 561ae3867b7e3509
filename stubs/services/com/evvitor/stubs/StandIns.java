/*
 * Stand-in program for the app's outside services. Starts every stand-in in this process on a free
 * port of this machine and points the app's address settings at it. Each service is in a file of
 * its own beside this one; the README names them.
 */
package com.evvitor.stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.SPUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandIns {

    /** The cloud service of the start, or null. */
    public static CloudService cloudService;

    /** The activation (licence) service of the start, or null; it refuses every code. */
    public static ActivationService activationService;

    /** The network printer of the start, or null. */
    public static PrinterDevice printerDevice;

    /** The delivery-platform service of the start, or null. */
    public static TakeoutService takeoutService;

    private StandIns() {
    }

    /** Starts all stand-ins and writes the app's address settings; returns a line for the console. */
    public static String startAll(Context context) {
        PayGateway payGateway = PayGateway.start();
        payGateway.echo = true;
        String pay = "payment gateway " + payGateway.url();
        try {
            payGateway.configure();
        } catch (android.database.sqlite.SQLiteException e) {
            // a database that this app cannot open (a newer version) is left to the app
            pay += " (not configured: " + e.getMessage() + ")";
        }
        activationService = ActivationService.start();
        activationService.configure();
        return "stand-ins: " + cloud() + ", " + pay + ", " + printer(context)
                + ", activation service " + activationService.url() + " (refuses every code)" + ", " + takeout();
    }

    /**
     * The cloud service, its data kept in target/stand-ins/cloud.db, with the account demo / 123456
     * (its store expired, as every store there); the app's server address points at it.
     */
    private static String cloud() {
        try {
            cloudService = CloudService.start(new File("target/stand-ins/cloud.db"));
            cloudService.addAccount("demo", "123456", "DEMO", "演示门店", "2020-12-31");
            demoStore();
        } catch (Exception e) {
            return "cloud service failed: " + e;
        }
        Sp.setCloudUrl(cloudService.url());
        // the addresses that an earlier sign-in kept point at this run's service
        if (!android.text.TextUtils.isEmpty(Sp.getApos_api_domain())) {
            Sp.setApos_api_domain(cloudService.url());
            Sp.setApos_webmgr_home(cloudService.url());
        }
        return "cloud service " + cloudService.url();
    }

    /**
     * The demo store's data as its back office holds it (demo-store.json beside this file: staff,
     * items, a weighed item, members, promotions, parameters, charge records), put in once.
     */
    private static void demoStore() throws Exception {
        if (!cloudService.rows("SELECT 1 FROM POS_Item WHERE StoreId = 'DEMO'").isEmpty()) return;
        JsonObject tables = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/services/com/evvitor/stubs/demo-store.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                cloudService.addRow(table.getKey(), new Gson().fromJson(row, Map.class));
            }
        }
    }

    /** The network printer on 127.0.0.1:9100 (the port the app connects to), as the receipt printer. */
    private static String printer(Context context) {
        try {
            printerDevice = PrinterDevice.start(PrinterDevice.PORT);
            printerDevice.echo = new File("target/stand-ins/printer");
        } catch (IOException e) {
            return "printer: port " + PrinterDevice.PORT + " busy";
        }
        // a new device prints here; the printer settings that a device keeps stay. The first screen
        // of a new store clears the settings (Sp.clearAll): each screen opened finds them pointed here again
        if (Sp.getNetAddress().isEmpty()) pointAtPrinter();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (Sp.getNetAddress().isEmpty()) pointAtPrinter();
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        return "printer 127.0.0.1:" + PrinterDevice.PORT;
    }

    private static void pointAtPrinter() {
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.1");
        SPUtils.put("printDeviceTypeGroup", "ip");
    }

    /**
     * The delivery-platform service (orders and their push), with two orders waiting; the app's
     * takeout domain and push address point at it, and the cloud's DEMO store is bound to the three platforms with its
     * access token, which refreshWaimaiInfo hands out.
     */
    private static String takeout() {
        try {
            takeoutService = TakeoutService.start("WAIMAI-DEMO-TOKEN");
            if (cloudService != null) {
                Map<String, Object> store = new LinkedHashMap<>();
                store.put("Id", "DEMO");
                store.put("WaimaiAccessToken", takeoutService.accessToken());
                store.put("WaimaiSignKey", "WAIMAI-DEMO-SIGN");
                store.put("MeituanBindingStatus", "1");
                store.put("EleBindingStatus", "1");
                store.put("MicroBindingStatus", "1");
                cloudService.addRow("POS_Store", store);
            }
        } catch (Exception e) {
            return "delivery service failed: " + e;
        }
        takeoutService.configure();
        // two orders wait for the store when it opens
        takeoutService.addOrder("M", "M900001", "可乐", 2, 3.0);
        takeoutService.addOrder("E", "E900002", "薯片", 1, 5.0);
        return "delivery service " + takeoutService.url() + " (push " + takeoutService.wsUrl()
                + "; a customer's order: POST " + takeoutService.url() + "customer/order)";
    }
}
