/*
 * Copies four service URLs from a token response into Sp. A null bean or null data leaves the
 * stored values unchanged.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;

public class UrlUtil {

    public static void initRalvitecUrl(TokenBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        Sp.setApos_api_domain(bean.getData().getApos_api_domain());
        Sp.setApos_webmgr_home(bean.getData().getApos_webmgr_home());
        Sp.setApos_ws_url(bean.getData().getApos_ws_url());
        Sp.setApos_waimai_domain(bean.getData().getApos_waimai_domain());
    }

}
