package com.priterio.pocketarena.models;

/**
 * Yields a single pair, "gameid=value&", with the trailing ampersand.
 */
public class GetGameInformationModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
}
