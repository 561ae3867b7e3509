/*
 * Response of the delivery list and accept calls: code and msg, then data.records, where each
 * record is an order with its platform, status, amounts, recipient and delivery contact, payment
 * and item lines. Every nested level implements Serializable, so a whole order can go through Java
 * serialization if the lists the mapper creates are serializable.
 */
package com.evvitor.aibaopos.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单 (delivery-platform orders from the cloud)
 */
public class WaimaiOrder implements Serializable {

    /**
     * TakeoutPresenter reads this: a non-zero code makes confirmOrder show msg and skip the
     * decrement, and makes autoReceive confirm nothing.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * After an accept, TakeoutPresenter passes records.get(0) to the view, so the accepted
         * order is expected first.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
    }

    public static class RecordsBean implements Serializable {
        // 平台: M 美团, E 饿了么, W 微店
        private String platform;
        // 0 待接单, 1 已接单
        private String status;
        /**
         * platform, status and payType all arrive as strings, so checks against their codes
         * compare text such as "0" or "M", never ints.
         */
        private String orderId;
        // 接单时间
        private String ctime;
        // 备注
        private String description;
        // 优惠, a JSON list of DiscountBean
        private String userExtraInfo;
        /**
         * Amounts are doubles kept as sent; nothing here rounds them or checks totalPrice against
         * the item totals, boxPrice or deliverFee.
         */
        private double boxPrice;
        private double deliverFee;
        private double totalPrice;
        private String recipientName;
        private String recipientAddress;
        private String recipientPhone;
        private String orgrecipientPhone;
        private String deliveryName;
        private String deliveryPhone;
        // 1 货到付款, 2 在线支付, 3 会员支付, 4 到店支付, 5 微信支付
        private String payType;
        private String payName;
        /**
         * Item lines are nested typed objects, unlike userExtraInfo, which stays a string to parse
         * separately.
         */
        private List<WaimaiDetailListBean> waimaiDetailList;

        public String getPlatform() {
            return platform;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCtime() {
            return ctime;
        }

        public String getDescription() {
            return description;
        }

        public String getUserExtraInfo() {
            return userExtraInfo;
        }

        public double getBoxPrice() {
            return boxPrice;
        }

        public double getDeliverFee() {
            return deliverFee;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public String getRecipientAddress() {
            return recipientAddress;
        }

        public String getRecipientPhone() {
            return recipientPhone;
        }

        public String getOrgrecipientPhone() {
            return orgrecipientPhone;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public String getDeliveryPhone() {
            return deliveryPhone;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayName() {
            return payName;
        }

        public List<WaimaiDetailListBean> getWaimaiDetailList() {
            return waimaiDetailList;
        }

        /**
         * One item line with barcode, name, integer quantity, unit price and line total, each kept
         * as sent; total is not recomputed from price and quantity.
         */
        public static class WaimaiDetailListBean implements Serializable {
            private String barCode;
            private String goodsName;
            private int quantity;
            private double price;
            private double total;

            public String getBarCode() {
                return barCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getQuantity() {
                return quantity;
            }

            public double getPrice() {
                return price;
            }

            public double getTotal() {
                return total;
            }
        }
    }
}
