/*
 * Read-only record of one dealer order. It carries the car's brand, series, model and colours, and
 * the price, deposit and deal price strings. It also carries several proof groups, each an image
 * list paired with its own upload time. Screens read the groups through getters and show each with
 * its matching time; a time of 0 marks a step not yet done.
 */
package com.zentafen.carsource.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单; passed to the order detail screens as a Serializable extra. Times are epoch milliseconds,
 * 0 when not yet set; money is in 万元.
 */
public class OrderBean implements Serializable {

    private String sid;
    private String orderNo;
    private String contractNo;
    //订单状态
    private String dicStatusDdName;
    //采购类型 PURCHASE_DICPURCHASE_0000 定金 / 0001 订金 / 其他 全款
    private String temp;
    private String img;
    private String bandname;
    private String carname;
    private String carmodelname;
    private String exteriorcolor;
    private String interiorcolor;
    /**
     * These three are strings in 万元, so callers must parse them before doing arithmetic.
     */
    private String price;
    private String deposit;
    private String dealPrice;
    /**
     * The order's own creation time in epoch milliseconds.
     */
    private long createtime;
    //销售合同
    private String contractImage;
    /**
     * Time of the contract image, whose url is a single string instead of a list.
     */
    private long contracttime;
    //订金凭证
    private List<String> depositImages;
    private long depositcreatetime;
    //尾款凭证
    private List<String> retainageImages;
    private long tailcreatetime;
    //放车单
    private List<String> putcarImages;
    /**
     * The field name is spelled "creattime" here, unlike its neighbours, and the getter follows
     * it.
     */
    private long putcarcreattime;
    //委托书
    private List<String> powerOfAttorneyImages;
    private long powercreatetime;

    public String getSid() {
        return sid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getDicStatusDdName() {
        return dicStatusDdName;
    }

    public String getTemp() {
        return temp;
    }

    public String getImg() {
        return img;
    }

    public String getBandname() {
        return bandname;
    }

    public String getCarname() {
        return carname;
    }

    public String getCarmodelname() {
        return carmodelname;
    }

    public String getExteriorcolor() {
        return exteriorcolor;
    }

    public String getInteriorcolor() {
        return interiorcolor;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getContractImage() {
        return contractImage;
    }

    public long getContracttime() {
        return contracttime;
    }

    public List<String> getDepositImages() {
        return depositImages;
    }

    public long getDepositcreatetime() {
        return depositcreatetime;
    }

    public List<String> getRetainageImages() {
        return retainageImages;
    }

    public long getTailcreatetime() {
        return tailcreatetime;
    }

    public List<String> getPutcarImages() {
        return putcarImages;
    }

    public long getPutcarcreattime() {
        return putcarcreattime;
    }

    public List<String> getPowerOfAttorneyImages() {
        return powerOfAttorneyImages;
    }

    public long getPowercreatetime() {
        return powercreatetime;
    }
}
