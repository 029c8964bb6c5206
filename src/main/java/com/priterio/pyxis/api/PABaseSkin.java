/*
 * Empty base type letting PASDK keep different skins in one list.
 */
package com.priterio.pyxis.api;

public abstract class PABaseSkin {
    
}
