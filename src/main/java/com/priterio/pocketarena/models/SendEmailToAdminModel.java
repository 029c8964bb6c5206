/*
 * Holds four String fields; contents is URL-encoded like the rest by toQueryString.
 */
package com.priterio.pocketarena.models;

public class SendEmailToAdminModel extends BaseModel {
    public String gameid;
    public String uniqueid;
    public String email;
    public String contents;
}
