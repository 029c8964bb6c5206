/*
 * All four fields default to "", so none is null when BaseModel.toQueryString serializes them.
 */
package com.priterio.pocketarena.models;

public class PushReceiveModel extends BaseModel {
    public String gameid       = "";
    public String uniqueid       = "";
    public String pushno       = "";
    public String mode       = "";
}
