package com.mirolio.commauth;

public class Base64 {

	public static byte[] encode(byte[] data) {
		// Basic encoder gives one unwrapped line, which the MIME decoder accepts.
		return java.util.Base64.getEncoder().encode(data);
	}

	//--the MIME decoder takes the wrapped lines of key files
	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
