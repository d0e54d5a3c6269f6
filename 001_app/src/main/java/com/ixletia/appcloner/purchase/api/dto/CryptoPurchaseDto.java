/*
 * Read-only holder for one payment request. With no setters, the fields are filled only by
 * deserialization, and any field missing from the response stays null.
 */
package com.ixletia.appcloner.purchase.api.dto;

/**
 * A crypto-currency payment request as the payment server returns it (read with Gson): the amount
 * to send, e.g. "BTC 0.0012", the receiving address, the price in money and a description.
 */
public class CryptoPurchaseDto {
    private String cryptoAmount;
    private String address;
    private String amount;
    private String description;

    public String getCryptoAmount() {
        return cryptoAmount;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Every field goes into the text, the receiving address included, and null fields print as
        // null.
        return "CryptoPurchaseDto{cryptoAmount='" + cryptoAmount + "', address='" + address
                + "', amount='" + amount + "', description='" + description + "'}";
    }
}
