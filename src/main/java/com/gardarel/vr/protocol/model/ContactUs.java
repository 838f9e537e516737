/*
 * Holds four contact strings, official account, telephone, business and service numbers, each read
 * and written only through its getter and setter, with no default, so an unset one is null.
 */
package com.gardarel.vr.protocol.model;

public class ContactUs {

    private String officialAccount;
    /**
     * Numbers are kept as Strings, so leading zeros or a plus sign survive exactly as given.
     */
    private String telephoneNumber;
    private String businessNumber;
    private String serviceAccount;

    public String getBusinessNumber() {
        return businessNumber;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }
}
