/*
 * Holds the connection settings for a stream: protocol, host, port, context and stream names,
 * license key, bundle ID, two buffer times, parameters and an optional session description. Every
 * constructor leads into the five-argument one, which sets streamBufferTime to 2.0 and a default
 * bundle ID; the four-argument and SessionDescription forms pass a bufferTime of 1. tryConvertURL
 * can rewrite host in place, replacing a name with its resolved address.
 */
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.core.SessionDescription;

import java.net.InetAddress;
import java.net.URL;
import java.util.regex.Pattern;

public class R5Configuration {

	protected R5StreamProtocol protocol;
	protected String host;
	protected int port;
	protected String contextName;
	protected String streamName;
	/**
	 * This stays null until setLicenseKey is called; the licensing task treats null or empty as no
	 * key.
	 */
	protected String licenseKey;
	protected String parameters;
	protected float streamBufferTime;
	protected float bufferTime;
	protected String bundleID;
	/**
	 * Only the SessionDescription constructor sets this; otherwise it stays null.
	 */
	protected SessionDescription sdp;
	
	
	public R5Configuration(R5StreamProtocol protocol, String host,
			int port, String contextName) {
		this(protocol, host, port, contextName, 1);
	}

	public R5Configuration(R5StreamProtocol protocol, String host,
			int port, String contextName, float bufferTime) {
		super();
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.contextName = contextName;
		this.bufferTime = bufferTime;
		
		this.streamBufferTime = 2.0f;
		bundleID = "com.veldano.streaming";
	}
	
	public R5Configuration(R5StreamProtocol protocol, String host,
			int port, String contextName, float bufferTime, String parameters) {
		this(protocol, host, port, contextName, bufferTime);
		this.setParameters(parameters);
	}
	
	public R5Configuration(R5StreamProtocol protocol, String host,
			int port, String contextName, SessionDescription sdp) {
		this(protocol, host, port, contextName, 1);
		this.sdp = sdp;
	}
	
	public float getBufferTime() {
		return bufferTime;
	}

	public String getBundleID() {
		return bundleID;
	}

	public String getContextName() {
		return contextName;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getLicenseKey() {
		return licenseKey;
	}
	
	public String getParameters() {
		return parameters;
	}
	
	public int getPort() {
		return port;
	}
	
	public R5StreamProtocol getProtocol() {
		return protocol;
	}
	
	public SessionDescription getSDP() {
		return sdp;
	}
	
	public float getStreamBufferTime() {
		return streamBufferTime;
	}
	
	public String getStreamName() {
		return streamName;
	}
	
	public void setBufferTime(float bufferTime) {
		this.bufferTime = bufferTime;
	}
	
	public void setBundleID(String bundleID) {
		this.bundleID = bundleID;
	}
	
	public void setContextName(String contextName) {
		this.contextName = contextName;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setLicenseKey(String key) {
		this.licenseKey = key;
	}
	
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public void setProtocol(R5StreamProtocol protocol) {
		this.protocol = protocol;
	}
	
	public void setStreamBufferTime(float streamBufferTime) {
		this.streamBufferTime = streamBufferTime;
	}
	
	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}
	
	/**
	 * Returns true when host is already four dotted numbers from 0 to 255, or when it resolves to
	 * an address; returns false and leaves host unchanged when resolution throws. host must be
	 * non-null, since the split happens outside the try.
	 */
	public boolean tryConvertURL() {
        // check if IP
        String[] parts = host.split(Pattern.quote("."));
        
        // Pattern.quote is needed because split takes a regex, where a bare dot would match any
        // character. Trailing empty pieces are dropped, so "1.2.3." has three parts and goes on to
        // resolution.
        if (parts.length == 4) {
                boolean isValid = true;
                for (String string : parts) {
                        int parsed = 0;
                        try {
                                parsed = Integer.parseInt(string);
                        } catch (NumberFormatException e) {
                                isValid = false;
                        }
                        
                        if (parsed < 0 || parsed > 255) {
                                isValid = false;
                        }
                }
                if (isValid) {
                        return true;
                }
        }
        
        try {
                URL url = new URL("http://" + host);
                InetAddress addr = InetAddress.getByName(url.getHost());
                String ip = addr.getHostAddress();
                System.out.println("url (" + host + ") changed to ip (" + ip + ")");
                host = ip;
        } catch (Exception e) {
                e.printStackTrace();
                return false;
        }
        
        return true;
	}
}
