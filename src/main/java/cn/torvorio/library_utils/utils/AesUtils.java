/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions build the same 16-character key from the caller's key
 * and KEY_SUFFIX and use the fixed IV, so text from encrypt decrypts only with the same key
 * argument. randomKey16 supplies a key of the right length.
 */
package cn.torvorio.library_utils.utils;

import android.util.Base64;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * 向量定义
     */
    public final static String IV = "IV_PLACEHOLDER16";
    /**
     * Appended to the caller's key before cutting to 16 characters. Because it has 16 characters
     * itself, the joined string is always long enough for substring(0, 16).
     */
    public final static String KEY_SUFFIX = "KEY_PLACEHOLDER1";


    /**
     * 解密 AES
     *
     * @param key           环境定义的密钥
     * @param stringContent 接收的密文
     * @return 解密出来的明文
     */
    public static String decrypt(String key, String stringContent) {
        //16位秘钥
        String newKey = (key + KEY_SUFFIX).substring(0, 16);
        // A key of "abc" becomes "abc" plus the first 13 characters of KEY_SUFFIX, and a
        // 20-character key loses its last 4. encrypt derives its key the same way.
        try {
            byte[] cipherBytes = Base64.decode(stringContent, Base64.DEFAULT);
            byte[] raw = newKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            byte[] ivByte = IV.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            // A wrong key or altered ciphertext normally fails the padding check here; that and
            // any other failure is printed and returned as null.
            byte[] original = cipher.doFinal(cipherBytes);
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 加密 AES
     *
     * @param key           环境定义的密钥
     * @param stringContent 内容的明文
     * @return 接收的密文
     */
    public static String encrypt(String key, String stringContent) {
        //16位秘钥
        String newKey = (key + KEY_SUFFIX).substring(0, 16);
        try {
            byte[] plainBytes = stringContent.getBytes("UTF-8");
            byte[] raw = newKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            byte[] ivByte = IV.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] byteStream = cipher.doFinal(plainBytes);
            // Base64.DEFAULT wraps long output and ends it with a newline; decrypt's DEFAULT
            // decode accepts that form back.
            return new String(Base64.encode(byteStream, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 随机产生16位秘钥
     *
     * @return 返回一个16位秘钥
     */
    public static String randomKey16() {
        String head;
        head = UUID.randomUUID().toString().replace("-", "");
        // Gives sixteen lowercase hex characters, and the thirteenth is always 4 because
        // randomUUID produces version 4 ids.
        return head.substring(0, 16);
    }

}
