/*
 * Holds the order number and prescription ID for the video diagnosis screen, filled by Gson from
 * the JSON keys order_no and pre_id, with plain getters and setters.
 */
package com.cytevo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 视诊界面需要的参数：
 * order_no（订单号），
 * pre_id（处方编号）
 */
public class VideoDiagnoseBean {
    @SerializedName("order_no")
    private String order_no;




    @SerializedName("pre_id")
    private String pre_id;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }
}
