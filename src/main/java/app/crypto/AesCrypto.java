package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 256 加密-解密
 */
public class AesCrypto {

    //AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
    public final static String transformation = "AES/CBC/PKCS5Padding";

    /**
     * 创建向量
     *
     * @param initVectorStr 初始化向量，长度不足16用空格补齐
     */
    public static IvParameterSpec createIv(String initVectorStr) {
        // A null vector is padded the same way as any other short string.
        String intiVector = (initVectorStr == null) ? "" : initVectorStr;
        StringBuffer initVectorTemp = new StringBuffer(16);
        initVectorTemp.append(intiVector);
        //长度不足进行空格补齐
        while (initVectorTemp.length() < 16) {
            initVectorTemp.append(" ");
        }
        byte[] initVectorByte = null;
        // Exactly 16 chars are kept, so longer input is cut: "abc" becomes "abc" plus 13 spaces.
        // The length counts chars, not bytes, so non-ASCII chars give more than 16 UTF-8 bytes and
        // cipher.init then fails.
        initVectorStr = initVectorTemp.substring(0, 16);
        try {
            initVectorByte = initVectorStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(initVectorByte);
    }

    /**
     * 创建key
     *
     * @param keyStr 密钥，长度不足32用空格补齐
     */
    public static SecretKeySpec createKey(String keyStr) {
        String key = (keyStr == null) ? "" : keyStr;
        StringBuffer sb = new StringBuffer();
        sb.append(key);
        while (sb.length() < 32) {
            sb.append(" ");
        }
        // The key is padded or cut to 32 chars: "ab" becomes "ab" plus 30 spaces. The length
        // counts chars, not bytes, so non-ASCII chars give more than 32 UTF-8 bytes, which AES
        // rejects when the cipher is initialised.
        key = sb.substring(0, 32);
        byte[] keyByte = null;
        try {
            keyByte = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyByte, "AES");

    }

    /**
     * 加密base64
     *
     * @param data       加密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static String encryptStringToBase64(String data, String key, String initVector) {
        byte[] encrypt = null;
        try {
            encrypt = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] res = encryptBytes(encrypt, key, initVector);
        // Base64.DEFAULT wraps lines and ends with a newline; the decode methods use the same flag
        // and accept it.
        byte[] base64Res = Base64.encode(res, Base64.DEFAULT);
        return new String(base64Res);
    }

    /**
     * 加密
     *
     * @param data       加密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static byte[] encryptBytes(byte[] data, String key, String initVector) {
        // Returns null on any failure, including a bad key or IV length; the exception is only
        // printed.
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIv(initVector));
            // PKCS5 padding always adds 1 to 16 bytes: 5 input bytes give 16 output bytes, and 16
            // give 32.
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static String encryptBytesToBase64(byte[] data, String key, String initVector) {
        byte[] encrypted = encryptBytes(data, key, initVector);
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

    /**
     * 加密
     *
     * @param data       加密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static String encryptStringToString(String data, String key, String initVector) {
        byte[] bData = null;
        try {
            bData = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] result = encryptBytes(bData, key, initVector);
        // ISO-8859-1 maps each byte to one char and back, so the ciphertext survives the String.
        return new String(result, StandardCharsets.ISO_8859_1);
    }

    /**
     * 加密
     *
     * @param data       加密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static String encryptBytesToString(byte[] data, String key, String initVector) {
        byte[] encrypted = encryptBytes(data, key, initVector);
        return new String(encrypted, StandardCharsets.ISO_8859_1);
    }

    /**
     * 加密
     *
     * @param data       加密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static byte[] encryptStringToBytes(String data, String key, String initVector) {
        byte[] bData = null;
        try {
            bData = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptBytes(bData, key, initVector);
    }

    /**
     * 解密
     *
     * @param data       解密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static String decryptBytesToString(byte[] data, String key, String initVector) {
        byte[] de = decryptBytes(data, key, initVector);
        // Decodes with the platform default charset, while the encrypt methods use UTF-8.
        return new String(de);
    }

    /**
     * 解密
     *
     * @param data       解密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static byte[] decryptBytes(byte[] data, String key, String initVector) {
        byte[] original = null;
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIv(initVector));
            // A wrong key, wrong IV or damaged data usually fails the padding check here, and the
            // method then returns null.
            original = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }

    /**
     * 解密
     *
     * @param data       解密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static String decryptBase64ToString(String data, String key, String initVector) {
        // Unlike decryptBase64ToBytes, an invalid Base64 string here throws instead of being
        // caught.
        byte[] original = Base64.decode(data, Base64.DEFAULT);
        return decryptBytesToString(original, key, initVector);
    }

    /**
     * 解密
     *
     * @param data       待解密的字符串(先Base64加密)
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static byte[] decryptBase64ToBytes(String data, String key, String initVector) {
        byte[] encrypted = null;
        try {
            encrypted = Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptBytes(encrypted, key, initVector);
    }

    /**
     * 解密
     *
     * @param data       解密的对象
     * @param key        密钥
     * @param initVector 初始化向量
     */
    public static byte[] decryptStringToBytes(String data, String key, String initVector) {
        byte[] encrypted = null;
        try {
            // Reverses the ISO-8859-1 mapping of encryptStringToString; chars above U+00FF cannot
            // be mapped and become '?'.
            encrypted = data.getBytes(StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptBytes(encrypted, key, initVector);
    }

    /**
     * Expects Base64 input, and key and IV strings in PrefStore that match the ones used to
     * encrypt.
     */
    public static String decryptWithStoredKey(String data) {
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        String key = (String) PrefStore.getValue("aes_key", "");
        String iv = (String) PrefStore.getValue("aes_iv", "");
        return decryptBytesToString(encrypted, key, iv);
    }

}
