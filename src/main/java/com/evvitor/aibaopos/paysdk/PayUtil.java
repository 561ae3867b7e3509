/*
 * Picks one payment SDK implementation from a paytype code in the constructor and forwards the
 * callback, config check and payment calls to it. The choice for "WX" depends on the stored
 * service number, the first-use flag and whether a local "WX" payconfig row exists, while "ZFB"
 * goes to RalvitecPaySdk. A code that matches no branch, or "WX" with no service number and no
 * "WX" row, leaves sdk null. setPayCallback and hasPayConfig check for null, while pay calls sdk
 * directly.
 */
package com.evvitor.aibaopos.paysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.paysdk.ralvitec.RalvitecPaySdk;
import com.evvitor.aibaopos.paysdk.cj.CjSdk;
import com.evvitor.aibaopos.paysdk.fy.FySdk;
import com.evvitor.aibaopos.paysdk.hd.HdSdk;
import com.evvitor.aibaopos.paysdk.hlm.HlmSdk;
import com.evvitor.aibaopos.paysdk.hmq.HmqSdk;
import com.evvitor.aibaopos.paysdk.jl.JlSdk;
import com.evvitor.aibaopos.paysdk.lf.LfSdk;
import com.evvitor.aibaopos.paysdk.lft.LftSdk;
import com.evvitor.aibaopos.paysdk.ns.NsSdk;
import com.evvitor.aibaopos.paysdk.sb.SbSdk;
import com.evvitor.aibaopos.paysdk.sqb.SqbSdk;
import com.evvitor.aibaopos.paysdk.sxf.SxfSdk;
import com.evvitor.aibaopos.paysdk.wx.WXSdk;
import com.evvitor.aibaopos.paysdk.xxf.XxfSdk;
import com.evvitor.aibaopos.paysdk.yzzf.YzzfSdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;

public class PayUtil {
    /**
     * The single delegate, set once in the constructor and null when no branch assigned it.
     */
    private Sdk sdk;

    /**
     * Codes are compared case-sensitively with equals on the constant, so "wx" or a null paytype
     * matches nothing and leaves sdk null.
     */
    public PayUtil(Context context, String paytype) {
        if ("SQB".equals(paytype)) {
            sdk = new SqbSdk(context);
        } else if ("LFT".equals(paytype)) {
            sdk = new LftSdk(context);
        } else if ("FY".equals(paytype)) {
            sdk = new FySdk(context);
        } else if ("SXF".equals(paytype)) {
            sdk = new SxfSdk(context);
        } else if ("WX".equals(paytype)) {
            // Without a service number there is no RalvitecPaySdk fallback: WX works only when a
            // local "WX" row exists, otherwise sdk stays null.
            if (TextUtils.isEmpty(Sp.getServiceNo())) {
                // 如果服务商序列号为空，则判断有无普通付款码配置
                if (new wp_store_payconfigRead().getWxPayConfig("WX") != null) {
                    sdk = new WXSdk(context);
                    Log.e("PayUtil", "WXSdk1");
                }
            } else {
                // With a service number and the first-use flag set, a local "WX" config takes
                // priority, and RalvitecPaySdk is the fallback.
                if (Sp.getFirstUseAbWx()) {
                    if (new wp_store_payconfigRead().getWxPayConfig("WX") != null) {
                        sdk = new WXSdk(context);
                        Log.e("PayUtil", "WXSdk1");
                    } else {
                        sdk = new RalvitecPaySdk(context);
                        Log.e("PayUtil", "AibaoPaySdk2");
                    }

                } else {
                    // Otherwise RalvitecPaySdk is preferred. WXSdk replaces it only when RalvitecPaySdk
                    // reports no config and a "WX" row exists; failing that, RalvitecPaySdk is kept
                    // even without a config.
                    sdk = new RalvitecPaySdk(context);
                    // The freshly built RalvitecPaySdk decides here through its own config check
                    // before any WXSdk is created.
                    if (!sdk.hasPayConfig()) {
                        if (new wp_store_payconfigRead().getWxPayConfig("WX") != null) {
                            sdk = new WXSdk(context);
                            Log.e("PayUtil", "WXSdk1");
                        }
                    } else {
                        Log.e("PayUtil", "AibaoPaySdk2");

                    }
                }
            }
        } else if ("ZFB".equals(paytype)) {
            // ZFB always goes through RalvitecPaySdk, whether or not a service number is set.
            sdk = new RalvitecPaySdk(context);
        } else if ("HMQ".equals(paytype)) {
            sdk = new HmqSdk(context);
        } else if ("SB".equals(paytype)) {
            sdk = new SbSdk(context);
        } else if ("JL".equals(paytype)) {
            sdk = new JlSdk(context);
        }else if ("LF".equals(paytype)) {
            sdk = new LfSdk(context);
        }else if ("CJ".equals(paytype)) {
            sdk = new CjSdk(context);
        }else if ("NS".equals(paytype)) {
            sdk = new NsSdk(context);
        }else if ("XXF".equals(paytype)) {
            sdk = new XxfSdk(context);
        }else if ("HD".equals(paytype)) {
            sdk = new HdSdk(context);
        }else if ("HLM".equals(paytype)) {
            sdk = new HlmSdk(context);
        }else if ("YZZF".equals(paytype)) {
            sdk = new YzzfSdk(context);
        }
    }

    public void setPayCallback(Sdk.PayCallback payCallback) {
        if (sdk != null) {
            sdk.setPayCallback(payCallback);
        }
    }

    /**
     * Returns false both when no implementation matched the paytype and when the chosen one
     * reports no config, so callers cannot tell the two apart.
     */
    public boolean hasPayConfig(){
        if(sdk==null){
            return false;
        }
        return sdk.hasPayConfig();
    }

    /**
     * No null check here, unlike the two methods above, so this relies on the constructor having
     * matched a paytype.
     */
    public void pay(String amount, String authcode) {
        sdk.pay(amount, authcode);
    }
}
