/*
 * Holds four String fields, the paging values included, for BaseModel.toQueryString.
 */
package com.priterio.pocketarena.models;

public class GetNotificationModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String uniqueid;
    public String listcount;
    public String page ;
}
