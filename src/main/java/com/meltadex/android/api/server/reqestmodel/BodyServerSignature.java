/*
 * Request body that carries one signature data string under the JSON key data.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyServerSignature {
    public String data;

    public BodyServerSignature(String data) {
        this.data = data;
    }
}
