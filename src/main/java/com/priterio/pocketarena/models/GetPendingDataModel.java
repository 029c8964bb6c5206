/*
 * All four fields default to "", so unset values encode as "name=&".
 */
package com.priterio.pocketarena.models;

public class GetPendingDataModel extends BaseModel {
    public String gameid = "";
    public String uniqueid = "";
    public String listcount = "";
    public String page = "";
}
