/*
 * Encrypts text with an embedded public key and decrypts with a private key passed in. Both
 * methods return an empty string on any failure.
 */
package com.example.kstxservice.utils.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（1024 位，RSA/ECB/PKCS1Padding，密文为不换行的 Base64 文本）。
 * 应用只持有公钥；私钥在服务器，解密展板 id 的私钥由服务器在付费后下发。
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Base64 of an X.509-encoded public key, decoded again on every encryption call.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDO2Xr7Q0uvMPQ2HSE0RR65kMy8cHhN/BQgv2Nu6q6GCT/UAApq1foPocD/D++jcCv4Nx2kpCIR2RnNK3VZN/TWL4GCJluO3UnAYrFgWVb4fTGpXDZ/DUgmA50G129Z3ZEu8AHCuY/Cp4QjXBvzu5YiJ7H3ckx2RhgevIiPmavGSQIDAQAB";

    /**
     * 用公钥加密，失败时返回空串
     */
    public static String createRSAContent(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP))));
            // PKCS#1 v1.5 padding is randomized, so encrypting the same text twice gives different
            // output. The padding also reserves 11 bytes, so input over 117 UTF-8 bytes with a
            // 1024-bit key fails and returns an empty string.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用服务器下发的私钥（PKCS8，Base64）解密，失败时返回空串
     */
    public static String getContentByPriKey(String content, String priKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(priKey, Base64.DEFAULT))));
            // Base64.DEFAULT tolerates line breaks in both the key and the ciphertext when
            // decoding.
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
