/*
 * Wraps a string into a signed, encrypted envelope and unwraps it again. Encryption draws a random
 * 16-character IV and encrypts with AESCrypt under a key derived from the app key. It then signs
 * IV plus ciphertext plus key with Tool.Md5, serialises all three into an EncryptObj as JSON, and
 * Base64-encodes that JSON. Decryption runs the same steps backwards and rejects the envelope
 * before decrypting if the recomputed signature differs. The two overload pairs differ only in
 * where the app key comes from, so a value must be decrypted with the overload that matches the
 * one that encrypted it.
 */
package com.obteria.sdk.tools;

import com.obteria.union.tools.Helper;
import com.obteria.union.tools.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obteria.union.bean.EncryptObj;

import java.security.SecureRandom;

public class AESHelper {

    /**
     * Number of characters in each IV; getIV draws exactly this many.
     */
    private static final int IV_SIZE = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 对字符串进行AES加密
     *
     * @param value 需要加密的内容
     * @return 返回加密后的base64编码字符串
     * @throws Exception
     */
    public static String encrypt(String value, Context context, SharedPreferences sharePreferences) throws Exception {
        // The IV is random and is stored in the envelope, so two encryptions of the same value
        // produce different output.
        String iv = getIV();
        // 加密数据
        String encryptStr = AESCrypt.encrypt(value, getKey(context, sharePreferences), iv);
        // json	加密类
        String sign = Tool.Md5(iv + encryptStr + getKey(context, sharePreferences));
        // The sign covers IV, ciphertext and key, concatenated in that order. Because the key is
        // included, only code that derives the same key can recompute it.
        EncryptObj encryptObj = new EncryptObj(encryptStr, iv, sign);
        // 防止出现 < > 转换为\u003c \u003e, 解析可能出现错误
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The JSON is turned into bytes with the platform default charset, and decrypt rebuilds
        // the text with new String on the same default.
        String resultStr = gson.toJson(encryptObj);

        // 对字符串做base64编码
        String baseStr = getBaseEncode(resultStr.getBytes());
        return baseStr;
    }


    /**
     *  对字符串进行AES加密
     * @param context
     * @param value
     * @return 返回加密后的base64编码字符串
     * @throws Exception
     */
    public static String encrypt(String value, Context context) throws Exception {
        // Same pipeline as the SharedPreferences overload, but the key comes from
        // Helper.getAppKey, so the output only decrypts with decrypt(Context, String).
        String iv = getIV();
        // 加密数据
        String encryptStr = AESCrypt.encrypt(value, getKey(context), iv);
        // json	加密类
        String sign = Tool.Md5(iv + encryptStr + getKey(context));
        EncryptObj encryptObj = new EncryptObj(encryptStr, iv, sign);
        // 防止出现 < > 转换为\u003c \u003e, 解析可能出现错误
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String resultStr = gson.toJson(encryptObj);

        // 对字符串做base64编码
        String baseStr = getBaseEncode(resultStr.getBytes());
        return baseStr;
    }


    /**
     * 对字符串进行AES解密
     *
     * @return 返回解密后的字符串
     * @throws Exception
     */
    public static String decrypt(String value, Context context, SharedPreferences sharedPreferences) throws Exception {
        Gson gson = new Gson();
        // Undoes encrypt's last two steps: Base64 back to bytes, then bytes back to the JSON text.
        String baseStr = new String(getBaseDecode(value));
        EncryptObj encryptObj = gson.fromJson(baseStr, EncryptObj.class);

        // 判断签名是否有效
        if (!isValidSign(encryptObj, context, sharedPreferences)) {
            // A changed IV or ciphertext, or a value made under a different key, fails here before
            // AESCrypt is ever called.
            throw new Exception("isvalid sign");
        }

        String decryptStr = AESCrypt.decrypt(encryptObj.getValue(), getKey(context, sharedPreferences), encryptObj.getIv());

        return decryptStr;
    }


    /**
     * 对字符串进行AES解密
     *
     * @return 返回解密后的字符串
     * @throws Exception
     */
    public static String decrypt(Context context, String value) throws Exception {
        // The (context, value) argument order is what separates this overload from the
        // three-argument one; it verifies and decrypts with the Helper-derived key.
        Gson gson = new Gson();
        String baseStr = new String(getBaseDecode(value));
        EncryptObj encryptObj = gson.fromJson(baseStr, EncryptObj.class);

        // 判断签名是否有效
        if (!isValidSign(context, encryptObj)) {
            throw new Exception("isvalid sign");
        }

        String decryptStr = AESCrypt.decrypt(encryptObj.getValue(), getKey(context), encryptObj.getIv());
        return decryptStr;
    }



    /**
     * 获取向量
     *
     * @return
     */
    private static String getIV() {
        // There are 36 candidate characters (lowercase letters and digits), and each of the 16
        // positions is drawn independently, so the IV is printable text rather than raw bytes.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < IV_SIZE; i++) {
            int number = RANDOM.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Prefers the app_key stored in the given preferences and falls back to the configured appKey.
     * The key is the first 16 characters of Tool.Md5 of that string, so Tool.Md5 must return at
     * least 16 characters or substring throws.
     */
    private static String getKey(Context context, SharedPreferences sharedPreferences) {
        //使用SharedPreferences 中取出的App_Key,否则使用默认的配置
        return Tool.Md5(sharedPreferences.getString("app_key", Tool.getConfigKey(context, "appKey"))).substring(0, 16);
    }

    /**
     * Same 16-character derivation, but fed from Helper.getAppKey.
     */
    private static String getKey(Context context) {
        // 使用 Helper 提供的 App_Key
        return Tool.Md5(Helper.getAppKey(context)).substring(0, 16);
    }


    // base64 encode
    private static String getBaseEncode(byte[] input) {
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    // base64 decode
    private static byte[] getBaseDecode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    // 检验签名是否有效
    private static Boolean isValidSign(EncryptObj encryptObj, Context context, SharedPreferences sharedPreferences) {
        // Recomputes the signature exactly as encrypt built it, in iv, value, key order. Changing
        // this order would make every existing envelope fail verification.
        String sign = Tool.Md5(encryptObj.getIv() + encryptObj.getValue() + getKey(context, sharedPreferences));
        return sign.equals(encryptObj.getSign());
    }


    // 检验签名是否有效
    private static Boolean isValidSign(Context context, EncryptObj encryptObj) {
        String sign = Tool.Md5(encryptObj.getIv() + encryptObj.getValue() + getKey(context));
        return sign.equals(encryptObj.getSign());
    }

}
