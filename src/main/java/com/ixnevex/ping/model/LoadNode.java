/*
 * Describes one stop on an order: its place, required time window, sequence, status and
 * coordinates, plus a nested NodeServe with the contact and the per-stop cargo and payment
 * figures. The same type serves for loading and unloading stops, told apart by nodeType. NodeServe
 * is Serializable too, so a stop and its service details serialize together as one object.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 装货点
 * 
 */
public class LoadNode implements Serializable
{
    public String addressName;
    public String address;
    public int seq;
    public String id;
    public long requireBeginTime;
    public long requireEndTime;
    public int nodeType;        // 0: 为装货点;  1:为卸货点
    public int status;
    public int flag;
    public long tripTime;
    public NodeServe nodeServe;
    public String province;
    public String city;
    public Object country;
    public String billNo;
    public String area;
    public double km;
    public boolean isNewRecord;
    public int payStatus;
    public double latitude;
    public double longitude;
    public double altitude;

    public static class NodeServe implements Serializable
    {
        public String phone;        // 装卸货联系人的具体信息
        public String contcatName;
        public String extra;
        public double cargoPrice;
        public String cargoNote;
        public String goodsType;
        public int receiptType;
        public double weigth;
        public double volume;
        public List<String> valueAdd;
        public int payerType;
        public double onlinePay;
        public double cashPay;
        public double deliveryCollection;
        public double truckerPrice;
    }
}
