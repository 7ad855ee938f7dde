/*
 * Loads RSA keys from Base64 key files and uses them to encrypt, decrypt, sign and verify byte
 * data. Keys pass between methods as Base64 strings of their encoded form. Public keys are in
 * X.509 form; private keys are in PKCS#8 form after 3DES decryption. Each operation parses the key
 * string again with KeyFactory. Encryption and decryption work block by block, so data longer than
 * one RSA block goes through.
 */
package com.mirolio.commauth;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class RSAManager {

	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	//--keys pass between the calls as Base64 strings of the encoded key
	public static String getPublicKeyFromFile(String file) throws Exception {
		return new String(Base64.encode(readFile(file)));
	}

	//--the file holds the PKCS#8 private key under 3DES
	public static String getPrivateKeyFromFile(String file, String threeDesKey) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if there are fewer.
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(threeDesKey.getBytes("UTF-8"))));
		String privateKey = new String(Base64.encode(cipher.doFinal(readFile(file))));
		getPrivateKey(privateKey);//--a wrong 3DES key throws here
		return privateKey;
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		// 11 bytes is the PKCS#1 v1.5 padding overhead, so a 1024-bit key takes 117 plaintext
		// bytes per block.
		return doFinalByBlock(Cipher.ENCRYPT_MODE, getPublicKey(publicKey), data, 11);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		// With no padding subtracted, each block is exactly the modulus length, so data must be
		// whole ciphertext blocks as encryptByPublicKey produces them.
		return doFinalByBlock(Cipher.DECRYPT_MODE, getPrivateKey(privateKey), data, 0);
	}

	public static String sign(byte[] data, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(getPrivateKey(privateKey));
		signature.update(data);
		return new String(Base64.encode(signature.sign()));
	}

	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(getPublicKey(publicKey));
		signature.update(data);
		// The MIME decoder also accepts a signature whose Base64 text is wrapped over lines.
		return signature.verify(Base64.decode(sign));
	}

	//--one RSA block at a time: the modulus bytes, less 11 for padding when encrypting
	private static byte[] doFinalByBlock(int mode, Key key, byte[] data, int padding) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		// For a 1024-bit key, (1024+7)/8 is 128: encryption takes 117-byte blocks and decryption
		// takes 128-byte blocks. 300 bytes encrypt as 117, 117 and 66, giving 384 bytes.
		int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - padding;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty data skips the loop and returns an empty array.
		for (int i = 0; i < data.length; i += block) {
			// doFinal resets the cipher to its initialized state, so one instance serves every
			// block.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	private static PublicKey getPublicKey(String publicKey) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
	}

	private static PrivateKey getPrivateKey(String privateKey) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
	}

	//--key files hold Base64 text, their lines may wrap
	private static byte[] readFile(String file) throws Exception {
		return Base64.decode(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
	}
}
