/*
 * Sends HTTP POST requests with Apache HttpClient, building a new client for every call. Each
 * request carries three session fields read from ApplicationParams (mobile_sid, city_id and
 * mobile_username), either as URL-encoded form pairs or as multipart parts next to an uploaded
 * image. The form-post overloads all end in the four-argument doPostMethod, which ssoLogin also
 * calls before parsing the reply into a SsoLoginResultJsonModel with Gson. When an IOException
 * occurs, the methods print the stack trace and return null.
 */
package com.melratia.www.util;

import com.melratia.www.domain.SsoLoginResultJsonModel;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtils_2 {

	/**
	 * Post方法    默认连接时长
	 * @param url
	 * @return
	 */
	public static String doPostMethod(String url){
		// Passes null extra pairs, so only the three session fields are posted.
		return doPostMethod(url, null);
	}
	public static String doPostMethod(String url, List<NameValuePair> _pairs) {
		// A timeout of -1 means the client's default is kept for that setting.
		return doPostMethod(url, _pairs, -1, -1);
	}
	/**
	 * Post方法
	 * @param url
	 * @return
	 */
	public static String doPostMethod(String url, List<NameValuePair> _pairs, int CONNECTION_TIMEOUT, int SO_TIMEOUT) {
		HttpClient client = new DefaultHttpClient();
		// Only -1 is treated as "not set"; any other value, including 0, is written into the
		// client parameters in milliseconds.
		if(CONNECTION_TIMEOUT != -1){
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					CONNECTION_TIMEOUT);
		}
		if(SO_TIMEOUT != -1){
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
		}

		HttpPost post = new HttpPost(url);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The session fields are added first and the caller's pairs are appended after them,
			// so a caller pair with the same name is sent twice rather than replacing the session
			// value.
			pairs.add(new BasicNameValuePair("mobile_sid", ApplicationParams.mobile_sid==null?"":ApplicationParams.mobile_sid));
			// city_id is "339" when no city is selected or the selected city has no branch;
			// otherwise it is the city's id, e.g. a selected city with id 12 and hasBranch true
			// sends "12".
			pairs.add(new BasicNameValuePair("city_id", (ApplicationParams.selectedCity==null)?"339":(ApplicationParams.selectedCity.isHasBranch()?(ApplicationParams.selectedCity.getId()+""):"339") ));
			pairs.add(new BasicNameValuePair("mobile_username", ApplicationParams.user==null?"":ApplicationParams.user.getUsername()));
			if (_pairs != null) {
				pairs.addAll(_pairs);
			}
			post.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
			HttpResponse response = client.execute(post);
			// InputStreamReader is built without a charset, so the body is decoded with the
			// platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			// Only the first line of the body is returned; an empty body makes readLine return
			// null and the method falls through to return null.
			String result = reader.readLine();
			if (result != null) {
				return result;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block shuts the connection manager down whether the method returns the
			// line, returns null or throws.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	public static String doPostMethodForUploadSingleFileWithoutOtherParamters(String url, String fileParamName, String filePathToUpload) {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url);
		try {
			File file = new File(filePathToUpload);
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file, "image/*");
			mpEntity.addPart(fileParamName, cbFile);
			mpEntity.addPart("mobile_sid", new StringBody(ApplicationParams.mobile_sid==null?"":ApplicationParams.mobile_sid));
			mpEntity.addPart("city_id", new StringBody((ApplicationParams.selectedCity==null)?"339":(ApplicationParams.selectedCity.isHasBranch()?(ApplicationParams.selectedCity.getId()+""):"339") ));
			mpEntity.addPart("mobile_username", new StringBody(ApplicationParams.user==null?"":ApplicationParams.user.getUsername()));
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();

			String s = null;
			if (resEntity != null) {
				// EntityUtils.toString reads the whole body, unlike doPostMethod, which keeps only
				// the first line.
				s = EntityUtils.toString(resEntity);
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}

			httpclient.getConnectionManager().shutdown();
			return s;
		} catch (IOException e) {
			e.printStackTrace();
			// The connection manager is shut down here on the IOException path, as it is on the
			// success path above.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 单点登陆
	 * @param username
	 * @param password
	 * @param openid
	 * @param type
	 * @return
	 */
	public static SsoLoginResultJsonModel ssoLogin(String username, String password, String openid, String type){
		return ssoLogin(username, password, openid, type, -1, -1);
	}
	/**
	 * The four credential pairs go after the session fields in the body, so the server receives
	 * seven form fields in all.
	 */
	public static SsoLoginResultJsonModel ssoLogin(String username, String password, String openid, String type, int CONNECTION_TIMEOUT, int SO_TIMEOUT){
		List<NameValuePair> _pairs = new ArrayList<NameValuePair>();
		_pairs.add(new BasicNameValuePair("username", username));
		_pairs.add(new BasicNameValuePair("password", password));
		_pairs.add(new BasicNameValuePair("openid", openid));
		_pairs.add(new BasicNameValuePair("type", type));

		String postResult = doPostMethod(ApplicationParams.api_url_sso_login, _pairs, CONNECTION_TIMEOUT, SO_TIMEOUT);
		Gson gson = new Gson();
		// A null postResult from a failed request makes Gson return null; malformed JSON makes
		// Gson throw JsonSyntaxException, which is not caught here and reaches the caller.
		SsoLoginResultJsonModel result = gson.fromJson(postResult, SsoLoginResultJsonModel.class);
		if(result == null){
			result = null;
		}
		return result;
	}

	/**
	 * _pairs is read by position only: indices 0 to 5 supply friend, subject, noreply, makefeed,
	 * message and tag, and their names are ignored; a list shorter than six throws
	 * IndexOutOfBoundsException, which the IOException catch does not handle.
	 */
	public static String doPostMethodForPublishDynamic(String url, String fileParamName, String filePathToUpload, List<NameValuePair> _pairs){
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url);
		try {
			File file = new File(filePathToUpload);
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file, "image/*");
			mpEntity.addPart(fileParamName, cbFile);
			mpEntity.addPart("friend", new StringBody(_pairs.get(0).getValue()));
			mpEntity.addPart("subject", new StringBody(_pairs.get(1).getValue()));
			mpEntity.addPart("noreply", new StringBody(_pairs.get(2).getValue()));
			mpEntity.addPart("makefeed", new StringBody(_pairs.get(3).getValue()));
            // message is the only part given an explicit UTF-8 charset.
            mpEntity.addPart("message", new StringBody(_pairs.get(4).getValue(), Charset.forName("UTF-8")));
			mpEntity.addPart("tag", new StringBody(_pairs.get(5).getValue()));
			mpEntity.addPart("mobile_sid", new StringBody(ApplicationParams.mobile_sid==null?"":ApplicationParams.mobile_sid));
			mpEntity.addPart("city_id", new StringBody((ApplicationParams.selectedCity==null)?"339":(ApplicationParams.selectedCity.isHasBranch()?(ApplicationParams.selectedCity.getId()+""):"339") ));
			// Only this method URL-encodes mobile_username, using GBK.
			mpEntity.addPart("mobile_username", new StringBody(ApplicationParams.user==null?"":URLEncoder.encode(ApplicationParams.user.getUsername(),"GBK")));
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();

			String s = null;
			if (resEntity != null) {
				s = EntityUtils.toString(resEntity);
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}

			httpclient.getConnectionManager().shutdown();
			return s;
		} catch (IOException e) {
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
