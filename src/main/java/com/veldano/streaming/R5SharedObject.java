/*
 * Mirrors a named remote shared object as a JSONObject and keeps it in sync through JSON commands
 * sent over an R5Connection. Construction registers the object in a static list and asks the
 * server for it. so_cb, fed by R5Connection, finds the object by name, completes the connect
 * handshake, applies remote property changes and forwards them and remote method calls to client
 * by reflection. Local changes go through setProperty, which sends at once or, once an FPS is set,
 * queues the key in dirtyKeys for a poller thread that drains it one key at a time through
 * sendNextDirtyProperty.
 */
package com.veldano.streaming;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class R5SharedObject {
	
	private String name;
	private R5Connection connection;
	protected JSONObject data;
	/**
	 * Seconds between sends: -1 means send immediately, otherwise 1/fps, e.g. 20 fps gives 0.05.
	 */
	double fpsInterval;
	private Thread fpsThread;
	private ArrayList dirtyKeys;
	public Object client;
	/**
	 * Shared by all instances and filled newest first, so so_cb finds the most recently created
	 * object when two share a name; the first constructor creates it.
	 */
	private static ArrayList openObjects;
	
	public R5SharedObject(String name, R5Connection connection) {
		this.name = name;
		this.connection = connection;
		this.fpsInterval = -1;
		if(openObjects == null) {
			openObjects = new ArrayList();
		}
		openObjects.add(0, this);
		this.dirtyKeys = new ArrayList();
		connection.connectToSharedObject(name);
	}
	
	@SuppressWarnings("unchecked")
	final void sendNextDirtyProperty() {
		synchronized(this.dirtyKeys) {
		if(this.dirtyKeys.size() > 0) {
			String nextDirty = (String) this.dirtyKeys.remove(0);
			try {
				this.sendPropertySet(nextDirty, this.data.get(nextDirty));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}
	}

	private void sendRaw(String text) {
		connection.sharedObjectSend(text);
	}

	private void sendPropertySet(String key, Object value) {
		JSONObject t = null;
		try {
			t = new JSONObject();
			t.put("name", this.name);
			t.put("key", key);
			t.put("value",  value);
			// Wrapping makes sharedObjectSetProperty the command's only key, which
			// R5Connection.sharedObjectSend reads as the command name.
			this.sendRaw((new JSONObject("{\"sharedObjectSetProperty\":" + t.toString() + "}")).toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	protected static void so_cb(String name, String json) {
		JSONObject data = null;
		String name2 = null;
		try {
			// Every message must carry data.name; messages that fail to parse are dropped here.
			data = (new JSONObject(json)).getJSONObject("data");
			name2 = data.getString("name");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		R5SharedObject so = null;
		Iterator<R5SharedObject> iter = openObjects.iterator();
		while(iter.hasNext()) {
			R5SharedObject o = iter.next();
			if(o.getName().equals(name2)) {
				so = o;
				break;
			}
		}
		// A client must be assigned before the server replies, otherwise even the handshake step
		// that sends sharedObjectConnect is skipped.
		if(so != null && so.client != null) {
			try {
				if(name.equals("sharedObjectGetRemote")) {
					String message = data.getString("message");
					if(message.equals("Success")) {
						so.sendRaw("{\"sharedObjectConnect\":{\"name\":\"" + so.getName() + "\"}}");
					}
				}
				else if(name.equals("onSharedObjectConnect")) {
					so.data = data;
					so.callMethodOnClient("onSharedObjectConnect", data.optJSONObject("value"));
				}
				else if(name.equals("onSharedObject")) {
				      JSONArray arr = data.getJSONArray("events");
				      for(int i = 0; i < arr.length(); i++) {
				    	  JSONObject object = arr.getJSONObject(i);
				    	  int sub = object.getInt("subtype");
				    	  switch(sub) {
				    	  // Events with subtype 4 carry an attribute and value; an unchanged value
				    	  // is ignored, and a changed one is applied, dropped from dirtyKeys so it
				    	  // is not sent back, and reported to the client.
				    	  case 4:
					    	  String attribute = object.getString("attribute");
					    	  Object value = object.get("value");
					    	  Object existing = so.getData().opt(attribute);
					    	  if(existing == null || !existing.equals(value)) {
						    	  so.updateProperty(attribute, value);
						    	  synchronized(so.dirtyKeys) {
						    		  so.dirtyKeys.remove(attribute);
						    	  }
						    	  JSONObject out = new JSONObject();
						    	  out.put(attribute, value);
						    	  so.callMethodOnClient("onUpdateProperty", out);
					    	  }
					    	  break;
				    	  // Events with subtype 6 call the named client method with the first
				    	  // element of the value array.
				    	  case 6:
				    			  so.callMethodOnClient(object.getString("method"), object.getJSONArray("value").getJSONObject(0));
					    	  break;
				    	  }				    	  
				      }
				}
			}
			catch(Exception e) {
				// malformed messages are ignored
			}
		}
		else {
			System.out.println("No client to handle object calls");
		}
	}
	
	/**
	 * The client method must be public and take exactly one JSONObject; a missing method or an
	 * exception it throws is printed, not propagated.
	 */
	protected void callMethodOnClient(String name, JSONObject o) {
		if(this.client != null) {
			try {
				Class[] paramTypes = { JSONObject.class };
				Method meth = this.client.getClass().getMethod(name, paramTypes);
				meth.invoke(this.client, o);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if(this.fpsThread != null) {
			this.fpsThread.interrupt();
		}
		this.sendRaw("{\"sharedObjectClose\":{\"name\":\"" + this.name + "\"}}");
		// Once removed, so_cb no longer routes messages for this name here.
		openObjects.remove(this);
	}
	
	public JSONObject getData() {
		return this.data;
	}
		
	public String getName() {
		return this.name;
	}
	
	/**
	 * Tries an exact-name lookup first, then a fallback that lowercases only the candidate's name,
	 * so the fallback matches only when methodName is already all lowercase.
	 */
	protected Method selectorForMethod(String methodName) {
		Method ret = null;
		Class clazz = this.client.getClass();
		try {
			Class[] paramTypes = { JSONObject.class };
			ret = clazz.getMethod(methodName, paramTypes);
		}
		catch (Exception e) {
		    Method[] allMethods = clazz.getMethods();
		    for (Method m : allMethods)
		    {
                Class[] pTypes = m.getParameterTypes();          
		        if (!m.getName().toLowerCase().equals(methodName) || pTypes.length != 1 || pTypes[0] != JSONObject.class)   
		            continue;
		        ret = m;
		        break;
		    }
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public void send(String callName, JSONObject params) {
		JSONObject t = null;
		try {
			t = new JSONObject();
			t.put("name", this.name);
			t.put("call", callName);
			// params is sent as a one-element array.
			t.put("params",  (new JSONArray("[" + params.toString() + "]")));
			this.sendRaw((new JSONObject("{\"sharedObjectSend\":" + t.toString() + "}")).toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void setDirty(String key) {
		// data must already exist, from the connect message or an earlier setProperty; keys not in
		// data are rejected with a console message.
		if(!this.data.has(key)) {
			System.out.println("Object does not have key: " + key + "; cannot set invalid key dirty.");
		}
		else {
			// With no FPS set the change is sent at once; otherwise the key is queued once no
			// matter how often it is marked.
			if(this.fpsInterval <= 0) {
				try {
					this.sendPropertySet(key, this.data.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				synchronized(this.dirtyKeys) {
					if(!this.dirtyKeys.contains(key)) {
						this.dirtyKeys.add(key);
					}
				}
			}
		}
	}
	
	public void setFPS(int fps) {
		// Turning FPS off interrupts the poller and drains the queue on this thread so no queued
		// change is lost.
		if(fps <= 0) {
			this.fpsInterval = -1;
			if(this.fpsThread != null) {
				this.fpsThread.interrupt();
				this.fpsThread = null;
				// flush the remaining dirty properties by hand
				while(this.dirtyKeys.size() > 0) {
					this.sendNextDirtyProperty();
				}
			}
		}
		else {
			// e.g. fps 30 gives an interval of about 0.0333 s, which SharedObjectPoller receives
			// through this object.
			this.fpsInterval = 1 / (double)fps;
			this.fpsThread = new Thread(new SharedObjectPoller(this));
			this.fpsThread.start();
		}
	}
	
	public void setProperty(String key, Object value) {
		// Local data is updated first so setDirty finds the key and sends the new value.
		this.updateProperty(key, value);
		this.setDirty(key);
	}
	
	protected void updateProperty(String key, Object value) {
		try {
			// Creates data on the first local write when no connect message has supplied it yet.
			if(this.data == null) {
				this.data = new JSONObject();
			}
			data.put(key, value);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
