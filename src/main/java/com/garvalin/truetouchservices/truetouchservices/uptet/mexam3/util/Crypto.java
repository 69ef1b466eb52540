package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the question texts with AES/CBC under the key and IV that KeyManager holds, armored as
 * Base64 so that a TEXT column keeps them, and decrypts them back.
 */
public class Crypto {
    private final KeyManager keyManager;

    public Crypto(Context context) {
        keyManager = new KeyManager(context);
    }

    public String armorEncrypt(byte[] plainText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText), Base64.NO_WRAP);
    }

    public String armorDecrypt(String cipherText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        byte[] plainText = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(plainText, StandardCharsets.UTF_8);
    }

    /**
     * AES wants a key of 16, 24 or 32 bytes and an IV of 16, whatever lengths were stored: the key
     * is the SHA-256 of the stored key, the IV the stored IV cut or padded to 16 bytes.
     */
    private Cipher cipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyManager.getId());
        byte[] iv = Arrays.copyOf(keyManager.getIv(), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
