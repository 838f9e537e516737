/*
 * Holds nine nullable values for one upload. The Strings are description, name and localPath; the
 * Integers include type, for which the three TYPE_ constants are provided. Each field starts as
 * null, and each setter stores its argument without checks. Nothing here reads a file or checks
 * that localPath exists.
 */
package com.gardarel.vr.protocol.business;

public class DoUploadResourceRequest extends BaseRequest {

    /**
     * The TYPE_ constants correspond by name to the type field. setType accepts any Integer,
     * including values outside 1 to 3.
     */
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 3;

    private String description;
    /**
     * image_id is a nullable Integer. Unboxing it while it is unset throws NullPointerException.
     */
    private Integer image_id;
    /**
     * localPath is camelCase while the other fields use snake_case. It is held as a plain String
     * and never opened here.
     */
    private String localPath;
    /**
     * method, use and user_type have no constants in this class, so the caller supplies raw
     * Integers.
     */
    private Integer method;
    private String name;
    private Integer type;
    private Integer use;
    private Integer user_type;
    /**
     * verify_qrCode is a nullable Integer. It starts as null and is not checked against any set of
     * values.
     */
    private Integer verify_qrCode;

    public String getDescription() {
        return this.description;
    }

    public Integer getImage_id() {
        return this.image_id;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public Integer getMethod() {
        return this.method;
    }

    public String getName() {
        return this.name;
    }

    public Integer getType() {
        return this.type;
    }

    public Integer getUse() {
        return this.use;
    }

    public Integer getUser_type() {
        return this.user_type;
    }

    public Integer getVerify_qrCode() {
        return this.verify_qrCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_id(Integer image_id) {
        this.image_id = image_id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUse(Integer use) {
        this.use = use;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public void setVerify_qrCode(Integer verify_qrCode) {
        this.verify_qrCode = verify_qrCode;
    }
}
