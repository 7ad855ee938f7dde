/*
 * Runs a client-to-server round trip from the command line. args[0] is the key folder, args[1] is
 * the 3DES key for the private key files, and args[2] to args[7] are the customer fields. It
 * prints the post data and signature made with the client keys, then decodes and verifies them
 * with the server keys.
 */
import com.mirolio.commauth.JfyMallAuth;
import com.mirolio.commauth.voCustInfo;

public class Example {

	public static void main(String[] args) throws Exception {
		String keys = args[0] + "/";
		voCustInfo cust = new voCustInfo();
		cust.setCustName(args[2]);
		cust.setCertType(args[3]);
		cust.setCertNo(args[4]);
		cust.setAccType(args[5]);
		cust.setAccNo(args[6]);
		cust.setPhoneNo(args[7]);
		//--client side
		JfyMallAuth.initClientEnv(keys + "client_private.key", args[1], keys + "server_public.key");
		String post = JfyMallAuth.genPostData(cust), sign = JfyMallAuth.genPostDataSign(cust);
		System.out.println("post data: " + post + "\nsignature: " + sign);
		//--server side
		JfyMallAuth.initServerEnv(keys + "server_private.key", args[1], keys + "client_public.key");
		voCustInfo got = JfyMallAuth.getCustInfoObj(post);
		System.out.print(got.toAuthData());
		System.out.println("signature verifies: " + JfyMallAuth.verify(got, sign));
	}
}
