/* Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): a request to WeChat. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
