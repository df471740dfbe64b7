/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one 128-bit key
 * that the static initializer builds from a fixed string, plus a fixed initialization vector.
 * encrypt turns UTF-8 text into Base64 ciphertext, and decrypt reverses that. Values therefore
 * round-trip only between these two methods, or with code that uses the same key, IV and mode.
 * main runs one such round trip and prints both results.
 */
package com.mirevio.edge.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptionUtil {
    private static final String KEY_STRING = "1234567891123456";
    private static final byte[] AES_IVX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 };
    private static final byte[] AES_KEY;

    static {
        // getBytes("UTF8") declares the checked UnsupportedEncodingException, so it is rethrown
        // unchecked, and a failure here makes loading of the class fail.
        try {
            AES_KEY = getKey(KEY_STRING.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("private key gen failed", e);
        }
    }

    // builds a 128 bit key by repeating the given bytes
    private static byte[] getKey(byte[] bKey) {
        // Takes byte j/8 % keysize for j = 0, 8, …, 120, which gives 16 bytes. A 3-byte input
        // {a,b,c} yields a,b,c,a,b,c,…,a, a 16-byte input comes back unchanged, and only the first
        // 16 bytes of a longer input are used. An empty input makes the modulo throw
        // ArithmeticException.
        int keysize = bKey.length;
        ArrayList<Byte> abyte = new ArrayList<>();
        for (int j = 0; j < 128; j += 8)
            abyte.add(Byte.valueOf(bKey[j / 8 % keysize]));

        byte retb[] = new byte[abyte.size()];
        for (int i = 0; i < retb.length; i++)
            retb[i] = abyte.get(i).byteValue();

        return retb;
    }

    public static void main(String[] args) throws Exception {

        String text = "test1";
        String enc = AESEncryptionUtil.encrypt(text);
        System.out.println(enc);
        text = AESEncryptionUtil.decrypt(enc);
        System.out.println(text);

    }

    public static String encrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        byte[] clean = text.getBytes("UTF8");
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        IvParameterSpec aesiv = new IvParameterSpec(AES_IVX);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, aesiv);
        byte[] encrypted = cipher.doFinal(clean);
        // Base64.DEFAULT inserts line breaks into the output, and decrypt decodes with the same
        // flag, which accepts them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        IvParameterSpec aesiv = new IvParameterSpec(AES_IVX);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, aesiv);
        // Malformed Base64 makes decode throw IllegalArgumentException. Ciphertext made with
        // another key or IV typically fails the padding check with BadPaddingException.
        byte[] plainTextBytes = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));

        return new String(plainTextBytes, "UTF8");
    }
}
