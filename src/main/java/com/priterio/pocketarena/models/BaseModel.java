/*
 * Serializes a model's public fields into a URL query string; subclasses only declare public
 * String fields. toQueryString reads each field by its type and URL-encodes the value through
 * EncodeUtil.httpEncode.
 */
package com.priterio.pocketarena.models;

import com.priterio.pyxis.EncodeUtil;

import java.lang.reflect.Field;

public class BaseModel {

    public String toQueryString() {
        StringBuffer   sb = new StringBuffer();
        // getFields also returns inherited public fields and gives no fixed order, so the order of
        // the pairs may vary.
        Field[]        fields        = getClass().getFields();
        String         val           = "";

        try {
            for(Field f : fields)
            {
                sb.append(f.getName()).append("=");

                if (f.getType() == String.class)
                    val = f.get(this) == null ? "" : f.get(this).toString();
                else if (f.getType() == int.class)
                    val = f.getInt(this) + "";
                else if (f.getType() == long.class)
                    val = f.getLong(this) + "";
                else if (f.getType() == float.class)
                    val = f.getFloat(this) + "";
                else if (f.getType() == short.class)
                    val = f.getShort(this) + "";
                else if (f.getType() == double.class)
                    val = f.getDouble(this) + "";
                else if (f.getType() == boolean.class)
                    val = f.getBoolean(this) + "";
                else
                    val = "";

                val = EncodeUtil.httpEncode(val);

                sb.append(val);
                // Every pair ends with '&', so gameid "g 1" yields "gameid=g+1&"; a null or
                // unsupported-type field yields "name=&".
                sb.append("&");
            }
        } catch (Exception ignored) {
        }

        return sb.toString();
    }
}
