/*
 * Holds four public String fields serialized as encoded query pairs by BaseModel.toQueryString.
 */
package com.priterio.pocketarena.models;

public class RollbackPendingChallengeModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String uniqueid;
    public String competeno;
    public String mode ;
}
