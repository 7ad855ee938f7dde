/*
 * Builds and checks a customer payload passed between a client and a server. The client encrypts a
 * customer's key=value text with the server public key and signs the same text with its private
 * key. The server decrypts that text back into a voCustInfo and checks the signature with the
 * client public key. The init methods must run first, since the other calls read the keys they
 * store in shared static fields.
 */
package com.mirolio.commauth;

public class JfyMallAuth {

	/**
	 * Each init method fills one pair of these fields: client calls read the client private and
	 * server public keys, server calls the other two.
	 */
	private static String serverpublicKey;
	private static String clientpublicKey;
	private static String serverprivateKey;
	private static String clientprivateKey;
	
	//--------------------------------------------------------------clientcalls
	public static void initClientEnv(String clientprivateKeyFile,String clientthreeDesKey,String serverpublicKeyFile) throws Exception {
		//--获取客户端PrivateKey与服务端PublicKey，客户端存储
		clientprivateKey = RSAManager.getPrivateKeyFromFile(clientprivateKeyFile,clientthreeDesKey);
		serverpublicKey = RSAManager.getPublicKeyFromFile(serverpublicKeyFile);
	}
	
	//---服务端初始化
	public static void initServerEnv(String serverprivateKeyFile,String serverthreeDesKey,String clientpublicKeyFile) throws Exception {
		//--获取服务端PrivateKey与客户端PublicKey，服务端存储
		serverprivateKey = RSAManager.getPrivateKeyFromFile(serverprivateKeyFile,serverthreeDesKey);
		clientpublicKey = RSAManager.getPublicKeyFromFile(clientpublicKeyFile);
	}
	
	public static String genPostData(voCustInfo custdata) throws Exception{
		String data =custdata.toAuthData();
		byte[] encodedData = RSAManager.encryptByPublicKey(data.getBytes("UTF-8"), serverpublicKey);
		// The encrypted bytes are Base64-encoded so the result can travel as text; getCustInfoObj
		// undoes both steps.
		return new String(Base64.encode(encodedData));
	}
	
	public static String genPostDataSign(voCustInfo custdata)throws Exception{
		String data =custdata.toAuthData();
		return RSAManager.sign(data.getBytes("UTF-8"), clientprivateKey);
	}
	
	//-----------------------------------serverside call
	public static voCustInfo getCustInfoObj(String baseData) throws Exception{
		byte[] decodedData = RSAManager.decryptByPrivateKey(Base64.decode(baseData), serverprivateKey);
		String data =new String(decodedData,"UTF-8");
		voCustInfo voCust = new voCustInfo();
		String[] itemA =StringUtil.split(data,'\n');
		// Null is returned only when the split yields nothing; otherwise an object comes back even
		// if no line matched, with every field left null.
		if(itemA==null||itemA.length==0)return null;
		String[] valueA = null;
		for(int i=0;i<itemA.length;i++){
			valueA = StringUtil.split(itemA[i], '=');
			// Only lines that split into exactly two parts are used. Keys match without regard to
			// case, unknown keys are ignored and a repeated key keeps its last value, e.g.
			// 'accno=12' sets AccNo to "12".
			if(valueA!=null&&valueA.length==2){
				if("CustName".equalsIgnoreCase(valueA[0])){
					voCust.setCustName(valueA[1]);
				}else if("AccNo".equalsIgnoreCase(valueA[0])){
					voCust.setAccNo(valueA[1]);
				}else if("CertType".equalsIgnoreCase(valueA[0])){
					voCust.setCertType(valueA[1]);
				}else if("CertNo".equalsIgnoreCase(valueA[0])){
					voCust.setCertNo(valueA[1]);
				}else if("AccType".equalsIgnoreCase(valueA[0])){
					voCust.setAccType(valueA[1]);
				}else if("PhoneNo".equalsIgnoreCase(valueA[0])){
					voCust.setPhoneNo(valueA[1]);
				}
			}
		}
		return voCust;
	}
	
	
	public static boolean verify(voCustInfo custdata,String signData) throws Exception{
		// The text is rebuilt from the object, so it verifies only if toAuthData yields the exact
		// bytes the client signed in genPostDataSign.
		byte[] encodedData = custdata.toAuthData().getBytes("UTF-8");
		return RSAManager.verify(encodedData, clientpublicKey, signData);
	}
	
	public static boolean verifyNoNeedInit(String data,String signData,String publickeyfile) throws Exception{
		byte[] encodedData = data.getBytes("UTF-8");
		// The key file is read on every call and no static field is touched, so no init is needed.
		String strpublicKey = RSAManager.getPublicKeyFromFile(publickeyfile);
		return RSAManager.verify(encodedData, strpublicKey, signData);
	}
	
	public static String genDataSignNoNeedInit(String data,String privateKeyFile,String threeDesKey)throws Exception{
		String strprivateKey = RSAManager.getPrivateKeyFromFile(privateKeyFile,threeDesKey);
		return RSAManager.sign(data.getBytes("UTF-8"), strprivateKey);
	}
	
	
	
}
