/*
 * Holds seven public String fields that BaseModel.toQueryString turns into encoded query pairs.
 */
package com.priterio.pocketarena.models;

public class CreateAccountModel extends BaseModel {
    public String gameid;      //(String) 게임 아이디
    public String uniqueid;
    public String ostype;
    public String username ;
    public String userimage ;
    public String country;
    public String logintype ;
}
