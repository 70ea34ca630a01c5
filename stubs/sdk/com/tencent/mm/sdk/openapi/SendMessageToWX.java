/* Stand-in for the WeChat share SDK: a message sent to a WeChat chat. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		public int getType() {
			return 2;
		}
	}
}
