/*
 * Keeps one process-wide client and a socket connection class for an XML stream protocol.
 * getInstance creates the instance lazily, and setInstance replaces it. XConnection.init closes
 * any old socket and connects to a fixed address. It then reads the input with a UTF-8 pull parser
 * and writes the output through a serializer that opens the Stream root element. MessageTypes and
 * Commands name the element and command strings, and XCommand carries per-command fields.
 */
package com.ixnevex.shared;

import android.os.Handler;
import android.util.Xml;

import com.ixnevex.model.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XCommClient {

	static XCommClient _instance = null;

	HashMap<String, XCommand> mCommands = new HashMap<String, XCommand>();

	/**
	 * Both counters start at -1, so the first connect call brings mCN to 0.
	 */
	protected long mCN = -1L;
	protected long mSN = -1L;

	/**
	 * Passing null makes the returned instance a fresh XCommClient, because getInstance creates
	 * one whenever none is set.
	 */
	public static XCommClient setInstance(XCommClient instance) {
		_instance = instance;
		return getInstance();
	}

	public static XCommClient getInstance() {
		if (_instance == null) {
			return _instance = new XCommClient();
		}
		return _instance;
	}

	public static interface XResponeCallback extends Handler.Callback {
	}

	public static boolean connect(String action, String method, User user,
			XResponeCallback callback) {
		XCommClient xcom = getInstance();
		xcom.mCN++;
		Xml.newSerializer();
		return true;
	}

	public boolean uploadPhoto(XResponeCallback callback) {
		return false;
	}

	Thread mNetworking = new Thread(new Runnable() {

		@Override
		public void run() {
			networkProc();
		}
	});

	XConnection mConn = new XConnection();
	XConnection mConn2 = new XConnection();// KeepAlive

	public class XConnection {
		/**
		 * Address repeats, as text, the host and port held in mServer.
		 */
		public String Address = "192.168.2.201:4096";
		public Socket mSocket;
		public SocketAddress mServer = new InetSocketAddress("192.168.2.201", 4096);
		public XmlSerializer mSend;
		public XmlPullParser mRecv;
		InputStream mInputStream;
		OutputStream mOutputStream;

		/**
		 * Socket.isConnected stays true after close once a connect has succeeded, so this reports
		 * past success, not an open link.
		 */
		public synchronized boolean isConnected() {
			return mSocket != null && mSocket.isConnected();
		}

		/**
		 * Errors during connect or stream setup are swallowed, and the result depends only on
		 * whether the socket connected. Example: if connect succeeds but setInput throws, init
		 * returns true while mSend is still unset.
		 */
		public boolean init() // 初始化
		{
			// Closing first means calling init again does not leave the previous socket open.
			close();
			mSocket = new Socket();

			try {
				mSocket.connect(mServer);// 连接服务器

				mRecv = Xml.newPullParser();
				mInputStream = mSocket.getInputStream();
				mRecv.setInput(mInputStream, "UTF-8");

				mOutputStream = mSocket.getOutputStream();
				mSend = Xml.newSerializer();
				mSend.setOutput(mOutputStream, "UTF-8");
				mSend.startDocument("UTF-8", true);
				// Writes the XML declaration and opens the Stream root element before anything
				// else is serialized.
				mSend.startTag(null, MessageTypes.Stream);

			} catch (Exception e) {
			}

			return mSocket.isConnected();
		}

		public void close() {
			if (null != mSocket) {
				try {
					mSocket.close();
				} catch (Exception e) {
				}
			}
		}

		public boolean post(XCommand cmd) {
			return true;
		}
	}

	protected void networkProc() {
		if (mConn.init()) {
		}

		// The thread reference is dropped once init returns, whatever its result.
		mNetworking = null;
	}

	public class MessageTypes {
		public static final String CRLF = "\r\n";
		public static final String XmlDecl = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		public static final String Stream = "Stream";
		public static final String Push = "Push";
		public static final String File = "File";
		public static final String Pull = "Pull";
		public static final String PullResp = "PullResp";// 服务端回复请求
		public static final String Post = "Post"; // 客户端上传请求
		public static final String PostResp = "PostResp";// 服务端回复请求
		public static final String PushConfirm = "PushConfirm"; // 请求确认
		public static final String Cache = "Cache";
	}



	public class Commands {
		public static final String Connect = "Connect";
		public static final String Login = "Login";
		public static final String Action = "Action";
		public static final String File = "File";
	}

	/**
	 * mCN and mSN here are strings, separate from the client's long counters of the same names.
	 */
	public class XCommand {
		public String mPath;
		public String mAction;
		public String mMethod;
		public String mCN;
		public String mSN;
		public boolean mServerPush = false;
		public String mMessageTypes;
		public boolean bResponsed = false;

		public Handler.Callback callback;
	}

	public class ConnectCommand extends XCommand {

	}

	public class LoginCommand extends XCommand {

	}

	public class ReportLocation extends XCommand {

	}

	public class FileCommand extends XCommand {
		public byte[] Content;
	}

}
