package com.zaltatro.fanxing.allinone.network.callback;

import org.json.JSONObject;

/** A reply whose data is a JSON object. */
public abstract class JsonObjectCallback extends EntityCallback<JSONObject> {
}
