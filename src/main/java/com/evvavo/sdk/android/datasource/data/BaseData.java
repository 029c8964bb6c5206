package com.evvavo.sdk.android.datasource.data;

/**
 * The fields a data object carries.
 */
public class BaseData {
}
