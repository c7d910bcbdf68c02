/*
 * Implements IUiListener so subclasses override only doComplete, which is called just for a
 * non-null, non-empty JSONObject response; cancel and error do nothing, and other response types
 * throw ClassCastException.
 */
package com.example.cjkt;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener  implements IUiListener {

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		if (null == response) {
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			return;
		}
		doComplete((JSONObject)response);
	}
	
	protected void doComplete(JSONObject values) {

	}
	@Override
	public void onError(UiError e) {
	}

}
