/*
 * Encrypts and decrypts strings with an RSA key pair held in static fields, using OAEP padding
 * with SHA-256 and Base64 text for the cipher output. Constructing an instance makes a fresh
 * 2048-bit pair that encrypt and decrypt then share, so text encrypted under one pair cannot be
 * decrypted after a later instance replaces it.
 */
package com.rr.consultants.utils;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

public class EncryptDecrypt {

	static final String TAG = "AsymmetricAlgorithmRSA";

	/**
	 * With a 2048-bit key this padding fits at most 256 - 2*32 - 2 = 190 bytes of plaintext per
	 * call.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	static Key publicKey = null;
	static Key privateKey = null;

	public EncryptDecrypt() {

		try {

			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(2048);
			KeyPair kp = kpg.genKeyPair();
			publicKey = kp.getPublic();
			privateKey = kp.getPrivate();
		} catch (Exception e) {
			// On failure both keys keep their previous values, null if no pair was made before.
			Log.e(TAG, "RSA key pair error");
		}
	}


	public static String encrypt(String encrypt) {

		Cipher cipher = null;
		byte[] cipherText = null;
		try {

			cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			cipherText = cipher.doFinal(encrypt.getBytes());
		} catch (Exception e) {
			Log.e(TAG, "RSA encryption error");
			// Any failure is logged and rethrown unchecked, so callers never get a null result.
			throw new IllegalStateException("RSA encryption error", e);
		}

		return Base64.encodeToString(cipherText, Base64.DEFAULT);

	}

	public static String decrypt(String decrypt) {
				
		byte[] decrypt_byte = Base64.decode(decrypt, Base64.DEFAULT);

		Cipher cipher;
		byte[] plainText = null;
		try {

			cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			plainText = cipher.doFinal(decrypt_byte);
		} catch (Exception e) {
			Log.e(TAG, "RSA decryption error");
			throw new IllegalStateException("RSA decryption error", e);
		}
		return new String(plainText);
	}
}
