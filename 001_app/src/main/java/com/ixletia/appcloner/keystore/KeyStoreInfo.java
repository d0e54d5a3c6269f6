/*
 * Holds one signing keystore's settings as plain fields with getters and setters. isEmpty decides
 * from the keystore bytes alone whether anything is set.
 */
package com.ixletia.appcloner.keystore;

import android.text.TextUtils;

/**
 * A custom signing keystore: its type, its bytes as Base64 (NO_WRAP) and the credentials needed
 * to open it. Stored as Gson JSON, encrypted, by KeyStoreManager.
 */
public class KeyStoreInfo {

    /**
     * The constant names are the KeyStore type names passed on to the signer.
     */
    public enum StoreType {
        JKS,
        BKS,
        PKCS12
    }

    /**
     * A new instance starts as PKCS12.
     */
    private StoreType storeType = StoreType.PKCS12;
    private String dataBase64;
    private String storePassword;
    private String alias;
    private String keyPassword;

    /**
     * Everything but the type starts null, so every getter except getStoreType can return null.
     */
    public KeyStoreInfo() {
    }

    /**
     * Without keystore bytes there is nothing to sign with.
     */
    public boolean isEmpty() {
        // Passwords and alias are not checked: an instance with bytes but no passwords counts as
        // not empty.
        return TextUtils.isEmpty(dataBase64);
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    public String getDataBase64() {
        return dataBase64;
    }

    public void setDataBase64(String dataBase64) {
        this.dataBase64 = dataBase64;
    }

    public String getStorePassword() {
        return storePassword;
    }

    public void setStorePassword(String storePassword) {
        this.storePassword = storePassword;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }
}
