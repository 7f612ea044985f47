// Stand-in for TalkingData's game analytics SDK, which can't be had here: the player's account.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    private static final String TAG = "TDGAAccount";
    private final String accountId;

    public enum AccountType {
        ANONYMOUS
    }

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i(TAG, "setAccountType " + accountId + " " + type);
    }
}
