/*
 * Holds three String fields, sent as encoded pairs through BaseModel.toQueryString.
 */
package com.priterio.pocketarena.models;

public class SetPushToken extends BaseModel {
    public String gameid;
    public String uniqueid;
    public String pushtoken;
}
