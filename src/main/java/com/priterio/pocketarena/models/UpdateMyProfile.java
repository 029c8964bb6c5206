/*
 * Holds three String fields, serialized as encoded query pairs by BaseModel.toQueryString.
 */
package com.priterio.pocketarena.models;

public class UpdateMyProfile extends BaseModel {
    public String gameid;
    public String uniqueid;
    public String username;
}
