package com.evvitor.aibaopos.storage.sql.dao.read;

import android.os.Build;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;

/**
 * POS授权信息 读操作
 */
public class POS_POSClientRead extends BaseRead<POS_POSClient> {

    @Override
    public String tableName() {
        return POS_POSClient.class.getSimpleName();
    }

    /**
     * 本机的收银机编号: the POSId registered for this device serial, null when none is
     */
    public String getCurrentPosId() {
        POS_POSClient client = queryOne("MachineCode=? AND IsDelete=0", Build.SERIAL);
        return client == null ? null : client.getPOSId();
    }
}
