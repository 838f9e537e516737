/*
 * Holds one payment record's fields, item name, amount, order and payment numbers, result and
 * error codes, member, user and withdraw type, and times, all fifteen as Strings read and written
 * only through getters and setters with no parsing or checks.
 */
package com.gardarel.vr.protocol.model;

public class FinanceItem {

    private String item_name;
    private String openid;
    /**
     * payment_time and create_time are unparsed Strings; any ordering or date arithmetic must
     * parse them first.
     */
    private String payment_time;
    /**
     * The amount is text; parse it with BigDecimal rather than double, since summing 0.1 and 0.2
     * as doubles gives 0.30000000000000004.
     */
    private String money;
    /**
     * A String here but an Integer in FavShow; convert before comparing, because "5".equals(5) is
     * false.
     */
    private String member_id;
    /**
     * Nothing ties result_code to err_code or err_code_des; each is stored as given and may be
     * null, so read them together.
     */
    private String result_code;
    private String payment_no;
    private String desc;
    private String err_code;
    private String order_id;
    private String create_time;
    private String err_code_des;
    private String user_type;
    private String id;
    private String withdraw_type;

    public String getCreate_time() {
        return create_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public String getId() {
        return id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMoney() {
        return money;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setWithdraw_type(String withdraw_type) {
        this.withdraw_type = withdraw_type;
    }
}
