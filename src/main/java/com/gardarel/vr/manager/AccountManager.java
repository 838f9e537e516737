package com.gardarel.vr.manager;

/**
 * Read side of the edited project for the screens the editor opens; the state is the one
 * com.gardarel.vr.data.AccountManager.saveProject stored.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getProjectJson() {
        return com.gardarel.vr.data.AccountManager.getInstance().getProjectJson();
    }

    /** The project info JSON; the same saved project. */
    public String getInfoJson() {
        return getProjectJson();
    }
}
