/*
 * Describes the selectable servers as fixed triples of button label, login URL and domain, with
 * each nested subclass only supplying its constants. DebugViewModel keys them by domain and
 * returns that domain as the cookie domain of the source it installs.
 */
package com.garlevio.android.voicestorm.debug;

public abstract class ServerEnvironment {
	public final String label;
	public final String loginUrl;
	/**
	 * All three fields are final and set once, so an instance can be shared and compared by
	 * identity.
	 */
	public final String domain;

	protected ServerEnvironment(String label, String loginUrl, String domain) {
		this.label = label;
		this.loginUrl = loginUrl;
		this.domain = domain;
	}

	public static class DsinEnvironment extends ServerEnvironment {
		public DsinEnvironment() {
			super(".dsin", "https://login.env-one.example/v1", "dsin.us");
		}
	}

	public static class DsinitechEnvironment extends ServerEnvironment {
		public DsinitechEnvironment() {
			super(".dsinitech", "https://login.env-three.example/v1", "dsinitech.us");
		}
	}

	public static class DstbEnvironment extends ServerEnvironment {
		public DstbEnvironment() {
			super(".dstb", "https://login.env-two.example/v1", "dstb.us");
		}
	}

	public static class BizEnvironment extends ServerEnvironment {
		public BizEnvironment() {
			super(".biz", "https://login.biz.example/v1", "voicestorm.biz");
		}
	}

	public static class ProductionEnvironment extends ServerEnvironment {
		public ProductionEnvironment() {
			super("production", "https://login.production.example/v1", "voicestorm.com");
		}
	}
}
