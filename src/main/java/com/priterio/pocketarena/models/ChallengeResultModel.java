/*
 * Holds eight public String fields that BaseModel.toQueryString encodes as name=value pairs; null
 * fields become empty values.
 */
package com.priterio.pocketarena.models;

public class ChallengeResultModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String bmgno;
    public String gamescore ;
    public String competeno;
    public String adscore ;
    public String playtime;
    public String queueno ;
    public String uniqueid;     //(String) 유니크 아이디
}
