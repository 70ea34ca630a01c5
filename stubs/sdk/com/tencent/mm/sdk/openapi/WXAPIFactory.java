/*
 * Stand-in for the WeChat share SDK's factory. There is no WeChat app here: sendReq hands the
 * request over to the list `sent` (what WeChat would have received) and reports true.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class WXAPIFactory {
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return true;
			}
		};
	}
}
