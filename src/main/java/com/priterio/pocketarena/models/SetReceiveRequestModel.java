/*
 * Holds three String fields that BaseModel.toQueryString encodes as query pairs.
 */
package com.priterio.pocketarena.models;

public class SetReceiveRequestModel extends BaseModel {
    public String gameid;
    public String uniqueid;
    public String requestyn;
}
