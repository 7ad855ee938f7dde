/*
 * Tests the JfyMallAuth client-to-server round trip and the sign and verify calls that need no
 * init, using fresh key files in a temporary folder. writeKeys makes a 1024-bit RSA pair per side.
 * It stores the public key as wrapped Base64 and the private key 3DES-encrypted under DES_KEY,
 * then wrapped, which is the layout RSAManager reads back. The round trip generates data under the
 * client env, then reads it under the server env.
 */
package com.mirolio.commauth;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JfyMallAuthTest {

	/**
	 * 24 characters, the byte length DESedeKeySpec needs.
	 */
	private static final String DES_KEY = "0123456789abcdefghijklmn";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	//--key files in the README's format, lines wrapped
	private String writeKeys(String side) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(DES_KEY.getBytes("UTF-8"))));
		String path = dir.getRoot() + "/" + side;
		Files.write(Paths.get(path + "_public.key"), java.util.Base64.getMimeEncoder().encode(pair.getPublic().getEncoded()));
		Files.write(Paths.get(path + "_private.key"), java.util.Base64.getMimeEncoder().encode(cipher.doFinal(pair.getPrivate().getEncoded())));
		return path;
	}

	@Test
	public void clientToServer() throws Exception {
		String client = writeKeys("client"), server = writeKeys("server");
		voCustInfo cust = new voCustInfo();
		cust.setCustName("欧阳张王李赵钱孙周吴郑冯陈褚卫蒋沈韩杨朱秦尤许");
		cust.setCertType("01");
		cust.setCertNo("110101199003071234");
		cust.setAccType("1");
		cust.setAccNo("6222020200112233445");
		// An empty field must still come back equal after decoding.
		cust.setPhoneNo("");
		// Forces the auth data past the 117-byte single-block limit of encryptByPublicKey for
		// these 1024-bit keys.
		assertTrue(cust.toAuthData().getBytes("UTF-8").length > 117);
		JfyMallAuth.initClientEnv(client + "_private.key", DES_KEY, server + "_public.key");
		String post = JfyMallAuth.genPostData(cust), sign = JfyMallAuth.genPostDataSign(cust);
		JfyMallAuth.initServerEnv(server + "_private.key", DES_KEY, client + "_public.key");
		voCustInfo got = JfyMallAuth.getCustInfoObj(post);
		assertEquals(cust.toAuthData(), got.toAuthData());
		assertTrue(JfyMallAuth.verify(got, sign));
		// Changing one digit must break verification, showing the signature covers AccNo.
		got.setAccNo("6222020200112233446");
		assertFalse(JfyMallAuth.verify(got, sign));
	}

	@Test
	public void signAndVerifyWithoutInit() throws Exception {
		String one = writeKeys("one"), other = writeKeys("other");
		String sign = JfyMallAuth.genDataSignNoNeedInit("any data", one + "_private.key", DES_KEY);
		assertTrue(JfyMallAuth.verifyNoNeedInit("any data", sign, one + "_public.key"));
		assertFalse(JfyMallAuth.verifyNoNeedInit("other data", sign, one + "_public.key"));
		// A signature made with one pair must fail against another pair's public key.
		assertFalse(JfyMallAuth.verifyNoNeedInit("any data", sign, other + "_public.key"));
	}

	@Test(expected = GeneralSecurityException.class)
	public void wrongThreeDesKeyThrows() throws Exception {
		// This wrong key is also 24 bytes, so DESedeKeySpec accepts it. The failure comes from
		// padding or key parsing, and both throw GeneralSecurityException subclasses.
		JfyMallAuth.genDataSignNoNeedInit("any data", writeKeys("one") + "_private.key", "another 24-byte 3DES key");
	}
}
