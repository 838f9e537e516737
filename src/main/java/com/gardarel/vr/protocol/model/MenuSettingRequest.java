/*
 * Builds the menu-setting payload: a pano_id string plus a MenuGroup whose groups list holds
 * MenuSettingData entries.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class MenuSettingRequest {

    private String pano_id;
    private MenuGroup product;

    public String getPano_id() {
        return pano_id;
    }

    public void setPano_id(String pano_id) {
        this.pano_id = pano_id;
    }

    public MenuGroup getProduct() {
        return product;
    }

    public void setProduct(MenuGroup product) {
        this.product = product;
    }

    public static class MenuGroup {
        /**
         * groups has package access and no initial value, so it is null until set, and code
         * outside this package must use the accessors.
         */
        List<MenuSettingData> groups;

        public List<MenuSettingData> getGroups() {
            return groups;
        }

        public void setGroups(List<MenuSettingData> groups) {
            this.groups = groups;
        }
    }

}
