/*
 * Holds a set of integer display and feature flags for a project, each stored and returned
 * unchanged by a plain getter and setter pair. Every field is a primitive int, so a flag that was
 * never set reads as 0 and cannot be told apart from an explicit 0. No accessor checks its value,
 * so any int, negative or large, is kept as given. One field, showautorotate, is public and has no
 * accessors, so it is read and written directly.
 */
package com.gardarel.vr.protocol.model;

public class ProjectSwitch {
    /**
     * The first eight flags are declared together here, while the show-prefixed flags further down
     * are each declared just above their own accessors; this placement does not change their
     * behaviour.
     */
    private int logo_switch;
    private int enableLookto;
    private int enablegyro;
    private int autorotate;
    private int switch_krpano;
    private int switch_hotmap;
    private int switch_cloudmap;
    private int switch_hdmap;

    /**
     * Accessor names keep the field spelling with its underscore, so getLogo_switch and
     * setLogo_switch are the names that callers and bean-style introspection see.
     */
    public int getLogo_switch() {
        return logo_switch;
    }

    public void setLogo_switch(int logo_switch) {
        this.logo_switch = logo_switch;
    }

    public int getEnableLookto() {
        return enableLookto;
    }

    public void setEnableLookto(int enableLookto) {
        this.enableLookto = enableLookto;
    }

    public int getEnablegyro() {
        return enablegyro;
    }

    public void setEnablegyro(int enablegyro) {
        this.enablegyro = enablegyro;
    }

    public int getAutorotate() {
        return autorotate;
    }

    public void setAutorotate(int autorotate) {
        this.autorotate = autorotate;
    }

    public int getSwitch_krpano() {
        return switch_krpano;
    }

    public void setSwitch_krpano(int switch_krpano) {
        this.switch_krpano = switch_krpano;
    }

    public int getSwitch_hotmap() {
        return switch_hotmap;
    }

    public void setSwitch_hotmap(int switch_hotmap) {
        this.switch_hotmap = switch_hotmap;
    }

    public int getSwitch_cloudmap() {
        return switch_cloudmap;
    }

    public void setSwitch_cloudmap(int switch_cloudmap) {
        this.switch_cloudmap = switch_cloudmap;
    }

    public int getSwitch_hdmap() {
        return switch_hdmap;
    }

    public void setSwitch_hdmap(int switch_hdmap) {
        this.switch_hdmap = switch_hdmap;
    }
    
    private int showAname;
    public int getShowAname() {
        return showAname;
    }

    public void setShowAname(int showAname) {
        this.showAname = showAname;
    }

    private int showVR;

    public int getShowVR() {
        return showVR;
    }

    public void setShowVR(int showVR) {
        this.showVR = showVR;
    }
    private int showgyro;

    public int getShowgyro() {
        return showgyro;
    }

    public void setShowgyro(int showgyro) {
        this.showgyro = showgyro;
    }
    private int showvoice;

    public int getShowvoice() {
        return showvoice;
    }

    public void setShowvoice(int showvoice) {
        this.showvoice = showvoice;
    }
    private int showmusic;

    public int getShowmusic() {
        return showmusic;
    }

    public void setShowmusic(int showmusic) {
        this.showmusic = showmusic;
    }
    private int showpraise;

    public int getShowpraise() {
        return showpraise;
    }

    public void setShowpraise(int showpraise) {
        this.showpraise = showpraise;
    }
    private int showshare;

    public int getShowshare() {
        return showshare;
    }

    public void setShowshare(int showshare) {
        this.showshare = showshare;
    }
    private int showmessage;

    public int getShowmessage() {
        return showmessage;
    }

    public void setShowmessage(int showmessage) {
        this.showmessage = showmessage;
    }
    private int showvisit;

    public int getShowvisit() {
        return showvisit;
    }

    public void setShowvisit(int showvisit) {
        this.showvisit = showvisit;
    }
    private int map_showtype;

    public int getMap_showtype() {
        return map_showtype;
    }

    public void setMap_showtype(int map_showtype) {
        this.map_showtype = map_showtype;
    }
    /**
     * Public and without a getter or setter, unlike the other fields here, so code that copies
     * flags only through accessors will not carry this one.
     */
    public int showautorotate;
    /**
     * Like the other show flags, this defaults to 0 until setShowsandtable is called.
     */
    private int showsandtable;

    public int getShowsandtable() {
        return showsandtable;
    }

    public void setShowsandtable(int showsandtable) {
        this.showsandtable = showsandtable;
    }
}
