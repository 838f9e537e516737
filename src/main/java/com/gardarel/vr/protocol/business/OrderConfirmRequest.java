/*
 * Order confirmation parameters: count, money, an object id and type, a metaForm string and a
 * page_url, all held in nullable boxed or String fields. The two constants are the obj_type values
 * named in the field's comment, but setObj_type accepts any Integer and nothing here checks it
 * against them.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 确认成功接口请求参数 model </br>
 */
public class OrderConfirmRequest extends BaseRequest{
    /**直播*/
    public static final int OBJ_TYPE_W_SHOW = 20001;
    /**升级VIP*/
    public static final int OBJ_TYPE_W_VIP = 20002;

    private Integer count;
    private String metaForm;
    /**
     * A Double, so the amount is binary floating point: 0.1 plus 0.2 gives 0.30000000000000004,
     * not 0.3.
     */
    private Double money;
    private String obj_id;
    /**obj_type 来确定直播-20001、升级VIP-20002*/
    private Integer obj_type;
    private String page_url;

    public Integer getCount() {
        return count;
    }

    public String getMetaForm() {
        return metaForm;
    }

    public Double getMoney() {
        return money;
    }

    public String getObj_id() {
        return obj_id;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMetaForm(String metaForm) {
        this.metaForm = metaForm;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
