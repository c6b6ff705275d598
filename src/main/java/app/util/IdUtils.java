package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class IdUtils {

    /**
     * The download id: the MD5 hex of the given creation time, so one time always gives one id.
     */
    public static String makeId(String createTime) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(createTime.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
            return createTime;
        }
    }
}
