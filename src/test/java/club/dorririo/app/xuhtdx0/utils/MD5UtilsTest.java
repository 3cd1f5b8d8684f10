package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MD5 as 32 lower-case hex digits of the text's bytes in the given charset. */
public class MD5UtilsTest {

    @Test
    public void digestsAreLowerCaseHexWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.MD5Encode("abc", "utf-8"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Utils.MD5Encode("a", "utf-8"));
        assertEquals("b655de688e0a05b8f364a89b4ab0bddc", MD5Utils.MD5Encode("猫", "utf-8"));
    }

    @Test
    public void theSmsSignIsTheDigestOfADigest() {
        String p = "13800000000";
        assertEquals("a7647fe0e91352350d51275d329d1f3a",
                MD5Utils.MD5Encode(MD5Utils.MD5Encode(p + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8"));
    }
}
