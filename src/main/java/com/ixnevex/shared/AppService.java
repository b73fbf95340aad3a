/*
 * Sends JSON requests by HTTP POST on background threads and hands the replies to callbacks. The
 * factory methods build a PostContext holding a URL (a service base plus a method name), a JSON
 * body and a context. Only connect sends its request at once; the other factories return an unsent
 * context, and the caller later calls invoke with a WebServiceCallback. invoke builds the
 * HttpPost, records it in the shared mPosts map and starts a worker thread that runs runPost.
 * runPost checks the network, executes the request, and calls onSuccess for a good reply or
 * onFailure otherwise, resending while the retry countdown lasts.
 */
package com.ixnevex.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.BPR;
import com.ixnevex.model.ConnectResult;
import com.ixnevex.model.Global;
import com.ixnevex.model.User;

import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppService
{
	/**
	 * Maps each in-flight HttpPost to its context. invokePost adds the entry, and runPost removes
	 * it when the request finishes, gives up, or finds no network. Every access is wrapped in
	 * synchronized(mPosts) because several worker threads touch the map.
	 */
	protected static HashMap<HttpPost, PostContext> mPosts = new HashMap<HttpPost, PostContext>();

	public static boolean init(Context appContext)
	{
		return true;
	}

	/**
	 * Returns true only when the context is non-null and has an active network that reports itself
	 * available. A null context, no active network, or any exception (for instance a missing
	 * system service) gives false.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		boolean flag = false;
		if (context != null)
		{
			try
			{
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				flag = mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
			}
			catch (Exception e)
			{
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Holds the state of one request: the inputs set by the fluent setters, the response fields
	 * that runPost fills in on the worker thread, and the callback that reads them.
	 */
	public static class PostContext
	{
		/**
		 * Counts the extra sends left after a failed response. runPost decrements it and resends
		 * while it stays non-negative, so setRetry(2) allows up to three sends in all, and the
		 * default of 0 allows one.
		 */
		public int retryCountdown = 0;
		/**
		 * Each new context takes the next value of the static AppService.CN counter, so the first
		 * context created gets 1.
		 */
		public int CN = ++AppService.CN;
		public JSONObject jsonReq;
		public JSONObject jsonResp;
		public HttpPost httpPost;
		public HttpResponse httpResp;
		public Object data;
		public String url;
		public Context uiContext;
		public Thread mThread;
		public WebServiceCallback callback;

		/**
		 * Needs runPost to have set httpResp and jsonResp first, so call it only from onSuccess.
		 * It returns false when the reply carries a jsonerror header, when "d" is absent or null,
		 * or when fromJson throws; that exception is logged.
		 */
		public boolean parseJsonable(IJsonable resultObject)
		{
			boolean result = false;
			if (!this.httpResp.containsHeader("jsonerror")
				&& !this.jsonResp.isNull("d"))
			{
				try
				{
					resultObject.fromJson(this.jsonResp.getJSONObject("d"));
					result = true;
				}
				catch (Exception e)
				{
					Diagnostic.onException(e, "parseJsonable");
				}
			}
			return result;
		}

		/**
		 * Tells an explicit JSON null apart from a missing key. JSONObject.isNull alone is also
		 * true for an absent "d", so has() is checked first.
		 */
		public boolean isNullReturned()
		{
			return this.jsonResp.has("d") && this.jsonResp.isNull("d");
		}

		public PostContext()
		{
		}

		/**
		 * Joins the base and the method with no separator, which is why bases such as AccountSvc
		 * end in a slash and the method name becomes the last path segment.
		 */
		public PostContext setUrl(String Url, String Method)
		{
			this.url = Url + Method;
			return this;
		}

		public PostContext setUrl(String Url)
		{
			this.url = Url;
			return this;
		}

		public PostContext setJsonReq(JSONObject jr)
		{
			this.jsonReq = jr;
			return this;
		}

		public PostContext setCallback(WebServiceCallback callback)
		{
			this.callback = callback;
			return this;
		}

		public PostContext setContext(Context context)
		{
			this.uiContext = context;
			return this;
		}

		public PostContext setRetry(int retry)
		{
			this.retryCountdown = retry;
			return this;
		}

		public boolean retry()
		{
			// Post-decrement: reports whether a retry was left before using it up. With a
			// countdown of 1, the first call returns true and leaves 0; the next returns false and
			// leaves -1.
			return this.retryCountdown-- > 0;
		}

		public URL changeHost(String newHost)
		{
			return null;
		}

		/**
		 * The callback is stored before sending because the worker thread reads it. The result is
		 * true once the thread has started; the outcome arrives only through the callback.
		 */
		public boolean invoke(WebServiceCallback callback)
		{
			this.callback = callback;
			return AppService.invokePost(this);
		}

		/**
		 * Needs httpPost to have been built by buildPost, which invoke does. An already aborted
		 * request is not aborted again, and the method returns true in every case.
		 */
		public boolean abort()
		{
			if (!this.httpPost.isAborted())
			{
				this.httpPost.abort();
			}
			return true;
		}

		/**
		 * Creates a new HttpPost on each call and stores it in httpPost, which also serves as the
		 * mPosts key. If the body cannot be built, for instance because jsonReq is null, the error
		 * is logged and the post is returned without an entity.
		 */
		public HttpPost buildPost()
		{
			this.httpPost = new HttpPost(this.url);
			try
			{
				this.httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
				this.httpPost.setEntity(new StringEntity(this.jsonReq.toString(), "utf-8"));
			}
			catch (Exception e)
			{
				Diagnostic.onException(e, "buildPost");
			}
			return this.httpPost;
		}
	}

	/**
	 * Call buildPost() to build the internal HttpPost-type of Post Request from the url and the json-format request Content
	 * Call doPost() to create a worker Thread to invoke the web service
	 * 
	 */
	public static boolean invokePost(PostContext postContext)
	{
		// This must come first, because both the map key and the request that doPost sends are the
		// HttpPost it creates.
		postContext.buildPost();
		synchronized (mPosts)
		{
			mPosts.put(postContext.httpPost, postContext);
		}
		return AppService.doPost(postContext, postContext.httpPost);
	}

	/**
	 * Create a Thread, and invoke runPost() within Thread
	 */
	static boolean doPost(final PostContext postContext, final HttpPost httpPost)
	{
		// Each send, including each resend, runs on its own new thread and replaces mThread, so
		// mThread always refers to the latest attempt.
		postContext.mThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (postContext != null)
				{
					AppService.runPost(postContext, httpPost);
				}
			}
		});
		postContext.mThread.start();
		return true;
	}

	static boolean connected = false;
	/**
	 * Makes the no-network toast appear once per outage: the flag is set after the first toast and
	 * cleared once a later check finds the network again.
	 */
	static boolean connectionNotified = false;
	/**
	 * Source of the sequence numbers stored in PostContext.CN.
	 */
	static int CN = 0;

	/**
	 * A null uiContext counts as no network, because isNetworkConnected returns false for it. In
	 * that case the callback's onFailure is called, and its return value has no effect.
	 */
	static boolean ensureConnected(final PostContext postContext)
	{
		boolean result = false;
		if (!AppService.isNetworkConnected(postContext.uiContext))
		{
			if (!connectionNotified)
			{
				TruckNo1App.showToast("网络未连接");
			}
			connectionNotified = true;
			if (postContext.callback != null && !postContext.callback.onFailure(postContext))
			{

			}
		}
		else
		{
			connectionNotified = false;
			result = true;
		}
		return result;
	}

	/**
	 * Actual worker operations to do HTTP Post invocation, parse content, invoke callback, etc
	 */
	static void runPost(PostContext postContext, HttpPost httpPost)
	{
		try
		{
			if (ensureConnected(postContext))
			{
				try
				{
					// If the first execute throws IllegalStateException, the same request is
					// executed once more on a new client. A second failure, or any other
					// exception, goes to the outer catch.
					postContext.httpResp = new DefaultHttpClient().execute(httpPost);
				}
				catch (IllegalStateException ex)
				{
					postContext.httpResp = new DefaultHttpClient().execute(httpPost);
				}
				// A reply counts as failed when it has a jsonerror header or a status outside
				// 200–299, for example 404, 500 or a 1xx status.
				if (postContext.httpResp.containsHeader("jsonerror")
					|| postContext.httpResp.getStatusLine().getStatusCode() < 200
					|| postContext.httpResp.getStatusLine().getStatusCode() >= 300)
				{
					Log.e("doPost", EntityUtils.toString(postContext.httpResp.getEntity()));
					if (postContext.callback != null)
					{
						if (!postContext.callback.onFailure(postContext))
						{
							// TODO: dialog / toast if the method's invocation failed but callback did not take care of it.
						}
					}
					// Decrements the countdown before testing it. A countdown of 0 becomes -1, so
					// the entry is removed and nothing is resent. A countdown of 1 becomes 0, so
					// doPost resends the same HttpPost on a new thread and its entry stays in
					// mPosts. onFailure runs before each resend, so a callback may see several
					// failures for one request.
					if (--postContext.retryCountdown < 0)
					{
						synchronized (mPosts)
						{
							mPosts.remove(httpPost);
						}
					}
					else
					{
						AppService.doPost(postContext, httpPost);
					}
				}
				else
				{
					if (postContext.callback != null)
					{
						// The body is read only when a callback exists. A body that is not a JSON
						// object throws a JSONException, which goes to the outer catch and skips
						// onSuccess.
						postContext.jsonResp = new JSONObject(EntityUtils.toString(postContext.httpResp.getEntity()));
						if (postContext.jsonResp.has("d"))
						{
							// data holds the raw "d" value, which may be an object, an array or a
							// plain value; callers check its type themselves, as connect does.
							postContext.data = postContext.jsonResp.get("d");
						}// else postContext.data stays null.

						// Allow callback to do the parsing.
						boolean success = false;
						try
						{
							// Exceptions from onSuccess are logged here rather than reaching the
							// outer catch, so the entry is still removed below.
							success = postContext.callback.onSuccess(postContext);
							if (!success)
							{
								connected = true;
							}
						}
						catch (Exception ex)
						{
							Diagnostic.onException(ex, "callback.onSuccess@" + postContext.url);
						}
					}// else no callback is set so the caller does not expect a content. Thus no need to parse postContext.data
					synchronized (mPosts)
					{
						mPosts.remove(httpPost);
					}
				}
			}
			else
			{
				// With no network the entry is dropped without a resend; ensureConnected has
				// already called onFailure.
				synchronized (mPosts)
				{
					mPosts.remove(httpPost);
				}
			}
		}
		catch (Exception e)
		{
			// Covers transport errors, unreadable bodies and bad JSON. The countdown is used up
			// and the entry removed in either branch; onFailure is not called and nothing is
			// resent on this path.
			Diagnostic.onException(e, "doPost");
			synchronized (mPosts)
			{
				if (--postContext.retryCountdown < 0)
				{
					mPosts.remove(httpPost);
				}
				mPosts.remove(httpPost);
			}
		}
	}

	public static final String Scheme = "http://";//http
	public static final String Server = "203.0.113.10";//dir ip
	public static final String Version = "/Beta/150416";

	/**
	 * Every .svc base below is built on this prefix and ends in a slash, ready for setUrl(Url,
	 * Method).
	 */
	public static final String VersionPath = Scheme + Server + Version;
	public static final String PhotoHostPath = Scheme + "photo2.freight.example/";
	public static final String AccountSvc = VersionPath + "/App/1.0/Account.svc/";
	public static final String BalanceSvc = VersionPath + "/App/1.0/Balance.svc/";
	public static final String TruckSvc = VersionPath + "/App/1.0/Truck.svc/";
	public static final String SharedSvc = VersionPath + "/App/1.0/Shared.svc/";
	public static final String LuckDrawSvc = VersionPath + "/App/1.0/LuckDraw.svc/";
	/**
	 * Holds only a path that begins with the version prefix, with no scheme or host.
	 */
	public static final String UploadPhotoPath = Version + "/App/1.0/Upload.ashx";
	public static final String NewUserUrl = VersionPath + "/App/1.0/activity/share/newUser.html";
	public static final String InvitationUrl = VersionPath + "/App/1.0/activity/share/Invitation.html";



	/**
	 * These three bases end in "?" so that callers can append a query string.
	 */
	public static final String TIMER = VersionPath + "/app/1.0/activity/share/timer.html?";
	public static final String POINT = VersionPath + "/app/1.0/activity/share/InvitationCard.html?";
	public static final String CJUri = VersionPath + "/app/1.0/activity2/index.html?";

	/**
	 * Upload backend server address.
	 */
	public static final String UploadServer = "203.0.113.11";

	public static final int UploadPort = 80;

	/**
	 * Both methods run on the worker thread, not the UI thread. runPost ignores onFailure's
	 * result.
	 */
	public static interface WebServiceCallback
	{
		/**
		 * Callback to process the result retrieved and embed in postContext.
		 */
		public boolean onSuccess(PostContext postContext);

		/**
		 * @return Callback to know whether one or all exceptions are processed.
		 */
		public boolean onFailure(PostContext postContext);
	}

	/**
	 * @return version name of the installed app, or "1.0 err" if it cannot be read.
	 */
	public static String getAppVer(Context context)
	{
		String version = "1.0 err";
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		}
		catch (Exception e)
		{

		}
		return version;
	}

	/**
	 * Returns an unsent context, so the caller must call invoke. The result is null only if
	 * building the request throws.
	 */
	public static PostContext checkUpdates(Context applicationContext, int clientType)
	{
		PostContext postContext = null;
		try
		{
			postContext =
				new PostContext().setUrl(AccountSvc, "CheckUpdates")
					.setContext(applicationContext)
					.setJsonReq(new JSONObject().put("clientType", clientType)
						.put("appVer", getAppVer(applicationContext)));
		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "checkUpdates()");
		}
		return postContext;
	}

	/**
	 * Builds the same ConnectNew request as connectNew but sends it at once. The remark argument
	 * is not used; an empty string is sent instead. Returns false if building throws (for example
	 * when user is null), otherwise true once the thread has started.
	 */
	public static boolean connect(final Context applicationContext,
									String deviceid,
									String remark,
									String phonenumber,
									String appver,
									String brand,
									String network,
									String systemversion,
									User user,
									int usertype,
									int clientType)
	{
		PostContext postContext;
		{
			try
			{
				postContext =
					new PostContext().setUrl(AccountSvc, "ConnectNew")
						.setContext(applicationContext)
						.setJsonReq(new JSONObject().put("userid", user.ID)
							.put("deviceid", deviceid)
							.put("phonenumber", phonenumber)
							.put("usertype", usertype)
							.put("brand", brand)
							.put("remark", "")
							.put("systemversion", systemversion)
							.put("network", network)
							.put("clienttype", clientType)
							.put("appver", appver));
			}
			catch (Exception e)
			{
				Diagnostic.onException(e, "connect()");
				return false;
			}
			return postContext.invoke(new WebServiceCallback()
			{
				@Override
				public boolean onSuccess(PostContext postContext)
				{
					// This is non-null only when "d" was a JSON object.
					JSONObject jsonObject = postContext.data instanceof JSONObject ? (JSONObject) postContext.data : null;
					try
					{
						if (jsonObject != null && jsonObject.has("ErrCode"))
						{
							int errCode = jsonObject.getInt("ErrCode");
							// An ErrCode of -100 ends the process with System.exit(0) right after
							// the T.show call; any other code falls through to the normal
							// handling.
							if (errCode == -100)
							{
								T.show(applicationContext, "该账号已被禁用");
								System.exit(0);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// connected is set for any successful reply, even one that fails to parse.
					// onConnected runs only when parseJsonable succeeds.
					connected = true;
					ConnectResult result = new ConnectResult();
					if (postContext.parseJsonable(result))
					{
						onConnected(result);
					}
					return true;
				}

				@Override
				public boolean onFailure(PostContext postContext)
				{
					// This also runs from ensureConnected when there is no network, so connected
					// becomes false in that case too.
					connected = false;
					TruckNo1App.showToast("无法连接示例货运服务器");
					return true;
				}
			});
		}

	}
	
	/**
	 * Handles the connect result; upgrade info is checked but not yet acted upon.
	 */
	static void onConnected(ConnectResult result)
	{
		if (result != null)
		{
			if (result.upgrade != null)
			{
				if (StringUtils.isNotEmpty(result.upgrade.newVersion))
				{
					//TODO:升级数据
				}
			}
		}
	}

	/**
	 * Server ping; not implemented, always returns false.
	 */
	public static boolean ping()
	{
		return false;

	}
	/**
	 * Global.user must be set before the call. Otherwise the NullPointerException from reading its
	 * ID is logged and null is returned; getSmsValidation and setProperty behave the same way.
	 */
	public static PostContext getValidationFor(final Context context,String phoneNumber,String forReason,int userType,int clientType){
		PostContext postContext = null;
		try
		{
			postContext =
				new PostContext().setUrl(AccountSvc, "GetValidationFor").setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
					.put("phoneNumber", phoneNumber).put("forReason", forReason).put("userType", userType).put("clientType", clientType));

		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "GetValidationFor");
		}
		return postContext;
		}
	public static PostContext getSmsValidation(final Context context, String phoneNumber, int userType, int clientType)
	{

		PostContext postContext = null;
		try
		{
			postContext =
					new PostContext().setUrl(AccountSvc, "GetValidationCode").setContext(context)
							.setJsonReq(new JSONObject().put("userId", Global.user.ID).put("phoneNumber", phoneNumber)
									.put("userType", userType).put("clientType", clientType));

		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "getSmsValidation");
		}
		return postContext;
	}
	
	public static PostContext setProperty(final Context context, String property, String value)
	{
		PostContext postContext = null;
		try
		{
			postContext =
				new PostContext().setUrl(AccountSvc, "setProperty").setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID).put("property", property)
					.put("value", value));

		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "setProperty");
		}
		return postContext;
	}
	/**
	 * The BPR is sent as a nested object produced by its toJson under the key "bpr"; a null bpr is
	 * logged and null is returned.
	 */
	public static PostContext createBaiDuRelation(final Context context, BPR bpr)
	{
		PostContext postContext = null;
		try
		{
			postContext =
				new PostContext().setUrl(AccountSvc, "CreateBaiDuRelation").setContext(context)
					.setJsonReq(new JSONObject().put("bpr", bpr.toJson()));
		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "createBaiDuRelation");
		}
		return postContext;
	}
	/**
	 * Builds the same body as connect, but returns it unsent and without a callback. The remark
	 * argument is not used here either.
	 */
	public static PostContext connectNew(final Context applicationContext,
										 String deviceid,
										 String remark,
										 String phonenumber,
										 String appver,
										 String brand,
										 String network,
										 String systemversion,
										 User user,
										 int usertype,
										 int clientType) {
		PostContext postContext = null;
			try
			{
				postContext =
					new PostContext().setUrl(AccountSvc, "ConnectNew")
						.setContext(applicationContext)
						.setJsonReq(new JSONObject().put("userid", user.ID)
							.put("deviceid", deviceid)
							.put("phonenumber", phonenumber)
							.put("usertype", usertype)
							.put("brand", brand)
							.put("remark", "")
							.put("systemversion", systemversion)
							.put("network", network)
							.put("clienttype", clientType)
							.put("appver", appver));
			}
			catch (Exception e)
			{
				Diagnostic.onException(e, "connect()");
			}
			return postContext;

	}

}
