/*
 * Holds two String fields that BaseModel.toQueryString encodes as query pairs.
 */
package com.priterio.pocketarena.models;

public class GetUserProfileModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String uniqueid;
}
