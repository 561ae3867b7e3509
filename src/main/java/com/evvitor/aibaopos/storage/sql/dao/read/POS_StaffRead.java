package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.MD5Utils;

/**
 * 员工信息表 读操作
 */
public class POS_StaffRead extends BaseRead<POS_Staff> {

    @Override
    public String tableName() {
        return POS_Staff.class.getSimpleName();
    }

    /**
     * 按工号查找员工, null when no such staff
     */
    public POS_Staff login(String staffCode) {
        return queryOne("StaffCode=? AND IsDelete=0", staffCode);
    }

    /**
     * 员工登录: the staff when the code exists and the password matches the stored MD5, else null
     */
    public POS_Staff login(String staffCode, String password) {
        POS_Staff staff = login(staffCode);
        if (staff != null && MD5Utils.encode(password).equalsIgnoreCase(staff.getPassword())) {
            return staff;
        }
        return null;
    }
}
