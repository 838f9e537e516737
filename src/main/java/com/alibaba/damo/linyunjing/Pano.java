/*
 * A panorama record of image, alias and label strings, sent to native code as JSON. toJSON builds
 * an object with these three keys.
 */
package com.alibaba.damo.linyunjing;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Pano implements Serializable {
    private String image, alias, label;

    public String getAlias() {
        return alias;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * With org.json, putting a null value removes the key, so null fields are left out: a Pano
     * with all fields null yields "{}". A JSONException is ignored, and whatever was put before it
     * is still returned.
     */
    public String toJSON(){
        JSONObject object = new JSONObject();
        try {
            object.put("image", getImage());
            object.put("alias",getAlias());
            object.put("label",getLabel());
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
