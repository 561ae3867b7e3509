package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.PageBean;

/**
 * 会员赊账明细的一页: records 为赊账订单
 */
public class ChargeAccountBean extends PageBean<ChargeAccount> {
}
