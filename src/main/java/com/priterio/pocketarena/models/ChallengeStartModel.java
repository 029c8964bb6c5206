package com.priterio.pocketarena.models;

/**
 * Unset fields are null and are sent as empty values.
 */
public class ChallengeStartModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String gameroomno;
    public String competeno ;
    public String uniqueid ;     //(String) 유니크 아이디
    public String queueno ;
}
