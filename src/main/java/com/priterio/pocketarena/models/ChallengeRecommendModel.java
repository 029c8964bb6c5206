package com.priterio.pocketarena.models;

/**
 * Only public fields are sent, and each field name becomes a query key.
 */
public class ChallengeRecommendModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String gameroomno;
    public String level ;         //(String) 레벨
    public String uniqueid ;     //(String) 유니크 아이디
}
