// Stand-in for the backend's RSA: the private key matching the app's RSAUtils public key
// (1024 bit, RSA/ECB/PKCS1Padding, Base64 text), to read commonID and the other encrypted fields,
// and to encrypt what the app decrypts with the key the server hands out (PRIVATE_KEY).
package backend;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class Rsa {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDO2Xr7Q0uvMPQ2HSE0RR65kMy8cHhN/BQgv2Nu6q6GCT/UAApq1foPocD/D++jcCv4Nx2kpCIR2RnNK3VZN/TWL4GCJluO3UnAYrFgWVb4fTGpXDZ/DUgmA50G129Z3ZEu8AHCuY/Cp4QjXBvzu5YiJ7H3ckx2RhgevIiPmavGSQIDAQAB";
    /** PKCS8, Base64: what /appUserPanels/selectKey gives the app for a paid order. */
    public static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAM7ZevtDS68w9DYdITRFHrmQzLxweE38FCC/Y27qroYJP9QACmrV+g+hwP8P76NwK/g3HaSkIhHZGc0rdVk39NYvgYImW47dScBisWBZVvh9MalcNn8NSCYDnQbXb1ndkS7wAcK5j8KnhCNcG/O7liInsfdyTHZGGB68iI+Zq8ZJAgMBAAECgYACqmeOBbePAXIyoP69P5qmugNH1GXAf4bDz4n/IikrRktwlHewCJLC94roItU0hbEb5qzdOFW8dtASEzxl37VuX18XeF6drVc0jk7FRQKEiqL3dhaYP/ej2gRKoca7wp/SF2B/+jtbOJ5ERR3/5MU9SR0A+C9qUTL4V8dX8uTG2QJBAPghMDaoI7iiEPwd8UpZv1PWrcDPIjy0Sxh9MzVa1LKTGhbvXJFshKw5nbxAG0gpFWVkhgIWItkOPuHNyDMz/aUCQQDVaRkF9CEbCAvQ82gXxfCet/qXEoy/ovRfd3PJwhen0hWyh03Br1sMP7wUJxM72FXQT0HFnTjmKrL1YzYGjgzVAkAt7OahlylVaRm/sEMSwd25xMhQIYZyueQUWkf6Hh+0FaoEiLUXbYB46Akb6Lmj94awR5TOGg7FIe/dl1rwrzTJAkBtFK0fp+sMAA7aHLAGBry4w90oPukGQuqZqVrbs4OX2gARIquR5mmpVyJxQo/INQmX0gsSUQx2STjzyGQi8ZSJAkEAyDElrS2SluA42eGntAqffsfuKXiUgbY3q4rzWiIsXNvToMHyfsS/uHj3SebD9x5ciHem5PwZdbxeGlJnKbmFIQ==";

    private Rsa() {
    }

    /** Decrypts the app's Base64 text; a "+" that came through a query string as a space is put back. */
    public static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(base64.trim().replace(' ', '+')));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Encrypts with the public key, for the app to read with PRIVATE_KEY (RSAUtils.getContentByPriKey). */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
