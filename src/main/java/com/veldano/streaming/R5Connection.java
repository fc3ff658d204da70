/*
 * Forwards connect, remote-call, shared-object and stream-switch requests from a stored
 * configuration to native methods, passing the current stream field where one is needed. Native
 * code calls back into onConnectionEvent and onRPCCallback. Events go to at most one listener. RPC
 * payloads are parsed into a map and dispatched by reflection to a method on the client object.
 */
package com.veldano.streaming;

import android.util.Log;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.event.R5SharedObjectCallContainer;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Connection object
 * This class is the controller for handling the connection to a VeldaNo Server.
 *
 */
public class R5Connection {

	public R5Stream stream;
	public Object client;
	protected R5Configuration configuration;
	protected R5ConnectionListener listener;
	
	public R5Connection(R5Configuration config) {
		this.configuration = config;
	}

	/**
	 * Forwards a shared-object callback's name and JSON text to R5SharedObject.
	 */
	protected static void so_cb(String name, String json) {
		R5SharedObject.so_cb(name, json);
	}
	
	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void addListener(R5ConnectionListener listener) {
		this.listener = listener;
	}
	
	protected native void call(R5Stream stream, R5RemoteCallContainer container);

	public void call(R5RemoteCallContainer container) {
		this.call(stream, container);
	}

	protected native void connect(int protocol, String host, int port, String context, String streamName);

	/**
	 * Stores the new configuration before the native connect, so getConfiguration reflects the
	 * latest connect.
	 */
	public void connect(R5Configuration config) {
		this.configuration = config;
		this.connect(config.getProtocol().getProtocolValue(), config.getHost(), config.getPort(), config.getContextName(), config.getStreamName());
	}

	public void connectToSharedObject(String name) {
		// For example, name "chat" yields {"sharedObjectGetRemote":{"name":"chat"}}.
		this.sharedObjectSend("{\"sharedObjectGetRemote\":{\"name\":\"" + name + "\"}}");
	}

	public native void disconnect();

	public R5Configuration getConfiguration() {
		return configuration;
	}

	protected void onConnectionEvent(int code) {
		if(listener != null) {
			listener.onConnectionEvent(R5ConnectionEvent.getEventFromCode(code));
		}
	}
	
	protected void onRPCCallback(String methodName, String payloadStr) {
		Log.d("R5Connection", "Received callback from JNI - " + methodName + " " + payloadStr);
		HashMap<String, Object> payload = new HashMap<String, Object>();
		// the payload is a ';'-separated list of key=value pairs
		String[] kvs = payloadStr.split(";");
		// For example, "a=1; b = 2" gives keys a and b with string values "1" and "2", because
		// both sides are trimmed.
		for(String kv : kvs) {
			String[] cols = kv.split("=");
			payload.put(cols[0].trim(), cols[1].trim());
		}
		// getMethod matches exact parameter types, so the client method must take a HashMap
		// parameter.
		Class[] paramTypes = { payload.getClass() };
		Object[] params = { payload };
		// Lookup and invocation failures are logged, not rethrown.
		try {
			Method meth = client.getClass().getMethod(methodName, paramTypes);
			if(meth != null) {
				meth.invoke(client, params);
			}
			else {
				Log.d("R5Connection", "Unable to find method with name " + methodName + " with 1 string param on client");
			}
		}
		catch(Exception e) {
			Log.d("R5Connection", "Failed to call method with error: " + e.getMessage());
		}
	}
	
	public void removeListener() {
		listener = null;
	}

	protected native void sharedObjectSend(R5Stream s, R5RemoteCallContainer container);
	
	public void sharedObjectSend(String cmd) {
		try {
			// The first JSON key becomes the container name, and the full command text goes with
			// it; parse failures are printed and the command is dropped.
			JSONObject j = new JSONObject(cmd);
			String name = j.names().getString(0);
			this.sharedObjectSend(this.stream, (new R5SharedObjectCallContainer(name, cmd)));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void switchStream(String applicationName, String stream) {
		// Only a subscribing stream whose network is ready is switched; otherwise nothing is sent.
		if(this.stream == null || this.stream.getStreamMode() != R5Stream.StreamMode.Susbscribe || !this.stream.getNetworkIsReady()) {
			
		}
		else {
			try {
				// For example, "live" and "cam1" become "live/cam1".
				String streamURL = (applicationName + "/" + stream);
				Log.d("R5Connection", "switchStream( " + streamURL + " )");
				this.switchStreamSend(this.stream, streamURL);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected native void switchStreamSend(R5Stream s, String stream);
}
