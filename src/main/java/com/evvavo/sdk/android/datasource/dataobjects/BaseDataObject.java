/*
 * Abstract base for an object that carries three long ids (its own, the server's and a parent's),
 * each read and set through the subclass, plus the data that getData returns.
 */
package com.evvavo.sdk.android.datasource.dataobjects;

import com.evvavo.sdk.android.datasource.data.BaseData;

/**
 * An object with its ids and its data.
 */
public abstract class BaseDataObject {

    public abstract long getId();

    public abstract void setId(long id);

    public abstract long getServerId();

    public abstract void setServerId(long serverId);

    public abstract long getParentId();

    public abstract void setParentId(long parentId);

    public abstract BaseData getData();
}
