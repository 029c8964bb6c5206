/*
 * Both fields start as "", which encodes the same as null: "name=&".
 */
package com.priterio.pocketarena.models;

public class GetLeaderBoardModel extends BaseModel {
    public String gameid       = "";
    public String uniqueid       = "";
}
