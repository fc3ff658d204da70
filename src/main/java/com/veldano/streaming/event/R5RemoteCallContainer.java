/*
 * Holds one remote method call: its name, an optional return method name that defaults to "void",
 * a raw Map of parameters and a public timestamp. serializeParameters flattens the map into text.
 */
package com.veldano.streaming.event;

import java.util.Map;
import java.util.Set;

public class R5RemoteCallContainer {
	
	private String              method            = null;
	private String              returnMethod      = "void";
	private Map                 parameters        = null;
	public  long                timeUS;
	
	public R5RemoteCallContainer(String method, String returnMethod, Map parameters) {
		super();
		
		this.method = method;
		this.returnMethod = returnMethod;
		this.parameters = parameters;
	}
	
	public R5RemoteCallContainer(String method, Map parameters) {
		super();
		
		this.method = method;
		this.parameters = parameters;
	}
	
	public String getMethod() {
		// String.valueOf turns a null name into the text "null" instead of returning null.
		return String.valueOf(method);
	}
	
	public Map getParameters() {
		return parameters;
	}
	
	public String getReturnMethod() {
		return String.valueOf(returnMethod);
	}
	
	public boolean hasParameters()
	{
		return (parameters != null);
	}
	
	public boolean hasReturnMethod()
	{
		// Only a null passed to the three-argument constructor or to the setter makes this false.
		return (returnMethod != null);
	}
	
	/**
	 * Each entry becomes key=value; so {a=1, b=2} gives "a=1;b=2;" in the map's iteration order,
	 * and an empty map gives an empty string.
	 */
	public String serializeParameters()
	{
		if(parameters == null) return null;
		
		StringBuffer result = new StringBuffer();
		
		for(Map.Entry entry : (Set<Map.Entry>) parameters.entrySet())
		{
			result.append(String.valueOf(entry.getKey()));
			result.append("=");
			result.append(String.valueOf(entry.getValue()));
			result.append(";");
		}
		
		return result.toString();
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}
	
	public void setReturnMethod(String returnMethod) {
		this.returnMethod = returnMethod;
	}
}
