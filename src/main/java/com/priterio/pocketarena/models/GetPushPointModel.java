/*
 * Both fields default to "", so an unset field still serializes as an empty pair.
 */
package com.priterio.pocketarena.models;

public class GetPushPointModel extends BaseModel {
    public String gameid       = "";
    public String uniqueid       = "";
}
