/*
 * Holds four public String fields sent as encoded query pairs via BaseModel.toQueryString.
 */
package com.priterio.pocketarena.models;

public class DeleteNotificationModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String uniqueid;
    public String notificationno;
    public String mode ;
}
