package com.veldano.streaming.event;

/**
 * Carries parameters that are already serialized as one string; the base parameter map stays null.
 */
public class R5SharedObjectCallContainer extends R5RemoteCallContainer {
	
	private String rawParameters;
	
	public R5SharedObjectCallContainer(String method, String rawParameters) {
		super(method, null);
		
		this.rawParameters = rawParameters;
	}
	
	@Override
	public boolean hasParameters()
	{
		// return only true if contains non-empty parameters
		return (rawParameters != null && !rawParameters.isEmpty());
	}
	
	@Override
	public String serializeParameters()
	{
		// return already serialized parameters
		return rawParameters;
	}
}
