/*
 * Static string helpers for emptiness checks, null-to-empty conversion, a 31-based hash and
 * reading a number after '#'.
 */
package com.tallatix.android.common.util;

public class StringUtils {
    /**
     * 判断是不是为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Only null or "" counts as empty; a string of spaces such as " " returns false.
        if (str == null || str.length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 将对象转换为字符串，null 返回空串.
     *
     * @param obj
     * @return
     */
    public static String valueOf(Object obj) {
        String result = "";
        if (obj == null) {
            return result;
        }

        // Each boxed type is unboxed and concatenated; Float 1.5f gives "1.5", and any other type
        // falls back to its own toString.
        if (obj instanceof String)
            result = ((String) obj).toString();
        else if (obj instanceof Integer)
            result = "" + ((Integer) obj).intValue();
        else if (obj instanceof Long)
            result = "" + ((Long) obj).longValue();
        else if (obj instanceof Double)
            result = "" + ((Double) obj).doubleValue();
        else if (obj instanceof Float)
            result = "" + ((Float) obj).floatValue();
        else if (obj instanceof Short)
            result = "" + ((Short) obj).shortValue();
        else if (obj instanceof Byte)
            result = "" + ((Byte) obj).byteValue();
        else if (obj instanceof Boolean)
            result = ((Boolean) obj).toString();
        else if (obj instanceof Character)
            result = ((Character) obj).toString();
        else {
            result = obj.toString();
        }
        return result;
    }


    /**
     * 使用 31 hashCode algorithm 获取hash
     *
     * @param str
     * @return
     */
    public static int hashCode(String str) {
        // Needs a non-null str; an empty one gives 0.
        int h = 0;
        if (str.length() > 0) {
            char[] val = str.toCharArray();

            for (int i = 0; i < val.length; i++) {
                // The int wraps on overflow, giving the same value as String.hashCode; "ab" gives
                // 97*31+98 = 3105.
                h = h * 31 + val[i];
            }
        }
        return h;
    }


    /**
     * 解析出#后面的id，失败返回-1
     *
     * @param str
     * @return
     */
    public static int parseIdAfterHash(String str) {
        // Any exception, such as null input or a non-number after '#', is swallowed and leaves -1.
        int result = -1;
        try {
            String[] strArray = str.split("#");
            if (strArray.length > 1) {
                // Only the part after the first '#' is read: "book#12" gives 12, "#5#6" gives 5,
                // and "a#b" gives -1.
                result = Integer.parseInt(strArray[1]);
            }
        } catch (Exception e) {
        }
        return result;
    }

}
