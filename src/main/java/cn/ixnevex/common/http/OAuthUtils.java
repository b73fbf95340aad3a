/*
 * Builds OAuth 1.0 Authorization header strings for POST requests whose parameters arrive as a
 * JSON object. Key and secret come from Environment: the test pair when Config is TEST, otherwise
 * the truck or cargo production pair chosen by Client_Type. getOAuthSignature and
 * getLocalOAuthHeader let the scribe service sign a request object, while extractOAuthHeader
 * builds the base string, signature and header itself using the provider API's timestamp and
 * signature services. getOAuthHeader runs the request-token, verifier and access-token exchange on
 * a new thread and hands the token back as JSON through a callback.
 */
package cn.ixnevex.common.http;

import cn.Environment;
import cn.fenriria.xutils.http.client.HttpRequest;
import cn.ixnevex.common.tools.JsonUtil;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.YihaohuocheApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.ParameterList;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

public class OAuthUtils {

	private static final String Cargo_Prod_API_Secret = "YOUR_CARGO_PROD_API_SECRET"; //货的真实秘钥
	private static final String Cargo_Prod_API_KEY = "YOUR_CARGO_PROD_API_KEY";
	private static final String Truck_Prod_API_Secret = "YOUR_TRUCK_PROD_API_SECRET"; //车的真实秘钥
	private static final String Truck_Prod_API_KEY = "YOUR_TRUCK_PROD_API_KEY";

	private static final String Test_API_Secret = "YOUR_TEST_API_SECRET";
	private static final String Test_API_KEY     = "YOUR_TEST_API_KEY";


	private static final String Scope = "email offline_access";
	private static final String CallBack = "oob";



	/**
	 * 根据JSON数据直接生成用户OAuth认证Header
	 * 
	 * @param jsonParams
	 * @return
	 */
	public static String getOAuthSignature(String jsonParams, String url) {
		OAuthService service = new ServiceBuilder()
				.provider(YihaohuocheApi.class)
				.apiKey(Environment.Config == Environment.TEST ? Test_API_KEY
						: (Environment.Client_Type == Environment.Truck ? Truck_Prod_API_KEY : Cargo_Prod_API_KEY))
				.apiSecret(Environment.Config == Environment.TEST ? Test_API_Secret
						: (Environment.Client_Type == Environment.Truck ? Truck_Prod_API_Secret : Cargo_Prod_API_Secret))
				.callback(CallBack).build();

		OAuthRequest request = new OAuthRequest(Verb.POST, url);
		// Each top-level JSON field becomes a body parameter, its value turned to text by
		// paramValue2String, so the body fields are part of what is signed.
		Map<String, Object> params = JsonUtil.fromJson(jsonParams, Map.class);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			String valueStr = JsonUtil.paramValue2String(value);
			request.addBodyParameter(key, valueStr);
		}

		service.signRequest(null, request);
		// Only the Authorization header is returned; the request itself is never sent.
		return request.getHeaders().get("Authorization");

	}


	/***
	 * 根据JSON参数和请求地址在本地签名生成OAuth认证Header
	 * 
	 * @param jsonParams
	 * @param url
	 * @return
	 */
	public static String extractOAuthHeader(final String jsonParams,
			final String url) {
		Map<String, String> oauthParams = new HashMap<String, String>();
		YihaohuocheApi yhhcApi = new YihaohuocheApi();
		// Timestamp and nonce are taken anew on each call.
		oauthParams.put("oauth_timestamp", yhhcApi.getTimestampService()
				.getTimestampInSeconds());
		oauthParams.put("oauth_nonce", yhhcApi.getTimestampService().getNonce());

		// 请求的key传递
		String key = null;
		if (Environment.Config == Environment.TEST){
			key = Test_API_KEY;
		}else{
			if (Environment.Client_Type == Environment.Truck){
				key = Truck_Prod_API_KEY;
			}else{
				key = Cargo_Prod_API_KEY;
			}
		}
		oauthParams.put("oauth_consumer_key", key);

		oauthParams.put("oauth_signature_method", yhhcApi
				.getSignatureService().getSignatureMethod());
		oauthParams.put("oauth_version", "1.0");

		Map<String, Object> tempParams = JsonUtil.fromJson(jsonParams, Map.class);
		Map<String, String> realParams = new HashMap<>();
		for (Map.Entry<String, Object> entry : tempParams.entrySet()) {
			String key2 = entry.getKey();
			Object value = entry.getValue();
			String valueStr = JsonUtil.paramValue2String(value);
			realParams.put(key2, valueStr);
		}
		// The base string is built before oauth_signature is added to oauthParams, so the
		// signature never signs itself.
		String baseString = baseStringExtract(url, oauthParams, realParams);
		// 请求的签名秘钥传递
		String secret = null;
		if (Environment.Config == Environment.TEST){
			secret = Test_API_Secret;
		}else{
			if (Environment.Client_Type == Environment.Truck){
				secret = Truck_Prod_API_Secret;
			}else{
				secret = Cargo_Prod_API_Secret;
			}
		}
		// No token secret is passed, only the consumer secret chosen above.
		String signature = yhhcApi.getSignatureService().
						getSignature(baseString, secret, null);
		oauthParams.put("oauth_signature", signature);
		// Capacity assumes about 20 characters per parameter; the builder grows if that is
		// exceeded.
		StringBuilder header = new StringBuilder(oauthParams.size()
				* ESTIMATED_PARAM_LENGTH);
		header.append(PREAMBLE);
		for (Map.Entry<String, String> entry : oauthParams.entrySet()) {
			// A separator goes before every entry but the first, detected by the builder still
			// holding only the preamble: OAuth a="1", b="2". HashMap order decides the field
			// order.
			if (header.length() > PREAMBLE.length()) {
				header.append(PARAM_SEPARATOR);
			}
			header.append(String.format("%s=\"%s\"", entry.getKey(),
					OAuthEncoder.encode(entry.getValue())));
		}

		return header.toString();
	}

	private static String baseStringExtract(String requestUrl,
			Map<String, String> oauthParams, Map<String, String> bodyParams) {
		// The base string is METHOD&URL&PARAMS, each part percent-encoded, with the method fixed
		// to POST.
		String verb = OAuthEncoder.encode(HttpRequest.HttpMethod.POST.toString());
		String url = OAuthEncoder.encode(getSanitizedUrl(requestUrl));
		String params = getSortedAndEncodedParams(oauthParams, bodyParams);
		return String.format(AMPERSAND_SEPARATED_STRING, verb, url, params);
	}

	private static String getSortedAndEncodedParams(
			Map<String, String> oauthParams, Map<String, String> bodyParams) {
		ParameterList params = new ParameterList();
		// Body and OAuth parameters are merged into one list and sorted together before encoding,
		// as the OAuth base string requires.
		params.addAll(new ParameterList(bodyParams));
		params.addAll(new ParameterList(oauthParams));
		return params.sort().asOauthBaseString();
	}

	public static String getSanitizedUrl(String url) {
		if (url.startsWith("http://")
				&& (url.endsWith(":80") || url.contains(":80/"))) {
			return url.replaceAll("\\?.*", "").replaceAll(":80", "");
		} else if (url.startsWith("https://")
				&& (url.endsWith(":443") || url.contains(":443/"))) {
			return url.replaceAll("\\?.*", "").replaceAll(":443", "");
		} else {
			return url.replaceAll("\\?.*", "");
		}
	}

	/**
	 * 获取用户OAuth的Token对象,先获取requestToken,再获取code,再把的前两个放到服务器获取Token
	 */
	public static void getOAuthHeader(final IOAuthCallBack callBack) {
		// Always signs in with the test key and secret, whatever Environment says. callBack runs
		// on the new thread and gets null when a RuntimeException stops the exchange.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonToken = null;
				try {
				OAuthService service = new ServiceBuilder()
						.provider(YihaohuocheApi.class).apiKey(Test_API_KEY).apiSecret(Test_API_Secret)
						.scope(Scope).callback(CallBack).build();

				// 1.获取requestToken
				Token requestToken = service.getRequestToken();
				UserInfo useInfo = new UserInfo("13800000000", "YOUR_PASSWORD", "1");

				// 2.通过requestToken+用户信息获取Authorization
				Verifier verifier = service.getAuthrization(requestToken, useInfo);

				// 3.通过reqeustToken + verifier获取accessToken
				Token accessToken = service.getAccessToken(requestToken, verifier);

				// 4.Protected resources,获取受保护的资源
				OAuthRequest request = new OAuthRequest(Verb.POST, "");
				service.signRequest(accessToken, request);
				// The access token is serialized with Gson, so the callback receives its fields as
				// a JSON string.
				jsonToken = new Gson().toJson(accessToken);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				callBack.getIOAuthCallBack(jsonToken);
			}
		}).start();

	}

	/**
	 * 根据本地之前accessToken获取Header
	 *
	 * @param accessToken
	 *            :Token
	 * @param body
	 *            :Map<String, String>
	 * @return String
	 */
	public static String getLocalOAuthHeader(Token accessToken, Map<String, String> body) {

		OAuthService service = new ServiceBuilder()
				.provider(YihaohuocheApi.class)
				.apiKey(Environment.Config == Environment.TEST ? Test_API_KEY
						: (Environment.Client_Type == Environment.Truck ? Truck_Prod_API_KEY : Cargo_Prod_API_KEY))
				.apiSecret(Environment.Config == Environment.TEST ? Test_API_Secret
						: (Environment.Client_Type == Environment.Truck ? Truck_Prod_API_Secret : Cargo_Prod_API_Secret))
				.scope(Scope)
				.callback(CallBack).build();
		// 4.Protected resources
		OAuthRequest request = new OAuthRequest(Verb.POST, "");
		// The request has an empty URL and is never sent; the body pairs are added only so that
		// they enter the signature of the returned header.
		for (Map.Entry<String, String> entry : body.entrySet()) {
			request.addBodyParameter(entry.getKey(), entry.getValue());
		}

		service.signRequest(accessToken,request);

		return request.getHeaders().get("Authorization");
	}

	/**
	 * 以UTF-8编码，生成MD5字符串
	 * @param orgString
	 * @return
	 */
	public static String md5(String orgString){
		MessageDigest md5;
		String hashString = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] array = md5.digest(orgString.getBytes(Charset.forName("UTF-8")));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; i++) {
				// Each byte is masked to 0..255, OR'ed with 0x100 to force three hex digits, and
				// the leading 1 is dropped: 0x0A gives 0x10A, "10a", then "0a". The 16 digest
				// bytes yield 32 lowercase hex characters.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
			}
			hashString = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the method returns null.
			e.printStackTrace();
		}
		return hashString;
	}

	private static final String AMPERSAND_SEPARATED_STRING = "%s&%s&%s";
	/**
	 * Sizes the header builder in extractOAuthHeader.
	 */
	public static final int ESTIMATED_PARAM_LENGTH = 20;
	private static final Token EMPTY_TOKEN = null;
	private static final String NETWORK_NAME = "Ixnevex";
	private static final String PARAM_SEPARATOR = ", ";
	/**
	 * Starts every header from extractOAuthHeader and is also used to tell whether the first
	 * parameter has been written.
	 */
	private static final String PREAMBLE = "OAuth ";
}
