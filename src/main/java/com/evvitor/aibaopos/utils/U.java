/*
 * Copies store settings read through POS_StoreParamRead into the shared fields of C, and
 * deep-copies lists by Java serialization. init must run before code reads those fields. With
 * refresh false it keeps an existing pole display, so only the first call or a refresh creates a
 * GuestShow. deepCopyList writes the whole list to an in-memory byte stream and reads it back, so
 * each element is rebuilt from bytes.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.serialport.GuestShow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class U {

    /**
     * 加载门店设置到 C: rounding, quantity decimals, ticket, scale barcode, scale, cashier layout
     * and the pole display. The pole display is opened once; refresh opens it again with the
     * current port setting.
     */
    public static void init(boolean refresh) {
        POS_StoreParamRead read = new POS_StoreParamRead();
        C.RoundType = read.RoundType();
        C.QtyNumber = read.QtyNumber();
        C.ticket.isShowRetail = read.showRetail();
        C.bs.template = read.barcode_template();
        C.bs.LinkElecPrefixItem = read.linkElecPrefixItem();
        // "1" is passed as the default for the scale coefficient; a stored value that is not a
        // number makes parseDouble throw.
        C.es = new ElectronicScaleBean(Double.parseDouble(read.getValue("HardwareSetting", "LinkElecScaleXS", "1")));
        C.gathering_mode = read.gathering_mode(true);
        if (C.guestShow == null || refresh) {
            // When the customer screen is not linked, GuestShow gets a null port instead of the
            // stored one.
            boolean link = SqlUtils.toBoolean(read.getValue("HardwareSetting", "LinkCustScreen", null));
            C.guestShow = new GuestShow(link ? read.getValue("HardwareSetting", "LinkCustScreenPort", null) : null);
        }
    }

    /**
     * 深拷贝: the items must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopyList(List<T> src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Both checked failures become unchecked, so callers see a RuntimeException wrapping
            // the cause, for example NotSerializableException when an item is not Serializable.
            throw new RuntimeException(e);
        }
    }
}
